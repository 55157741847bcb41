/*
 * Phone registration screen. Both buttons first require an 11-character phone number; then one
 * requests a confirmation code and the other registers. requestConfirmCode disables its button
 * until the reply and reports whether the code was sent. register checks the code, nickname and
 * password and posts them with the client fields. It passes the reply to
 * LoginFragment.onLoginResult, so a success saves the account and finishes the activity just as a
 * login does.
 */
package com.talrito.app.kid.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.talrito.app.kid.R;
import com.talrito.app.kid.beans.RegisterPhonebean;
import com.talrito.app.kid.beans.ResetPasswordBean;
import com.talrito.network.api.AbstractApiClientException;
import com.talrito.network.api.ApiCallbackT;
import com.talrito.network.api.ApiClient;
import com.talrito.network.api.RequestBuilder;

import oauth.signpost.http.HttpParameters;

/**
 * 注册页（RegAndLoginActivity 的第 1 页）：手机号取验证码，再以验证码、昵称和密码注册，
 * 成功后同登录一样保存账号并关闭登录界面
 */
public class RegistFragment extends Fragment implements View.OnClickListener {

	private EditText phoneInput;
	private EditText codeInput;
	private EditText nameInput;
	private EditText pwInput;
	private Button sendButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_regist, container, false);
		phoneInput = (EditText) root.findViewById(R.id.edit_phone_number);
		codeInput = (EditText) root.findViewById(R.id.edit_code);
		nameInput = (EditText) root.findViewById(R.id.edit_nickname);
		pwInput = (EditText) root.findViewById(R.id.edit_pw_one);
		sendButton = (Button) root.findViewById(R.id.sen_bt);
		sendButton.setOnClickListener(this);
		root.findViewById(R.id.login_register).setOnClickListener(this);
		return root;
	}

	@Override
	public void onClick(View v) {
		String phone = phoneInput.getText().toString().trim();
		// Only the length is checked, after trimming. A 10-character entry is rejected, while
		// non-digits of the right length pass.
		if (phone.length() != 11) {
			Toast.makeText(getActivity(), "手机号有误，请重新输入", Toast.LENGTH_LONG).show();
			return;
		}
		if (v.getId() == R.id.sen_bt) {
			requestConfirmCode(phone);
		} else if (v.getId() == R.id.login_register) {
			register(phone);
		}
	}

	/** 向手机发验证码 */
	void requestConfirmCode(String phone) {
		// Kept disabled until the reply, so repeated taps cannot request repeated codes.
		sendButton.setEnabled(false);
		// The phone number goes in the request path, and no parameters are sent.
		ApiClient.execute(RequestBuilder.getInstance().build("/api/v1/users/native/confirm_code/" + phone),
				new ApiCallbackT<ResetPasswordBean>() {
					@Override
					public void callback(ResetPasswordBean object, boolean success,
							AbstractApiClientException exception) {
						sendButton.setEnabled(true);
						// The button is re-enabled even after the fragment is detached, but the
						// toast needs an attached activity.
						if (getActivity() != null) {
							Toast.makeText(getActivity(), success ? "验证码已发送" : "发送失败", Toast.LENGTH_LONG).show();
						}
					}
				}, ResetPasswordBean.class);
	}

	/** 密码 6 到 16 位，昵称至少 2 个字 */
	void register(String phone) {
		String name = nameInput.getText().toString().trim();
		String pw = pwInput.getText().toString();
		String code = codeInput.getText().toString().trim();
		// Checked first, so an empty code is reported before any problem with the name or
		// password.
		if (code.length() == 0) {
			Toast.makeText(getActivity(), "请输入验证码", Toast.LENGTH_LONG).show();
			return;
		}
		// The name is trimmed but the password is not. A single-character name fails, as do a
		// 5-character and a 17-character password; passwords of 6 to 16 characters pass.
		if (name.length() < 2 || pw.length() < 6 || pw.length() > 16) {
			Toast.makeText(getActivity(), "请输入用户名密码", Toast.LENGTH_LONG).show();
			return;
		}
		HttpParameters parameters = new HttpParameters();
		parameters.put("client_id", "YOUR_CLIENT_ID");
		parameters.put("client_secret", "YOUR_CLIENT_SECRET");
		parameters.put("display_name", name);
		parameters.put("phone", phone);
		parameters.put("password", pw);
		parameters.put("confirm_code", code);
		parameters.put("app_key", "YOUR_APP_KEY");
		ApiClient.execute(RequestBuilder.getInstance().buildPost("/api/v2/register/phone", parameters, null),
				new ApiCallbackT<RegisterPhonebean>() {
					@Override
					public void callback(RegisterPhonebean object, boolean success,
							AbstractApiClientException exception) {
						// Handled the same way as a login, so a token in the reply signs the user
						// in.
						LoginFragment.onLoginResult(getActivity(), object, success);
					}
				}, RegisterPhonebean.class);
	}
}
