/*
 * Static location service. requestMyLocation creates the LocationManager and registers the calling
 * Activity, which must implement UpdateLocation, as a listener; when neither GPS nor network is
 * enabled, it offers the location settings instead. getMyLocation then searches for a fix on a
 * background thread and hands it to every registered listener on the UI thread. requestListent and
 * removeUpdatesListener switch continuous GPS and network updates on and off through a listener
 * that only logs. All state is static and shared process-wide, and requestMyLocation must run
 * first because it creates the manager.
 */
package com.talrito.app.kid.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;

import com.talrito.app.base.QLog;
import com.talrito.app.base.interfacedef.UpdateLocation;
import com.talrito.app.kid.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CurrentLocation {
    
    /**
     * Cached fix shared by all callers; getMyLocation only searches while it is null and never
     * clears it, so after the first success later calls return the same location.
     */
    private static Location myLocation;

    private static LocationManager locationManager;
    
    public static Context mContext;
    
    /**
     * Listeners fed by getMyLocation; requestMyLocation adds the calling activity on every
     * successful call, so repeated calls register it, and notify it, more than once.
     */
    private static List<UpdateLocation> allUpdate = new ArrayList<UpdateLocation>();
    
    /**
     * Receives the continuous updates started by requestListent; it only logs coordinates and
     * touches neither myLocation nor the listener list.
     */
    private static LocationListener locationListener = new LocationListener()
    {

      public void onLocationChanged(Location arg0)
      {
    	if(arg0 != null)
        QLog.info("lmflmflmf", arg0 == null?"null":(arg0.getLatitude() + ":::"+arg0.getLongitude()));
      }

      public void onProviderDisabled(String arg0)
      {

      }

      public void onProviderEnabled(String arg0)
      {

      }

      public void onStatusChanged(String arg0, int arg1, Bundle arg2)
      {

      }

    };
  
  
  
  /**
   * Asks for every update the providers deliver (zero time and distance thresholds), and does
   * nothing until requestMyLocation has created the manager. Without a Looper argument, the
   * callbacks go to the calling thread's Looper, so this must be called from a thread that has
   * one.
   */
  public static void requestListent()
    {
        if(locationManager != null)
        {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
        }
    }

    public static void removeUpdatesListener()
    {
        if(locationManager != null)
            locationManager.removeUpdates(locationListener);
    }

    public static UpdateLocation getUpdateLocation(int index){
        return allUpdate.get(index);
    }
    /**
     * The index overload throws for an out-of-range index; the object overload returns false when
     * the listener is not registered.
     */
    public static UpdateLocation removeUpdateLocation(int index){
        return allUpdate.remove(index);
    }
    public static boolean removeUpdateLocation(UpdateLocation update){
        return allUpdate.remove(update);
    }
    public static void clearUpdateLocation(){
        allUpdate.clear();
    }
    
    public static void requestMyLocation(final Activity nowThis){
    	
    	// Kept in a static field, so the last activity passed here stays referenced after it is
    	// gone.
    	mContext = nowThis;
        if(locationManager == null){
            locationManager = (LocationManager) nowThis.getSystemService(Context.LOCATION_SERVICE);
        }
    	
      // GPS is checked first, then network; with both off, a dialog opens the settings or finishes
      // the activity, and the activity is not registered.
      if(!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) 
        { 
          if(!locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) 
          { 
            Dialog dialog = new AlertDialog.Builder(nowThis)  
            .setMessage(R.string.hmc)  
            .setPositiveButton(R.string.hmc_sz,
              new android.content.DialogInterface.OnClickListener()
              {

                public void onClick(DialogInterface arg0, int arg1)
                {
                  Intent intent = new Intent(); 
                  intent.setAction(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS); 
                  intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                  try 
                  { 
                    nowThis.startActivity(intent); 
                  } 
                  catch(ActivityNotFoundException ex) 
                  {
                    // Falls back to the general settings screen when no location settings screen
                    // exists; a second failure is ignored.
                    intent.setAction(android.provider.Settings.ACTION_SETTINGS); 
                    try { 
                      nowThis.startActivity(intent); 
                    } catch (Exception e) { 
                    } 
                  } 
                }
              }
            )
            .setNegativeButton(R.string.hmc_fh,
              new android.content.DialogInterface.OnClickListener()
              {

                public void onClick(DialogInterface arg0, int arg1)
                {
                  nowThis.finish();
                }          
              }
            )
            .create(); 
          
            dialog.show();

          
          } 
          else 
          { 
            // The cast throws ClassCastException if the activity does not implement
            // UpdateLocation.
            CurrentLocation.allUpdate.add((UpdateLocation) nowThis);
          } 
        } 
        else 
        {
          CurrentLocation.allUpdate.add((UpdateLocation) nowThis);
        } 
    }
  

    public static final int maxTry = 5;

  /**
   * locationManager must already exist, because the background loop calls it without a null check.
   */
  public static void getMyLocation(final Context arg0){
    new AsyncTask<Void, Void, Location>(){

          @Override
        protected Location doInBackground(Void... params) {
            // Looper.prepare throws when the pooled worker thread already has a Looper from an
            // earlier run; the exception is caught and logged so the search still proceeds.
            try{
                Looper.prepare();
                }catch(Exception e){
                    QLog.debug("getMyLocation", e.toString());
                }
              int i = 0;
              // Runs up to maxTry rounds with no pause between them; each round tries the last GPS
              // fix, then the last network fix, then NetLocation, whose failures are logged before
              // the next round starts.
              while(myLocation == null && i < maxTry){
                myLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if(myLocation == null){
                    myLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                }
                try {
                if(myLocation == null){
                    myLocation = NetLocation.getLocation(arg0);
                }
                } catch(Exception ee){
                    QLog.debugStackTrace("CurrentLocation 00", ee);
                    QLog.debug("CurrentLocation", "CurrentLocation====" + ee.toString());
                }
                i++;
              }

            return myLocation;
        }

        @Override
        protected void onPostExecute(Location result) {
            super.onPostExecute(result);
            try{
                // Runs on the UI thread, and a null result notifies nobody. An exception from one
                // listener, including a ConcurrentModificationException if a listener changes the
                // list, ends the loop, and the remaining listeners are skipped.
                if (result != null) {
                    Iterator<UpdateLocation> it = allUpdate.iterator();
                    while (it.hasNext()) {
                        UpdateLocation model = it.next();
                        model.updateLocation(result);
                    }
                }
            }catch(Exception e){
                QLog.debug("onPostExecute", e.toString());
            }
           
        }
        
    }.execute();

  };
    
    /**
     * Mean Earth radius in kilometres; the distance is converted to metres at the end.
     */
    public static final double EARTH_RADIUS_KM = 6371.0;
    
    /**
     * Haversine distance in metres. Note the longitude-before-latitude argument order. For
     * example, one degree of latitude gives 6371*π/180*1000 ≈ 111195 m.
     */
    public static double calculateDistanceMeters(double alon,double alat,double blon,double blat) { 
        //  Convert to radians 
        double dLat = (blat - alat) * Math.PI/180.0; 
        double dLon = (blon - alon) * Math.PI/180.0; 
        alat = alat * Math.PI/180.0; 
        blat = blat * Math.PI/180.0; 
    
       
        // a is the squared sine of half the central angle, and c turns it into that angle in
        // radians. For example, (0,0) to (180,0) gives dLon = π and a = 0 + 1*1*1 = 1, so c =
        // 2*atan2(1,0) = π and d = 6371*π*1000 ≈ 20015087 m.
        double a =  Math.sin(dLat/2) * Math.sin(dLat/2)
        		+ Math.cos(alat) * Math.cos(blat) * Math.sin(dLon/2) * Math.sin(dLon/2);
        
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1-a)); 
        double d = EARTH_RADIUS_KM * c*1000; 

        return d; 
    } 
}
