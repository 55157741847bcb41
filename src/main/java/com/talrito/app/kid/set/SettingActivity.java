/*
 * Settings screen that sends taps to sub-screens, shows the app version, lists app entries that
 * open in a browser, and handles logging in and out. onCreate sets the bar and layout first, then
 * wires views and adapters, then hides account-only rows for guests. The screen registers on
 * EventBus in onCreate and unregisters in onDestroy. navigateToLogin posts an EndEvent, which this
 * screen also receives in onEventMainThread and answers by finishing. Logout goes through dialog
 * id 1.
 */
package com.talrito.app.kid.set;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.lidroid.xutils.BitmapUtils;
import com.talrito.app.kid.R;
import com.talrito.app.kid.beans.AppBean;
import com.talrito.app.kid.beans.EndEvent;
import com.talrito.app.kid.ecmobile.models.protocols.SESSION;
import com.talrito.app.kid.gears.BaseScreen;
import com.talrito.app.kid.regandlogin.RegAndLoginActivity;
import com.talrito.app.kid.util.AccountPrefs;
import com.talrito.app.kid.util.AppVersion;
import com.talrito.app.kid.util.UpdateDialog;
import de.greenrobot.event.EventBus;

/**
 * 设置类界面
 *
 */
public class SettingActivity extends BaseScreen implements View.OnClickListener , android.widget.AdapterView.OnItemClickListener{

	/**
	 * TAG also serves as the "from" extra passed to the login screen.
	 */
	public static final String TAG = SettingActivity.class.getSimpleName();
	private ListView ourAppList; 
	private OurAppAdapter ourAppAdapter;
	private OtherAppAdapter otherAppAdapter;
	BitmapUtils bitmapUtils;
	LayoutInflater inflater;
	private Button loginRegistButton;
	private Button logonButton;
	AccountPrefs  loginChecker ;
	private TextView newVersionText;
	private UpdateDialog updateDialog;
	private RelativeLayout pushSettingLayout;
	private TextView unregisterText;

	/**
	 * Must run after setContent, since every lookup here reads the settings layout; it also
	 * assigns pushSettingLayout, which onCreate's guest check reads later.
	 */
	private void initViews(){
		findViewById(R.id.set_regdiv).setOnClickListener(this);
		// Logged-in users see this entry relabelled as user info instead of its default text.
		if(!new AccountPrefs(this).isNotLoggedIn()){
			((TextView)findViewById(R.id.unregister)).setText("用户信息");	
		}
		
		newVersionText = (TextView) findViewById(R.id.set_newversion);
		// Shows the version name with a "v" prefix, e.g. 1.2 is shown as v1.2.
		newVersionText.setText("v" + AppVersion.getVersionName());
		findViewById(R.id.set_aboutus).setOnClickListener(this);
		findViewById(R.id.set_ibb).setOnClickListener(this);
		
		findViewById(R.id.set_psuh_rl).setOnClickListener(this);
		pushSettingLayout = (RelativeLayout)findViewById(R.id.set_psuh_rl);
		findViewById(R.id.check_newversion).setOnClickListener(new UpdateClickListener(this));
		
		unregisterText = (TextView) findViewById(R.id.unregister);
	}
	
	/**
	 * Opens the login screen with CLEAR_TOP, posts EndEvent to the bus, then finishes this screen
	 * itself.
	 */
	final void navigateToLogin(){
		Intent intent=new Intent(this,RegAndLoginActivity.class);
		intent.putExtra("from", TAG);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		this.startActivity(intent);
		EventBus.getDefault().post(new EndEvent());
		this.finish();
	}
	
	
	final void showUpdateDialog(){
		// Each call builds a new UpdateDialog, keeps it in updateDialog and starts a check with
		// the manual flag set.
		updateDialog = new UpdateDialog(this);	
		updateDialog.setManual(true);
		updateDialog.checkUpdate(true);
	}
	
	/**
	 * Blanks the in-memory session ids and wipes every key in the userInfo preferences; commit
	 * writes them synchronously.
	 */
	protected void clearSession() {
		SESSION.getInstance().sid = "";
		SESSION.getInstance().uid = "";
		SharedPreferences settings = mContext.getSharedPreferences(
				"userInfo", 0);
		SharedPreferences.Editor ed = settings.edit();
		ed.clear();
		ed.commit();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 100 with RESULT_OK relabels the entry; cancelled or other results
		// leave it unchanged.
		if(requestCode == 100 && RESULT_OK == resultCode){
			((TextView)findViewById(R.id.unregister)).setText("用户信息");	
		}
	}

	
	@Override
	public void onClick(View v) {
		// Clicks from the rows and the two account buttons all land here; ids not listed do
		// nothing.
		switch (v.getId()) {
		case R.id.set_psuh_rl:
			go(PushSettingActivity.class);
			break;
		case R.id.set_regdiv:
			go(PersonalInformationActivity.class);
			break;
		case R.id.set_ibb:
			go(MybabyActivity.class);
			break;
		case R.id.set_aboutus:
			finish();
			go(SetAboutUsActivity.class);
			break;
		case R.id.btnLoginRegist:
			  navigateToLogin();
			break;
		case R.id.btnLogon:
			// Dialog id 1 is the logout confirmation that onCreateDialog builds.
			showDialog(1);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTopTitle("设置", 0, R.drawable.back_bg, new SettingBackListener(this), 0, 0, null, R.drawable.title_bg, false);
		setContent(R.layout.settingactivity_xml);
		// initViews must follow setContent and must come before the guest check below, because it
		// assigns pushSettingLayout.
		initViews();
		bitmapUtils = new BitmapUtils(this);
		inflater = getLayoutInflater();
		ourAppAdapter = new OurAppAdapter(this);	
		// Balanced by unregister in onDestroy; while registered, an EndEvent finishes this screen.
		EventBus.getDefault().register(this);
		ourAppList = (ListView) findViewById(R.id.set_our_app);
		ourAppList.setAdapter(ourAppAdapter);
		ourAppList.setOnItemClickListener(this);
		ListView other = (ListView) findViewById(R.id.set_other_app);
		other.setAdapter(otherAppAdapter);
		otherAppLoadingText = (TextView) findViewById(R.id.other_apploading);
		loginRegistButton= (Button) this.findViewById(R.id.btnLoginRegist);
		loginRegistButton.setOnClickListener(this);
		logonButton= (Button) this.findViewById(R.id.btnLogon);
		logonButton.setOnClickListener(this);
		
		loginChecker = new AccountPrefs(this);
		// Guests see only the login/register button, and the profile, baby and push rows are
		// hidden. Logged-in users get the logout button and push settings instead.
		if (loginChecker.isGuest()) {
			loginRegistButton.setVisibility(View.VISIBLE);
			logonButton.setVisibility(View.GONE);
			findViewById(R.id.set_regdiv).setVisibility(View.GONE);
			findViewById(R.id.set_ibb).setVisibility(View.GONE);
			pushSettingLayout.setVisibility(View.GONE);
			
		} else {
			loginRegistButton.setVisibility(View.GONE);
			logonButton.setVisibility(View.VISIBLE);
			pushSettingLayout.setVisibility(View.VISIBLE);
			
			
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        
        switch(id) {
        // Shown through showDialog(1) from the logout button; both button listeners receive this
        // activity.
        case 1:
            // 生成一个对话框对象，该对象由AlertDialog类调用Builder类的create()方法创建
            
            dialog = new AlertDialog.Builder(this)
                .setMessage("退出登录后不会删除任何历史数据，下次登录后依然可以使用本账号。")
                .setPositiveButton("退出登录", new LogoutConfirmListener(this))
                .setNegativeButton("取消", new LogoutCancelListener(this))
                .create();
            break;
        default:
            // Ids other than 1 fall back to the default handling.
            dialog = super.onCreateDialog(id);
            break;
        }
        
        return dialog;
    }
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	/**
	 * Any non-null EndEvent, such as the one navigateToLogin posts, closes this screen on the main
	 * thread.
	 */
	public void onEventMainThread(EndEvent event) {
		if (event != null) {
			this.finish();
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Any exception in here is caught and ignored, so the tap does nothing. This covers a
		// missing URL and a device with no app to handle the view intent.
		try {
			// Only the our-apps list uses this listener, so position indexes ourAppAdapter.
			AppBean bean = (AppBean) ourAppAdapter.getItem(position);
			Intent intent =  new Intent();
			intent.setAction("android.intent.action.VIEW");  
            String url = bean.getUrl();
            if(!url.startsWith("http")){
            	url = "http://"+url;
            }
            Uri content_url = Uri.parse(url);  
            intent.setData(content_url);  
            startActivity(intent);
		} catch (Exception e) {
			
		}
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 // Back finishes the screen directly and returns true, so the default key handling is
		 // skipped.
		 if (keyCode == KeyEvent.KEYCODE_BACK) {
			 finish();
			 return true;
		 }
		return super.onKeyDown(keyCode, event);
	}
	private TextView otherAppLoadingText;
}
