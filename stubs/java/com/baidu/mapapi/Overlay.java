// Stand-in for the Baidu map SDK (outside SDK not served by any registry): a layer drawn over a MapView.
package com.baidu.mapapi;

import android.graphics.Canvas;

public class Overlay {
	/** the map this layer was added to (set by MapView.getOverlays()) */
	MapView mapView;

	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}

	public boolean onTap(GeoPoint p, MapView mapView) {
		return false;
	}
}
