/*
 * Map counterpart of BaseActivity built on BlankBaseMapActivity. It uses the nav_mapview_tab
 * layout with the same left, title and right bar, plus the same "exit" broadcast receiver,
 * progress dialog and go helpers. It adds conversions between Location, GeoPoint and screen
 * pixels. getLocation tries the last known GPS fix, then the network fix, then NetLocation, and
 * caches the result in mMyLocation. Unlike BaseActivity, its startActivity replaces the intent's
 * flags instead of adding to them, and showProgress guards against a missing or finishing window.
 */
package com.talrito.app.base;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.Projection;
import com.talrito.app.base.interfacedef.IContext;
import com.talrito.app.base.interfacedef.IProgress;
import com.talrito.app.kid.R;
import com.talrito.app.kid.gears.BlankBaseMapActivity;
import com.talrito.app.kid.util.NetLocation;

import java.security.InvalidParameterException;
import java.util.Timer;
import java.util.TimerTask;

public class BaseMapActivity extends BlankBaseMapActivity implements IContext, IProgress
{
  private TextView   mTitle;
  private Button     mLeft;
  private Button     mRight;

  /**
   * Holds the last getLocation result; it is null until that runs, and null again when all three
   * sources return null.
   */
  protected Location  mMyLocation;
  
  protected LocationManager mLocationManager;

  private ProgressDialog mProgressDialog;
  /**
   * Logs each non-null fix as latitude:::longitude; the provider callbacks do nothing.
   */
  protected LocationListener mLocationListener=new LocationListener()
  {
	  public void onLocationChanged(Location location) 
	  {
		  if(location!=null)
		  QLog.info("lmflmflmf",location==null?"null":location.getLatitude()+":::"+location.getLongitude());
	  }
		
      public void onProviderDisabled(String provider){}

	  public void onProviderEnabled(String provider){}
	
	  public void onStatusChanged(String provider, int status, Bundle extras){}
  };
  
  // Closes this activity when the "exit" broadcast arrives
  private BroadcastReceiver mReceiver2Exit=new BroadcastReceiver(){
	@Override
	public void onReceive(Context context, Intent intent)
	{
		QLog.debug("BaseMapActivity of "+BaseMapActivity.this.getClass()+" is finished by Broadcast");
		finish();
	}};
	  
  /**
   * Always reports that no route is displayed.
   */
  @Override
  protected boolean isRouteDisplayed()
  {
    return false;
  }
  
  /**
   * Converts degrees to the integer microdegrees GeoPoint takes, by multiplying by 1,000,000 and
   * truncating toward zero; e.g. latitude 39.915 becomes 39915000. loc must not be null.
   */
  protected GeoPoint locationToGeoPoint(Location loc)
  {
	  double lat=loc.getLatitude();
	  double lng=loc.getLongitude();
	  return new GeoPoint((int)(lat*1000000), (int)(lng*1000000));
  }
  
  /**
   * Fills a new Point with the screen position of geo under the given projection and returns what
   * toPixels returns.
   */
  protected Point geoPointToPoint(GeoPoint geo, Projection p)
  {
	  Point point=new Point();
	  return p.toPixels(geo, point);
  }

  /**
   * Inverse of geoPointToPoint: maps pixel x and y back to a GeoPoint under the same projection.
   */
  protected GeoPoint pointToGeoPoint(Point p, Projection pj)
  {
	  return pj.fromPixels(p.x, p.y);
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState) 
  {
    // The layout is set before BlankBaseMapActivity.onCreate runs, and the bar views below are
    // looked up from it.
    setContentView(R.layout.nav_mapview_tab);
    super.onCreate(savedInstanceState);

    
    this.mLeft=(Button)findViewById(R.id.left);
    this.mRight=(Button)findViewById(R.id.right);
    this.mTitle=(TextView)findViewById(R.id.title);
    
    mLocationManager=(LocationManager)getSystemService(Context.LOCATION_SERVICE);
    
	GlobalContext.init(this);
	
	IntentFilter filter=new IntentFilter("exit");
	// Paired with unregisterReceiver in onDestroy, with the same once-per-instance rule as in
	// BaseActivity.
	registerReceiver(mReceiver2Exit,  filter);
  }

  /**
   * Each fallback runs only when the previous source returned null. Last known fixes may be old,
   * since nothing here requests a fresh one.
   */
  protected Location getLocation()
  {
	  this.mMyLocation=this.mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
	  if(this.mMyLocation==null)
	  {
		  this.mMyLocation=this.mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		  if(this.mMyLocation==null)
		  {
			  this.mMyLocation=NetLocation.getLocation(this);
		  }
	  }
	  
	  return this.mMyLocation;
  }
  
  /**
   * centerTo and zoomTo only delegate to the superclass's animationTo and setZoom.
   */
  protected void centerTo(GeoPoint center)
  {
	  animationTo(center);
  }
  
  protected void zoomTo(int zoom)
  {
	  setZoom(zoom);
  }
  
  /**
   * Same rules as in BaseActivity: a null listener makes that button INVISIBLE, its label is
   * ignored, and nothing here makes it visible again.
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
   * Sets the title bar background here, unlike the five-argument form, which leaves the layout's
   * own background. With nav_style 0 it then gives the left button left_button_bg and a leading
   * space, e.g. "Back" becomes " Back".
   */
  public final void setTopNav( int title, int left_name, View.OnClickListener left_click,  int right_name, View.OnClickListener right_click, int nav_style)
  {
	  ((LinearLayout)findViewById(R.id.set_downbut)).setBackgroundResource(R.drawable.sna_title_bg);
	 setTopNav(title, left_name, left_click, right_name,right_click);
    {
      if(nav_style == 0)
        {
          mLeft.setBackgroundDrawable(getResources().getDrawable(R.drawable.left_button_bg));
          mLeft.setText(" "+mLeft.getText());
        }
    }
  }
  
  public final void setTopNav(String title, int left_name, View.OnClickListener left_click,  int right_name, View.OnClickListener right_click, int nav_style)
  {
	  findViewById(R.id.set_downbut).setBackgroundResource(R.drawable.sna_title_bg);
	  setTopNav(title, left_name, left_click, right_name,right_click);
      {
       if(nav_style == 0)
        {
         mLeft.setBackgroundDrawable(getResources().getDrawable(R.drawable.left_button_bg));
         mLeft.setText(" "+mLeft.getText());
        }
      }
  }
  
  public final void setTopNav(String title)
  {
	  mTitle.setText(title);
  }
  
  public final void setTopNav(  int left_name,  int right_name)
  {
	  mLeft.setText(left_name);
	  mRight.setText(right_name);
  }

  @Override
  public final void showProgress()
  {
  	// Shows nothing while the window is missing or the activity is finishing. It also swallows any
  	// exception from creating or showing the dialog, so callers never see a failure from this
  	// call.
  	if(this.getWindow() != null && !this.isFinishing())
  	{
  		try{
		    if(mProgressDialog==null)
		    {
		      mProgressDialog=ProgressDialog.show(BaseMapActivity.this, "", "加载中。。。", true, false);
		    }else{
		      mProgressDialog.show();
		    }
  		}
  		catch(Exception e){}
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
    // Dismisses the dialog before pausing, as in BaseActivity.
    finishProgress();
    
    super.onPause();
  }
  
  @Override
  protected void onDestroy()
  {
	  unregisterReceiver(mReceiver2Exit);
	  
    QLog.debug("BaseMapActivity.super.onDestroy()");
    super.onDestroy();
  }
  
  @Override
  public void startActivity(Intent intent) 
  {
    QLog.debug("BaseMapActivity.startActivity()");
    // setFlags replaces every flag already on the intent with REORDER_TO_FRONT alone, so flags
    // that callers set are dropped.
    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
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



  public final void go(Class<?> to, String name, int value)
  {
    Intent intent=new Intent(this,to);
    intent.putExtra(name,value);
    startActivity(intent);
  }
  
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
    // The task runs on the Timer's background thread after delay milliseconds, then starts the
    // target and finishes this screen.
    Timer t=new Timer();
    t.schedule(new TimerTask() {
		
		@Override
		public void run() 
		{
			startActivity(new Intent(BaseMapActivity.this, to));
			finish();
		}
	}, delay);

  }
}
