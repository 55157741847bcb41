/*
 * Robolectric tests that drive the medical search screens and check the texts they show. Most
 * tests reach SearchDoctorHospital through search, which opens the health tools and the doctor
 * entry on Home and accepts the disclaimer. Each test then walks from screen to screen with
 * Host.follow, lets background loading run with Host.idle, and asserts on the strings that
 * Host.texts collects from the views. Location tests either clear the fix held in
 * CurrentLocation's static field and set a cell, or simulate a GPS fix with at; region tests
 * confirm a choice on the wheel instead. popup and slots read the reservation sheet's price window
 * and its tagged time-slot buttons.
 */
package com.talrito.app.kid.medical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.talrito.app.kid.Host;
import com.talrito.app.kid.R;
import com.talrito.app.kid.util.CurrentLocation;
import com.talrito.app.views.MyWheelView;
import com.talrito.app.kid.gears.HomeActivity;

/** Issue 14: hospital and doctor search from Home's health tools, after the disclaimer. */
@RunWith(RobolectricTestRunner.class)
public class MedicalTest {
	/**
	 * Set again before every test; the helpers and tests open their screens from this application.
	 */
	private Application app;

	@Before
	public void setUp() {
		// Runs before each test so that every test starts from the state that Host.prepare builds
		// from Host.DATA.
		app = Host.prepare(Host.DATA);
	}

	/** Home, its health tools, the doctor entry, the disclaimer accepted */
	private SearchDoctorHospital search() throws Exception {
		HomeActivity home = Host.home(app);
		// The health tools must be opened before the doctor entry can be clicked; that click
		// raises the disclaimer, and only its positive button leads on to the search screen.
		home.findViewById(R.id.home_jiankang).performClick();
		home.findViewById(R.id.home_sel_doctor).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets the click on the disclaimer start its activity before follow takes the screen it
		// started.
		Host.idle(100);
		return Host.follow(home);
	}

	/**
	 * Types the name into the search box and taps search; the 2000 ms idle lets the result tab
	 * load before any test reads its texts.
	 */
	private SearchResultTab byName(String name) throws Exception {
		SearchDoctorHospital s = search();
		((EditText) s.findViewById(R.id.edit1_14_18)).setText(name);
		Host.click(s.findViewById(R.id.search1_14_18));
		SearchResultTab r = Host.follow(s);
		Host.idle(2000);
		return r;
	}

	/**
	 * Hands a GPS fix to the shadow LocationManager. Both the wall-clock time and the
	 * elapsed-realtime stamp are set to now, so the fix carries current times.
	 */
	private static void at(double lat, double lng) {
		LocationManager lm = (LocationManager) Host.prepare(Host.DATA).getSystemService(Context.LOCATION_SERVICE);
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		l.setTime(System.currentTimeMillis());
		l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf(lm).simulateLocation(l);
	}

	@Test
	public void searchByNameShowsAllThenOnlyHospitalsOrOnlyDoctors() throws Exception {
		// A doctor's name shows on the all tab and is gone once the hospitals tab is chosen; the
		// same result view is read again after the switch.
		SearchResultTab r = byName("王建华");
		View result = r.findViewById(R.id.result);
		assertTrue(Host.texts(result).contains("王建华"));
		r.findViewById(R.id.hospital).performClick();
		Host.idle(300);
		assertFalse(Host.texts(result).contains("王建华"));

		r = byName("北京");
		result = r.findViewById(R.id.result);
		assertTrue(Host.texts(result).containsAll(Arrays.asList("北京东城儿童医院", "北京西城妇幼保健院", "北京朝阳儿童医院")));
		r.findViewById(R.id.doctor).performClick();
		Host.idle(300);
		// Zero texts means the doctors tab for 北京 leaves the result view with nothing in it at
		// all.
		assertEquals(0, Host.texts(result).size());

		r = byName("不存在的名字");
		// A name with no match brings the not-found sentence, which quotes the query.
		assertTrue(Host.texts(r).contains("抱歉没有找到与“不存在的名字“相关的内容"));
	}

	/** no GPS or network fix yet: the place that the network location service gives for the phone's cell; then a GPS fix */
	@Test
	public void hospitalsNearMeOnTheMapThenListedNearestFirst() throws Exception {
		// the fix that another test of this class left in the app's static field
		java.lang.reflect.Field fix = CurrentLocation.class.getDeclaredField("myLocation");
		// setAccessible allows the reflective write whatever the field's access; the null target
		// is accepted because the field is static.
		fix.setAccessible(true);
		fix.set(null, null);
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		GsmCellLocation cell = new GsmCellLocation();
		// With no fix left, the map has only this cell's area, cell id and operator code to place
		// the phone, and the three 北京 hospitals are expected from that.
		cell.setLacAndCid(10, 4321);
		shadowOf(tm).setNetworkOperator("46000");
		shadowOf(tm).setCellLocation(cell);
		SearchDoctorHospital s = search();
		s.findViewById(R.id.search_hospita1_14_18).performClick();
		s.findViewById(R.id.by_my_location).performClick();
		HospitalMapByCurrentLoc map = Host.follow(s);
		Host.idle(1500);
		assertTrue(Host.texts(map).containsAll(Arrays.asList("北京西城妇幼保健院", "北京东城儿童医院", "北京朝阳儿童医院")));
		// The GPS fix arrives only after the map is open; the list opened next is ordered from
		// this fix.
		at(31.2320, 121.4560);
		Host.idle(1500);
		map.findViewById(R.id.right).performClick();
		HospitalListByCurrentLoc list = Host.follow(map);
		Host.idle(300);
		// Each row gives its name, then its distance; the grade texts are removed so only name and
		// distance pairs remain, nearest first: 0米 before 11463米.
		assertEquals("[上海静安儿童医院, 0米, 上海闵行儿科医院, 11463米]",
				Host.texts(list.findViewById(R.id.hosp_list)).toString().replace(", 三级甲等", "").replace(", 三级乙等", ""));
	}

	@Test
	public void hospitalsInAChosenRegionOnTheMapAndAsAList() throws Exception {
		SearchDoctorHospital s = search();
		s.findViewById(R.id.search_hospita1_14_18).performClick();
		s.findViewById(R.id.by_select_location).performClick();
		SearchLocationSelect region = Host.follow(s);
		// Confirming the wheel without turning it keeps its starting entries, which read 北京市/北京市.
		region.findViewById(R.id.my_wheelview_ok).performClick();
		assertTrue(Host.texts(region).contains("北京市/北京市"));
		Host.click(region.findViewById(R.id.search));
		HospitalMapBySelectLoc map = Host.follow(region);
		Host.idle(1500);
		List<String> hospitals = Arrays.asList("北京东城儿童医院", "北京西城妇幼保健院", "北京朝阳儿童医院");
		assertTrue(Host.texts(map).containsAll(hospitals));
		map.findViewById(R.id.right).performClick();
		HospitalListBySelectLoc list = Host.follow(map);
		Host.idle(300);
		assertTrue(Host.texts(list).containsAll(hospitals));
	}

	/** the map stays in the task: the region screen's next search brings it forward with the new address */
	@Test
	public void anotherRegionBroughtToTheOpenMapShowsOnlyItsHospitals() throws Exception {
		// Opens the search screen straight from an intent, so no Home screen and no disclaimer are
		// involved.
		SearchDoctorHospital s = Host.open(new Intent(app, SearchDoctorHospital.class));
		s.findViewById(R.id.search_hospita1_14_18).performClick();
		s.findViewById(R.id.by_select_location).performClick();
		SearchLocationSelect region = Host.follow(s);
		region.findViewById(R.id.my_wheelview_ok).performClick();
		Host.click(region.findViewById(R.id.search));
		HospitalMapBySelectLoc map = Host.follow(region);
		Host.idle(1500);
		// The region screen object is still held after the map started, so a second region is
		// picked on the same screen.
		region.findViewById(R.id.search_text).performClick();
		((MyWheelView) region.findViewById(R.id.select_location_layout)).getWheelViewByIndex(0).setCurrentItem(8);
		// Item 8 on the first wheel gives 上海市/上海市, which the next assertion checks.
		region.findViewById(R.id.my_wheelview_ok).performClick();
		assertTrue(Host.texts(region).contains("上海市/上海市"));
		Host.click(region.findViewById(R.id.search));
		// The intent the second search started is handed to the map that is already open through
		// onNewIntent; the map must then drop its 北京 hospitals and show those of 上海.
		map.onNewIntent(shadowOf(region).getNextStartedActivity());
		Host.idle(1500);
		assertTrue(Host.texts(map).toString(), Host.texts(map).containsAll(Arrays.asList("上海静安儿童医院", "上海闵行儿科医院")));
		assertFalse(Host.texts(map).toString(), Host.texts(map).contains("北京东城儿童医院"));
	}

	@Test
	public void aDiseasesIntroAndItsHospitalsNearMeOrInARegionWithTheirDoctors() throws Exception {
		SearchDoctorHospital s = search();
		// Path: the first department expanded lists its diseases, the first disease opens its
		// intro web page, and item_change on that disease leads to the two location searches.
		s.findViewById(R.id.search_doctor1_14_18).performClick();
		DiseasesList d = Host.follow(s);
		ListView depts = (ListView) d.findViewById(R.id.disease_list);
		depts.performItemClick(depts.getChildAt(0), 0, 0);
		Host.idle(100);
		assertTrue(Host.texts(d).containsAll(Arrays.asList("小儿内科", "感冒", "发热")));
		// The disease list sits inside the first department's row, so it is found from that child
		// view and not from the activity.
		ListView diseases = (ListView) depts.getChildAt(0).findViewById(R.id.disea_list);
		Host.click(diseases.getChildAt(0).findViewById(R.id.disea_ima1));
		DiseaseIntro intro = Host.follow(d);
		Host.idle(500);
		assertTrue(Host.texts(intro).contains("感冒"));
		assertTrue(shadowOf((WebView) intro.findViewById(R.id.webview)).getLastLoadedUrl().endsWith("/xywy/ds/101.html"));

		// Each location search starts from item_change on the first disease, followed by one of
		// the two location buttons.
		diseases.getChildAt(0).findViewById(R.id.item_change).performClick();
		d.findViewById(R.id.by_my_location).performClick();
		DiseasesHospitalListByCurrentLoc near = Host.follow(d);
		// The fix comes after the near-me screen has opened; 5672米 is the distance that the screen
		// shows from this point to 北京东城儿童医院.
		at(39.9060, 116.3510);
		Host.idle(1500);
		assertTrue(Host.texts(near).containsAll(Arrays.asList("感冒", "北京东城儿童医院", "5672米")));

		diseases.getChildAt(0).findViewById(R.id.item_change).performClick();
		d.findViewById(R.id.by_select_location).performClick();
		DiseasesSearchLocSelect region = Host.follow(d);
		region.findViewById(R.id.my_wheelview_ok).performClick();
		Host.click(region.findViewById(R.id.search));
		DiseasesHospitalListBySelectLoc inRegion = Host.follow(region);
		Host.idle(1000);
		assertTrue(Host.texts(inRegion).containsAll(Arrays.asList("感冒", "北京市/北京市", "北京东城儿童医院")));
		ListView hl = (ListView) inRegion.findViewById(R.id.hosp_list);
		// Tapping the first hospital of the region list opens that hospital's doctors for the
		// disease.
		hl.performItemClick(hl.getChildAt(0), 0, 0);
		DiseasesDoctorList doctors = Host.follow(inRegion);
		Host.idle(1000);
		assertTrue(Host.texts(doctors).containsAll(Arrays.asList("感冒专业医生", "王建华", "主任医师")));
	}

	@Test
	public void aHospitalsDoctorsByDepartmentTheClinicGridWithPricesAndTheDoctorsIntro() throws Exception {
		// Path: search 北京东城, open the first hospital, expand the first department, open a doctor's
		// reservation sheet, read one slot's price, then open the doctor's intro.
		SearchResultTab r = byName("北京东城");
		ListView lv = (ListView) r.findViewById(R.id.result);
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		HospitalWithDoctors h = Host.follow(r);
		Host.idle(1000);
		ExpandableListView depts = (ExpandableListView) h.findViewById(R.id.hospital_with_doclist);
		depts.expandGroup(0);
		Host.idle(100);
		assertTrue(Host.texts(h).containsAll(Arrays.asList("小儿内科（1）", "王建华", "小儿消化科（1）")));
		// performItemClick takes a flat position, so the packed position of group 0, child 0 is
		// converted first; with group 0 expanded, that is the first doctor's row.
		depts.performItemClick(null, depts.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
		ReservationSheet sheet = Host.follow(h);
		Host.idle(1000);
		assertTrue(Host.texts(sheet).containsAll(Arrays.asList("王建华", "小儿内科", "请携带就诊卡按预约时间到门诊挂号处取号。")));
		List<ImageButton> slots = new ArrayList<ImageButton>();
		// Gathers every tagged ImageButton under the sheet's content, searching depth first.
		slots(sheet.findViewById(R.id.reservation_content), slots);
		assertEquals("the doctor's two clinics a week", 2, slots.size());
		long t = SystemClock.uptimeMillis();
		// One ACTION_DOWN at (1,1) on the first slot is enough to raise the price popup, which is
		// read from the last window.
		slots.get(0).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertEquals("[14.0￥]", popup(sheet).toString());

		Host.click(sheet.findViewById(R.id.reservation_intro_image));
		DoctorIntro intro = Host.follow(sheet);
		Host.idle(1000);
		assertTrue(Host.texts(intro).contains("王建华"));
		assertTrue(shadowOf((WebView) intro.findViewById(R.id.webview)).getLastLoadedUrl().endsWith("/xywy/dt/11.html"));
	}

	@Test
	public void aHospitalsDetailWithTheMapAndWithout() throws Exception {
		SearchResultTab r = byName("北京东城");
		ListView lv = (ListView) r.findViewById(R.id.result);
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		HospitalWithDoctors h = Host.follow(r);
		Host.idle(500);
		h.findViewById(R.id.right).performClick();
		// The detail intent is captured instead of followed, so that the same extras can open both
		// the map and the no-map variant.
		Intent detail = shadowOf(h).getNextStartedActivity();
		HospitalInfoTab info = Host.open(detail);
		Host.idle(1000);
		assertTrue(Host.texts(info).containsAll(Arrays.asList("北京东城儿童医院", "医院介绍", "乘车路线", "地图")));
		assertTrue(shadowOf((WebView) info.findViewById(R.id.hospital_webview1)).getLastLoadedUrl().endsWith("/xywy/hp/1.html"));
		// setClass keeps the intent's extras and changes only the target, so the no-map screen
		// gets the same hospital; it must lack the 地图 tab.
		HospitalInfoTabNoMap noMap = Host.open(detail.setClass(app, HospitalInfoTabNoMap.class));
		Host.idle(1000);
		assertTrue(Host.texts(noMap).containsAll(Arrays.asList("北京东城儿童医院", "医院介绍", "乘车路线")));
		assertFalse(Host.texts(noMap).contains("地图"));
	}

	/** the texts of the window shown last (a popup) */
	private static List<String> popup(android.app.Activity a) {
		// Takes the last view that the shadow window manager holds, and the tests treat it as the
		// popup that was just shown.
		List<View> views = ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(a.getWindowManager())).getViews();
		return Host.texts(views.get(views.size() - 1));
	}

	private static void slots(View v, List<ImageButton> out) {
		// Only buttons with a tag count, so untagged image buttons on the sheet are left out;
		// every ViewGroup is searched through all of its children.
		if (v instanceof ImageButton && v.getTag() != null) {
			out.add((ImageButton) v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				slots(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}
}
