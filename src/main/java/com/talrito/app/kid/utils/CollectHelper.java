/*
 * Fetches one question of a doctor campaign by id so it can read the campaign's start and end
 * times. It then opens the campaign screen, on the activity given to init, in the stage those
 * times select. load closes the waiting dialog whenever the reply arrives, whatever the outcome;
 * init must run first, or the reply is dropped.
 */
package com.talrito.app.kid.utils;

import android.app.Dialog;

import com.talrito.app.kid.beans.AskDoctorBeanListBean;
import com.talrito.app.kid.beans.DoctorOnlineBean;
import com.talrito.app.kid.gears.BaseFragmentActivity;
import com.talrito.network.api.AbstractApiClientException;
import com.talrito.network.api.ApiCallbackT;
import com.talrito.network.api.ApiClient;
import com.talrito.network.api.RequestBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * 打开一场专家在线活动（docol 链接）：取活动的时间，按它打开页面——未开始看介绍网页，
 * 进行中可提问，已结束只看回答（BaseFragmentActivity.openDoctorCampaign 的 0 / 2 / 1）。
 * 取完关掉等待框。
 */
public class CollectHelper {

	/**
	 * Static, so one activity serves every load; set by init and read once when each load starts.
	 */
	private static BaseFragmentActivity activity;

	public static void init(BaseFragmentActivity a) {
		activity = a;
	}

	public static void load(final String campaignId, final Dialog progressDialog) {
		// Captured at call time, so a later init does not redirect a request already in flight.
		final BaseFragmentActivity a = activity;
		Map<String, String> params = new HashMap<String, String>();
		// The callback reads only the campaign from the reply, so a single question is enough.
		params.put("count", "1");
		ApiClient.execute(RequestBuilder.getInstance().build("/api/v1/profession/" + campaignId + "/questions", params, ""),
				new ApiCallbackT<AskDoctorBeanListBean>() {
					@Override
					public void callback(AskDoctorBeanListBean object, boolean success,
							AbstractApiClientException exception) {
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						// A missing activity, a failed request or a reply without a campaign ends
						// silently, after the dialog has already been closed.
						if (a == null || !success || object == null || object.getProfession_campaign() == null) {
							return;
						}
						// Current time in whole seconds, the unit that stage compares against.
						a.openDoctorCampaign(stage(object.getProfession_campaign(), System.currentTimeMillis() / 1000),
								campaignId);
					}
				}, AskDoctorBeanListBean.class);
	}

	/** 0 未开始，2 进行中，1 已结束（时间为秒） */
	static int stage(DoctorOnlineBean campaign, long now) {
		try {
			// Times arrive as strings that may carry a fraction, so each is parsed as a double and
			// truncated. Example: start "100.7", end "200": now 99 gives 0, now 150 gives 2, now
			// 201 gives 1.
			if (now < (long) Double.parseDouble(campaign.getStart_time())) {
				return 0;
			}
			// The end second itself still counts as running.
			if (now <= (long) Double.parseDouble(campaign.getEnd_time())) {
				return 2;
			}
		} catch (Exception e) {
			// A null or unparsable time falls back to 0, the not-started stage.
			return 0;
		}
		return 1;
	}
}
