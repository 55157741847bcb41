/*
 * Login screen offering password, QQ and Weibo login, anonymous login, registration and password
 * recovery by phone or email. Each login path builds a request with RequestBuilder and sends it
 * through ApiClient with its own callback. onCreate reads two intent extras: "from" decides what
 * back does, and "from_ec_mobile_tag" may send back to the shopping cart. onClick is the single
 * click handler for the screen's buttons and for the buttons inside both recovery dialogs.
 * tencentApi is created in initViews and must exist before onActivityResult forwards results to
 * it.
 */
package com.talrito.app.kid.regandlogin;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.tencent.tauth.Tencent;
import com.weibo.sdk.android.Weibo;
import com.talrito.app.kid.R;
import com.talrito.app.kid.beans.AnonymousBean;
import com.talrito.app.kid.beans.LaunchBean;
import com.talrito.app.kid.beans.RegisterPhonebean;
import com.talrito.app.kid.beans.ResetPasswordBean;
import com.talrito.app.kid.ecmobile.models.ShoppingCartModel;
import com.talrito.app.kid.gears.BaseScreen;
import com.talrito.app.kid.gears.HomeActivity;
import com.talrito.app.kid.util.ValidateUtil;
import com.talrito.network.api.ApiClient;
import com.talrito.network.api.RequestBuilder;

import oauth.signpost.http.HttpParameters;

import org.json.JSONObject;

public class RegActivity extends BaseScreen implements View.OnClickListener {

	private ImageButton goRegisterButton, forgetPwButton;//去注册，忘记密码
	private EditText userNumberInput, userPwInput,emailInput;
	private Button loginButton;
	private Dialog forgetPwDialog,emailDialog;
	private Tencent tencentApi;
	private Weibo weiboApi;
	/**
	 * Passed to Tencent.createInstance in initViews.
	 */
	private String tencentAppId = "YOUR_QQ_APP_ID";
	String unusedX = "";
	String unusedY = "";
	String unusedA = "";
	String unusedB = "";
	String unusedName;
	String unusedText;
	boolean unusedFlag = true;
	/**
	 * Chooses the branch in onBackPressed: true sends an anonymous login, false goes to the cart
	 * or home screen.
	 */
	private boolean fromOtherEntry = true;//true为主动登录，false为其他功能模块转入的登录
	boolean unusedFlagH = false;
	/**
	 * Stays null unless an intent carried "from_ec_mobile_tag". A later intent without that extra
	 * leaves the earlier value in place.
	 */
	String fromEcMobileTag = null;
	
	private void readIntentExtras(Intent data) {

		// A missing extra is skipped rather than clearing the field.
		if (data != null && data.getStringExtra("from_ec_mobile_tag") != null) {
			fromEcMobileTag = data.getStringExtra("from_ec_mobile_tag");
			
		}

	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {

		// The QQ SDK only completes a login it started when the activity result is forwarded to it
		// here.
		tencentApi.onActivityResult(arg0, arg1, arg2);
		super.onActivityResult(arg0, arg1, arg2);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regactivity_xml);
        readIntentExtras(getIntent());

		// Only whether the "from" extra is present matters; its value is never read.
		if(getIntent().getStringExtra("from") !=null){
			
			fromOtherEntry = false;
		}else{
			fromOtherEntry = true;
		}
		// Runs after setContentView because it looks up views in that layout.
		initViews();
	}

	
	@Override
	protected void onNewIntent(Intent intent) {
		
		super.onNewIntent(intent);
        // Only the cart tag is refreshed; fromOtherEntry keeps the value set from the intent that
        // created the activity.
        readIntentExtras(intent);
	}
	  public static String optString(final JSONObject json, final String key) {
	        try{
	        // Any exception, such as a missing key or a null json, gives "" instead.
	        return json.getString(key);
	        }catch (Exception e) {
	        	return "";
			}
	    }

	public void initViews() {

		unusedFlagH = false;
		goRegisterButton = (ImageButton) this.findViewById(R.id.go_re);
		// This activity's onClick handles every button bound here.
		goRegisterButton.setOnClickListener(this);
		forgetPwButton = (ImageButton) this.findViewById(R.id.forgetpw);
		forgetPwButton.setOnClickListener(this);
		userNumberInput = (EditText) this.findViewById(R.id.user_number);
		userPwInput = (EditText) this.findViewById(R.id.user_pw);
		this.findViewById(R.id.close).setOnClickListener(this);
		this.findViewById(R.id.qqlog_bt).setOnClickListener(this);
		this.findViewById(R.id.sinalog_bt).setOnClickListener(this);
		loginButton = (Button) this.findViewById(R.id.gologbt);
		loginButton.setOnClickListener(this);
		// The application context is used so the SDK instance does not hold this activity.
		tencentApi = Tencent.createInstance(tencentAppId,
				this.getApplicationContext());
		weiboApi = Weibo.getInstance("YOUR_WEIBO_APP_KEY",
				"http://redirect.example",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		
	
	}

	
	
	/**
	 * talk to server 
	 */
	public void loginWithThirdParty(String uid, String accessToken, String expiresIn,boolean gotoRegister,boolean isWeibo) {
		
		// gotoRegister picks the provider's register path, otherwise the shared token path. For
		// example, gotoRegister=false and isWeibo=false posts to "/api/v1/oauth2/access_token"
		// with grant_type "qq" and qq_openid=uid.
		String urlString = "";
		if (gotoRegister) {
			
			urlString = isWeibo?"/api/v1/users/weibo/register":"/api/v1/users/qq/register";
			
		} else {
			urlString = "/api/v1/oauth2/access_token";
		}

		HttpParameters params = new HttpParameters();
		params.put("client_id", "YOUR_CLIENT_ID");
		params.put("client_secret", "YOUR_CLIENT_SECRET");
		if (isWeibo) {
			params.put("grant_type", "weibo");
			params.put("weibo_uid", uid);
			params.put("weibo_access_token", accessToken);
			params.put("weibo_expires_in", expiresIn);
			
		} else {
			// qq account
			params.put("grant_type", "qq");
			params.put("qq_openid", uid);
			params.put("qq_access_token", accessToken);
			params.put("qq_expires_in", expiresIn);
		}
		// Register requests also carry a fixed display name and email.
		if (gotoRegister) {
			// it's a register
			params.put("display_name", "demo_user");

			params.put("email", "demo_user@mail.example");
		}

		RequestBuilder client_url = RequestBuilder.getInstance().build(urlString, params, null);

		// The callback is given the credentials as well as the response.
		ApiClient.execute(client_url,
				new ThirdPartyLoginCallback(this,uid, accessToken, expiresIn,
						isWeibo), RegisterPhonebean.class);
	}
	/**
	 *默认方式登录
	 */
	public void loginWithPassword() {
		
			showProgress("正在登录请稍等...");
			String urlString = "/api/v1/oauth2/access_token";
			HttpParameters params = new HttpParameters();
			params.put("client_id", "YOUR_CLIENT_ID");
			params.put("client_secret", "YOUR_CLIENT_SECRET");
			// The input text is sent as typed, with no local check, to the same token path the
			// third-party login uses.
			params.put("identity", userNumberInput.getText().toString());
			params.put("password", userPwInput.getText().toString());
			params.put("grant_type", "password");

			RequestBuilder client_url = RequestBuilder.getInstance().build(urlString, params, null);
			ApiClient.execute(client_url, new PasswordLoginCallback(this),
					RegisterPhonebean.class);
			
	}
	
	/**
	 * Unlike the other requests, no progress indicator is shown here.
	 */
	public void anonymousLogin() {
			String urlString = "/api/v1/anonymous";
			HttpParameters params = new HttpParameters();
			params.put("device_id", "11");
			params.put("device_data", "22");
			RequestBuilder client_url = RequestBuilder.getInstance().build(urlString, params, null);
			ApiClient.execute(client_url, new AnonymousLoginCallback(this),
					AnonymousBean.class);
   }
	
	/**
	 * emailInput is only assigned in showEmailDialog, so this must run after that dialog was
	 * shown; the bt_ok click ensures this.
	 */
	public void resetPasswordByEmail() {
			String urlString = "/api/v1/membership/resetpasswordbyemail";
			HttpParameters params = new HttpParameters();
			params.put("email", emailInput.getText().toString());
			params.put("captcha_id", "C9fDL7TqEVtQScxSDwLB57");//验证码
			params.put("captcha_code", "SGDF");
			RequestBuilder client_url = RequestBuilder.getInstance().build(urlString, params, null);
			ApiClient.execute(client_url, new ResetPasswordCallback(this),
					ResetPasswordBean.class);
	  }
	
	public void qqLogin() {
			// The login result reaches this listener through the forwarding in onActivityResult.
			QqAuthListener authListener = new QqAuthListener(this);
			tencentApi
					.login(this,
							"get_user_info,get_simple_userinfo,get_user_profile,get_app_friends,upload_photo,add_share,add_topic,list_album,upload_pic,add_album,set_user_face,get_vip_info,get_vip_rich_info,get_intimate_friends_weibo,match_nick_tips_weibo",
							authListener);
   }

   public void weiboLogin() {
			weiboApi.anthorize(this, new WeiboAuthListener(this));
	  }
   
   public void showForgetPwDialog() {

	    // A new dialog is built on each call and replaces the previous one in this field.
	    forgetPwDialog = new Dialog(this, R.style.bubble_dialog);// 自定义对话框
		forgetPwDialog.setCanceledOnTouchOutside(true);// 使点击对话框外面,对话框消失
		Window window = forgetPwDialog.getWindow();
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高度
		WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
		window.setGravity(Gravity.BOTTOM);
		// Widening to the full display width, with bottom gravity, makes it a bottom sheet.
		p.width = (int) (d.getWidth()); // 宽度设置为屏幕宽度
		window.setAttributes(p);
		forgetPwDialog.setContentView(R.layout.tofindepw);
		forgetPwDialog.show();

		// The three options are routed to onClick, and these views exist only after setContentView
		// above.
		forgetPwDialog.findViewById(R.id.phone_user).setOnClickListener(this);
		forgetPwDialog.findViewById(R.id.email_user).setOnClickListener(this);
		forgetPwDialog.findViewById(R.id.cance).setOnClickListener(this);
		
	}
	
	
	public  void initApplication(){
		showProgress("正在登录请稍等...");
		// The request carries only a path; the reply is parsed as LaunchBean.
		RequestBuilder url = RequestBuilder.getInstance().build("/api/v1/application/init");
		ApiClient.execute(url, new AppInitCallback(this), LaunchBean.class);
		
	}



  public void showEmailDialog (){
	  emailDialog = new Dialog(this,R.style.signDialog);
	  emailDialog.setContentView(R.layout.findemail);
	  emailDialog.findViewById(R.id.bt_cance).setOnClickListener(this);
	  emailDialog.findViewById(R.id.bt_ok).setOnClickListener(this);
	  // Sets the field that resetPasswordByEmail reads.
	  emailInput = (EditText) emailDialog.findViewById(R.id.email_addres);
	  emailDialog.show();
  }
	/**
	 * load ec mobile
	 */
	public void loadHomeCart() {
		 // The listener is added before homeCartList so the response is delivered to it.
		 ShoppingCartModel model = new ShoppingCartModel(this);
		 model.addResponseListener(new CartResponseListener(this));
		 model.homeCartList();
	
	}

	@Override
	public void onBackPressed() {
		
		// super is never called, so back never simply closes this screen. For example, an intent
		// with both "from" and "from_ec_mobile_tag" leads to loadHomeCart.
		if (fromOtherEntry) {
			anonymousLogin();
			  
		}else {
			if (fromEcMobileTag != null) {

				loadHomeCart();
			}
			else {
				go(HomeActivity.class);
			}
			
		}

	}

	@Override
	public void onClick(View v) {
		
		// Ids from the dialog layouts arrive here too, because both dialogs register this activity
		// as their listener.
		switch (v.getId()) {
		case R.id.close:
			anonymousLogin();
			break;

		case R.id.gologbt:

			loginWithPassword();
			break;

		case R.id.sinalog_bt:

			weiboLogin();
			break;

		case R.id.qqlog_bt:

			qqLogin();
			break;

		case R.id.go_re:

			go(PhoneNumberRegisterActivity.class);
			break;
			
		case R.id.forgetpw:

			showForgetPwDialog();
			break;
			
		case R.id.email_user:
			showEmailDialog();
			
			break;
		case R.id.phone_user:
			go(ForgetPwActivity.class);
			break;
		case R.id.cance:
			// Only reachable from inside the forgot-password dialog, so the field is set.
			forgetPwDialog.dismiss();
			break;
		case R.id.bt_ok:
			
			// Both dialogs close before the email is checked, so after the error toast the user
			// must reopen them from the forgot-password button.
			emailDialog.dismiss();
			forgetPwDialog.dismiss();
			if (ValidateUtil.isEmail(emailInput.getText().toString())) {
				resetPasswordByEmail();
			}else {
				
				Toast.makeText(mContext, "邮箱格式不正确", Toast.LENGTH_LONG).show();
			}
			
			
			break;
		case R.id.bt_cance:
			
			emailDialog.dismiss();
			break;
		case R.id.notice:
			go(UserAgreeComentActivity.class);
			break;

		default:
			break;
		}
	}

}
