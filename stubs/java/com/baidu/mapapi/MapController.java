// Stand-in for the Baidu map SDK (outside SDK not served by any registry): moves and zooms its MapView.
package com.baidu.mapapi;

public class MapController {
	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public int setZoom(int zoom) {
		return mapView.setZoomLevel(zoom);
	}

	/**
	 * Jumps to the point at once here; the SDK pans there with an animation.
	 */
	public void animateTo(GeoPoint point) {
		mapView.setCenter(point);
	}
}
