/*
 * Base activity for fragment screens. It hides the title bar and registers a receiver that
 * finishes the activity on an "exit" broadcast; onDestroy unregisters it. It tells the shared
 * ImageLoader by TAG which screen is current on resume and pauses that TAG's work on pause. It
 * also sends layout fragment tags to the support library and keeps one lazily created
 * ProgressDialog, which showProgress reuses and finishProgress dismisses and drops.
 */
package com.talrito.app.kid.fragment.base;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;

import com.talrito.app.base.QLog;
import com.talrito.app.kid.R;
import com.talrito.app.kid.image.ImageLoader;
import com.talrito.app.kid.util.ResoureUtil;

/**
 * 所有同意规范的Activity基类。
 */
public class BaseFragmentActivity extends FragmentActivity
{
    /**
     * Simple name of the runtime subclass; it is the ImageLoader key and log tag, and
     * BaseFinalFragment reads it from its host.
     */
    public String TAG = getClass().getSimpleName();
    private ProgressDialog mProgressDialog;
    
    private BroadcastReceiver mReceiver2Exit = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			QLog.debug("BaseFragmentActivity of " + BaseFragmentActivity.this.getClass() + " is finished by Broadcast");
			finish();
		}};
		
    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        // A window feature must be requested before any content is set, so subclasses have to call
        // setContentView only after super.onCreate.
        requestWindowFeature( Window.FEATURE_NO_TITLE );
        registerReceiver(mReceiver2Exit , new IntentFilter("exit"));
    }
    
    /**
     * 布局里的 &lt;fragment&gt; 交给 support 库创建（平台的 FragmentManager 不认识 support 的 Fragment）
     */
    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        if ("fragment".equals(name)) {
            return onCreateView(name, context, attrs);
        }
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    protected void onPause() {
    	ImageLoader.getInstance().pause(TAG);
    	super.onPause();
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	unregisterReceiver(mReceiver2Exit );
    }

    @Override
    protected void onResume() {
        ImageLoader.getInstance().setCurrentActivity(TAG);
        super.onResume();
    }

    @Override
    public void finish()
    {
    	super.finish();
    }

    /**
     * Calls FragmentActivity's finish directly, bypassing any subclass override of finish.
     */
    public void defaultFinish()
    {
        super.finish();
    }

    /**
     * 显示进度
     */
    public final void showProgress()
    {
    	QLog.debug(TAG,"showProgress=================");
        // The dialog is created only on first use and only while a window exists and the activity
        // is not finishing; later calls show the same dialog again with its loading text.
        if ( mProgressDialog == null && getWindow()!= null && !isFinishing())
        {
        	QLog.debug(TAG,"showProgress=================22222222");
            mProgressDialog = ProgressDialog.show( this, "", ResoureUtil.getResoure().getString(R.string.progres_dialog_loading), true, false );
        }
        else if( getWindow()!= null && !isFinishing())
        {
        	QLog.debug(TAG,"showProgress=================333333");
            mProgressDialog.show();
        }
    }

    /**
     * 显示进度
     * 
     * @param tip
     */
    public final void showProgress( String tip )
    {
    	QLog.debug(TAG,"showProgress=================1111111111");
        // This overload checks only for a window, not isFinishing, and gives an existing dialog
        // the new tip text before showing it.
        if ( mProgressDialog == null && getWindow()!= null )
        {
            mProgressDialog = ProgressDialog.show( this, "", tip, true, false );
        }
        else if( getWindow()!= null )
        {
            mProgressDialog.setMessage( tip );
            mProgressDialog.show();
        }
    }


    /**
     * 关闭进度
     */
    public final void finishProgress()
    {
        // The reference is cleared so the next showProgress builds a new dialog.
        if ( mProgressDialog != null )
        {
            mProgressDialog.hide();
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

}
