/*
 * Final step of phone registration: it takes a display name and password and posts them to the
 * phone registration endpoint, together with the phone number and confirmation code from the
 * previous screen. onCreate reads both extras and binds the views directly, without an initViews
 * method. checkInput decides whether register runs; the reply is parsed as RegisterPhonebean and
 * handled by RegisterResultCallback.
 */
package com.talrito.app.kid.regandlogin;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.talrito.network.api.ApiClient;
import com.talrito.network.api.RequestBuilder;
import com.talrito.app.kid.R;
import com.talrito.app.kid.beans.RegisterPhonebean;
import com.talrito.app.kid.gears.BaseScreen;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import oauth.signpost.http.HttpParameters;

/**
 * 电话注册--填写用户名和密码
 *
 */
public class PhoneNumberRegisterTwoActivity extends BaseScreen{

	private EditText nameEdit ,pwEdit ;
	private RelativeLayout pwLayout ;

	String phoneNumber = "" ;
	String verifyCode = "" ;

	/**
	 * Both trimmed values need at least 2 characters, so "a" is rejected and "ab" passes.
	 */
	public void checkInput(){
		String nameValue = nameEdit.getText().toString().trim() ;
		String pwValue = pwEdit.getText().toString().trim() ;
		if(nameValue.length() > 1 && pwValue.length() > 1){
			register();
		}else{
			Toast.makeText(mContext,"请输入用户名密码",Toast.LENGTH_LONG).show();
		}
	}

	public void register(){
		showProgress("正在发送请稍等...");
		HttpParameters parameters = new HttpParameters();
		parameters.put("client_id","YOUR_CLIENT_ID");
		parameters.put("client_secret","YOUR_CLIENT_SECRET");
		// If encoding throws, display_name is sent with this initial value.
		String name = "" ;
		try{
			name = URLEncoder.encode(nameEdit.getText().toString().trim(),"utf8");
		}catch (UnsupportedEncodingException e){
			e.printStackTrace();
		}
		parameters.put("display_name",name);
		parameters.put("phone",phoneNumber);
		// The password is sent untrimmed, so " ab " passes checkInput as length 2 and is sent with
		// its spaces.
		parameters.put("password",pwEdit.getText().toString());
		parameters.put("confirm_code",verifyCode);
		parameters.put("app_key","YOUR_APP_KEY");
		// Uses the signed POST request builder, unlike the signed requests in the reset flow.
		ApiClient.execute( RequestBuilder.getInstance().createOAuthPostRequest("/api/v2/register/phone", parameters, null),
				new RegisterResultCallback(PhoneNumberRegisterTwoActivity.this),
				RegisterPhonebean.class) ;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTopTitle("注册", 0, R.drawable.back_bg, new PhoneRegTwoBackListener(this), R.string.turn_ok, 0,
				new PhoneRegTwoNextListener(this), R.drawable.title_bg, false);
		setContent(R.layout.qqandsinaregisteractivity_xml);
		phoneNumber = getIntent().getStringExtra("phone_number");
		verifyCode = getIntent().getStringExtra("verifyCode") ;
		nameEdit = (EditText)findViewById(R.id.user_name);
		pwEdit= (EditText)findViewById(R.id.user_pw) ;
		pwLayout = (RelativeLayout)findViewById(R.id.edit_pw_lp) ;
	}
}
