/*
 * Lists MybabyActivity.bloodTypes in a titled dialog and writes the picked entry into
 * bloodTypeView.
 */
package com.talrito.app.kid.set;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/** 点血型：从血型表中选 */
class BloodTypeClickListener implements View.OnClickListener {

	private final MybabyActivity activity;

	BloodTypeClickListener(MybabyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		new AlertDialog.Builder(activity).setTitle("血型").setItems(activity.bloodTypes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// which is the index of the tapped row, so it maps straight into the same
				// bloodTypes array. For example, tapping the second row writes bloodTypes[1].
				activity.bloodTypeView.setText(activity.bloodTypes[which]);
			}
		}).show();
	}
}
