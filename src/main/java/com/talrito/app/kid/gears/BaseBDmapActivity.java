/*
 * Hosts a Baidu map view for subclass screens. onCreate starts a map manager with the key from
 * resources, binds the view with id mapview and sets zoom 12, and resume and pause start and stop
 * the manager and any location listener. Markers live in one inner itemized overlay built by
 * createOverLayItemT, which must run before the marker, focus and popup-position calls, since most
 * of them use it without a null check. One inflated popup view is placed at a geo point through
 * that overlay, and taps on markers or on the empty map are reported to an optional focus
 * listener.
 */
package com.talrito.app.kid.gears;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.LocationListener;
import com.baidu.mapapi.MKGeneralListener;
import com.baidu.mapapi.MKLocationManager;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapController;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.MyLocationOverlay;
import com.baidu.mapapi.Overlay;
import com.baidu.mapapi.OverlayItem;
import com.baidu.mapapi.Projection;
import com.talrito.app.base.QLog;
import com.talrito.app.kid.R;
import com.talrito.app.kid.util.CreatMapIcons;
import com.talrito.app.kid.util.NetLocation;

import java.util.ArrayList;

public class BaseBDmapActivity extends MapActivity {
	protected static final String TAG = "BaseBDmapActivity";
	protected MapView mMapView = null;
	private BMapManager mBMapManager = null;
	private MyLocationOverlay mLocationOverlay = null ;
	private MapController mController = null;
	private MKSearch mkSearch = null;
	private MKLocationManager mkLocationManager = null;
	/**
	 * Counts live instances across all subclasses; being static, it lets onDestroy tear down the
	 * map manager only when the count falls to zero or below.
	 */
	protected static int MapActivityNum = 0;
	private OverlayItemT mItemT = null;
	private View mPopView;
	/**
	 * State values passed to OverlayItem.setState and addItem: MARKER_NUM for ordinary markers and
	 * MARKER_MY for the own-location marker; addItem re-bounds markers only for these two.
	 */
	private final static int MARKER_NUM = 100;
	private final static int MARKER_MY = 101;
	private OverlayItem myOverlayItem = null;
	private BDOverlayFocusChangerListener focusChangerListener;
	
	
	public interface BDOverlayFocusChangerListener{
		public void onOverlayFocusChanger(OverlayItem item);
	}
	
	public void setFocusChangerListener(BDOverlayFocusChangerListener listener){
		focusChangerListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MapActivityNum ++;
		QLog.info(TAG, "MapActivityNum: " + MapActivityNum );
		mBMapManager = new BMapManager(getApplication());
		// init must come before initMapActivity, which takes the started manager; both listener
		// callbacks are empty, so permission and network results are not acted on.
		mBMapManager.init(getResources().getString(R.string.bdmap_key),
				new MKGeneralListener() {
					@Override
					public void onGetPermissionState(int iError) {
					}

					@Override
					public void onGetNetworkState(int arg0) {
					}
				});
		super.initMapActivity(mBMapManager);
		mMapView = (MapView) findViewById(R.id.mapview);
		// The content view must already contain a view with id mapview; if it is missing, the
		// error is logged and the activity finishes before mController and mkSearch are set.
		if(mMapView == null){
			QLog.error(TAG, "添加包含BaiduMapView的layout,id为\"mapview\"");
			finish();
			return;
		}
		mMapView.setDrawOverlayWhenZooming(true);
		
		mController = mMapView.getController();
		mController.setZoom(12);
		mkLocationManager = mBMapManager.getLocationManager();
		mkSearch =  new MKSearch();
		mapStart();
	}

	public void setBuiltInZoomControls(boolean isVisibility) {
		mMapView.setBuiltInZoomControls(isVisibility);
	}

	public void setZoom(int zoom) {
		mController.setZoom(zoom);
	}
	
	public void postInvalidate() {
		if(null != mMapView ){
			mMapView.postInvalidate();
		}
	}
	
	/**
	 * mkSearch answers nothing until init runs with a listener; a null listener leaves any
	 * previous setup in place.
	 */
	public void setSearchListener(MKSearchListener listener) {
		if(listener!=null){
			mkSearch.init(mBMapManager, listener);
		}
	}
	
	public MKSearch getSearch() {
		return mkSearch;
	}
	
	public void mapStart() {
		if(mBMapManager!=null)
			mBMapManager.start();
	}
	public void mapStop() {
		if(mBMapManager!=null)
			mBMapManager.stop();
	}
	
	@Override
	protected void onResume() {
		mapStart();
		// Updates are removed in onPause and requested again here, so the listener only gets fixes
		// while this screen is in front.
		if(mLocationListener != null){
			mkLocationManager.requestLocationUpdates(mLocationListener); 
		}
		// Each time the screen returns, the own-location marker is focused again and the map
		// recentres on it.
		if(myOverlayItem != null){
			setFocus(myOverlayItem);
			animationTo(myOverlayItem.getPoint());
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		if(mLocationListener != null){
			mkLocationManager.removeUpdates(mLocationListener);
		}
		mapStop();
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		MapActivityNum --;
		QLog.info(TAG, "===========MapActivityNum: " + MapActivityNum);
		// Only the instance whose destruction brings the shared count to zero or below stops and
		// destroys its manager.
		if(MapActivityNum <= 0 && mBMapManager!=null) {
			mBMapManager.stop();
			mBMapManager.destroy();
			mBMapManager = null;
		}
		if(mItemT != null){
			overlayItemClean();
			mItemT = null;
		}
		if(mMapView != null){
			mMapView.removeAllViews();
			mMapView.destroyDrawingCache();
			mMapView.clearAnimation();
			mMapView = null;
		}
		super.onDestroy();
	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	public void animationTo(GeoPoint point) {
		mController.animateTo(point);
	}
	private LocationListener mLocationListener = null;
	/**
	 * The old listener is unregistered before the new one is registered, and null unregisters and
	 * clears the current one; the stored listener is then re-registered in onResume and removed in
	 * onPause.
	 */
	public void setLocationListener(LocationListener locationListener) {
		if(locationListener != null){
			if(mLocationListener != null){
				mkLocationManager.removeUpdates(mLocationListener);
			}
			mLocationListener = locationListener;
			mkLocationManager.requestLocationUpdates(mLocationListener); 
		}else if(mLocationListener != null){
			mkLocationManager.removeUpdates(mLocationListener);
			mLocationListener = null;
		}
		
	}

	public void setMapOverlay(boolean traffic,boolean satellite,boolean streetView) {
		mMapView.setTraffic(traffic);
		mMapView.setSatellite(satellite);
		mMapView.setStreetView(streetView);
	}

	//添加地图上的图标,在这个图标上显示自己的位置
	public void addMyLocation(GeoPoint gp,String title,String snippet,Drawable mark){
		// Only one own-location marker is kept: the previous one is taken out of the marker
		// overlay before a new item replaces it, which needs createOverLayItemT to have run.
		if(myOverlayItem != null){
			mItemT.removeOverlay(myOverlayItem);
			myOverlayItem = null;
		}
		myOverlayItem = new OverlayItem(gp,title,snippet);
		if (mark != null) {
			mark.setBounds(0, 0, mark.getIntrinsicWidth(),
					mark.getIntrinsicHeight());
			myOverlayItem.setMarker(mark);
			OverlayItem.setState(mark,MARKER_MY);
		}
		addMyLocation(myOverlayItem);
	}
	
	//添加地图上的图标,在这个图标上显示自己的位置
	public void addMyLocation(OverlayItem item){
		// A null item switches to the built-in location overlay, created once and added as its own
		// overlay; any other item goes into the marker overlay as a MARKER_MY entry.
		if (item == null) {
			if(mLocationOverlay== null){
				mLocationOverlay = new MyLocationOverlay(this, mMapView);
			}
			addOverlaysByBese(mLocationOverlay);
		}else{
			addOverlaysByList(item,MARKER_MY);
		}
	}
	
	public void addOverlaysByBese(Overlay object){
		mMapView.getOverlays().add(object);
	}
	public void addOverlaysByList(OverlayItem item,
			int MARKER){
		// updateOverlay reruns populate so the new item is drawn; then the item gets focus and the
		// map pans to it.
		mItemT.addItem(item, MARKER);
		mItemT.updateOverlay();
		mItemT.setFocus(item);
		animationTo(item.getPoint());
	}
	
	public void rmMyLocation(){
		if(mLocationOverlay != null){
			mMapView.getOverlays().remove(mLocationOverlay);
			mLocationOverlay = null;
		}
	}
	
	/**
	 * Has no effect until addMyLocation(null) has created the built-in overlay, or after
	 * rmMyLocation has cleared it.
	 */
	public void isEnableMyLoc(boolean isMyLocation,boolean isCompass){
		if(mLocationOverlay != null){
			if(isMyLocation){
				mLocationOverlay.enableMyLocation();
			}else{
				mLocationOverlay.disableMyLocation();
			}
			if(isCompass){
				mLocationOverlay.enableCompass();
			}else{
				mLocationOverlay.disableCompass();
			}
		}
	}
	
	public void createOverLayItemT(int drawableId) {
		// The default marker is bounded to its own size, and the inner overlay then centres it on
		// its bottom edge; any earlier marker overlay, with its items, is taken off the map and
		// replaced.
		Drawable defaultMark = getResources().getDrawable(drawableId);
		defaultMark.setBounds(0, 0, defaultMark.getIntrinsicWidth(),
				defaultMark.getIntrinsicHeight());
		if(mItemT != null){
			mMapView.getOverlays().remove(mItemT);
			mItemT = null;
		}
		mItemT = new OverlayItemT(defaultMark);
		mMapView.getOverlays().add(mItemT);
	}
	
	public OverlayItem overlayItemAdd(GeoPoint point, String title,
			String snippet, Drawable mark) {
		OverlayItem overlay = null;
		// Returns null and logs when createOverLayItemT has not run; unlike addOverlaysByList, the
		// item is added without focus or panning.
		if (mItemT != null) {
			overlay = new OverlayItem(point, title, snippet);
			if (mark != null) {
				mark.setBounds(0, 0, mark.getIntrinsicWidth(),
						mark.getIntrinsicHeight());
				OverlayItem.setState(mark,MARKER_NUM);
				overlay.setMarker(mark);
			}
			mItemT.addItem(overlay,MARKER_NUM);
			mItemT.updateOverlay();
		}else{
			QLog.error(TAG, "先调用createOverLayItemT方法");
		}
		return overlay;
	}
	
	
	public void overlayItemRemove(int position,OverlayItem objectItem) {
		boolean isUpdate = false;
		// With no item given, the position is used only when it lies in 0..size-1; an out-of-range
		// position changes nothing and skips the repopulate.
		if(objectItem == null){
			if (position > -1 && position < mItemT.size()) {
				mItemT.removeOverlay(position);
				isUpdate = true;
			}
		}else{
			mItemT.removeOverlay(objectItem);
			isUpdate = true;
		}
		if(isUpdate){
			mItemT.updateOverlay();
		}
	}
	public void overlayItemClean(){
		mItemT.clean();
		mItemT.updateOverlay();
	}
	
	public OverlayItem findOverlayItemByLocation(double latitude,double longitude){
		return mItemT.findOverlayItemByLocation(latitude,longitude);
	}
	
	public GeoPoint locationToGeoPoint(double latitude,double longitude){
		// Coordinates become integer millionths of a degree, truncated toward zero: 39.915 becomes
		// 39915000.
		int i_lat = (int) (latitude * 1E6);
		int i_lon = (int) (longitude * 1E6);
		return new GeoPoint(i_lat,i_lon);
	}
	
	public double[] geoPointToLocation(GeoPoint geoPoint){
		// Inverse of locationToGeoPoint: 39915000 gives back 39.915, but digits past the sixth
		// decimal, cut off on the way in, stay lost.
		double latitude = (double)geoPoint.getLatitudeE6()/1E6;
		double longitude = (double)geoPoint.getLongitudeE6()/1E6;
		return new double[]{latitude,longitude};
	}
	
	public Point toPoint(GeoPoint geoPoint,Point point){
		// Goes through the view's current projection, so the pixel result changes with zoom and
		// panning.
		Projection projection = mMapView.getProjection(); 
		Point result = projection.toPixels(geoPoint, point);
		return result;
	}
	
	public GeoPoint toGeoPoint(int x,int y){
		Projection projection = mMapView.getProjection();
		GeoPoint result = projection.fromPixels(x, y);
		return result;
	}
	
	/**
	 * Keeps all markers in an ArrayList that size and createItem read; populate must run after
	 * every change so the base class rebuilds its items from that list.
	 */
	class OverlayItemT extends ItemizedOverlay<OverlayItem> {
		private Drawable defaultMark;
		private ArrayList<OverlayItem> itemList = new ArrayList<OverlayItem>();
		
		public OverlayItemT(Drawable mark) {
			super(boundCenterBottom(mark));
			defaultMark = mark;
			// populate runs while the list is still empty, so the base class starts with zero
			// items.
			populate();
		}
		
		@Override
		protected OverlayItem createItem(int i) {
			return itemList.get(i);
		}

		@Override
		public int size() {
			return itemList.size();
		}
		
		@Override
		public void draw(Canvas canvas, MapView mapView, boolean shadow) {
			super.draw(canvas, mapView, shadow);
			// Puts the bottom-centre bounds back on the default marker after each draw.
			boundCenterBottom(defaultMark);
		}

		public void addItem(OverlayItem overlay,
				int MARKER){
			// Only markers fetched for the two known state values are re-bounded to stand on their
			// point; other items are added as given.
			if(MARKER == MARKER_NUM || MARKER == MARKER_MY){
				Drawable mark = overlay.getMarker(MARKER);
				if(mark!=null){
					boundCenterBottom(mark);
				}
			}
			itemList.add(overlay);
		}
		
		public void updateOverlay(){
			populate();
		}
		
		public void removeOverlay(Object overlay){
			itemList.remove(overlay);
		}
		
		public void removeOverlay(int position){
			itemList.remove(position);
		}
		
		public void clean(){
			itemList.clear();
		}
		
		public OverlayItem getOverlay(int index){
			return itemList.get(index);
		}
		
		//不推荐，因为经纬度不稳定
		public OverlayItem findOverlayItemByLocation(double latitude,double longitude){
			// Compares sums in millionths: 39.9 and 116.4 give 39900000 + 116400000 = 156300000,
			// checked against each item's latitude plus longitude in E6 units. The loop never
			// stops early, so the last matching item in list order wins, and null comes back when
			// none match.
			OverlayItem result = null;
			for (OverlayItem overlayItem : itemList) {
				long clickLocationLong = (long)(latitude * 1E6 + longitude * 1E6);
				long overlaylocationInt = (long)(overlayItem.getPoint().getLatitudeE6() + overlayItem.getPoint().getLongitudeE6());
				if(clickLocationLong == overlaylocationInt){
					result = overlayItem;
				}
			}
			return result;
		}
		
		@Override
		protected boolean onTap(int index) {
			OverlayItem itemt = itemList.get(index);
			setFocus(itemt);
			if(focusChangerListener!=null){
				focusChangerListener.onOverlayFocusChanger(itemt);
			}
			return true;
		}

		@Override
		public boolean onTap(GeoPoint p, MapView mapView){
			// Every tap on the map reports null to the listener before the base class handles it.
			if(focusChangerListener!=null){
				focusChangerListener.onOverlayFocusChanger(null);
			}
			return super.onTap(p,mapView);
		}
		
		public void popViewShow(MapView.LayoutParams parsms) {
			// Moves the popup to the given layout params and shows it; nothing happens before
			// addPopView has run.
			if (mPopView != null) {
				mMapView.updateViewLayout(mPopView, parsms);
				mPopView.setVisibility(View.VISIBLE);
			}
		}
		
		public void popViewGone() {
			if (mPopView != null) {
				mPopView.setVisibility(View.GONE);
			}
		}
	}



	public void setFocus(OverlayItem overlay) {
		mItemT.setFocus(overlay);
	}
	
	public void addPopView(int pupID) {
		// Inflates the popup and adds it hidden, at top-left with no geo point; popViewShow
		// supplies the real position later.
		mPopView = getLayoutInflater().inflate(pupID,null);
		mMapView.addView(mPopView, new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
				MapView.LayoutParams.WRAP_CONTENT, null, Gravity.TOP | Gravity.LEFT));
		mPopView.setVisibility(View.GONE);
	}
	
	public String getPopViewTitle(int textId) {
		// Needs addPopView to have run and a TextView under textId.
		TextView title = (TextView) mPopView.findViewById(textId);
		return title.getText().toString();
	}
	
	public void popViewTitle(int textId, String s) {
		// Null text, or a missing popup or view, leaves the title unchanged; the layout requests
		// let the wrap-content popup resize to the new text.
		if (mPopView != null && s != null) {
			TextView title = (TextView) mPopView.findViewById(textId);
			if (title != null) {
				title.setText(s);
				title.requestLayout();
				mPopView.requestLayout();
			}
		}
	}
	public void popViewListener(int viewID, View.OnClickListener listener) {
		View view = mPopView.findViewById(viewID);
		view.setOnClickListener(listener);
	}
	
	public BitmapDrawable creatNumIcons(int Drawableid,int mColor,float mFontSize,boolean isFillZero,String text_s){
		BitmapDrawable result = null;
		Drawable tmp_D = getResources().getDrawable(Drawableid);
		// Returns null when the resource is not a BitmapDrawable or no bitmap comes back. With
		// isFillZero set, numeric text goes through CreatMapIcons.addZero first, and non-numeric
		// text is logged and drawn as given.
		if(CreatMapIcons.isBitmapDrawable(tmp_D)){
			BitmapDrawable drawable = (BitmapDrawable)tmp_D;
			if(isFillZero){
				int text_i;
				try {
					text_i = Integer.valueOf(text_s);
					text_s = CreatMapIcons.addZero(text_i,isFillZero);
				} catch (NumberFormatException e) {
					QLog.error(TAG, "不是数字: " + e.toString());
				}
			}
			Bitmap numberBitmap = CreatMapIcons.addTextToBitmap(text_s, drawable.getBitmap(),mColor,mFontSize,isFillZero);
			if(numberBitmap!=null){
				result = new BitmapDrawable(getResources(), numberBitmap);
			}
		}
		return result;
	}
	
	public Location getNetLocation(){
		Location myLocation = NetLocation.getLocation(this);
		return myLocation;
	}
	
	public int getOverlaySize(){
		return mItemT.size();
	}
	
	public OverlayItem getOverlay(int index){
		return mItemT.getOverlay(index);
	}
	
	public void popViewShow(GeoPoint gp){
		// Bottom and horizontal-centre gravity put the popup's bottom centre on the geo point, so
		// it shows just above that spot.
		MapView.LayoutParams parsms = new MapView.LayoutParams(
				MapView.LayoutParams.WRAP_CONTENT,
				MapView.LayoutParams.WRAP_CONTENT, gp, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		mItemT.popViewShow(parsms);
	}
	
	public void popViewShow(GeoPoint gp,int offsetX,int offsetY){
		MapView.LayoutParams parsms = new MapView.LayoutParams(
				MapView.LayoutParams.WRAP_CONTENT,
				MapView.LayoutParams.WRAP_CONTENT, gp, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		// The offsets are added to the anchored position's x and y, for example to move the popup
		// off a marker's icon.
		parsms.x+=offsetX;
		parsms.y+=offsetY;
		mItemT.popViewShow(parsms);
	}
	
	public void popViewGone() {
		mItemT.popViewGone();
	}
	
	public void updateOverlay(){
		mItemT.updateOverlay();
	}
}
