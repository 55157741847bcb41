/*
 * Builds the ask-doctor tag strip. Two fixed tags come first and the server's tags follow. The
 * first tag is then selected, and its questions are loaded from cursor 0.
 */
package com.talrito.app.kid.doctor;

import com.talrito.app.kid.beans.DoctorTagBean;
import com.talrito.network.api.AbstractApiClientException;
import com.talrito.network.api.ApiCallbackT;

import java.util.ArrayList;
import java.util.List;

/** 问医生的标签：“最新”、“我的”与服务器的标签放进标签条，选中第一个并载入它的问题 */
class DoctorTagsCallback implements ApiCallbackT<DoctorTagBean> {

	private final AskDoctorActivity activity;

	DoctorTagsCallback(AskDoctorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(DoctorTagBean object, boolean success, AbstractApiClientException exception) {
		activity.finishProgress();
		List<String> tags = new ArrayList<String>();
		tags.add("最新");
		tags.add("我的");
		// On failure the strip still gets the two fixed tags, so the page always has a tag to
		// load.
		if (success && object != null && object.getTags() != null) {
			tags.addAll(object.getTags());
		}
		activity.tagAdapter.setData(tags);
		activity.tagGallery.setAdapter(activity.tagAdapter);
		// tags always holds at least the two fixed entries, so index 0 is present.
		activity.selectedTag = tags.get(0);
		activity.cursor = 0;
		activity.loadQuestions();
	}
}
