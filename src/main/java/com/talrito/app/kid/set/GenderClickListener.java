/*
 * Opens a list dialog of the activity's gender labels and writes the chosen index and label back
 * into MybabyActivity.
 */
package com.talrito.app.kid.set;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/** 点性别：小公主或小王子 */
class GenderClickListener implements View.OnClickListener {

	private final MybabyActivity activity;

	GenderClickListener(MybabyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		new AlertDialog.Builder(activity).setItems(activity.genderItems, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The stored gender is the item index, so the order of genderItems fixes which
				// number each label is saved as.
				activity.gender = which;
				activity.genderView.setText(activity.genderItems[which]);
			}
		}).show();
	}
}
