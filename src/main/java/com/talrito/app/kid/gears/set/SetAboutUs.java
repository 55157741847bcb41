/*
 * About screen that routes each tapped item to another screen or app. onClick sends the two
 * declaration items to SetDeclare with type 1 or 2, and otherwise opens a microblog page, a
 * feedback screen, a phone call or an email chooser; "recommend" opens a share dialog. The
 * dialog's buttons start doSMSForward or doMailForward2. Each builds the share text from a string
 * resource plus the download URI in an AsyncTask, then opens an SMS or email composer with it.
 * Home and back both leave by opening SetNew.
 */
package com.talrito.app.kid.gears.set;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.talrito.app.base.GlobalContext;
import com.talrito.app.kid.R;
import com.talrito.app.kid.gears.BaseScreen;

public class SetAboutUs extends BaseScreen implements View.OnClickListener {
	
	/**
	 * The share dialog last built by shareDialog; each call replaces it.
	 */
	private AlertDialog dialog ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_about_us);
		findViewsByID();
	}
	
	private void findViewsByID(){
		findViewById(R.id.two_email).setOnClickListener(this);
		findViewById(R.id.two_phone).setOnClickListener(this);
		findViewById(R.id.two_weibo).setOnClickListener(this);
		findViewById(R.id.two_declare).setOnClickListener(this);
		findViewById(R.id.submit_idear).setOnClickListener(this);
		findViewById(R.id.two_recommend).setOnClickListener(this);
		findViewById(R.id.set_aboutus_div).setOnClickListener(this);
		findViewById(R.id.home).setOnClickListener(this);
	}
	
	
	@Override
	public void onClick(View v) {
		Intent t ;
		switch (v.getId()) {
		case R.id.home:
			// Finishes this screen and opens the settings screen SetNew rather than returning to
			// the previous screen.
			finish();
            go(SetNew.class);
			break;
		case R.id.set_aboutus_div:
			// Type 2 makes SetDeclare load the about-us page; type 1 loads the disclaimer.
			go(SetDeclare.class, "type", 2);
			break;
		case R.id.two_weibo://微博
			Intent intent_weibo = new Intent(Intent.ACTION_VIEW, Uri.parse("http://m.weibo.com/sampleappclient"));
			startActivity(intent_weibo);
			break;
		case R.id.submit_idear:
			t = new Intent(this, SubmitIdearAct.class);
			startActivity(t);
			break;
		case R.id.two_recommend:
			shareDialog(this);
			break;
		case R.id.two_phone:
			// ACTION_CALL places the call at once instead of opening the dialer for confirmation.
			Intent intent_phone = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+"010-00000000"));
			startActivity(intent_phone);
			break;
		case R.id.two_email://邮件
			String[] receiver = {"support@company.example"};
			String subject="";
			String res="";
			// The message/rfc822 type limits the chooser to apps that handle email. Subject and
			// body start empty.
			Intent email = new Intent(android.content.Intent.ACTION_SEND);  
		    email.setType("message/rfc822");  
		    email.putExtra(android.content.Intent.EXTRA_EMAIL, receiver);  
		    email.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);  
		    email.putExtra(android.content.Intent.EXTRA_TEXT, res);  
		    startActivity(Intent.createChooser(email, "请选择邮件发送软件"));  
			break;
		case R.id.two_declare:
			go(SetDeclare.class, "type", 1);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 推荐给好友的分享窗口
	 */
	public void shareDialog(Context context) {
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.daily_tip_share_dialog,
				(ViewGroup) findViewById(R.id.share_dialog));
		// show() builds and displays the dialog, and its buttons are wired afterwards.
		dialog = new AlertDialog.Builder(this).setView(layout).show();
		Button smsForward = (Button) layout.findViewById(R.id.forward_sms);
		Button mailForward = (Button) layout.findViewById(R.id.forward_mail);
		Button mCancle = (Button) layout.findViewById(R.id.cancel);
		smsForward.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				doSMSForward();
				// hide() leaves the dialog alive but invisible; only Cancel calls cancel().
				dialog.hide();
				
			}
		});
		mailForward.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				doMailForward2();
				dialog.hide();
			}
		});
		mCancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}
	
	private void doSMSForward(){
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				String forwardmessage =null;
				try {
					// Any exception leaves the text null, and onPostExecute then opens nothing.
					forwardmessage= getText(R.string.recommend_content)+GlobalContext.DOWNLOAD_URI;
				} catch (Exception e) {
					e.printStackTrace();
				}
				return forwardmessage;
			}
			protected void onPostExecute(String result) {
				if (result != null) {
					// The sms: SENDTO intent opens a composer with no recipient, and the
					// "sms_body" extra prefills the text.
					Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("sms:")); //借用短信
					intent.putExtra("sms_body", result);
					go(intent);
				} 
			}
		}.execute();
	}
	
	private void doMailForward2(){
		 new AsyncTask<Void, Void, String>() {
			protected String doInBackground(Void... params) {
				String forwardmessage = null;
				try {
					forwardmessage = getText(R.string.recommend_content2)+GlobalContext.DOWNLOAD_URI;
				} catch (Exception e) {
					e.printStackTrace();
				}
				return forwardmessage;
			}
			protected void onPostExecute(String result) {
				if (result != null) {
					// The recipient list holds one empty entry, so the user chooses the address.
					String[] receiver = {""};
					String subject="";
					Intent email = new Intent(android.content.Intent.ACTION_SEND);  
				    email.setType("message/rfc822");  
				    email.putExtra(android.content.Intent.EXTRA_EMAIL, receiver);  
				    email.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);  
				    email.putExtra(android.content.Intent.EXTRA_TEXT, result);  
				    startActivity(Intent.createChooser(email, "请选择邮件发送软件"));  
				}
			}
		}.execute();
	}

	@Override
	public void onBackPressed() {
		// Back opens SetNew before finishing, the same exit as the home button.
		go(SetNew.class);
		finish();
	}
}
