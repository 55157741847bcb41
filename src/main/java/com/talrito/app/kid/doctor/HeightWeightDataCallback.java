/*
 * Opens DoctorInfoActivity for a tapped expert row, passing the actor id as a string under
 * doctor_id.
 */
package com.talrito.app.kid.doctor;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.talrito.app.kid.beans.UserActorBean;

/** 专家列表的点击：打开医生资料 */
class HeightWeightDataCallback implements AdapterView.OnItemClickListener {

	private final DoctorListAcivity activity;

	HeightWeightDataCallback(DoctorListAcivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		// Items that are not a UserActorBean, including null, are ignored.
		if (item instanceof UserActorBean) {
			Intent intent = new Intent(activity, DoctorInfoActivity.class);
			intent.putExtra("doctor_id", ((UserActorBean) item).getActor_id() + "");
			activity.startActivity(intent);
		}
	}
}
