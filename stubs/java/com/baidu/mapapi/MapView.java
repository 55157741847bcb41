// Stand-in for the Baidu map SDK (outside SDK not served by any registry): a plain map with no tiles; it shows
// each item of its itemized overlays as a view (title over marker) at the item's point, lays out child views
// by geo point, and hands taps on empty map to the overlays.
package com.baidu.mapapi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class MapView extends ViewGroup {
	private final MapController controller = new MapController(this);
	private final List<Overlay> overlays = new OverlayList();
	private final List<View> itemViews = new ArrayList<View>();
	private int centerLat = 39915000, centerLng = 116404000;
	private int zoom = 12;
	private boolean builtInZoomControls, traffic, satellite, streetView, drawOverlayWhenZooming;

	private final Projection projection = new Projection() {
		@Override
		public Point toPixels(GeoPoint in, Point out) {
			if (out == null) {
				out = new Point();
			}
			double ppd = pixelsPerDegree();
			out.x = getWidth() / 2 + (int) Math.round((in.getLongitudeE6() - centerLng) / 1E6 * ppd);
			out.y = getHeight() / 2 - (int) Math.round((in.getLatitudeE6() - centerLat) / 1E6 * ppd);
			return out;
		}

		@Override
		public GeoPoint fromPixels(int x, int y) {
			double ppd = pixelsPerDegree();
			return new GeoPoint(centerLat - (int) Math.round((y - getHeight() / 2) / ppd * 1E6),
					centerLng + (int) Math.round((x - getWidth() / 2) / ppd * 1E6));
		}
	};

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(0xFFEDEAE2);
		setClickable(true);
	}

	/**
	 * One flat scale is used for both axes, so at zoom 12 this is 256 * 4096 / 360 ≈ 2912.7 pixels
	 * per degree; the SDK's projection follows its Mercator tiles, so points far from the centre
	 * land elsewhere.
	 */
	private double pixelsPerDegree() {
		return 256.0 * (1 << zoom) / 360.0;
	}

	int setZoomLevel(int level) {
		zoom = Math.max(3, Math.min(19, level));
		requestLayout();
		invalidate();
		return zoom;
	}

	void setCenter(GeoPoint point) {
		if (point != null) {
			centerLat = point.getLatitudeE6();
			centerLng = point.getLongitudeE6();
			requestLayout();
			invalidate();
		}
	}

	public GeoPoint getMapCenter() {
		return new GeoPoint(centerLat, centerLng);
	}

	public int getZoomLevel() {
		return zoom;
	}

	public MapController getController() {
		return controller;
	}

	public Projection getProjection() {
		return projection;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	/**
	 * These setters only store their flag here, so no zoom buttons, traffic, satellite or street
	 * layers ever appear, unlike the SDK's MapView, which shows them.
	 */
	public void setBuiltInZoomControls(boolean on) {
		builtInZoomControls = on;
	}

	public void setDrawOverlayWhenZooming(boolean on) {
		drawOverlayWhenZooming = on;
	}

	public void setTraffic(boolean on) {
		traffic = on;
	}

	public void setSatellite(boolean on) {
		satellite = on;
	}

	public void setStreetView(boolean on) {
		streetView = on;
	}

	/** replaces the item views by the populated items of every itemized overlay */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	void showItems() {
		for (View v : itemViews) {
			removeView(v);
		}
		itemViews.clear();
		int at = 0;
		for (Overlay o : overlays) {
			if (!(o instanceof ItemizedOverlay)) {
				continue;
			}
			final ItemizedOverlay io = (ItemizedOverlay) o;
			for (int i = 0; i < io.items.size(); i++) {
				OverlayItem item = (OverlayItem) io.items.get(i);
				TextView v = new TextView(getContext());
				v.setText(item.getTitle());
				v.setGravity(Gravity.CENTER_HORIZONTAL);
				v.setTextColor(0xFF333333);
				v.setSelected(item == io.focus);
				Drawable mark = io.markerOf(item);
				if (mark != null) {
					Drawable copy = mark.getConstantState() != null ? mark.getConstantState().newDrawable(getResources()).mutate() : mark;
					copy.setBounds(0, 0, copy.getIntrinsicWidth(), copy.getIntrinsicHeight());
					v.setCompoundDrawables(null, null, null, copy);
				}
				final int index = i;
				v.setTag(item);
				v.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						io.onTap(index);
					}
				});
				itemViews.add(v);
				addView(v, at++, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, item.getPoint(),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View c = getChildAt(i);
			if (c.getVisibility() == GONE) {
				continue;
			}
			LayoutParams p = (LayoutParams) c.getLayoutParams();
			int x = p.x, y = p.y;
			if (p.point != null) {
				Point px = projection.toPixels(p.point, null);
				x += px.x;
				y += px.y;
			}
			int w = c.getMeasuredWidth(), h = c.getMeasuredHeight();
			int hg = p.alignment & Gravity.HORIZONTAL_GRAVITY_MASK, vg = p.alignment & Gravity.VERTICAL_GRAVITY_MASK;
			if (hg == Gravity.CENTER_HORIZONTAL) {
				x -= w / 2;
			} else if (hg == Gravity.RIGHT) {
				x -= w;
			}
			if (vg == Gravity.CENTER_VERTICAL) {
				y -= h / 2;
			} else if (vg == Gravity.BOTTOM) {
				y -= h;
			}
			c.layout(x, y, x + w, y + h);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		for (Overlay o : new ArrayList<Overlay>(overlays)) {
			o.draw(canvas, this, false);
		}
		super.dispatchDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only a lifted finger counts here, as a tap handed to the overlays from the top down;
		// dragging or pinching never moves or zooms the map, unlike the SDK's MapView.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			GeoPoint p = projection.fromPixels((int) event.getX(), (int) event.getY());
			for (int i = overlays.size() - 1; i >= 0; i--) {
				if (overlays.get(i).onTap(p, this)) {
					break;
				}
			}
		}
		super.onTouchEvent(event);
		return true;
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof LayoutParams;
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, null, Gravity.TOP | Gravity.LEFT);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new LayoutParams(p.width, p.height, null, Gravity.TOP | Gravity.LEFT);
	}

	/** places a child at a geo point (plus x, y) or, with no point, at x, y; alignment as Gravity */
	public static class LayoutParams extends ViewGroup.LayoutParams {
		public GeoPoint point;
		public int x;
		public int y;
		public int alignment;

		public LayoutParams(int width, int height, GeoPoint point, int alignment) {
			super(width, height);
			this.point = point;
			this.alignment = alignment;
		}
	}

	/** the overlay list: adding or removing a layer shows its items at once */
	private class OverlayList extends ArrayList<Overlay> {
		@Override
		public boolean add(Overlay o) {
			o.mapView = MapView.this;
			boolean r = super.add(o);
			showItems();
			return r;
		}

		@Override
		public boolean remove(Object o) {
			boolean r = super.remove(o);
			if (r) {
				((Overlay) o).mapView = null;
				showItems();
			}
			return r;
		}
	}
}
