// Stand-in for the Baidu map SDK (outside SDK not served by any registry): draws the system's last fix as a dot while enabled.
package com.baidu.mapapi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;

public class MyLocationOverlay extends Overlay {
	private final LocationManager system;
	private boolean myLocation;
	private boolean compass;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MyLocationOverlay(Context context, MapView mapView) {
		system = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		paint.setColor(0xFF1E6FD9);
	}

	/**
	 * Registers for nothing and always returns true here, and the compass flag draws nothing; the
	 * SDK listens for fixes and draws a compass when asked.
	 */
	public boolean enableMyLocation() {
		myLocation = true;
		return true;
	}

	public void disableMyLocation() {
		myLocation = false;
	}

	public boolean enableCompass() {
		compass = true;
		return true;
	}

	public void disableCompass() {
		compass = false;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		Location l = null;
		try {
			l = myLocation ? system.getLastKnownLocation(LocationManager.GPS_PROVIDER) : null;
		} catch (RuntimeException e) {
			// no permission
		}
		if (l != null) {
			Point p = mapView.getProjection().toPixels(new GeoPoint((int) (l.getLatitude() * 1E6), (int) (l.getLongitude() * 1E6)), null);
			canvas.drawCircle(p.x, p.y, 8, paint);
		}
	}
}
