/*
 * Code-entry step of the password reset: it shows where the code was sent, can resend the code,
 * checks the typed code with the server, and forwards the number and code to ForgetPwTwoActivity.
 * onCreate calls initViews first, which starts a countdown. It then reads the "phone_number" extra
 * into phoneNumber, so noticeText must already be bound when its text is set. sendCode repeats the
 * first screen's request and is handled by ForgetPwOneCodeCallback. verifyCode sends a signed
 * request handled by ForgetPwOneVerifyCallback. goToNext passes both values on under
 * "phone_number" and "verifyCode" and finishes this screen.
 */
package com.talrito.app.kid.regandlogin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talrito.network.api.ApiClient;
import com.talrito.network.api.RequestBuilder;
import com.talrito.app.kid.R;
import com.talrito.app.kid.beans.ResetPasswordBean;
import com.talrito.app.kid.gears.BaseScreen;

import java.util.HashMap;
import java.util.Map;

import oauth.signpost.http.HttpParameters;

/**
 * 忘记密码--填写验证码
 *
 */
public class ForgetPwOneActivity extends BaseScreen implements View.OnClickListener {

	EditText codeEdit ;
	Button sendButton ;
	private TextView noticeText ;
	/**
	 * Refers to the most recently started timer: 60000 ms in total with a tick every 1000 ms,
	 * which is 60 ticks.
	 */
	private CodeCountDownTimer countDownTimer ;
	/**
	 * Empty until onCreate copies in the intent extra; sendCode and verifyCode build their request
	 * paths from it.
	 */
	String phoneNumber = "" ;


	public void initViews(){
		noticeText = (TextView) findViewById(R.id.notice_phone_number);
		noticeText.setOnClickListener(this);
		sendButton = (Button) findViewById(R.id.sen_bt) ;
		sendButton.setOnClickListener(this);

		codeEdit = (EditText) findViewById(R.id.edit_phone_number) ;
		codeEdit.setInputType(3);
		countDownTimer = new CodeCountDownTimer(ForgetPwOneActivity.this,60000,1000);
		countDownTimer.start();
	}

	public void sendCode(String phoneNumber){
		showProgress("正在发送请稍等...");
		Map<String,String> parasMap = new HashMap<String,String>() ;
		parasMap.put("captcha_id","HXdLSB3rNquErrSauxf36i") ;
		parasMap.put("captcha_code","lcpg") ;
		ApiClient.execute( RequestBuilder.getInstance().createRequest("/api/v1/membership/resetpasswordbyphone" + "/" + phoneNumber, parasMap, null),
				new ForgetPwOneCodeCallback(ForgetPwOneActivity.this)
				, ResetPasswordBean.class);
	}

	public void goToNext(){
		Intent mIntent = new Intent(ForgetPwOneActivity.this,ForgetPwTwoActivity.class);
		mIntent.putExtra("phone_number",phoneNumber);
		mIntent.putExtra("verifyCode",codeEdit.getText().toString());
		startActivity(mIntent);
		finish();
	}

	public void verifyCode(){
		showProgress("正在发送请稍等...");
		HttpParameters parameters = new HttpParameters();
		parameters.put("token", codeEdit.getText().toString());
		// Unlike sendCode, this uses a signed request with HttpParameters: a typed "123456" goes
		// to .../{phone}/verify as token=123456.
		ApiClient.execute( RequestBuilder.getInstance().createOAuthRequest("/api/v1/membership/resetpasswordbyphone" + "/" + phoneNumber + "/verify", parameters, null),
				new ForgetPwOneVerifyCallback(ForgetPwOneActivity.this)
				, ResetPasswordBean.class);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
			// The resend button requests a new code for the stored number, with the same fixed
			// captcha fields.
			case R.id.sen_bt:
				sendCode(phoneNumber);
				break ;
			case R.id.edit_phone_number:
				countDownTimer = new CodeCountDownTimer(ForgetPwOneActivity.this,60000,1000);
				countDownTimer.start();
				break ;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTopTitle("忘记密码", 0, R.drawable.back_bg, new ForgetPwOneBackListener(this), R.string.turn_ok, 0,
				new ForgetPwOneNextListener(this), R.drawable.title_bg, false);
		setContent(R.layout.forgetpwone_xml);
		initViews();
		phoneNumber = getIntent().getStringExtra("phone_number");
		noticeText.setText("验证信息已发送到" + phoneNumber);
	}
}
