/*
 * Chains two requests for AngleDiaryActivity. The uploaded image's file id is posted as a new self
 * diary, and on success the self diaries are reloaded through the activity's loadCallback. The
 * progress dialog stays open across both requests and is closed on whichever step ends the chain.
 */
package com.talrito.app.kid.person;

import android.widget.Toast;
import com.talrito.app.kid.beans.ResultBean;
import com.talrito.app.kid.models.FileMetas;
import com.talrito.app.service.DataService;
import com.talrito.network.api.AbstractApiClientException;
import com.talrito.network.api.ApiCallbackT;
import com.talrito.network.api.ApiClient;
import com.talrito.network.api.RequestBuilder;
import oauth.signpost.http.HttpParameters;

/** 天使日记图片上传的结果：传好后记为一篇日记，再重新载入 */
class UploadCallback implements ApiCallbackT<FileMetas> {

	private final AngleDiaryActivity activity;

	UploadCallback(AngleDiaryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(FileMetas object, boolean success, AbstractApiClientException exception) {
		// On upload failure the dialog is closed here. On success it stays open until the inner
		// callback runs.
		if (!success || object == null) {
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
			}
			Toast.makeText(activity, "上传失败", Toast.LENGTH_LONG).show();
			return;
		}
		HttpParameters params = new HttpParameters();
		// The single uploaded file id is sent as the file_ids parameter.
		params.put("file_ids", String.valueOf(object.getFile_id()));
		ApiClient.execute(RequestBuilder.getInstance().buildPost("/api/v1/diaries/self", params, null),
				new ApiCallbackT<ResultBean>() {
					@Override
					public void callback(ResultBean result, boolean ok, AbstractApiClientException e) {
						if (activity.progressDialog != null) {
							activity.progressDialog.dismiss();
						}
						Toast.makeText(activity, ok ? "上传成功" : "上传失败", Toast.LENGTH_LONG).show();
						if (ok) {
							// Only a successful post triggers the reload, and it passes
							// activity.loadCallback, so the new list reaches the activity's own
							// load handling.
							DataService.getInstance().loadSelfDiaries(activity.loadCallback);
						}
					}
				}, ResultBean.class);
	}
}
