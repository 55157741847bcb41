// Stand-in for the Baidu map SDK (outside SDK not served by any registry): geo point <-> screen pixel of a MapView.
package com.baidu.mapapi;

import android.graphics.Point;

public interface Projection {
	Point toPixels(GeoPoint in, Point out);

	GeoPoint fromPixels(int x, int y);
}
