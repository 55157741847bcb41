// Stand-in for the Baidu map SDK (outside SDK not served by any registry): a layer of marked items; the MapView shows each
// populated item as a view, and a tap on it calls onTap(index).
package com.baidu.mapapi;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
	private final Drawable defaultMarker;
	final List<Item> items = new ArrayList<Item>();
	Item focus;

	public ItemizedOverlay(Drawable defaultMarker) {
		this.defaultMarker = defaultMarker;
	}

	/** puts the drawable's bottom centre on the item's point */
	protected static Drawable boundCenterBottom(Drawable d) {
		if (d != null) {
			int w = d.getIntrinsicWidth();
			int h = d.getIntrinsicHeight();
			d.setBounds(-w / 2, -h, w - w / 2, 0);
		}
		return d;
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	/** reads the items again (call after the list changed) */
	protected final void populate() {
		items.clear();
		int n = size();
		for (int i = 0; i < n; i++) {
			items.add(createItem(i));
		}
		if (focus != null && !items.contains(focus)) {
			focus = null;
		}
		if (mapView != null) {
			mapView.showItems();
		}
	}

	Drawable markerOf(Item item) {
		Drawable d = item.getMarker(item == focus ? OverlayItem.ITEM_STATE_FOCUSED_MASK : 0);
		return d != null ? d : defaultMarker;
	}

	public void setFocus(Item item) {
		focus = item;
		if (mapView != null) {
			mapView.showItems();
		}
	}

	public Item getFocus() {
		return focus;
	}

	protected boolean onTap(int index) {
		return false;
	}

	@Override
	public boolean onTap(GeoPoint p, MapView mapView) {
		return false;
	}

	/**
	 * Draws nothing here, and onTap(GeoPoint, MapView) never reaches onTap(index); items appear as
	 * MapView child views instead, whereas the SDK draws each marker here and hit-tests taps.
	 */
	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}
}
