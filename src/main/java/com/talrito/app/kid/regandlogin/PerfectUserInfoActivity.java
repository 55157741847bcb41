/*
 * Profile completion screen: it collects a nickname, a birthday chosen on one wheel and a place
 * chosen on another, then posts them as a signed request. initViews adds touch listeners to the
 * three fields, so touching the birthday or place field opens its wheel. It also registers
 * BirthdayWheelChanger and LocationWheelChanger as the wheels' data-change listeners.
 * submitProfile URL-encodes the name and place and sends them with the birthday to the profile
 * endpoint; ProfileSubmitCallback handles the reply. loadCartList starts a cart fetch whose reply
 * goes to CartResponseListener.
 */
package com.talrito.app.kid.regandlogin;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.talrito.network.api.ApiClient;
import com.talrito.network.api.RequestBuilder;
import com.talrito.app.kid.R;
import com.talrito.app.kid.beans.ResetPasswordBean;
import com.talrito.app.kid.ecmobile.models.ShoppingCartModel;
import com.talrito.app.kid.gears.BaseScreen;
import com.talrito.app.views.MyWheelView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import oauth.signpost.http.HttpParameters;

/**
 * 完善资料页面
 */
public class PerfectUserInfoActivity extends BaseScreen implements View.OnTouchListener {

	EditText birthdayEdit ,placeEdit ;
	private EditText nameEdit ;
	MyWheelView timeWheel ;
	private MyWheelView locationWheel ;
	/**
	 * Starts at 0 and is sent as its decimal string in "baby_birthday".
	 */
	long birthday ;

	public void initViews(){
		nameEdit = (EditText)findViewById(R.id.nice_name);
		birthdayEdit = (EditText)findViewById(R.id.baby_birthday);
		placeEdit = (EditText)findViewById(R.id.user_place);
		nameEdit.setOnTouchListener(this);
		birthdayEdit.setOnTouchListener(this);
		placeEdit.setOnTouchListener(this);
		timeWheel = (MyWheelView) findViewById(R.id.account_wheel_time);
		timeWheel.setWheelView(1);
		timeWheel.findViewById(R.id.my_wheelview_cancel).setOnClickListener(new WheelCancelListener(this)) ;
		timeWheel.setOnWheelViewDataChanger(new BirthdayWheelChanger(this));
		locationWheel = (MyWheelView) findViewById(R.id.select_location_layout) ;
		locationWheel.setWheelView(0) ;
		locationWheel.setOnWheelViewDataChanger(new LocationWheelChanger(this));
	}

	/**
	 * 提交完善资料信息
	 */
	public void submitProfile(){
		String place = placeEdit.getText().toString() ;
		String name = nameEdit.getText().toString().trim() ;
		// String.valueOf of a long always has at least one character ("0" when unset), so in
		// practice only a name that is empty after trimming shows the prompt.
		if(String.valueOf(birthday).trim().length() < 1 || name.trim().length() < 1){
			Toast.makeText(mContext, "请填写资料", Toast.LENGTH_LONG).show();
			return ;
		}
		showProgress("正在提交请稍等...");
		// URLEncoder turns "a b" into "a+b" and encodes non-ASCII characters as %XX UTF-8 bytes;
		// if encoding throws, the text is sent as it was.
		try {
			place = URLEncoder.encode(place, "utf8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		try {
			name = URLEncoder.encode(name, "utf8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		HttpParameters paras = new HttpParameters() ;
		paras.put("display_name",name);
		paras.put("baby_birthday",String.valueOf(birthday));
		// region and gender are fixed values whatever the user enters, and the chosen place is
		// sent in "signature".
		paras.put("region","beij");
		paras.put("gender","1");
		paras.put("signature",place);
		ApiClient.execute( RequestBuilder.getInstance().createOAuthRequest("/api/v1/pages/tutorial/profile", paras,null),
				new ProfileSubmitCallback(PerfectUserInfoActivity.this) ,ResetPasswordBean.class) ;
	}

	public void loadCartList(){
		ShoppingCartModel model = new ShoppingCartModel(PerfectUserInfoActivity.this) ;
		model.addResponseListener(new CartResponseListener(PerfectUserInfoActivity.this)) ;
		model.homeCartList();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTopTitle("完善资料", 0, 0, null, R.string.turn_ok, 0,
				new PerfectInfoNextListener(this),R.drawable.title_bg, false);
		setContent(R.layout.perfectuserinfoactivity_xml) ;
		initViews() ;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		// Touching the birthday field hides the soft keyboard before showing the time wheel.
		// Touching the place field only shows the location wheel, and the name field does nothing
		// here. Returning false leaves the touch to the EditText's own handling.
		switch (view.getId()){
			case R.id.baby_birthday:
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(PerfectUserInfoActivity.this.getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
				timeWheel.show();
				break ;
			case R.id.user_place:
				locationWheel.show();
				break ;
		}
		return false;
	}
}
