/*
 * Password login screen. onCreateView binds the inputs and routes both buttons to onClick, which
 * opens password recovery or starts loginWithPassword. That method validates the fields and posts
 * a password grant to the token endpoint. It re-enables the button when the reply arrives,
 * whatever the outcome. The static onLoginResult, which RegistFragment also uses, saves the
 * account and finishes the host activity with RESULT_OK on success, or shows the server's message
 * on failure.
 */
package com.talrito.app.kid.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.talrito.app.kid.R;
import com.talrito.app.kid.beans.RegisterPhonebean;
import com.talrito.app.kid.regandlogin.ForgetPwActivity;
import com.talrito.app.kid.util.AccountPrefs;
import com.talrito.network.api.AbstractApiClientException;
import com.talrito.network.api.ApiCallbackT;
import com.talrito.network.api.ApiClient;
import com.talrito.network.api.RequestBuilder;

import oauth.signpost.http.HttpParameters;

/**
 * 登录页（RegAndLoginActivity 的第 0 页）：账号密码登录，成功后保存账号并关闭登录界面；忘记密码进入找回密码
 */
public class LoginFragment extends Fragment implements View.OnClickListener {

	private EditText userNumberInput;
	private EditText userPwInput;
	private View loginButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_login, container, false);
		userNumberInput = (EditText) root.findViewById(R.id.user_number);
		userPwInput = (EditText) root.findViewById(R.id.user_pw);
		loginButton = root.findViewById(R.id.gologbt);
		loginButton.setOnClickListener(this);
		root.findViewById(R.id.forgetpw).setOnClickListener(this);
		return root;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.forgetpw) {
			startActivity(new Intent(getActivity(), ForgetPwActivity.class));
		} else if (v.getId() == R.id.gologbt) {
			loginWithPassword();
		}
	}

	/** 账号密码登录 */
	void loginWithPassword() {
		String identity = userNumberInput.getText().toString().trim();
		String password = userPwInput.getText().toString();
		// The identity is trimmed but the password is taken as typed, so spaces count as part of
		// it.
		if (identity.length() == 0 || password.length() == 0) {
			Toast.makeText(getActivity(), "请输入用户名密码", Toast.LENGTH_LONG).show();
			return;
		}
		// Disabled until the reply arrives, so a second tap cannot send a second request.
		loginButton.setEnabled(false);
		HttpParameters params = new HttpParameters();
		params.put("client_id", "YOUR_CLIENT_ID");
		params.put("client_secret", "YOUR_CLIENT_SECRET");
		params.put("identity", identity);
		params.put("password", password);
		params.put("grant_type", "password");
		ApiClient.execute(RequestBuilder.getInstance().buildPost("/api/v1/oauth2/access_token", params, null),
				new ApiCallbackT<RegisterPhonebean>() {
					@Override
					public void callback(RegisterPhonebean object, boolean success,
							AbstractApiClientException exception) {
						loginButton.setEnabled(true);
						onLoginResult(getActivity(), object, success);
					}
				}, RegisterPhonebean.class);
	}

	/** 登录或注册的回复：成功时保存账号并结束登录界面，失败时提示服务器的说明 */
	static void onLoginResult(Activity activity, RegisterPhonebean bean, boolean success) {
		// getActivity returns null once the fragment is detached, so a reply that arrives late is
		// dropped.
		if (activity == null) {
			return;
		}
		// Success needs both a successful call and a non-empty access token; anything else takes
		// the failure branch.
		if (success && bean != null && !TextUtils.isEmpty(bean.getAccess_token())) {
			AccountPrefs.saveLoginInfo(activity, bean);
			Toast.makeText(activity, "登录成功", Toast.LENGTH_LONG).show();
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		} else {
			String desc = bean == null ? null : bean.getDesc();
			// Falls back to a generic message when the reply carries no description.
			Toast.makeText(activity, TextUtils.isEmpty(desc) ? "登录失败" : desc, Toast.LENGTH_LONG).show();
		}
	}
}
