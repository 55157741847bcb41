/*
 * Code-entry step of phone registration: it reuses the reset code-entry layout, shows where the
 * code was sent, allows a resend, checks the typed code and passes the number and code to
 * PhoneNumberRegisterTwoActivity. onCreate calls initViews, which starts the countdown, and then
 * reads the "phone_number" extra into phoneNumber and displays it. requestCode asks the
 * confirm_code path for a code, and RegisterCodeCallback handles the reply. verifyCode sends the
 * typed code through createDefaultOAuthRequest, and RegisterVerifyCallback handles the reply.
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

import oauth.signpost.http.HttpParameters;

/**
 * 电话注册
 *
 */
public class PhoneNumberRegisterOneActivity extends BaseScreen implements View.OnClickListener {

	EditText codeEdit ;
	Button sendButton ;
	private TextView noticeText ;
	/**
	 * Counts down 60000 ms with a tick every 1000 ms; each restart replaces it with a new
	 * instance.
	 */
	private PhoneCodeCountDownTimer countDownTimer ;
	String phoneNumber = "" ;


	public void initViews(){
		noticeText = (TextView) findViewById(R.id.notice_phone_number);
		noticeText.setOnClickListener(this);
		sendButton = (Button) findViewById(R.id.sen_bt) ;
		sendButton.setOnClickListener(this);

		codeEdit = (EditText) findViewById(R.id.edit_phone_number) ;
		codeEdit.setInputType(3);
		countDownTimer = new PhoneCodeCountDownTimer(PhoneNumberRegisterOneActivity.this,60000,1000);
		countDownTimer.start();
	}

	/**
	 * Sends an empty parameter map with no captcha fields; the number is part of the path, as in
	 * .../confirm_code/{phone}.
	 */
	public void requestCode(String phoneNumber){
		showProgress("正在发送请稍等...");
		HashMap<String,String> parasMap = new HashMap<String,String>() ;
		ApiClient.execute( RequestBuilder.getInstance().createRequest("/api/v1/users/native/confirm_code" + "/" + phoneNumber, parasMap, null),
				new RegisterCodeCallback(PhoneNumberRegisterOneActivity.this)
				, ResetPasswordBean.class);
	}

	/**
	 * The code is read from codeEdit when this is called. finish() takes this screen off the back
	 * stack, so going back from the next step does not return here.
	 */
	public void goToNext(){
		Intent mIntent = new Intent(PhoneNumberRegisterOneActivity.this,PhoneNumberRegisterTwoActivity.class);
		mIntent.putExtra("phone_number",phoneNumber);
		mIntent.putExtra("verifyCode",codeEdit.getText().toString());
		startActivity(mIntent);
		finish();
	}

	public void verifyCode(){
		showProgress("正在发送请稍等...");
		HttpParameters parameters = new HttpParameters();
		// The code goes under "code" here, whereas the reset flow uses "token".
		parameters.put("code", codeEdit.getText().toString());
		ApiClient.execute( RequestBuilder.getInstance().createDefaultOAuthRequest("/api/v1/users/native/confirm_code" + "/" + phoneNumber + "/verify", parameters),
				new RegisterVerifyCallback(PhoneNumberRegisterOneActivity.this)
				, ResetPasswordBean.class);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
			// The resend button asks for a new code for the same number.
			case R.id.sen_bt:
				requestCode(phoneNumber);
				break ;
			case R.id.edit_phone_number:
				countDownTimer = new PhoneCodeCountDownTimer(PhoneNumberRegisterOneActivity.this,60000,1000);
				countDownTimer.start();
				break ;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTopTitle("注册", 0, R.drawable.back_bg, new PhoneRegOneBackListener(this), R.string.turn_ok, 0,
				new PhoneRegOneNextListener(this), R.drawable.title_bg, false);
		setContent(R.layout.forgetpwone_xml);
		initViews();
		phoneNumber = getIntent().getStringExtra("phone_number");
		noticeText.setText("验证信息已发送到" + phoneNumber);
	}
}
