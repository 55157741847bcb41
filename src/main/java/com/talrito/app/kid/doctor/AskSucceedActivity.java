/*
 * Shows a static "发布成功" (posted successfully) screen whose title-bar close button is handled by
 * DeleteConfirmListener.
 */
package com.talrito.app.kid.doctor;

import android.os.Bundle;

import com.talrito.app.kid.R;
import com.talrito.app.kid.gears.BaseScreen;

public class AskSucceedActivity extends BaseScreen {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTopTitle("发布成功", 0, R.drawable.reg_closebt,
				new DeleteConfirmListener(this),
				0, 0, null, R.drawable.title_bg,false);
		setContent(R.layout.asksucceedactivity_xml);
	}

}
