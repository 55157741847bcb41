/*
 * Sign-in screen. bindViews wires the back, login and register links to onClick. A login click
 * checks that both fields are non-empty, then creates a LoginModel, registers this activity as its
 * listener, starts the login and shows a progress dialog. OnMessageResponse closes the dialog and,
 * on success, returns RESULT_OK with a "login" extra set to true. The register link opens the
 * sign-up screen, and a result from it finishes this screen the same way.
 */
package com.talrito.app.kid.ecmobile.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.talrito.app.kid.R;
import com.talrito.app.kid.ecmobile.comms.http.core.ResponseInfo;
import com.talrito.app.kid.ecmobile.models.LoginModel;
import com.talrito.app.kid.ecmobile.models.ProtocolConst;
import com.talrito.app.kid.ecmobile.network.ResponseListener;
import com.talrito.app.kid.ecmobile.views.MessageToast;

import org.json.JSONObject;

/**
 * 登录界面
 * 
 */
public class EC_A0_SigninActivity extends ECBaseActivity implements View.OnClickListener, ResponseListener
{
	/** 回退按钮 */
	private TextView backButton;
	/** 登陆按钮 */
	private TextView loginButton;
	/** 注册按钮 */
	private TextView registerButton;
	/** 用户名输入框 */
	private EditText nameEdit;
	/** 密码输入框 */
	private EditText passwordEdit;
	/** 用户名 */
	private String userName;
	/** 密码 */
	private String password;
	/** 登陆模型 */
	private LoginModel loginModel;
	/** 进度条 */
	private ProgressDialog progressDialog = null;
	
	
	
	@Override
	public void OnMessageResponse(String url, JSONObject jsonObject, ResponseInfo responseInfo)
	{
		// The dialog is created in onClick just after login starts, and it is closed on every
		// response, whether the login succeeded or failed.
		if(progressDialog.isShowing())
		{
			progressDialog.dismiss();
		}
		// Success needs both the model's status flag to equal 1 and a URL ending with the sign-in
		// path. Otherwise the screen stays open with the typed fields intact.
		if(loginModel.responseStatus.succeed == 1 && url.endsWith(ProtocolConst.SIGNIN))
		{
			Intent intent = new Intent();
			intent.putExtra("login", true);
			setResult(RESULT_OK, intent);
			finish();
		}
	}
	
	@Override
	protected void setupContentView()
	{
		super.setContentView(R.layout.ec_a0_signin);
	}

	@Override
	protected void bindViews()
	{
		backButton = (TextView)findViewById(R.id.login_back);
		loginButton = (TextView)findViewById(R.id.login_login);
		nameEdit = (EditText)findViewById(R.id.login_name);
		passwordEdit = (EditText)findViewById(R.id.login_password);
		registerButton = (TextView)findViewById(R.id.login_register);
		// setFlags replaces the paint's whole flag set with only the underline flag.
		registerButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		// 加下滑线
		backButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		
	}
	
	public void hideKeyboard()
	{
		// The name field's window token identifies the window, so the soft keyboard is hidden
		// whichever field had focus.
		nameEdit.clearFocus();
		((InputMethodManager)getSystemService("input_method")).hideSoftInputFromWindow(this.nameEdit.getWindowToken(), 0);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode)
		{
			// Request code 1 matches the sign-up launch in onClick. Any non-null result data
			// counts as a finished sign-up and is passed back as a login. Null data and other
			// codes are ignored.
			case 1:
				if(data != null)
				{
					Intent intent = new Intent();
					intent.putExtra("login", true);
					setResult(RESULT_OK, intent);
					finish();
					return;
				}
				break;
		}
	}
	
	@Override
	public void onClick(View view)
	{
		String emptyName =  this.getBaseContext().getResources().getString(R.string.ec_user_name_cannot_be_empty);
        String emptyPassword = this.getBaseContext().getResources().getString(R.string.ec_password_cannot_be_empty);
        String loginHold = this.getBaseContext().getResources().getString(R.string.ec_hold_on);
		int id = ((View)view).getId();
		if (id == R.id.login_back)
		{
				finish();
				hideKeyboard();
		}
		else if (id == R.id.login_login)
		{
				userName = this.nameEdit.getText().toString();
				password = this.passwordEdit.getText().toString();
				// Only exactly empty text is rejected, so names or passwords made only of spaces
				// still reach the model.
				if("".equals(userName))
				{
					MessageToast messageToast = new MessageToast(this, emptyName);
					messageToast.setGravity(Gravity.CENTER, 0, 0);
					messageToast.show();
				}else
				{
					if("".equals(password))
					{
						MessageToast messageToast = new MessageToast(this, emptyPassword);
						messageToast.setGravity(Gravity.CENTER, 0, 0);
						messageToast.show();
					}else{
						// Each attempt builds a new model and registers this activity on it, and
						// OnMessageResponse reads the status from that latest model.
						loginModel = new LoginModel(this);
						loginModel.addResponseListener(this);
						loginModel.login(userName, password);
						hideKeyboard();
						
						progressDialog = new ProgressDialog(this);
						progressDialog.setMessage(loginHold);
						progressDialog.show();
					}
						
				}
		}
		else if (id == R.id.login_register)
		{
				this.startActivityForResult(new Intent(this, EC_A1_SignupActivity.class), 1);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
		}
		// Back is reported as handled after finishing, and every other key goes to the default
		// handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

}
