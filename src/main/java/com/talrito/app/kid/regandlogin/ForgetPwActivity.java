/*
 * First step of the password reset: it takes a phone number, checks its length, and asks the
 * server to send a reset code for that number. onCreate sets up the title bar with back and next
 * listeners, then the layout, then initViews, so phoneEdit exists before any listener reads it.
 * onNextClicked checks the number and calls requestResetCode, whose reply is parsed as
 * ResetPasswordBean and handled by ResetPwCallback. goToVerifyPage passes the typed number to
 * ForgetPwOneActivity under "phone_number" and finishes this screen.
 */
package com.talrito.app.kid.regandlogin;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.talrito.network.api.ApiClient;
import com.talrito.network.api.RequestBuilder;
import com.talrito.app.kid.R;
import com.talrito.app.kid.beans.ResetPasswordBean;
import com.talrito.app.kid.beans.TimeLeftBean;
import com.talrito.app.kid.gears.BaseScreen;

import java.util.HashMap;
import java.util.Map;

/**
 * 忘记密码
 *
 */
public class ForgetPwActivity extends BaseScreen {

	EditText phoneEdit;

	public void initViews(){
		phoneEdit = (EditText) findViewById(R.id.edit_phone_number);
		// phone number keyboard
		phoneEdit.setInputType(3);
	}

	public void requestResetCode(String phoneNumber){
		showProgress("正在发送请稍等...");
		Map<String,String> parasMap = new HashMap<String,String>() ;
		// The captcha id and code are fixed values, so this request sends the same pair every
		// time.
		parasMap.put("captcha_id","HXdLSB3rNquErrSauxf36i") ;
		parasMap.put("captcha_code","lcpg") ;
		ApiClient.execute( RequestBuilder.getInstance().createRequest("/api/v1/membership/resetpasswordbyphone" + "/" + phoneNumber, parasMap, null), new ResetPwCallback(ForgetPwActivity.this), ResetPasswordBean.class);
	}

	/**
	 * Calls the same reset path with a "/timeleft" suffix and an empty parameter map; the reply is
	 * parsed as TimeLeftBean and handled by TimeLeftCallback.
	 */
	public void requestTimeLeft(String phoneNumber){
		showProgress("正在发送请稍等...");
		HashMap<String,String> parasMap = new HashMap<String,String>() ;
		ApiClient.execute( RequestBuilder.getInstance().createRequest("/api/v1/membership/resetpasswordbyphone" + "/" + phoneNumber + "/timeleft", parasMap, null), new TimeLeftCallback(ForgetPwActivity.this), TimeLeftBean.class);
	}

	/**
	 * Only the length is checked: exactly 11 characters passes, whatever they are, and a
	 * 10-character entry fails.
	 */
	public boolean isPhoneValid(){
		String phone = phoneEdit.getText().toString() ;
		if(phone.length() == 11){
			return true ;
		}
		return false ;
	}

	/**
	 * 下一步
	 */
	public void onNextClicked(){
		if(isPhoneValid()){
			requestResetCode(phoneEdit.getText().toString());
		}else{
			Toast.makeText(mContext, "手机号有误，请重新输入", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 跳转到下一页填写验证码
	 */
	public void goToVerifyPage(){
		Intent mIntent = new Intent(ForgetPwActivity.this,ForgetPwOneActivity.class);
		mIntent.putExtra("phone_number",phoneEdit.getText().toString());
		startActivity(mIntent);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTopTitle("忘记密码", 0, R.drawable.back_bg, new ForgetPwBackListener(this), R.string.turn_ok, 0,
				new ForgetPwNextListener(this), R.drawable.title_bg, false);
		setContent(R.layout.forgetpw_xml);
		initViews();
	}
}
