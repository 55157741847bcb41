/*
 * Host screen with a login tab and a register tab: two buttons and a swipeable pager show
 * LoginFragment and RegistFragment. onCreate sets the layout and calls initViews before
 * initViewPager, because the adapter is attached to the viewPager that initViews looks up.
 * TabClickListener and TabPageChangeListener are built with this activity, and updateTabs
 * recolours the two buttons for the chosen tab. The screen also passes activity results to the
 * social login SDK, posts an EndEvent before closing on back, and can load the cart list through
 * RegCartResponseListener.
 */
package com.talrito.app.kid.regandlogin;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Button;

import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;
import com.talrito.app.kid.R;
import com.talrito.app.kid.fragment.adapter.BasePagerAdapter;
import com.talrito.app.kid.fragment.LoginFragment;
import com.talrito.app.kid.fragment.RegistFragment;
import com.talrito.app.kid.beans.EndEvent;
import com.talrito.app.kid.ecmobile.comms.event.EventDispatcher;
import com.talrito.app.kid.ecmobile.models.ShoppingCartModel;
import com.talrito.app.kid.ecmobile.ui.views.IndexViewPager;
import com.talrito.app.kid.gears.BaseFragmentActivity;

import java.util.ArrayList;

/**
 * 登录和注册activity
 *
 */
public class RegAndLoginActivity extends BaseFragmentActivity {

	private Button loginTab;
	private Button registTab;
	IndexViewPager viewPager;
	private ArrayList<Fragment> fragments;
	private LoginFragment loginFragment = null;
	private String fromTag = null;
	private RegistFragment registFragment = null;
	private boolean showLogin = true;
	/**
	 * Obtained once when the activity is constructed; onActivityResult asks its config for the SSO
	 * handler that matches a request code.
	 */
	private UMSocialService socialService = UMServiceFactory.getUMSocialService("com.umeng.login");

	/**
	 * fromTag is only overwritten when the new intent carries the extra, so an earlier tag remains
	 * after later intents that lack it.
	 */
	private void parseIntent(Intent mIntent) {
		if (mIntent != null && mIntent.getStringExtra("from_ec_mobile_tag") != null) {
			fromTag = mIntent.getStringExtra("from_ec_mobile_tag");
		}
	}

	private void initViewPager() {
		fragments = new ArrayList<Fragment>();
		loginFragment = new LoginFragment();
		registFragment = new RegistFragment();
		fragments.add(loginFragment);
		fragments.add(registFragment);

		// Pages are in list order: index 0 is login and index 1 is register, so setCurrentItem(0)
		// opens on login.
		BasePagerAdapter tabAdapter = new BasePagerAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(tabAdapter);
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
		// A limit of 1 keeps the neighbouring page alive, so with only two pages both fragments
		// stay created while swiping.
		viewPager.setOffscreenPageLimit(1);
	}

	private void initViews() {
		loginTab = (Button) findViewById(R.id.login_tag);
		registTab = (Button) findViewById(R.id.regist_tag);
		loginTab.setOnClickListener(new TabClickListener(this));
		registTab.setOnClickListener(new TabClickListener(this));
		viewPager = (IndexViewPager) findViewById(R.id.tabpager);
		viewPager.setScanScroll(true);
	}

	public void loadCartList(){
		ShoppingCartModel model = new ShoppingCartModel(RegAndLoginActivity.this) ;
		model.addResponseListener(new RegCartResponseListener(RegAndLoginActivity.this)) ;
		model.homeCartList();
	}

	/**
	 * 选中tab
	 * @param resId tagid
	 */
	public void updateTabs(int resId){
		// The two ifs are independent, so an id that matches neither tab changes nothing. The
		// chosen tab gets the "down" background and orange text; the other gets the "up"
		// background and white text.
		if(resId == R.id.login_tag) {
			loginTab.setBackgroundResource(R.drawable.left_down);
			registTab.setBackgroundResource(R.drawable.right_up);
			loginTab.setTextColor(Color.parseColor("#fda650"));
			registTab.setTextColor(Color.WHITE);
		}

		if(resId == R.id.regist_tag) {
			loginTab.setBackgroundResource(R.drawable.left_up);
			registTab.setBackgroundResource(R.drawable.right_down);
			loginTab.setTextColor(Color.WHITE);
			registTab.setTextColor(Color.parseColor("#fda650"));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// When no SSO handler matches the request code, the result is only passed to super.
		UMSsoHandler ssoHandler = socialService.getConfig().getSsoHandler(requestCode);
		if(ssoHandler != null){
			ssoHandler.authorizeCallBack(requestCode, resultCode, intent);
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public void onBackPressed() {
		// Posts an EndEvent to EventDispatcher before finishing; super.onBackPressed is not
		// called, so finish() alone closes the screen.
		EventDispatcher.getInstance().post(new EndEvent());
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reg_login);
		initViews();
		initViewPager();
		// Any non-null "from" extra sets showLogin to false; in this class the flag is only
		// written.
		if(getIntent().getStringExtra("from") != null){
			showLogin = false;
		}else{
			showLogin = true;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		parseIntent(intent);
	}


}
