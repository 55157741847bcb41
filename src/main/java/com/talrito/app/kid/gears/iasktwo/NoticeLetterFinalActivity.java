/*
 * Hosts either the notice fragment or the letter fragment, chosen by the "kind" extra, and passes
 * the intent's extras bundle to it. It also offers its fragments dialogs: a choice for input that
 * exceeds the length limit, and a loading or sending message with a matching hide method. On
 * resume and on stop it reports its simple class name to ImageLoader.
 */
package com.talrito.app.kid.gears.iasktwo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;

import com.talrito.app.base.interfacedef.IProcessInputTextSize;
import com.talrito.app.kid.R;
import com.talrito.app.kid.fragment.MyLetterFinalFragment;
import com.talrito.app.kid.fragment.MyNoticeFinalFragment;
import com.talrito.app.kid.image.ImageLoader;
import com.talrito.app.kid.util.IntentUtil;

/**
 * 
 * 应用最做的是activity,然后在最终的activity中调用fragment
 * */
public class NoticeLetterFinalActivity extends FragmentActivity {
	
	private MyNoticeFinalFragment noticeFinalFragment = null;
	private MyLetterFinalFragment letterFinalFragment = null;
	private FragmentTransaction transaction;
	
	/**
	 * The intent's extras bundle, handed to the started fragment. The is_letter_from_person flag
	 * is written into it before the fragment starts.
	 */
	private Bundle bundle;
	private String kind = null;
	public String TAG = null;
	AlertDialog sendDialog = null;
	
	@Override
    protected void onCreate(Bundle savedInstanceStat) {
        super.onCreate(savedInstanceStat);
        TAG = this.getClass().getSimpleName();
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getBundleData();
        setContentView(R.layout.layout_notice_letter_final);
        // A single transaction is begun here and given to startFragment, and each onCreate starts
        // at most one fragment.
        transaction = getSupportFragmentManager().beginTransaction();
        // "notice" starts the notice fragment and "letter_list_fragment" starts the letter
        // fragment with the flag false. Any other non-null kind starts the letter fragment with
        // the flag true, and a null kind starts nothing.
        if(kind!=null){
	        if(kind.equals("notice")){
				noticeFinalFragment = new MyNoticeFinalFragment();
				startFragment(noticeFinalFragment);
			}else if(kind.equals("letter_list_fragment")){
				letterFinalFragment = new MyLetterFinalFragment();
				bundle.putBoolean("is_letter_from_person", false);
				startFragment(letterFinalFragment);
			}else{
				bundle.putBoolean("is_letter_from_person", true);
				letterFinalFragment = new MyLetterFinalFragment();
				startFragment(letterFinalFragment);
			}
        }
	 }
	
	private void getBundleData() {
		// The intent must carry extras, because a null bundle would fail on the get call that
		// follows.
		bundle = getIntent().getExtras();
		kind = (String) bundle.get("kind");
	}
	
    /**
     * 启动fragment
     * */
	private void startFragment(Fragment fragment){
		// Places the fragment into the ly_notice_letter_final_main container, with the bundle as
		// its data.
		IntentUtil.startFragment(transaction, fragment, bundle, -1, -1, -1, -1, R.id.ly_notice_letter_final_main, false);
	}
	
	/**
	 * 如果输入的字数超过限制
	 * 跳出窗口提示 并且实现具体业务
	 * */
	public void showDialog(final IProcessInputTextSize iProcessInputTextSize) {

		String[] viewmodes = { this.getString(R.string.string_emailinput_clear), 
							   this.getString(R.string.string_emailinput_clean) };

		AlertDialog viewModeDialog = new AlertDialog.Builder(this)
				.setTitle(this.getString(R.string.string_emailinput_ex))
				.setItems(viewmodes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						// Item 0 trims the excess characters and item 1 clears the input, while
						// the cancel button only closes the dialog.
						switch (whichButton) {
						case 0:
							iProcessInputTextSize.removeExcessCharacters();
							break;
						case 1:
							iProcessInputTextSize.clearInputCharacters();
							break;
						}
					}
				}).setNegativeButton(R.string.string_cancel, null).create();
		viewModeDialog.show();
	}
    
    /**
     * 显示加载中或发送中的Dialog对话框
     * */
    public void showSimpleSendDialog(int id){
		// Id 1 shows the loading message and id 2 the sending message. Any other id shows nothing
		// and leaves sendDialog unchanged.
		switch (id) {
		case 1:
			sendDialog = new AlertDialog.Builder(NoticeLetterFinalActivity.this)
						 .setMessage("正在加载中,请稍等...").create();
			sendDialog.show();
			break;
		case 2:
			sendDialog = new AlertDialog.Builder(NoticeLetterFinalActivity.this)
			 			.setMessage("正在发送中,请稍等...").create();
			sendDialog.show();
			break;
		}
	}
    
    public void hideSimpleSendDialog(){
    	// The dialog is dismissed only while it is showing, and the field is then cleared so
    	// repeated calls do nothing.
    	if(sendDialog!=null && sendDialog.isShowing()){
    		sendDialog.dismiss();
    		sendDialog = null;
    	}
    }
    
    @Override
    protected void onResume() {
    	// TAG is set in onCreate, so ImageLoader receives the same key here as in the pause call
    	// in onStop.
    	ImageLoader.getInstance().setCurrentActivity(TAG);
    	super.onResume();
    }
    
    @Override
    protected void onStop() {
    	ImageLoader.getInstance().pause(TAG);
    	super.onStop();
    }
}
