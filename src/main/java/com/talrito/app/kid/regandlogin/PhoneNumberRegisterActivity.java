/*
 * Lets the user start registration by entering a phone number, then either asks the server to send
 * a confirmation code or asks how much time is left on one. submitPhoneNumber checks the typed
 * number and, if it passes, passes the same text to requestConfirmCode. goToRegisterOne hands the
 * typed number to PhoneNumberRegisterOneActivity and closes this screen. All methods read the
 * number from phoneNumberInput, which is bound in onCreate, so they must not run before it.
 */
package com.talrito.app.kid.regandlogin;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.talrito.app.kid.R;
import com.talrito.app.kid.beans.ResetPasswordBean;
import com.talrito.app.kid.beans.TimeLeftBean;
import com.talrito.app.kid.gears.BaseScreen;
import com.talrito.network.api.ApiClient;
import com.talrito.network.api.RequestBuilder;

import java.util.HashMap;

public class PhoneNumberRegisterActivity extends BaseScreen{

    /**
     * Bound in onCreate after setContent, because findViewById needs the inflated layout.
     */
    EditText phoneNumberInput;
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTopTitle("注册", 0, R.drawable.back_bg, new BackClickListener(this),R.string.turn_ok,0,new TurnOkClickListener(this), R.drawable.title_bg, false);
		setContent(R.layout.phonenumberregisteractivity_xml);
		phoneNumberInput = (EditText)findViewById(R.id.edit_phone_number);
		findViewById(R.id.notices).setOnClickListener(new NoticesClickListener(this));
	}
	
	/**
	 * The number is appended to the path unescaped, e.g. "13800000000" gives
	 * "/api/v1/users/native/confirm_code/13800000000", and the parameter map stays empty.
	 */
	public void requestConfirmCode(String phoneNumber) {
		showProgress("正在发送请稍等...");
		HashMap<String, String> params = new HashMap<String, String>();
		String urlString = "/api/v1/users/native/confirm_code" + "/" + phoneNumber;
		RequestBuilder client_url = RequestBuilder.getInstance().build(urlString, params, null);
		ApiClient.execute(client_url, new ConfirmCodeCallback(this),ResetPasswordBean.class);
	}
	
	public boolean isPhoneNumberValid() {
		// Only the character count is checked, so any 11-character text passes and "1380000000"
		// (10 characters) fails.
		if (phoneNumberInput.getText().toString().length() == 11) {
			return true;
		}
		else {
			return false;
		}
	}
	public void submitPhoneNumber() {
		if (isPhoneNumberValid()) {
			requestConfirmCode(phoneNumberInput.getText().toString());
		}
		else {
			Toast.makeText(mContext, "手机号有误，请重新输入", Toast.LENGTH_LONG).show();
		}
	}
	public void requestTimeLeft(String phoneNumber) {
		showProgress("正在发送请稍等...");
		HashMap<String, String> params = new HashMap<String, String>();
		// Same path as requestConfirmCode with "/timeleft" appended; the reply is parsed as
		// TimeLeftBean.
		String urlString = "/api/v1/users/native/confirm_code" + "/" + phoneNumber+"/timeleft";
		RequestBuilder client_url = RequestBuilder.getInstance().build(urlString, params, null);
		ApiClient.execute(client_url, new TimeLeftCallback(this),TimeLeftBean.class);
	}
	public void goToRegisterOne() {
		Intent intent = new Intent(this, PhoneNumberRegisterOneActivity.class);
        // The next screen reads the number under the "phone_number" key.
        intent.putExtra("phone_number", phoneNumberInput.getText().toString());
        startActivity(intent);
        // finish() removes this screen, so going back from the next screen does not return here.
        finish();
	}
}
