// Stand-in for the Baidu map SDK (outside SDK not served by any registry): reports the location the run gives the system
// LocationManager (its last fix when started or asked, then each new fix) to the listeners, while started.
package com.baidu.mapapi;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class MKLocationManager {
	private static final String[] PROVIDERS = { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER };
	private final LocationManager system;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<LocationListener> listeners = new ArrayList<LocationListener>();
	private boolean started;
	private final android.location.LocationListener relay = new android.location.LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			for (LocationListener l : new ArrayList<LocationListener>(listeners)) {
				l.onLocationChanged(location);
			}
		}
	};

	MKLocationManager(Context context) {
		system = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void requestLocationUpdates(LocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
			if (started) {
				report(listener);
			}
		}
	}

	public void removeUpdates(LocationListener listener) {
		listeners.remove(listener);
	}

	void start() {
		if (started || system == null) {
			return;
		}
		started = true;
		// Fixes come only from the system GPS and network providers here, not from Baidu's own
		// location service.
		for (String p : PROVIDERS) {
			try {
				system.requestLocationUpdates(p, 0, 0, relay, Looper.getMainLooper());
			} catch (RuntimeException e) {
				// no such provider, or no location permission
			}
		}
		for (LocationListener l : new ArrayList<LocationListener>(listeners)) {
			report(l);
		}
	}

	void stop() {
		if (started) {
			started = false;
			system.removeUpdates(relay);
		}
	}

	/** the latest fix the system holds, handed to the listener on the main thread */
	private void report(final LocationListener listener) {
		final Location last = lastFix();
		if (last != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (listeners.contains(listener)) {
						listener.onLocationChanged(last);
					}
				}
			});
		}
	}

	private Location lastFix() {
		Location best = null;
		for (String p : PROVIDERS) {
			try {
				Location l = system.getLastKnownLocation(p);
				if (l != null && (best == null || l.getTime() > best.getTime())) {
					best = l;
				}
			} catch (RuntimeException e) {
				// no such provider, or no location permission
			}
		}
		return best;
	}
}
