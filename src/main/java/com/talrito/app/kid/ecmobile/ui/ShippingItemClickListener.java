/*
 * Returns the tapped shipping option to the caller. position indexes the activity's shippings
 * list. The entry is serialised with toJson and set under "shipping" with RESULT_OK, and the
 * checkout screen parses it back with SHIPPING.fromJson.
 */
package com.talrito.app.kid.ecmobile.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import org.json.JSONException;

/** 选一种配送方式：以 JSON 交回给结算页 */
class ShippingItemClickListener implements AdapterView.OnItemClickListener {

	private final C3_DistributionActivity activity;

	ShippingItemClickListener(C3_DistributionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			Intent intent = new Intent();
			intent.putExtra("shipping", activity.shippings.get(position).toJson().toString());
			activity.setResult(Activity.RESULT_OK, intent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Finishes in every case; if serialising threw, no result was set and the caller sees a
		// cancel.
		activity.finish();
	}
}
