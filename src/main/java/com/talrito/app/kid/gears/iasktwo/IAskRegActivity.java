/*
 * Runs one screen that switches between registration, login and password-reset panels by toggling
 * view visibility, and tracks the active step in mState. Each button handler checks its inputs,
 * builds a JSON body by string concatenation and passes it with mhandler to IAskAycTask. mhandler
 * chooses a process method from msg.what or, failing that, from mState, so mState must name the
 * right step when a reply comes back. A successful registration stores the account through
 * IAaskAccountDAO and then logs in. A successful login publishes mAccount to
 * IaskMainActivity.curaccoun, finishes this screen and starts SyncDataActivity.
 */
package com.talrito.app.kid.gears.iasktwo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talrito.app.base.QLog;
import com.talrito.app.http.HttpResult;
import com.talrito.app.kid.R;
import com.talrito.app.kid.gears.BaseScreen;
import com.talrito.app.kid.gears.SyncDataActivity;
import com.talrito.app.kid.prefs.IAskMyActionPre;
import com.talrito.app.kid.prefs.MyPrefs;
import com.talrito.app.kid.sqlite.bean.IAskAccountBean;
import com.talrito.app.kid.sqlite.dbdao.IAaskAccountDAO;
import com.talrito.app.kid.util.DataEncryption;
import com.talrito.app.kid.util.IsConnent;
import com.talrito.app.kid.util.NetLocation;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 提问注册和登录
 * 
 */
public class IAskRegActivity extends BaseScreen {
	/**
	 * Static flag, set true in onCreate and cleared on every path here that calls finish(), so
	 * other code can tell whether this screen is showing.
	 */
	public static boolean ISHOW = false;
	/**
	 * Comes from the "force" extra; the login button then calls goLogonForce instead of goLogon,
	 * and processLogon sets it again when the server answers HttpResult.FOUCE_LOGOUT.
	 */
	private boolean force;
	private InputMethodManager imm;
	private View regDiv = null;
	private View logonDiv = null;
	private View resetDiv = null;
	private View inputresetDiv = null;
	private View regphone2 = null;
	/**
	 * Toggled by the iask_reg_email button; decides whether registration posts straight to
	 * register or first asks for a phone code, and whether processReg opens mail verification.
	 */
	private boolean regByEmail = false;// 是否用邮箱注册
	private View title = null;
	private View resettitle = null;
	private View titleBack = null;
	private View progresBar = null;
	/**
	 * Step ids kept in mState; they are only compared with each other. IASK_GETPHONECODE is the
	 * one value also carried by the request, in msg.what.
	 */
	private final int LOGON = 1;
	private final int REG = 2;
	private final int RESET_PASS = 3;
	private final int RESET_PASS1 = 6;
	private final int IASK_REGPHONE2 = 5;
	private final int IASK_GETPHONECODE = 7;
	/**
	 * Starts at 2, which equals REG, so the registration panel is the first step.
	 */
	private int mState = 2;
	/**
	 * Written only by the login tab, which saves the step it leaves; the register tab reads it to
	 * return to the phone-code step rather than the first registration form.
	 */
	private int mPreState = REG;
	/**
	 * Chosen by the phone and email options in the reset panel; changes the phone-number check and
	 * the follow-up in processResetPass.
	 */
	private int mResetPassBy = 1;//1:手机找回密码  2：email重置密码

	/**
	 * Working account that is filled in step by step across the panels. It is taken from
	 * IaskMainActivity.curaccoun in onCreate and created on demand by the handlers when it is
	 * null.
	 */
	IAskAccountBean mAccount;

	private TextView resetTextView;

	/**
	 * Null unless the launching Intent carries "fromEventReg"; any non-null value switches the
	 * header to the register-only look, and a non-empty one adds a success toast after login.
	 */
	private String fromEventReg = "";

	View v;
	/**
	 * Starts true and is set true again on FOUCE_LOGOUT; the forced-login dialog sends
	 * goLogonForce only when it holds.
	 */
	private boolean sendForceDirect =true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ISHOW = true;
		// Intent extras are read before the views are wired, because the header choice below
		// depends on fromEventReg.
		fromEventReg = getIntent().getStringExtra("fromEventReg");

		v = getLayoutInflater().inflate(R.layout.newbaby, null);
		imm = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));

		force = getIntent().getBooleanExtra("force", false);

		regDiv = v.findViewById(R.id.iask_reg_div);
		logonDiv = v.findViewById(R.id.iask_logon_div);
		resetDiv = v.findViewById(R.id.iask_reset_div);
		inputresetDiv = v.findViewById(R.id.iask_resetinput);
		regphone2 = v.findViewById(R.id.iask_reg_phone2);
		title = v.findViewById(R.id.reg_title);
		titleBack = v.findViewById(R.id.temp_reg_title);

		resettitle = v.findViewById(R.id.iask_forgetpass_tilte);
		resetTextView = (TextView) v.findViewById(R.id.iask_reset_title);
		resetDiv.setVisibility(View.GONE);

		// Looked up on the activity rather than on v, and this happens before setContentView(v).
		progresBar = findViewById(R.id.iask_reg_process);

		final View reg = v.findViewById(R.id.reg_btn);
		final View logon = v.findViewById(R.id.logon_btn);
		reg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View pv) {
				// While the phone-code step is showing, the register tab does nothing, so that
				// step's state is kept.
				if (mState == IASK_REGPHONE2)
					return;
				pv.setBackgroundResource(R.drawable.iask_reg_bk);
				((TextView) pv.getRootView().findViewById(R.id.reg_btn))
						.setTextColor(Color.WHITE);
				((TextView) pv.getRootView().findViewById(R.id.logon_btn))
						.setTextColor(0xfffa8600);
				logon.setBackgroundDrawable(null);
				logonDiv.setVisibility(View.GONE);
				// Coming back from the login tab, this restores whichever registration step was
				// active when the user left it.
				if (mPreState == IASK_REGPHONE2) {
					titleBack.setBackgroundResource(R.drawable.iask_reg_left);
					regphone2.setVisibility(View.VISIBLE);
					mState = IASK_REGPHONE2;

				} else {
					regDiv.setVisibility(View.VISIBLE);
					mState = REG;
				}

			}
		});

		logon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View pv) {
				// Saves the current step before replacing it, so the register tab can go back to
				// the phone-code step later.
				mPreState = mState;
				mState = LOGON;
				logonDiv.setVisibility(View.VISIBLE);
				regDiv.setVisibility(View.GONE);
				if (mPreState == IASK_REGPHONE2) {
					titleBack.setBackgroundResource(R.drawable.iask_reg_right);
					regphone2.setVisibility(View.GONE);
					
				}
				reg.setBackgroundDrawable(null);
				pv.setBackgroundResource(R.drawable.iask_logon_bk);
				((TextView) pv.getRootView().findViewById(R.id.reg_btn))
						.setTextColor(0xfffa8600);
				((TextView) pv.getRootView().findViewById(R.id.logon_btn))
						.setTextColor(Color.WHITE);

			}
		});

		((View) v.findViewById(R.id.right_close))
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View pv) {
						Intent t = new Intent();
						// Closing returns result code 100, which differs from the RESULT_OK of a
						// successful login and the 0 from onBackPressed.
						setResult(100, t);
						finish();
						ISHOW = false;
						if(imm.isActive()){
							imm.toggleSoftInput(1, 0);
						}
					}
				});

		// All listeners are attached before setContentView and before the auto-login check below,
		// which may hide the whole layout.
		initReg(v);
		initLogOn(v);
		initReset(v);
		initRegPhone2(v);

		setContentView(v);
		mAccount = IaskMainActivity.curaccoun;
		// Any non-null extra, including an empty string, switches to the register-only header.
		if (fromEventReg != null) {
			v.findViewById(R.id.temp_reg_title).setBackgroundResource(
					R.drawable.iask_only_reg);
			v.findViewById(R.id.onlyreg).setVisibility(View.VISIBLE);
			v.findViewById(R.id.reg_title).setVisibility(View.GONE);
		}

		logonDiv.setVisibility(View.GONE);
		regDiv.setVisibility(View.VISIBLE);
		resettitle.setVisibility(View.GONE);

		reg.setBackgroundDrawable(null);
		reg.setBackgroundResource(R.drawable.iask_reg_bk);
		((TextView) findViewById(R.id.reg_btn)).setTextColor(Color.WHITE);
		((TextView) findViewById(R.id.logon_btn)).setTextColor(0xfffa8600);
		logon.setBackgroundDrawable(null);

		getIntent().getBooleanExtra("showfouce", false);
		boolean notLogon=false;
		// A non-empty saved logon string means a login is on record. The screen then stays hidden
		// and the forced-login dialog is shown; otherwise the normal form is made visible.
		String saveStr =MyPrefs.getLogonString(mContext);
		if(saveStr.length()==0){
			notLogon=true;
		}else{
			notLogon=false;
		}
		v.setVisibility(View.GONE);
		if(!notLogon){
			// Clears the first-in marker for SyncDataActivity and the logon action before asking
			// to force a login. processLogon sets the logon action again only on success.
			MyPrefs.setFirstIn(mContext, "SyncDataActivity", "");
			IAskMyActionPre.seLonOn(mContext, "");
			showFoceLogonDialog();
		}else{
			v.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Second phone-registration step, shown after getRegCode succeeds: one button goes back to the
	 * first form, the other sends the full registration with the SMS code.
	 */
	private void initRegPhone2(View v) {
		v.findViewById(R.id.iask_reg_phone2_pre).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						regDiv.setVisibility(View.VISIBLE);
						regphone2.setVisibility(View.GONE);
						titleBack
								.setBackgroundResource(R.drawable.iask_reg_right);
						mState = REG;
					}
				});
		v.findViewById(R.id.iask_reg_phone2_ok).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The invitation code is read again from the first form, so changes made
						// there still count.
						String invitaioncode = ((EditText) findViewById(R.id.iask_reg_invitation))
								.getText().toString();
						String phonecode = ((EditText) findViewById(R.id.iask_reg_phonecode))
								.getText().toString();
						// Kept so that processReg can hide the keyboard from this field once
						// registration succeeds.
						regEditAucode = (EditText) findViewById(R.id.iask_reg_phonecode);
						// Same body as the direct email registration, except that authCode1 holds
						// the entered code and no region is sent.
						StringBuffer sb = new StringBuffer();
						sb.append("{\"user\":{\"username\":\""
								+ mAccount.username + "\",");
						sb.append("\"pwd\":\"" + mAccount.pass + "\",");
						sb.append("\"nickname\":\"" + mAccount.nickname
								+ "\",");
						sb.append("\"inviteCode\":\"" + invitaioncode + "\",");
						sb.append("\"source\":\"" + "1" + "\",");
						sb.append("\"authCode1\":\"" + phonecode + "\",");
						sb.append("\"appType\":\""
								+ "1" + "\",");
						sb.append("\"authCode2\":\"" + "" + "\"}}");

						new IAskAycTask().execute("/rest2/user/register",
								sb.toString(), mhandler);
						// The progress indicator is closed in mhandler after processReg, because
						// mState is IASK_REGPHONE2 here.
						showProgress("注册中，请稍等...");
					}
				});
	}

	/**
	 * Password reset runs in two requests: first an authCode request for the phone or email, then
	 * a reset request with the code and the new password.
	 */
	private void initReset(View v) {
		final TextView phone = ((TextView) v
				.findViewById(R.id.iask_reg_byphone));
		final TextView email = ((TextView) v
				.findViewById(R.id.iask_reg_byemail));
		phone.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				phone.setCompoundDrawablesWithIntrinsicBounds(
						getBaseContext().getResources().getDrawable(
								R.drawable.iask_check), null, null, null);
				email.setCompoundDrawablesWithIntrinsicBounds(
						getBaseContext().getResources().getDrawable(
								R.drawable.iask_uncheck), null, null, null);
				((EditText) v.getRootView().findViewById(R.id.iask_reset_phone))
						.setHint("注册的手机号");
				// 1 makes the next-step button require a phone number; 2 skips that check and
				// later opens mail verification.
				mResetPassBy = 1;
			}
		});

		email.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				phone.setCompoundDrawablesWithIntrinsicBounds(
						getBaseContext().getResources().getDrawable(
								R.drawable.iask_uncheck), null, null, null);
				email.setCompoundDrawablesWithIntrinsicBounds(
						getBaseContext().getResources().getDrawable(
								R.drawable.iask_check), null, null, null);
				((EditText) v.getRootView().findViewById(R.id.iask_reset_phone))
						.setHint("注册的邮箱");
				mResetPassBy = 2;

			}
		});

		v.findViewById(R.id.iask_reset_logon).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						title.setVisibility(View.VISIBLE);
						resettitle.setVisibility(View.GONE);
						logonDiv.setVisibility(View.VISIBLE);
						resetDiv.setVisibility(View.GONE);
					}
				});

		v.findViewById(R.id.iask_left_reset_password).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						resetTextView.setText("重置密码");
						titleBack
								.setBackgroundResource(R.drawable.iask_reg_right);
						resetDiv.setVisibility(View.VISIBLE);
						inputresetDiv.setVisibility(View.GONE);
					}
				});

		// A reply with myResult.code 1 makes processResetPass show the new-password inputs and
		// move to RESET_PASS1.
		v.findViewById(R.id.iask_reset_next).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mAccount == null)
							mAccount = new IAskAccountBean();

						EditText et = (EditText) v.getRootView().findViewById(
								R.id.iask_reset_phone);
						String text = et.getText().toString();

						// Only phone resets are checked. For example, "12345" fails on length,
						// while any 11-character text that starts with "1" passes, because this
						// check does not parse the digits.
						if (mResetPassBy==1&& (text.length() == 0 || text.length()!=11 || !text.startsWith("1"))) {
							myToast("手机号码错误");
						} else {

							mAccount.username = et.getText().toString();
							String data = "{\"user\":{\"username\":\""
									+ mAccount.username + "\"}}";
							new IAskAycTask().execute(
									"/rest2/user/authCode", data, mhandler);
							// Routes the authCode reply to processResetPass through the mState
							// branch of mhandler.
							mState = RESET_PASS;
						}

					}
				});

		// mState is left at RESET_PASS1 here, so the reset reply goes to the RESET_PASS1 branch of
		// mhandler, which logs in with the new password when the code is 1.
		v.findViewById(R.id.iask_reset_ok).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {

						EditText vercode = (EditText) v.getRootView()
								.findViewById(R.id.iask_vericode);
						String verstr = vercode.getText().toString();

						EditText pass = (EditText) v.getRootView()
								.findViewById(R.id.iask_newpass);
						String passstr = pass.getText().toString();
						EditText pass1 = (EditText) v.getRootView()
								.findViewById(R.id.iask_newpass1);
						String passstr1 = pass1.getText().toString();

						// Only equality is checked; the 6 to 16 character limit used at
						// registration is not applied here.
						if (!passstr.equals(passstr1)) {
							myToast("2次密码不一致");
						} else {
							// Stored before sending so that goLogon can use the new password once
							// the reset succeeds.
							mAccount.pass = passstr1;
							StringBuffer sb = new StringBuffer();
							sb.append("{\"user\":{\"username\":\""
									+ mAccount.username + "\",");
							sb.append("\"pwd\":\"" + passstr + "\",");
							sb.append("\"authCode1\":\"" + verstr + "\"}}");

							new IAskAycTask().execute("/rest2/user/reset",
									sb.toString(), mhandler);
						}

					}
				});

	}

	/**
	 * Wires the forgot-password link, which swaps to the reset panel, and the login button, which
	 * checks the fields and connectivity before sending.
	 */
	private void initLogOn(View v) {
		v.findViewById(R.id.iask_reset_password).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						title.setVisibility(View.GONE);
						resettitle.setVisibility(View.VISIBLE);
						resetDiv.setVisibility(View.VISIBLE);
						logonDiv.setVisibility(View.GONE);
					}
				});

		v.findViewById(R.id.iask_logon_btn).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mAccount == null)
							mAccount = new IAskAccountBean();

						// Assigned to the fields rather than to locals so that processLogon can
						// hide the keyboard using their window tokens.
						phone = (EditText) v.getRootView().findViewById(
								R.id.iask_logon_user);
						if (phone.getText().toString().length() == 0) {
							myToast("请填写用户名");
						} else {
							mAccount.username = phone.getText().toString();
							pass = (EditText) v.getRootView().findViewById(
									R.id.iask_logon_pass);
							if (pass.getText().toString().length() == 0) {
								myToast("请填写密码");
							} else {
								mAccount.pass = pass.getText().toString();
								if (!IsConnent.isConnect(mContext)) {
									Toast.makeText(mContext, "请打开网络连接",
											Toast.LENGTH_LONG).show();
								} else {
									// force comes from the Intent or from an earlier FOUCE_LOGOUT
									// reply; it picks the /login/1 path over /login/0.
									if(force){
										goLogonForce();
									}else{
										goLogon();
									}
								}
							}
						}

					}
				});
	}


	/**
	 * Set only by the phone-code step and by the login button; processReg and processLogon check
	 * for null before using them.
	 */
	protected EditText regEditAucode;
	EditText phone;
	EditText pass;

	/**
	 * Validates the nickname, then the phone or email, then the password, each time stopping at
	 * the first failure with a toast. It then either registers directly (email) or asks for a
	 * phone code first (phone).
	 */
	private void initReg(View v) {
		final TextView phontip = (TextView) v
				.findViewById(R.id.iask_reg_phone_tip);
		v.findViewById(R.id.iask_reg_email).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!regByEmail) {
							regByEmail = true;
							phontip.setText("邮    箱：");
							v.setBackgroundResource(R.drawable.iask_reg_phone);
							((EditText) findViewById(R.id.iask_reg_phone))
									.setHint("用于接收激活邮件");
						} else {
							regByEmail = false;
							phontip.setText("手机号：");
							v.setBackgroundResource(R.drawable.iask_reg_email);
							((EditText) findViewById(R.id.iask_reg_phone))
									.setHint("用于接收短信验证码");
						}
					}
				});
		v.findViewById(R.id.iask_reg).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mAccount == null)
							mAccount = new IAskAccountBean();

						EditText nick = (EditText) v.getRootView()
								.findViewById(R.id.iask_reg_nickname);
						int leng = nick.getText().toString().length();
						Pattern pattern = Pattern.compile("^[a-zA-Z0-9_\u4e00-\u9fa5]+$");
						Matcher matcher = pattern.matcher(nick.getText().toString());
						// Length is counted in UTF-16 chars, so it must fall between 2 and 16
						// inclusive.
						if (leng == 0) {
							myToast("还没有输入昵称哦!");
						} else if (leng < 2 || leng > 16) {
							myToast("昵称不能少于2-16个字符!");
						} else if(!matcher.find()){
							myToast("用户名不能有空格或特殊符号!");
						}
						else {
							mAccount.nickname = nick.getText().toString();
							EditText phone = (EditText) v.getRootView()
									.findViewById(R.id.iask_reg_phone);
							int phoneleng = phone.getText().toString().length();
							if (regByEmail) {
								if (phoneleng == 0) {
									myToast("邮箱不能是空");
									return;
								}
								if (phone.getText().toString().indexOf("@") == -1) {
									myToast("邮箱不合法");
									return;
								}

							} else {
								if (phoneleng == 0) {
									myToast("还没有输入手机号码哦");
									return;
								}
								// Phone rules: exactly 11 characters, starting with "1", and
								// parseable as a long. "1abcdefghij" passes the first two and is
								// rejected by parseLong.
								if (phoneleng != 11) {
									myToast("手机号长度不正确");
									return;
								}
								if (!phone.getText().toString().startsWith("1")) {
									myToast("手机号不正确");
									return;
								}
								
								try {
									Long.parseLong((phone.getText().toString()));
								} catch (Exception e) {
									myToast("手机号不存在");
									return;
								}
							}
							mAccount.username = phone.getText().toString();

							EditText pass = (EditText) v.getRootView()
									.findViewById(R.id.iask_reg_pass);
							int passleng = pass.getText().toString().length();
							if (passleng == 0) {
								myToast("还没有输入密码哦!");
							} else if (passleng < 6) {
								myToast("密码不能少于6个字符哦!");
							} else if (passleng > 16) {
								myToast("密码不能大于16个字符哦!");
							} else {
								mAccount.pass = pass.getText().toString();
								// An empty or null invitation field is sent as an empty
								// inviteCode.
								String invitationstr = "";
								EditText invation = (EditText) v
										.getRootView()
										.findViewById(R.id.iask_reg_invitation);
								if (invation.getText() == null
										|| invation.getText().toString()
												.length() == 0) {

								} else {
									invitationstr = invation.getText()
											.toString();
								}
								StringBuffer sb = new StringBuffer();
								sb.append("{\"user\":{\"username\":\""
										+ mAccount.username + "\",");
								sb.append("\"pwd\":\"" + mAccount.pass + "\",");
								sb.append("\"nickname\":\"" + mAccount.nickname
										+ "\",");
								sb.append("\"inviteCode\":\"" + invitationstr
										+ "\",");
								sb.append("\"source\":\"" + "1" + "\",");
								sb.append("\"region\":\""
										+ NetLocation.city + "\",");
								sb.append("\"authCode1\":\"" + "" + "\",");
								sb.append("\"appType\":\""
										+ "1" + "\",");
								sb.append("\"authCode2\":\"" + "" + "\"}}");
								// The connection is checked only after all fields are valid, so
								// field errors are reported even when offline.
								if (!IsConnent.isConnect(mContext)) {
									Toast.makeText(mContext, "请打开网络连接",
											Toast.LENGTH_LONG).show();
								} else {
									if (regByEmail) {
										new IAskAycTask().execute(
												"/rest2/user/register",
												sb.toString(), mhandler);
									} else {
										// The fourth argument IASK_GETPHONECODE is what mhandler
										// compares with msg.what, so this reply goes to
										// processPhonteNumber whatever mState holds. The body
										// built above is not sent on this path.
										new IAskAycTask().execute(
												"/rest2/user/getRegCode",
												"{\"user\":{\"username\":\""
														+ mAccount.username
														+ "\"}}", mhandler,
												IASK_GETPHONECODE);

									}
								}

							}
						}
					}
				});
	}
	/**
	 * Handles every request reply as a JSON string in msg.obj. msg.what is checked first, and
	 * mState decides the rest, so a reply is handled by the step that is current when it arrives.
	 */
	Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == IASK_GETPHONECODE) {
				processPhonteNumber((String) msg.obj);
			} else if (mState == LOGON) {
				processLogon((String) msg.obj);
			} else if (mState == REG || mState == IASK_REGPHONE2) {
				// finishProgress is called only on this branch, the one that matches the progress
				// shown by the phone-code step.
				processReg((String) msg.obj);
				finishProgress();
			} else if (mState == RESET_PASS) {
				processResetPass((String) msg.obj);
			} else if (mState == RESET_PASS1) {
				// The reset reply lands here because the reset-ok click leaves mState at
				// RESET_PASS1. On code 1, goLogon sets mState back to LOGON itself.
				try {
					JSONObject obj = (JSONObject) new JSONObject((String) msg.obj);
					JSONObject json = (JSONObject) obj.get("myResult");
					String code = json.getString("code");
					if (Integer.parseInt(code) == 1) {//密码设定成功
						mState = LOGON;
						goLogon();
					}else{
						 Toast.makeText(mContext, "重置密码失败，请重新设置", Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
				}

			}
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 111 is the mail-verification screen. Any other combination, such as a cancelled
		// verification, finishes this screen.
		if (resultCode == RESULT_OK && 111 == requestCode) {
			// A login is started only after email activation during registration; a reset by email
			// also returns here, but mState is RESET_PASS1 then.
			if (data.getStringExtra("activieamil") != null && mState == REG) {
				goLogon();// 如果是邮箱激活注册用户，在完成后要去登录
			}
		} else {
			finish();
			ISHOW = false;
		}
	}
	/**
	 * Reads myResult.code from the authCode reply. Exactly 1 moves to new-password entry; any
	 * other code shows the not-registered message for the chosen method. Parse errors are ignored.
	 */
	private void processResetPass(String strobj) {

		try {
			JSONObject obj = (JSONObject) new JSONObject(strobj);
			JSONObject json = (JSONObject) obj.get("myResult");
			String code = json.getString("code");
			if (Integer.parseInt(code) == 1) {
				resetTextView.setText("输入新密码");
				titleBack.setBackgroundResource(R.drawable.iask_reg_left);
				resetDiv.setVisibility(View.GONE);
				inputresetDiv.setVisibility(View.VISIBLE);
				mState = RESET_PASS1;
				// For an email reset, the mail-verification screen opens on top of the
				// new-password inputs, with request 111.
				if (mResetPassBy == 2) {
					Intent t = new Intent(IAskRegActivity.this,
							IAskVerificMailActivtiy.class);
					t.putExtra("resetpasseamil", mAccount.username);
					startActivityForResult(t, 111);
				}
			}else{
				if (mResetPassBy == 2) {
					 Toast.makeText(this,  "您的邮箱尚未注册", Toast.LENGTH_LONG).show();
				}else{
					 Toast.makeText(this,  "您的手机尚未注册", Toast.LENGTH_LONG).show();
				}
				
			}
		} catch (Exception e) {
		}
	}
	/**
	 * Any positive myResult.code counts as success. The account with its server userid is stored,
	 * then email users go to mail verification and phone users are logged in at once.
	 */
	private void processReg(String obj) {
		try {
			JSONObject json = (JSONObject) new JSONObject(obj);
			JSONObject result = (JSONObject) json.get("myResult");
			String code = getJSString(result, "code");
			String userid = getJSString(result, "userid");

			if (Integer.parseInt(code) > 0) {
				mAccount.serverid = userid;
				IAaskAccountDAO dao = new IAaskAccountDAO(getBaseContext());
				dao.insertData(mAccount);
				dao.close();

				if (regByEmail) {
					Intent t = new Intent(IAskRegActivity.this,
							IAskVerificMailActivtiy.class);
					t.putExtra("activieamil", mAccount.username);
					startActivityForResult(t, 111);

				} else {
					if (regEditAucode != null) {
						imm.hideSoftInputFromWindow(
								regEditAucode.getWindowToken(), 0);
					}
					goLogon();

					// For positive codes getRegErrString returns "", so only the success line
					// shows; for example, code "-5" on failure appends the wrong-verification-code
					// text.
					Toast.makeText(this, "注册成功！\n" + getRegErrString(code),
							Toast.LENGTH_LONG).show();

				}

			} else {
				Toast.makeText(this, "注册失败！\n" + getRegErrString(code),
						Toast.LENGTH_LONG).show();
			}
		} catch (Exception ee) {
		}

	}
	/**
	 * Reply to getRegCode: a positive code moves to the phone-code step (IASK_REGPHONE2); -1, -2
	 * and -3 get their own messages, and anything else, including 0, gets the wrong-number
	 * message.
	 */
	private void processPhonteNumber(String obj) {
		try {
			JSONObject json = (JSONObject) new JSONObject(obj);
			JSONObject result = (JSONObject) json.get("myResult");
			String code = getJSString(result, "code");
			if (Integer.parseInt(code) > 0) {
				titleBack.setBackgroundResource(R.drawable.iask_reg_left);
				regDiv.setVisibility(View.GONE);
				regphone2.setVisibility(View.VISIBLE);
				mState = IASK_REGPHONE2;
			} else if (Integer.parseInt(code) == -2) {//手机号码已经存在，请直接登录
				Toast.makeText(this, "注册失败!\n手机号已经注册,请直接登录", Toast.LENGTH_LONG).show();
				QLog.debug(TAG, "reg fail............code==" + code);
			} else if (Integer.parseInt(code) == -1) {
				Toast.makeText(this, "注册失败!\n手机号不正确！", Toast.LENGTH_LONG).show();
				QLog.debug(TAG, "reg fail............code==" + code);
			}else if(Integer.parseInt(code) == -3){//邀请码错误
				Toast.makeText(this, "注册失败!\n邀请码无效", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(this, "注册失败!\n手机号不正确！", Toast.LENGTH_LONG).show();
				QLog.debug(TAG, "reg fail............code==" + code);
			}
		} catch (Exception ee) {
		}

	}

	/**
	 * Maps codes -1 to -5 to a message and everything else to ""; a non-numeric code throws, and
	 * processReg catches that.
	 */
	private String getRegErrString(String code) {
		int result = Integer.parseInt(code);
		return result == -1 ? "注册失败" : result == -2 ? "注册失败" : result == -3 ? "邀请码无效" : result == -4 ? "账号已存在" : result == -5 ? "验证码错误" : "";
	}
	/**
	 * Login replies carry their fields under "user", not "myResult". A positive code fills
	 * mAccount, saves it, marks logon and starts data sync; any other code, or a parse error,
	 * clears the saved logon state.
	 */
	private void processLogon(String obj) {
		try {

			JSONObject json = (JSONObject) new JSONObject(obj);
			JSONObject result = (JSONObject) json.get("user");// 登录返回的用户对象
			String code = getJSString(result, "code");

			if (Integer.parseInt(code) > 0) {

				// getJSString turns missing keys into "", so absent fields are stored as empty
				// strings.
				mAccount.serverid = getJSString(result, "userid");
				mAccount.signature = getJSString(result, "qmd");
				mAccount.nickname = getJSString(result, "nickname");
				mAccount.invitation = getJSString(result, "inviteCode");
				mAccount.chips = getJSString(result, "chips");
				mAccount.inviteNum = getJSString(result, "inviteNum");
				mAccount.useNum = getJSString(result, "useNum");
				mAccount.city = getJSString(result, "region");
				mAccount.headserverpath = getJSString(result, "img");
				mAccount.gender = getJSString(result, "sex");
				mAccount.age = getJSString(result, "age");
				mAccount.lv = getJSString(result, "lv");
				mAccount.birthday=getJSString(result, "birthday");
				String time = getJSString(result, "sTimeout");
				if (time.length() > 0) {
					// sTimeout is taken as minutes, reduced by 2 with a floor of 4, then turned
					// into milliseconds: 30 gives 28 and 1,680,000 ms, while 5 gives 3, raised to
					// 4, which is 240,000 ms. A non-numeric value throws and ends in the catch
					// below.
					long timel = Long.parseLong(time)-2;
					if(timel<4)
						timel=4;
					MyPrefs.setLogoncookietime(mContext,
							timel * 60 * 1000);//session过期时间
				}
				
				// Published before finishing, so screens started afterwards, such as
				// SyncDataActivity, see the logged-in account.
				IaskMainActivity.curaccoun =mAccount;
				IAaskAccountDAO dao = new IAaskAccountDAO(getBaseContext());
				dao.insertData(mAccount);
				dao.close();
				
				IAskMyActionPre.seLonOn(this, "logon");

				if(fromEventReg != null && fromEventReg.length()>0){
					Toast.makeText(this, "登录成功", Toast.LENGTH_LONG).show();
				}
				
				// After a login started by registration or reset, phone and pass may still be
				// null, and the keyboard is then left as it is.
				if (phone != null) {
					imm.hideSoftInputFromWindow(
							phone.getWindowToken(), 0);
				} else if(pass!=null){
					imm.hideSoftInputFromWindow(
							pass.getWindowToken(), 0);
				}
				
				setResult(RESULT_OK);
				
				finish();
				ISHOW = false;
				
				// forcedowndata is true only when this login went through goLogonForce.
				Intent t = new Intent(this,SyncDataActivity.class);
				t.putExtra("forcedowndata", forceLogon);
				startActivity(t);//登录同步数据
				
				// Setting both fetch times to 0 makes the next action and green fetches count as
				// never done.
				IAskMyActionPre.setFetchMyActionTime(mContext, 0);
				IAskMyActionPre.setFetchGreenTime(mContext, 0);//把时间清零
			} else {
				QLog.debug(TAG, "processLogon fail............code==" + code);
				// An email username with code -3 opens mail verification; for an unactivated
				// account the toast below is shown as well.
				if (mAccount.username.indexOf("@") != -1
						&& Integer.parseInt(code) == -3) {
					Intent t = new Intent(IAskRegActivity.this,
							IAskVerificMailActivtiy.class);
					t.putExtra("activieamil", mAccount.username);
					startActivityForResult(t, 111);
				}
				// A forced-logout code keeps the screen hidden and asks to force the login; other
				// failures show the form again.
				if(Integer.parseInt(code) == HttpResult.FOUCE_LOGOUT){
					force = true;
					sendForceDirect = true;
					showFoceLogonDialog();
				}else{
					v.setVisibility(View.VISIBLE);
					Toast.makeText(this, "登录失败\n" + getLogonErrString(code),
							Toast.LENGTH_LONG).show();
				}
				
				
				
				// Runs for every failed code, so a rejected auto-login is not tried again on the
				// next start.
				MyPrefs.setLogonString(mContext, "");
				IAskMyActionPre.seLonOn(mContext, "");
				
			}
		} catch (Exception ee) {
			MyPrefs.setLogonString(mContext, "");	
			IAskMyActionPre.seLonOn(mContext, "");
			v.setVisibility(View.VISIBLE);
			Toast.makeText(mContext, "登录失败，请重试", Toast.LENGTH_SHORT).show();
			ee.printStackTrace();
			QLog.debug(TAG, "processLogon fail............code==" + ee.toString());
		}

	}
	/**
	 * Not cancellable: confirming hides the layout and resends through goLogonForce when
	 * sendForceDirect is set, and declining closes the screen.
	 */
	private void showFoceLogonDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("您已经在其他设备上登录，需要强制登录吗").setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			
				v.setVisibility(View.GONE);
				dialog.dismiss();	
				if(sendForceDirect){
					goLogonForce();
				}
			}
		}).setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
						ISHOW = false;
					}
				});

		AlertDialog ad = builder.setCancelable(false).create();
		ad.show();
	}
	/**
	 * Maps -1, -2 and -3 to messages; other codes, including the forced-logout code, map to "".
	 */
	private String getLogonErrString(String code) {
		int result = Integer.parseInt(code);
		return result == -1 ? "网络出现问题" : result == -2 ? "用户不存在或密码错误" : result == -3 ? "账号未激活" : "";
	}

	/**
	 * Returns "" instead of throwing when the key is missing or the value cannot be read, so
	 * callers check length rather than catching.
	 */
	String getJSString(JSONObject obj, String key) {

		String s = "";
		try {
			s = obj.getString(key);
		} catch (Exception e) {
		}
		return s;

	}

	private void myToast(String tip) {

		Toast.makeText(getBaseContext(), tip, Toast.LENGTH_LONG).show();
	}


	/**
	 * Sends username and the DataEncryption.getMD5Str form of mAccount.pass to /login/0. If
	 * hashing throws, the pwd entry is left out and the request is still sent.
	 */
	private void goLogon() {
		StringBuffer sb = new StringBuffer();
		sb.append("{\"user\":{\"username\":\"" + mAccount.username
				+ "\",");
		try {
			sb.append("\"pwd\":\"" + DataEncryption.getMD5Str(mAccount.pass)
					+ "\",");
		} catch (Exception e) {

			e.printStackTrace();
		}
		sb.append("\"appType\":\"" + "1" + "\",");
		sb.append("\"authCode2\":\"" + "" + "\"}}");

		// Setting LOGON before the request routes the reply to processLogon.
		mState = LOGON;
		new IAskAycTask().execute("/rest2/user/login/0", sb.toString(),
				mhandler);
	}
	/**
	 * Set only by goLogonForce and passed to SyncDataActivity after a successful login.
	 */
	private boolean forceLogon = false;
	/**
	 * Same body as goLogon, posted to /login/1, and it also marks the login as forced.
	 */
	private void goLogonForce() {
		StringBuffer sb = new StringBuffer();
		sb.append("{\"user\":{\"username\":\"" + mAccount.username
				+ "\",");
		try {
			sb.append("\"pwd\":\"" + DataEncryption.getMD5Str(mAccount.pass)
					+ "\",");
		} catch (Exception e) {

			e.printStackTrace();
		}
		sb.append("\"appType\":\"" + "1" + "\",");
		sb.append("\"authCode2\":\"" + "" + "\"}}");

		mState = LOGON;
		forceLogon = true;
		new IAskAycTask().execute("/rest2/user/login/1", sb.toString(),
				mhandler);
	}

	/**
	 * Finishes directly with result code 0, without calling super.onBackPressed, and clears ISHOW
	 * like the other exit paths.
	 */
	public void onBackPressed() {
		setResult(0);
		finish();
		ISHOW = false;

	}
}
