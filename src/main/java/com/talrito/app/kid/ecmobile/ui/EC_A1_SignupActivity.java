/*
 * Reuses the sign-in layout as a sign-up form, hiding the register link and relabelling the login
 * button. Back finishes the screen. The other button checks that both fields are filled, then
 * creates a LoginModel, registers this screen on it and sends sign-up. LoginModel itself stores
 * the session or shows the error, so this screen only returns RESULT_OK with login=true once the
 * parsed status succeeded. On failure it stays open for another try.
 */
package com.talrito.app.kid.ecmobile.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import com.talrito.app.kid.R;
import com.talrito.app.kid.ecmobile.comms.http.core.ResponseInfo;
import com.talrito.app.kid.ecmobile.models.LoginModel;
import com.talrito.app.kid.ecmobile.network.ResponseListener;
import com.talrito.app.kid.ecmobile.views.MessageToast;

import org.json.JSONObject;

/** 商城注册：用户名与密码；注册成功即已登录，结果（login）交回登录页 */
public class EC_A1_SignupActivity extends Activity implements View.OnClickListener, ResponseListener {

	private EditText nameEdit;
	private EditText passwordEdit;
	private LoginModel loginModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ec_a0_signin);
		nameEdit = (EditText) findViewById(R.id.login_name);
		passwordEdit = (EditText) findViewById(R.id.login_password);
		// Hidden because this screen is already the registration form.
		findViewById(R.id.login_register).setVisibility(View.GONE);
		findViewById(R.id.login_back).setOnClickListener(this);
		findViewById(R.id.login_login).setOnClickListener(this);
		((android.widget.TextView) findViewById(R.id.login_login)).setText("注册");
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.login_back) {
			finish();
			return;
		}
		String name = nameEdit.getText().toString();
		String password = passwordEdit.getText().toString();
		// Name is checked first, so with both fields empty only the empty-name message shows.
		if (name.length() == 0 || password.length() == 0) {
			MessageToast toast = new MessageToast(this, getResources().getString(
					name.length() == 0 ? R.string.ec_user_name_cannot_be_empty : R.string.ec_password_cannot_be_empty));
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return;
		}
		// A new model on every valid tap, with this screen registered before the request is sent.
		loginModel = new LoginModel(this);
		loginModel.addResponseListener(this);
		loginModel.signup(name, password);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jsonObject, ResponseInfo responseInfo) {
		// Reads the status that LoginModel parsed from this same reply before handing it on.
		if (loginModel.responseStatus.succeed == 1) {
			setResult(RESULT_OK, new Intent().putExtra("login", true));
			finish();
		}
	}
}
