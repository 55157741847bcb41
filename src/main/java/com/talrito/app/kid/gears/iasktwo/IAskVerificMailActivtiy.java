/*
 * Guides the user to confirm an email address, either to activate an account or to reset a
 * password. onCreate reads the address from the launching intent and opens the matching webmail
 * page in an embedded WebView. onClick loads the typed URL, reports success back to the caller, or
 * asks the server to send the mail again on a background task. Back navigates the WebView's
 * history first and only then cancels the screen.
 */
package com.talrito.app.kid.gears.iasktwo;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talrito.app.base.GlobalContext;
import com.talrito.app.http.HttpResource;
import com.talrito.app.http.HttpResult;
import com.talrito.app.kid.R;
import com.talrito.app.kid.gears.BaseScreen;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class IAskVerificMailActivtiy extends BaseScreen implements View.OnClickListener {
	static final int VERIFI_EMAIL = 111;
	/**
	 * Intent extra names: the caller sets exactly one of these to choose activation or reset mode.
	 */
	static final String VERIFI_EMAIL_KEY = "activieamil";
	static final String RESET_EMAIL_KEY = "resetpasseamil";
	WebView webview;
	EditText weburl;
	/**
	 * Full address as received, kept for the resend request after email is cut down to its domain
	 * part.
	 */
	String oldemail = null;
	/**
	 * Maps an address suffix, including the '@', to the login page of that mail service; lookup is
	 * an exact, case-sensitive key match.
	 */
	static final HashMap<String, String> emails = new HashMap<String, String>();
	static {
		emails.put("@126.com", "http://mail.126.com");
		emails.put("@163.com", "http://mail.163.com");
		emails.put("@sina.com", "http://mail.sina.com.cn");
		emails.put("@sina.cn", "http://mail.sina.com.cn");
		emails.put("@qq.com", "http://mail.qq.com");
		emails.put("@139.com", "http://mail.10086.cn/");
		emails.put("@189.cn", "http://mail.189.cn/");
		emails.put("@gmail.cn", "http://gmail.google.com/");
		emails.put("@gmail.com", "http://gmail.google.com/");
		emails.put("@tom.cn", "http://mail.tom.cn/");
		
		emails.put("@tom.com", "http://mail.tom.com/");
		emails.put("@vip.tom.cn", "http://mail.tom.com/");
		emails.put("@yahoo.com.cn", "http://mail.cn.yahoo.com/");
		emails.put("@yahoo.cn", "http://mail.cn.yahoo.com/");
		emails.put("@21cn.com", "http://mail.21cn.com/");
		
		emails.put("@188.com", "http://www.188.com/");
		emails.put("@yeah.net", "http://www.yeah.net/");
		emails.put("@foxmail.com", "http://mail.foxmail.com/");
		emails.put("@wo.com.cn", "http://mail.wo.com.cn/mail/login.action");
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.iask_verification_mail);
		String email = getIntent().getStringExtra(VERIFI_EMAIL_KEY);
		// No activation extra means reset mode, so the reset address is used and the button and
		// title are relabelled.
		if(null == email){
			email = getIntent().getStringExtra(RESET_EMAIL_KEY);
			((TextView)findViewById(R.id.iask_verfica_ok)).setText("我要重置");
			((TextView)findViewById(R.id.iask_verfica_title)).setText("重置密码");
		}
		this.oldemail = email;
		// The address must contain '@'; substring keeps everything from the first '@' on, which is
		// the key looked up in emails.
		int index = email.indexOf("@");
		email = email.substring(index);
		findViewById(R.id.iask_verfica_go).setOnClickListener(this);
		findViewById(R.id.iask_verfica_ok).setOnClickListener(this);
		weburl = (EditText) findViewById(R.id.iask_veremail_text);
		webview = (WebView) findViewById(R.id.iask_web);
		webview.setWebViewClient(new WebViewClient());
		findViewById(R.id.iask_verfica_resend).setOnClickListener(this);
		String url = emails.get(email);
		if (null != url) {
			weburl.setText(url);
			weburl.setFocusable(false);
			webview.requestFocus();
			webview.loadUrl(url);
		}else {
			weburl.setFocusable(true);
		}
		webview.getSettings().setJavaScriptEnabled(true);
		//不使用缓存
		webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); 
	}
	  
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iask_verfica_go:
			// Loads the field's text as is, so the user can go to any page.
			webview.loadUrl(weburl.getText().toString());
			break;
		case R.id.iask_verfica_ok:
			Intent intent = new Intent();
			// Both modes return RESULT_OK with the same fixed extra; the caller tells success only
			// from the result code.
			intent.putExtra(VERIFI_EMAIL_KEY, "123");
			setResult(RESULT_OK,intent);
			finish();
			break;
		case R.id.iask_verfica_resend:
			if(null != oldemail){
				// JSONObject.quote adds the quotes and escapes the address so it forms a valid
				// JSON string.
				final String data = "{\"user\":{\"username\":"+JSONObject.quote(oldemail)+"}}";
				new AsyncTask<Void, Void, String>() {
					@Override
					protected String doInBackground(Void... params) {
						HttpResource res = new HttpResource();
						String service = "/rest/user/reActive";
						// Runs off the UI thread; onPostExecute then handles the reply back on the
						// UI thread.
						HttpResult httpresult = res.post(service, data, GlobalContext.getDeviceID(), "json");
						return httpresult.getResult();
					}
					@Override
					protected void onPostExecute(String result) {
						// No reply (no network) shows nothing, as a malformed one does.
						if (result == null) {
							return;
						}
						try {
							// Reads myResult.code from the reply; codes -1 and -2 show the same
							// message, and any code not listed shows nothing.
							int code = new JSONObject(result).getJSONObject("myResult")
									.getInt("code");
							if (code == 1) {
								Toast.makeText(mContext, "邮件发送成功！", Toast.LENGTH_SHORT).show();
							} else if (code == -1) {
								Toast.makeText(mContext, "输入数据有异常！", Toast.LENGTH_SHORT).show();
							} else if (code == -2) {
								Toast.makeText(mContext, "输入数据有异常！", Toast.LENGTH_SHORT).show();
							} else if (code == -3) {
								Toast.makeText(mContext, "该邮箱未注册！", Toast.LENGTH_SHORT).show();
							} else if (code == -4) {
								Toast.makeText(mContext, "该邮箱已是激活状态！", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							// A malformed reply is only logged, so the user sees no message.
							e.printStackTrace();
						}
					}
				}.execute();

			}
			break;
		default:
			break;
		}
	}
	@Override
	public void onBackPressed() {
		// Web history is unwound first, so back leaves the screen only once the WebView is on its
		// first page.
		if(webview.canGoBack()){
			webview.goBack();
		}else{
			Intent intent = new Intent();
			setResult(RESULT_CANCELED,intent);
			finish();
		}
	}
}
