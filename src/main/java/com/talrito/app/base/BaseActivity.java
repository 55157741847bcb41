/*
 * Base screen that puts a shared title bar (left button, title, right button) above a FrameLayout
 * holder, into which subclasses inflate their own layout with setContent. onCreate looks up these
 * views, so setTopNav and setContent work only after it has run. Every instance registers for the
 * "exit" broadcast in onCreate and unregisters in onDestroy, so one broadcast finishes all open
 * screens built on this class. The go helpers build explicit intents that all pass through the
 * overridden startActivity, which adds FLAG_ACTIVITY_REORDER_TO_FRONT. The loading dialog is
 * created on first use and dismissed in onPause.
 */
package com.talrito.app.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrito.app.base.interfacedef.IContext;
import com.talrito.app.base.interfacedef.IProgress;
import com.talrito.app.kid.R;
import com.talrito.app.kid.util.ResoureUtil;

import java.security.InvalidParameterException;
import java.util.Timer;
import java.util.TimerTask;

public class BaseActivity extends Activity implements IContext, IProgress
{
  protected TextView   mTitle;
  protected Button     mLeft;
  protected Button     mRight;

  protected FrameLayout mHolder;
  
  /**
   * Created on the first showProgress call and reused after that.
   */
  private ProgressDialog mProgressDialog;
  private LayoutInflater mLayoutInflater;
  // Closes this activity when the "exit" broadcast arrives
  private BroadcastReceiver mReceiver2Exit=new BroadcastReceiver(){
	@Override
	public void onReceive(Context context, Intent intent)
	{
		QLog.debug("BaseActivity of "+BaseActivity.this.getClass()+" is finished by Broadcast");
		finish();
	}};
  
  @Override
  protected void onCreate(Bundle savedInstanceState) 
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.nav_content_tab);
    this.mLeft=(Button)findViewById(R.id.left);
    this.mRight=(Button)findViewById(R.id.right);
    this.mTitle=(TextView)findViewById(R.id.title); 
    mTitle.requestFocus();
    ((LinearLayout)findViewById(R.id.set_downbut)).setBackgroundResource(R.drawable.sna_title_bg);
    mHolder=(FrameLayout)findViewById(R.id.holder);
    mLayoutInflater=(LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
    
		IntentFilter filter=new IntentFilter("exit");
		// Paired with unregisterReceiver in onDestroy; Android throws IllegalArgumentException
		// when unregistering a receiver that is not registered, so each instance registers exactly
		// once.
		registerReceiver(mReceiver2Exit,  filter);
  }
  
  /**
   * A null listener hides that button with INVISIBLE, which keeps its space in the bar, and its
   * label id is ignored. No later setTopNav call makes a hidden button visible again.
   */
  public final void setTopNav( int title, int left_name, View.OnClickListener left_click,  int right_name, View.OnClickListener right_click)
  {
    mTitle.setText(title);
    if(left_click != null)
    {
      mLeft.setText(left_name);
      mLeft.setOnClickListener(left_click);
    }else{
      mLeft.setVisibility(View.INVISIBLE);
    }
    
    if(right_click != null)
    {
      mRight.setText(right_name);
      mRight.setOnClickListener(right_click);
    }else{
      mRight.setVisibility(View.INVISIBLE);
    }
  }
  
  public final void setTopNav(String title, int left_name, View.OnClickListener left_click,  int right_name, View.OnClickListener right_click)
  {
    mTitle.setText(title);
    if(left_click != null)
    {
      mLeft.setText(left_name);
      mLeft.setOnClickListener(left_click);
    }else{
      mLeft.setVisibility(View.INVISIBLE);
    }
    
    if(right_click != null)
    {
      mRight.setText(right_name);
      mRight.setOnClickListener(right_click);
    }else{
      mRight.setVisibility(View.INVISIBLE);
    }
  }
  
  /**
   * Runs the five-argument form first. With nav_style 0 it then gives the left button the
   * left_button_bg background and prefixes one space to its label, e.g. "Back" becomes " Back",
   * even if that button was just hidden. Other styles change nothing.
   */
  public final void setTopNav( int title, int left_name, View.OnClickListener left_click,  int right_name, View.OnClickListener right_click, int nav_style)
  {
	  setTopNav(title, left_name, left_click, right_name,right_click);
	   if(nav_style == 0)
	    {
	      mLeft.setBackgroundDrawable(getResources().getDrawable(R.drawable.left_button_bg));
	      mLeft.setText(" "+mLeft.getText());
	    }
  }
  
  public final void setTopNav(String title, int left_name, View.OnClickListener left_click,  int right_name, View.OnClickListener right_click, int nav_style)
  {
	  setTopNav(title, left_name, left_click, right_name,right_click);
      if(nav_style == 0)
       {
         mLeft.setBackgroundDrawable(getResources().getDrawable(R.drawable.left_button_bg));
         mLeft.setText(" "+mLeft.getText());
       }
  }
  
  /**
   * This form and the next change only the title or only the two labels, leaving listeners and
   * visibility as they were.
   */
  public final void setTopNav(String title)
  {
	  mTitle.setText(title);
  }
  
  public final void setTopNav(  int left_name,  int right_name)
  {
	  mLeft.setText(left_name);
	  mRight.setText(right_name);
  }
  
  
  /**
   * Clears the holder first, so a second call swaps the content instead of stacking it. inflate
   * attaches the new views straight to mHolder.
   */
  public void setContent(int layout)
  {
    mHolder.removeAllViews();
    mLayoutInflater.inflate(layout, mHolder);
    mHolder.setBackgroundResource(R.color.coment_back_new);
  }
  

  @Override
  public final void showProgress()
  {
    if(mProgressDialog==null)
    {
      mProgressDialog=ProgressDialog.show(BaseActivity.this, "", ResoureUtil.getResoure().getString(R.string.progres_dialog_loading), true, false);
    }else{
      mProgressDialog.show();
    }
  }
  
  @Override
  public final void finishProgress()
  {
    if(mProgressDialog!=null)
      mProgressDialog.dismiss();
  }
  
  @Override
  protected void onStart()
  {
    super.onStart();
  }
  
  @Override
  protected void onResume()
  {
    super.onResume();
  }
  
  @Override
  protected void onPause()
  {
    // Dismisses the dialog before the screen leaves the foreground, so a load that never finishes
    // does not leave it showing.
    finishProgress();
    
    super.onPause();
  }
  
  @Override
  protected void onDestroy()
  {
	unregisterReceiver(mReceiver2Exit);
    QLog.debug("BaseActivity.super.onDestroy()");
    super.onDestroy();
  }
  
  @Override
  public void startActivity(Intent intent) 
  {
    QLog.debug("BaseActivity.startActivity()");
    // addFlags keeps flags the caller set, such as NEW_TASK from go(Class, Bundle). With
    // REORDER_TO_FRONT, an instance already in the task is moved to the front instead of a new one
    // being created.
    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    super.startActivity(intent);
  }


	protected void startService(Class<?> to) 
	{
		Intent it = new Intent(this, to);
		startService(it);
	}  

  @Override
  public void go(Class<?> to) 
  {
    startActivity(new Intent(this, to));
  }

  @Override
  public final void go(Class<?> to, String uri)
  {
    check(uri);    
    startActivity(new Intent(this, to).setData(Uri.parse(uri)));
  }


  @Override
  public void go(Class<?> to, String uri, Bundle extras)
  {
      check(uri);
      Intent intent = new Intent(this, to);
      intent.setData(Uri.parse(uri));
      intent.putExtras(extras);
      startActivity(intent);
  }

  /**
   * Unlike the other go forms, this one also adds FLAG_ACTIVITY_NEW_TASK.
   */
  public void go(Class<?> to, Bundle extras)
  {
      Intent intent = new Intent(this, to);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.putExtras(extras);
      startActivity(intent);
  }

  public final void go(Class<?> to, String name, int value)
  {
    Intent intent=new Intent(this,to);
    intent.putExtra(name,value);
    startActivity(intent);
  }
  
  public final void go(Intent intent)
  {
    startActivity(intent);
  }
  
  /**
   * Throws InvalidParameterException for null or for any string without "://"; it does not
   * otherwise parse the URI.
   */
  protected final void check(String uri)
  {
    if(uri==null || !uri.contains("://"))
    {
      throw new InvalidParameterException("Pls use ABSOLUTE path for URL");
    }
  }
  
  @Override
  public final void goAndFinish(final Class<?> to, long delay)
  {
    // The task runs on the Timer's own background thread after delay milliseconds, not on the UI
    // thread. It finishes this screen right after starting the target.
    Timer t=new Timer();
    t.schedule(new TimerTask() {
		
		@Override
		public void run() 
		{
			startActivity(new Intent(BaseActivity.this, to));
			finish();
		}
	}, delay);

  }
}
