/*
 * Last step of the password reset: it takes the new password twice and sends it to the reset
 * endpoint, together with the phone number and code received from the previous screen. onCreate
 * reads both extras before initViews. checkAndSubmit does the local checks and then calls
 * resetPassword, whose reply is handled by ResetPwResultCallback.
 */
package com.talrito.app.kid.regandlogin;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.talrito.network.api.ApiClient;
import com.talrito.network.api.RequestBuilder;
import com.talrito.app.kid.R;
import com.talrito.app.kid.beans.ResetPasswordBean;
import com.talrito.app.kid.gears.BaseScreen;

import oauth.signpost.http.HttpParameters;

/**
 * 忘记密码--重置密码
 *
 */
public class ForgetPwTwoActivity extends BaseScreen{

	private EditText pwOneEdit,pwTwoEdit;

	String phoneNumber = "" ;
	String verifyCode = "" ;

	public void initViews(){
		pwOneEdit = (EditText) findViewById(R.id.edit_pw_one) ;
		pwTwoEdit = (EditText)findViewById(R.id.edit_pw_two) ;
	}

	public void resetPassword(String pw){
		showProgress("正在发送请稍等...");
		HttpParameters parameters = new HttpParameters();
		// The code from the previous screen is sent again as "token", along with the new password
		// as "pwd", on the same path that first asked for the code.
		parameters.put("token", verifyCode);
		parameters.put("pwd",pw);
		ApiClient.execute( RequestBuilder.getInstance().createOAuthRequest("/api/v1/membership/resetpasswordbyphone" + "/" + phoneNumber, parameters, null),
				new ResetPwResultCallback(ForgetPwTwoActivity.this)
				, ResetPasswordBean.class);
	}

	public void checkAndSubmit(){
		String pwOne = pwOneEdit.getText().toString() ;
		String pwTwo = pwTwoEdit.getText().toString() ;
		// Equality is tested first, so two different entries get the mismatch message even if both
		// also have a bad length.
		if(pwOne.equals(pwTwo)){
			// The limits are inclusive, from 6 to 16 characters: "abc12" (5) is rejected and
			// "abc123" (6) passes. Because the two strings are already equal, the checks on pwTwo
			// give the same result as those on pwOne.
			if(pwOne.length() >= 6 && pwOne.length() <= 16 && pwTwo.length() >= 6 && pwTwo.length() <= 16){
				resetPassword(pwOne);
			}else{
				Toast.makeText(ForgetPwTwoActivity.this, "密码格式不对", Toast.LENGTH_LONG).show();
			}
		}else{
			Toast.makeText(ForgetPwTwoActivity.this, "2次密码不一致", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTopTitle("重设密码", 0, R.drawable.back_bg, new ForgetPwTwoBackListener(this), R.string.turn_ok, 0,
				new ForgetPwTwoNextListener(this), R.drawable.title_bg, false);
		setContent(R.layout.forgetpwtwoactivity_xml);
		phoneNumber = getIntent().getStringExtra("phone_number");
		verifyCode = getIntent().getStringExtra("verifyCode") ;
		initViews();
	}
}
