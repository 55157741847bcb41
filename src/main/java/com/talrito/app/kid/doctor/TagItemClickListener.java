/*
 * Tag tap on the ask-doctor page. It marks the tag selected, stores its text as selectedTag, and
 * reloads that tag's questions from cursor 0 so the list is replaced.
 */
package com.talrito.app.kid.doctor;

import android.view.View;
import android.widget.AdapterView;

/** 问医生页标签的点击：按这个标签从头载入问题 */
class TagItemClickListener implements AdapterView.OnItemClickListener {

	private final AskDoctorActivity activity;

	TagItemClickListener(AskDoctorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.tagAdapter.setSelected(position);
		activity.selectedTag = String.valueOf(activity.tagAdapter.getItem(position));
		activity.cursor = 0;
		activity.loadQuestions();
	}
}
