package com.talrito.app.kid.gears.iasktwo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talrito.app.kid.R;
import com.talrito.app.kid.gears.BaseScreen;

public class IssueSucceedActivity extends BaseScreen {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent=getIntent();
		final String name=intent.getStringExtra("name");
		setTopTitle(R.string.iask_succeed, 0, R.drawable.back_but, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		},
		0,
		R.drawable.iask_title, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				go(IaskMainActivity.class);
				finish();
			}
		},
		R.drawable.diary_title_bg);
		setContent(R.layout.iask2_issuesucceed);
		TextView where_doc=(TextView)findViewById(R.id.where_doc);
		if(!"".equals(name)){
			where_doc.setText(name+where_doc.getText());
		}
	}
}
