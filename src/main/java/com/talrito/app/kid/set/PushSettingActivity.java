/*
 * Shows two push toggles, loads their server values when the screen opens and posts them back when
 * the user leaves after a change. initViews registers the checked listeners before loadSettings.
 * So when a loaded value differs from a toggle's starting state, setChecked fires the listener,
 * which sets changed and the matching state field. onBackPressed uses changed to choose between
 * saving, which closes the screen on success, and finishing at once.
 */
package com.talrito.app.kid.set;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;
import android.widget.ToggleButton;
import com.talrito.app.kid.R;
import com.talrito.app.kid.beans.PushSettingBean;
import com.talrito.app.kid.gears.BaseScreen;
import com.talrito.network.api.AbstractApiClientException;
import com.talrito.network.api.ApiCallbackT;
import com.talrito.network.api.ApiClient;
import com.talrito.network.api.RequestBuilder;
import java.util.HashMap;
import oauth.signpost.http.HttpParameters;

public class PushSettingActivity extends BaseScreen implements View.OnClickListener {
	ToggleButton shiquToggle;
	ToggleButton expertToggle;
	/**
	 * Set by either toggle's listener and cleared only after a successful save.
	 */
	Boolean changed = false;
	/**
	 * 1 for on and 0 for off, sent as form values by saveSettings.
	 */
	int communityState = 0;
	int articleState = 0;

	/**
	 * Clicks need no handling; state changes arrive through the checked-change listeners.
	 */
	@Override
	public void onClick(View v) {
	}

	/**
	 * Queries the settings with an empty parameter map. A value of 1 checks a toggle and any other
	 * value unchecks it. A failure shows the exception message, or empty text when there is none.
	 */
	private void loadSettings() {
		showProgress("正在加载中,请稍等...");
		final HashMap<String, String> parameters = new HashMap<String, String>();
		ApiClient.execute(RequestBuilder.getInstance().buildQueryRequest("/api/v1/users/pushtoken/settings", parameters, null), new ApiCallbackT<PushSettingBean>() {

			@Override
			public void callback(PushSettingBean object, boolean success, AbstractApiClientException exception) {
				finishProgress();
				if (success) {
					shiquToggle.setChecked(object.getCommunity() == 1 ? true : false);
					expertToggle.setChecked(object.getArticle() == 1 ? true : false);
				} else {
					Toast.makeText(PushSettingActivity.this, exception != null ? exception.getLocalizedMessage() : "", Toast.LENGTH_SHORT).show();
				}
			}
		}, PushSettingBean.class);

	}

	/**
	 * Posts both states as a form. On success it clears changed and closes the screen; on failure
	 * the screen stays open, so pressing Back again retries.
	 */
	final void saveSettings() {
		showProgress("正在加载中,请稍等...");
		final HttpParameters parameters = new HttpParameters();
		parameters.put("community", String.valueOf(communityState));
		parameters.put("article", String.valueOf(articleState));
		ApiClient.execute(RequestBuilder.getInstance().buildFormRequest("/api/v1/users/pushtoken/settings", parameters, ""), new ApiCallbackT<PushSettingBean>() {

			@Override
			public void callback(PushSettingBean object, boolean success, AbstractApiClientException exception) {
				finishProgress();
				if (success) {
					changed = false;
					finish();
				} else {
					Toast.makeText(PushSettingActivity.this, exception != null ? exception.getLocalizedMessage() : "", Toast.LENGTH_SHORT).show();
				}
			}
		}, PushSettingBean.class);

	}

	public void initViews() {
		shiquToggle = (ToggleButton) findViewById(R.id.shiqu_bt);
		expertToggle = (ToggleButton) findViewById(R.id.zhuanjiaketang_bt);
		shiquToggle.setOnClickListener(this);
		expertToggle.setOnClickListener(this);
		shiquToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				changed = true;
				communityState = isChecked ? 1 : 0;
			}
		});

		expertToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				changed = true;
				articleState = isChecked ? 1 : 0;

			}
		});

		loadSettings();
	}

	/**
	 * With a pending change, Back only starts the save and returns; the save callback finishes the
	 * activity.
	 */
	@Override
	public void onBackPressed() {
		if (changed) {
			saveSettings();
			return;
		} else {
			finish();
		}
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title bar's back button goes through onBackPressed, so it takes the same save path.
		setTopTitle("推送消息设置", 0, R.drawable.back_bg, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		}, 0, 0, null, R.drawable.title_bg, false);
		setContent(R.layout.pushsettingactivity_layout);

		initViews();

	}

}
