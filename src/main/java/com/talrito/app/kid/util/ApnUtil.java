/*
 * Answers network questions from system services: getApnType classifies the connection as WIFI,
 * WAP or NET from the Wi-Fi state and the preferred APN row's proxy, getHttpHost builds a proxy
 * host for mobile connections, and isActivityApnConnected reports whether the active network is
 * connected.
 */
package com.talrito.app.kid.util;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.Uri;
import android.net.wifi.WifiManager;

import com.talrito.app.KidApp;

import org.apache.http.HttpHost;

public class ApnUtil
{
	  private static Uri PREFERRED_APN_URI = Uri.parse("content://telephony/carriers/preferapn");

	  /**
	   * A missing row or proxy column, a null cursor or any exception leaves the default APN.WIFI.
	   * Enabled Wi-Fi wins; otherwise a proxy equal to either APN proxy constant gives APN.WAP,
	   * and anything else, null included, gives APN.NET.
	   */
	  public static String getApnType(Context context)
	  {
	    String apntype = APN.WIFI;
	    try {
	      Cursor c = context.getContentResolver().query(PREFERRED_APN_URI, null, null, null, null);

	      if (c.moveToFirst()) {
	        int tempindex = c.getColumnIndex("proxy");
	        if (tempindex != -1) {
	          String tempString = c.getString(tempindex);
	          if (isWifi(context))
	        	  apntype = APN.WIFI;
	          else if ((tempString != null) && ((tempString.equals(APN.CMPROXY)) || (tempString.equals(APN.CTPROXY))))
	        	  apntype = APN.WAP;
	          else
	        	  apntype = APN.NET;
	        }
	      }
	      c.close();
	    } catch (Exception localException) {
	    }
	    return apntype;
	  }

	  public static boolean isWifi(Context context)
	  {
	    WifiManager webwifi = (WifiManager)context.getSystemService("wifi");
	    // State 3 is WIFI_STATE_ENABLED, so this reports the radio being on, not a network being
	    // joined.
	    if (webwifi.getWifiState() == 3) {
	      return true;
	    }
	    return false;
	  }

	  public static HttpHost getHttpHost() {
	    HttpHost httphost = null;
	    
	    ConnectivityManager manager = (ConnectivityManager)KidApp.getInstance().getApplicationContext().getSystemService("connectivity");
	    
	    NetworkInfo networkinfo = manager.getActiveNetworkInfo();
	    
	    if (networkinfo == null)
	      return null;
	    
	    // Type 0 is TYPE_MOBILE; any other network type returns null, as does a missing host.
	    if (networkinfo.getType() == 0) {
	      
	    	String proxyHost = Proxy.getHost(KidApp.getInstance().getApplicationContext());
	      if (proxyHost == null) proxyHost = Proxy.getDefaultHost(); 
	      int port = Proxy.getPort(KidApp.getInstance().getApplicationContext());
	      // A port of -1 means none is set for the context, so the system default is tried
	      // instead.
	      if (port == -1) {
	        port = Proxy.getDefaultPort();
	      }
	      if ((proxyHost != null) && (port > -1))
	      {
	    	    httphost = new HttpHost(proxyHost, port);
	      }
	    }
	    return httphost;
	  }

	  public static boolean isActivityApnConnected(Context context) {
	    NetworkInfo activeNetInfo = null;
	    boolean activity_b = false;
	    ConnectivityManager conMgr = (ConnectivityManager)context.getSystemService("connectivity");

	    activeNetInfo = conMgr.getActiveNetworkInfo();

	    if (activeNetInfo != null)
	      activity_b = activeNetInfo.isConnected();
	    else {
	      activity_b = false;
	    }
	    return activity_b;
	  }
	}
