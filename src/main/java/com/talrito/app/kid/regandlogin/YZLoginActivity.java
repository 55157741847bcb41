/*
 * Runs a phone-number login screen in which the user requests an SMS verification code and then
 * signs in with the phone number and that code. initViews wires two text watchers to the inputs
 * and routes all button clicks to onClick, which starts either the code request, the login, or the
 * anonymous login. Each network call builds a request with RequestBuilder and hands it to
 * ApiClient.send. ApiClient.send takes a callback object that holds this activity and a bean class
 * for parsing the reply. The ecMobileTag field is filled from the launching intent and refreshed
 * whenever a new intent arrives.
 */
package com.talrito.app.kid.regandlogin;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.talrito.network.api.ApiClient;
import com.talrito.network.api.RequestBuilder;
import com.talrito.app.kid.R;
import com.talrito.app.kid.beans.AnonymousBean;
import com.talrito.app.kid.beans.LaunchBean;
import com.talrito.app.kid.beans.RegisterPhonebean;
import com.talrito.app.kid.beans.ResetPasswordBean;
import com.talrito.app.kid.ecmobile.models.ShoppingCartModel;
import com.talrito.app.kid.gears.BaseScreen;
import com.talrito.app.kid.util.IsConnent;

import oauth.signpost.http.HttpParameters;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class YZLoginActivity extends BaseScreen implements View.OnClickListener {

	EditText verifyCodeInput;
	EditText phoneInput;

	Button sendButton;
	SendCodeTimer sendCodeTimer;
	Button loginButton;

	String phoneNumber ="";


	/**
	 * Stays null unless an intent carries the extra; a later intent without the extra keeps the
	 * earlier value.
	 */
	String ecMobileTag = null;

	private void readIntentTag(Intent intent) {
		if (intent != null && intent.getStringExtra("from_ec_mobile_tag") != null) {
			ecMobileTag = intent.getStringExtra("from_ec_mobile_tag");
		}
	}

	/**
	 * Must run after setContentView, because it looks up views. Both buttons start disabled, so
	 * enabling them depends on the attached text watchers.
	 */
	private void initViews() {
		phoneInput = (EditText) findViewById(R.id.user_number);
		phoneInput.addTextChangedListener(phoneTextWatcher);
		sendButton = (Button) findViewById(R.id.sen_bt);
		sendButton.setEnabled(false);
		sendButton.setOnClickListener(this);
		loginButton = (Button) findViewById(R.id.login_bt);
		loginButton.setEnabled(false);
		loginButton.setOnClickListener(this);
		findViewById(R.id.close).setOnClickListener(this);

		verifyCodeInput = (EditText) findViewById(R.id.veri_code);
		verifyCodeInput.addTextChangedListener(codeTextWatcher);
	}

	/**
	 * Field initializers create both watchers before initViews attaches them.
	 */
	TextWatcher phoneTextWatcher = new PhoneWatcher(this);

	TextWatcher codeTextWatcher = new CodeWatcher(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yzlogin);
		readIntentTag(getIntent());

		initViews();

	}

	/**
	 * Covers the case where the running activity is reused for a new intent instead of being
	 * recreated.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		readIntentTag(intent);
	}


	/**
	 * Shows a progress message first and leaves hiding it to the callback side; the reply is
	 * parsed as ResetPasswordBean and passed to SendCodeCallback.
	 */
	public void sendVerifyCode(String phone) {
		showProgress("正在发送请稍等...");
		HttpParameters mPostParams = new HttpParameters();
		mPostParams.put("app_key", "YOUR_APP_KEY");
		mPostParams.put("phone", phone);
		mPostParams.put("client_id", "YOUR_CLIENT_ID");
		mPostParams.put("client_secret", "YOUR_CLIENT_SECRET");
		mPostParams.put("type", "common");
		RequestBuilder builder = RequestBuilder.getInstance().buildPost("/api/v2/phone_confirm/confirm", mPostParams, null);
		ApiClient.send(builder,
				new SendCodeCallback(this),
				ResetPasswordBean.class);

	}
	/**
	 * Requires exactly 11 characters, all digits: "12345678901" passes, "1234567890a" fails the
	 * regex and a 10-digit string fails the length test.
	 */
	public boolean isPhoneValid(){
		if(phoneInput.getText().toString().length() == 11 &&
				phoneInput.getText().toString().matches("[0-9]{1,}") ){
			return true;
		}
		return false;
	}

	/**
	 * An invalid phone makes this return silently with no toast. The code is checked after
	 * trimming but sent as typed, with grant_type "phone" to the token endpoint.
	 */
	public void login() {

		if(isPhoneValid()){
			if(verifyCodeInput.getText().toString().trim().length()<1){
				Toast.makeText(mContext, "请输入验证码", Toast.LENGTH_LONG).show();
			}else{
				showProgress("正在登录请稍等...");
				HttpParameters mPostParams = new HttpParameters();
				mPostParams.put("client_id", "YOUR_CLIENT_ID");
				mPostParams.put("client_secret", "YOUR_CLIENT_SECRET");
				mPostParams.put("phone", phoneInput.getText().toString());
				mPostParams.put("confirm_code", verifyCodeInput.getText().toString());
				mPostParams.put("grant_type", "phone");
				RequestBuilder builder = RequestBuilder.getInstance().buildPost("/api/v2/oauth2/access_token", mPostParams, null);
				ApiClient.send(builder,
						new LoginCallback(this),
						RegisterPhonebean.class);
			}
		}

	}

	public void initApp() {
		showProgress("正在登录请稍等...");
		// Uses build without parameters, unlike the POST calls above.
		ApiClient.send(RequestBuilder.getInstance().build("/api/v1/application/init"),
				new InitCallback(this),
				LaunchBean.class);
	}

	public void anonymousLogin() {

		HttpParameters mPostParams = new HttpParameters();
		mPostParams.put("device_id", "11");
		mPostParams.put("device_data", "22");
		// Uses build rather than buildPost while still passing parameters.
		RequestBuilder builder = RequestBuilder.getInstance().build("/api/v1/anonymous",mPostParams,null);
		ApiClient.send(builder,
				new AnonymousCallback(this),
				AnonymousBean.class);
	}

	public void loadCartList(){		
		ShoppingCartModel cArtModel=new ShoppingCartModel(this);
		// The listener is registered before homeCartList is called, so the response reaches it.
		cArtModel.addResponseListener(new CartListener(this));
		cArtModel.homeCartList();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.sen_bt:
				// Connectivity is checked first, then the phoneNumber field rather than
				// isPhoneValid, so the code request relies on other code keeping that field
				// current.
				if(IsConnent.isConnect(this)){
					if(phoneNumber.length()==11){
						sendVerifyCode(phoneNumber);
					}else{
						Toast.makeText(mContext, "请输入正确的手机号", Toast.LENGTH_LONG).show();
					}
				}else{
					Toast.makeText(mContext, "请连接网络", Toast.LENGTH_LONG).show();
				}

				break;
			case R.id.login_bt:
				login();
				break;
			case R.id.close:
				// Falls through to default, which only breaks.
				anonymousLogin();
			default:
				break;
		}
	}

}
