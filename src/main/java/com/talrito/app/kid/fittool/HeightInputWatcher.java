/*
 * Trims typed text to at most one digit after the decimal point.
 */
package com.talrito.app.kid.fittool;

import android.text.Editable;
import android.text.TextWatcher;

/** 测量值输入：最多一位小数，多出的位数去掉 */
class HeightInputWatcher implements TextWatcher {

	private final HeightWeightHeadActivity activity;

	HeightInputWatcher(HeightWeightHeadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		int dot = s.toString().indexOf('.');
		// For "12.345", dot is 2 and the length of 6 exceeds 4, so everything from index 4 is
		// deleted, leaving "12.3". The edit refires the watcher, which then finds nothing to cut.
		if (dot >= 0 && s.length() > dot + 2) {
			s.delete(dot + 2, s.length());
		}
	}
}
