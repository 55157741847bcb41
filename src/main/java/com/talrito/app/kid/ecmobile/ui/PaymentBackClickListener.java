/*
 * Finishes the payment picker without setting a result, so the checkout screen sees a cancel and
 * keeps its earlier choice.
 */
package com.talrito.app.kid.ecmobile.ui;

import android.view.View;

/** 选择支付方式页的返回 */
class PaymentBackClickListener implements View.OnClickListener {

	private final C2_PaymentActivity activity;

	PaymentBackClickListener(C2_PaymentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
