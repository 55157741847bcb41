/*
 * Opens the question detail for a tapped catalog row, passing the wrapped item's topic id as a
 * string under doctor_topici_dd.
 */
package com.talrito.app.kid.doctor;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.talrito.app.kid.models.CatalogTopicItem;

/** 医生目录的点击：打开这个问题的详情 */
class ToolDataCallback implements AdapterView.OnItemClickListener {

	private final CatalogsDoctorListActivity activity;

	ToolDataCallback(CatalogsDoctorListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		// Rows that are not a CatalogTopicItem, or that wrap no item, have no topic to open and
		// are ignored.
		if (item instanceof CatalogTopicItem && ((CatalogTopicItem) item).getItem() != null) {
			Intent intent = new Intent(activity, ProblemDetailsAcivity.class);
			intent.putExtra("doctor_topici_dd", ((CatalogTopicItem) item).getItem().getTopic_id() + "");
			activity.startActivity(intent);
		}
	}
}
