/*
 * Collects a feedback text and an optional contact entry, packs them into one pipe-separated
 * string and hands it to AsyncSumbitIdear. Every exit path opens SetNew and finishes this screen:
 * after a submit, through the back button in the layout, and through the system back key.
 */
package com.talrito.app.kid.gears.set;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.talrito.app.base.asnyctask.AsyncSumbitIdear;
import com.talrito.app.kid.R;
import com.talrito.app.kid.gears.BaseScreen;

public class SubmitIdearAct extends BaseScreen {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.submit_idear);
		findViewById(R.id.submit_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The feedback text is trimmed, so input made only of spaces counts as empty and
				// is rejected with a toast without leaving the screen.
				String content = ((EditText)findViewById(R.id.subidear_content)).getText().toString().trim();
				if(content.length()==0){
					Toast.makeText(SubmitIdearAct.this, "您还没有填写意见哦", Toast.LENGTH_SHORT).show();
				}else{
					// Unlike the feedback text, the contact entry is not trimmed, and it may be
					// empty.
					String info = ((EditText)findViewById(R.id.subidear_phone)).getText().toString();
					// Any "|" is turned into "$" in both parts so the single "|" added below stays
					// the only separator. For example, content "a|b" and info "123" become
					// "a$b|123".
					content = content.replace("|", "$");
					info = info.replace("|", "$");
					String param = content+"|"+info;
					// The task is only started here, and the code goes straight on to navigation
					// and the success toast without waiting for its result.
					new AsyncSumbitIdear().execute(new String[]{param});
					Intent intent = new Intent(SubmitIdearAct.this, SetNew.class);
					SubmitIdearAct.this.startActivity(intent);
					Toast.makeText(SubmitIdearAct.this, "提交成功，感谢你的支持", Toast.LENGTH_SHORT).show();
					SubmitIdearAct.this.finish();
				}
			}
		});
		findViewById(R.id.backto_set).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SubmitIdearAct.this, SetNew.class);
				SubmitIdearAct.this.startActivity(intent);
				SubmitIdearAct.this.finish();
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		// The system back key does the same as the backto_set button: it opens SetNew and finishes
		// this screen.
		Intent intent = new Intent(this, SetNew.class);
		startActivity(intent);
		finish();
	}
}
