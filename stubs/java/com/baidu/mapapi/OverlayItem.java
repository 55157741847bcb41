// Stand-in for the Baidu map SDK (outside SDK not served by any registry): one marked point of an ItemizedOverlay.
package com.baidu.mapapi;

import android.graphics.drawable.Drawable;

public class OverlayItem {
	/** state bits of a marker */
	public static final int ITEM_STATE_PRESSED_MASK = 1;
	public static final int ITEM_STATE_SELECTED_MASK = 2;
	public static final int ITEM_STATE_FOCUSED_MASK = 4;

	protected final GeoPoint mPoint;
	protected final String mTitle;
	protected final String mSnippet;
	protected Drawable mMarker;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		mPoint = point;
		mTitle = title;
		mSnippet = snippet;
	}

	public GeoPoint getPoint() {
		return mPoint;
	}

	public String getTitle() {
		return mTitle;
	}

	public String getSnippet() {
		return mSnippet;
	}

	public void setMarker(Drawable marker) {
		mMarker = marker;
	}

	/** the item's own marker in the given state, or null when it has none */
	public Drawable getMarker(int stateBitset) {
		if (mMarker != null) {
			setState(mMarker, stateBitset);
		}
		return mMarker;
	}

	public static void setState(Drawable drawable, int stateBitset) {
		int[] states = new int[3];
		int n = 0;
		if ((stateBitset & ITEM_STATE_PRESSED_MASK) != 0) {
			states[n++] = android.R.attr.state_pressed;
		}
		if ((stateBitset & ITEM_STATE_SELECTED_MASK) != 0) {
			states[n++] = android.R.attr.state_selected;
		}
		if ((stateBitset & ITEM_STATE_FOCUSED_MASK) != 0) {
			states[n++] = android.R.attr.state_focused;
		}
		drawable.setState(java.util.Arrays.copyOf(states, n));
	}
}
