/*
 * Finishes the shipping picker without setting a result, so the checkout screen keeps its earlier
 * choice.
 */
package com.talrito.app.kid.ecmobile.ui;

import android.view.View;

/** 选择配送方式页的返回 */
class ShippingBackClickListener implements View.OnClickListener {

	private final C3_DistributionActivity activity;

	ShippingBackClickListener(C3_DistributionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
