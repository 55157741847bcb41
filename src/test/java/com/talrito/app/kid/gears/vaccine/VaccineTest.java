/*
 * Opens the vaccine tool from the home screen and checks the stage timeline, reminders, vaccine
 * marking and head photo. The stage timeline (an AdvGallery) is checked to open on the stage
 * VaccineUtil.getIndex gives for the baby's age. A date set with the three wheels schedules two
 * alarms, and one alarm's intent, handed to VaccineReceiver, posts a notification. Dragging a
 * stage's bubble, or following a link on its detail page, changes the first vaccine's typeid in
 * VaccineDAO, and that change outlives a reopened activity. setUp clears MyPrefs' static fields by
 * reflection so that each test's preferences come from its own fresh app.
 */
package com.talrito.app.kid.gears.vaccine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import java.io.File;
import org.robolectric.shadows.ShadowDialog;
import com.talrito.app.constant.KidConfig;
import com.talrito.app.kid.sqlite.dbdao.VaccineDAO;

import com.talrito.app.kid.Host;
import com.talrito.app.kid.R;
import com.talrito.app.kid.gears.HomeActivity;
import com.talrito.app.views.AdvGallery;

import kankan.wheel.widget.WheelView;

/** Issue 6: the vaccine timeline, its reminders and their notification. */
@RunWith(RobolectricTestRunner.class)
public class VaccineTest {
	/**
	 * Replaced in every setUp along with the cleared MyPrefs fields.
	 */
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = Host.prepare(Host.DATA);
		// MyPrefs keeps the preferences of the JVM's first app in statics: each test starts from a fresh install
		for (String f : new String[] { "settings", "editor" }) {
			java.lang.reflect.Field x = com.talrito.app.kid.prefs.MyPrefs.class.getDeclaredField(f);
			x.setAccessible(true);
			x.set(null, null);
		}
	}

	/**
	 * Opens the health section, then the vaccine entry; Host.follow returns the VaccineActivity
	 * that click started.
	 */
	private VaccineActivity openTool() throws Exception {
		HomeActivity home = Host.home(app);
		home.findViewById(R.id.home_jiankang).performClick();
		home.findViewById(R.id.home_sel_vaccine).performClick();
		return Host.follow(home);
	}

	@Test
	public void theTimelineOpensOnTheStageOfTheBabysAge() throws Exception {
		VaccineActivity v = openTool();
		assertEquals("1岁", ((TextView) v.findViewById(R.id.va_babyage)).getText().toString());
		// The time label shows the entry of VaccineData.months at the same index 9 as the age.
		assertEquals(VaccineData.months[9], ((TextView) v.findViewById(R.id.va_babytime)).getText().toString());
		AdvGallery stages = (AdvGallery) v.findViewById(R.id.va_content);
		// The gallery holds one stage per entry of VaccineData.months.
		assertEquals(VaccineData.months.length, stages.getCount());
		assertEquals(9, stages.getSelectedItemPosition());
	}

	@Test
	public void aVaccinationDateSetsRemindersThreeDaysAheadAndOnTheDayAt8() throws Exception {
		VaccineActivity v = openTool();
		v.findViewById(R.id.va_wheel_but).performClick();
		Calendar day = Calendar.getInstance();
		// A date a month ahead; the wheels below take the year minus 1900, the zero-based month
		// and the day minus 1 as items.
		day.add(Calendar.MONTH, 1);
		((WheelView) v.findViewById(R.id.wheelview1)).setCurrentItem(day.get(Calendar.YEAR) - 1900);
		((WheelView) v.findViewById(R.id.wheelview2)).setCurrentItem(day.get(Calendar.MONTH));
		((WheelView) v.findViewById(R.id.wheelview3)).setCurrentItem(day.get(Calendar.DAY_OF_MONTH) - 1);
		// Confirming the wheels stores the date and schedules the reminders.
		v.findViewById(R.id.remind_set).performClick();

		// The result label shows year/month/day without zero padding.
		String shown = day.get(Calendar.YEAR) + "/" + (day.get(Calendar.MONTH) + 1) + "/" + day.get(Calendar.DAY_OF_MONTH);
		assertEquals(shown, ((TextView) v.findViewById(R.id.va_wheel_result)).getText().toString());
		// Both alarms fire at 08:00:00.000, on the day and three days before it.
		day.set(Calendar.HOUR_OF_DAY, 8);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		List<ShadowAlarmManager.ScheduledAlarm> set = alarms.getScheduledAlarms();
		// Exactly two alarms, and their order is not fixed, so each time is checked against both.
		assertEquals(2, set.size());
		long onTheDay = day.getTimeInMillis();
		assertTrue(set.get(0).getTriggerAtMs() == onTheDay || set.get(1).getTriggerAtMs() == onTheDay);
		// 3 × 86400000 ms is three days before the morning of the day itself.
		assertTrue(set.get(0).getTriggerAtMs() == onTheDay - 3 * 86400000L
				|| set.get(1).getTriggerAtMs() == onTheDay - 3 * 86400000L);

		// the reminder fires: its notification opens the vaccine page
		Intent fired = shadowOf(set.get(0).operation).getSavedIntent();
		// Hands the receiver the intent saved in the first alarm's PendingIntent, as the system
		// would on firing.
		new VaccineReceiver().onReceive(app, fired);
		// The receiver posts under notification id 10.
		Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(10);
		assertEquals(VaccineActivity.class.getName(),
				shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void theStageFollowsTheAge() {
		// Worked stages: "3个月12天" gives 3, "8个月" gives 7, "11个月" gives 8, "1岁" gives 9, "5岁2个月"
		// gives 12 and "7岁" gives 13, so stages do not follow months one to one.
		assertEquals(0, VaccineUtil.getIndex("0个月"));
		assertEquals(3, VaccineUtil.getIndex("3个月12天"));
		assertEquals(7, VaccineUtil.getIndex("8个月"));
		assertEquals(8, VaccineUtil.getIndex("11个月"));
		assertEquals(9, VaccineUtil.getIndex("1岁"));
		assertEquals(12, VaccineUtil.getIndex("5岁2个月"));
		assertEquals(13, VaccineUtil.getIndex("7岁"));
	}

	/**
	 * A press at fromY and a release at toY 10 ms later, at x = 10 with no MOVE between; the
	 * release point alone tells the bubble which way it went.
	 */
	private static void drag(View bubble, float fromY, float toY) {
		bubble.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, fromY, 0));
		bubble.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, toY, 0));
	}

	/**
	 * Reads the stage's first vaccine fresh from the database, so the result shows what was
	 * stored, not what is on screen.
	 */
	private int typeOfFirstVaccine(int stage) {
		VaccineDAO dao = new VaccineDAO(app);
		int t = dao.fetchData(stage).get(0).getTypeid();
		dao.close();
		return t;
	}

	@Test
	public void aVaccineDraggedUpIsDoneAndStaysSoDraggedDownItIsNot() throws Exception {
		VaccineActivity v = openTool();
		Host.idle(300);
		// The bubbles live in the selected stage's view of the gallery.
		View stage = ((AdvGallery) v.findViewById(R.id.va_content)).getSelectedView();
		// Dragging up from 100 to 40 marks the vaccine done, which stores typeid 1.
		drag(stage.findViewById(R.id.pao_down1), 100, 40);
		assertEquals(1, typeOfFirstVaccine(9));
		// Finishing and reopening shows that the mark is read back from storage.
		v.finish();

		VaccineActivity again = openTool();
		Host.idle(300);
		View shown = ((AdvGallery) again.findViewById(R.id.va_content)).getSelectedView();
		// A done vaccine shows its upper bubble.
		assertEquals(View.VISIBLE, shown.findViewById(R.id.pao_up1).getVisibility());
		// Dragging it down from 40 to 100 stores typeid 2.
		drag(shown.findViewById(R.id.pao_up1), 40, 100);
		assertEquals(2, typeOfFirstVaccine(9));
	}

	/** the user pulls the next stage partly in and lets go: the timeline springs back */
	private static AdvGallery peek(VaccineActivity v) {
		// A press at x = 300 and a move to 200 pull the next stage 100 px in; the 700 ms idle lets
		// the spring-back finish.
		AdvGallery stages = (AdvGallery) v.findViewById(R.id.va_content);
		stages.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 50, 0));
		stages.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 200, 50, 0));
		stages.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 200, 50, 0));
		Host.idle(700);
		return stages;
	}

	/** a date set on the shown stage stays shown after the next stage peeked */
	@Test
	public void theShownStagesDateStaysAfterTheNextStagePeeked() throws Exception {
		VaccineActivity v = openTool();
		v.findViewById(R.id.va_wheel_but).performClick();
		// Confirms the wheel at the date it opens with, whatever that is.
		v.findViewById(R.id.remind_set).performClick();
		String set = ((TextView) v.findViewById(R.id.va_wheel_result)).getText().toString();
		peek(v);
		assertEquals(set, ((TextView) v.findViewById(R.id.va_wheel_result)).getText().toString());
	}

	/** the next stage pulled partly in and let go: a bubble dragged up on the shown stage marks that stage's vaccine */
	@Test
	public void aBubbleDraggedAfterTheNextStagePeekedMarksTheShownStage() throws Exception {
		VaccineActivity v = openTool();
		Host.idle(300);
		AdvGallery stages = peek(v);
		// After the peek the gallery still has stage 9 selected.
		assertEquals(9, stages.getSelectedItemPosition());
		drag(stages.getSelectedView().findViewById(R.id.pao_down1), 100, 40);
		assertEquals(1, typeOfFirstVaccine(9));
	}

	@Test
	public void theDetailPagesOfTheStageOpenFromTheShadowButton() throws Exception {
		VaccineActivity v = openTool();
		Host.idle(300);
		// The shadow button shows the detail pages, one per URI of the stage.
		v.findViewById(R.id.va_yinying_but).performClick();
		AdvGallery pages = (AdvGallery) v.findViewById(R.id.va_web);
		assertEquals(View.VISIBLE, pages.getVisibility());
		assertEquals(VaccineData.uri[9].length, pages.getAdapter().getCount());
		WebView page = (WebView) pages.getAdapter().getView(0, null, pages).findViewById(R.id.va_webview);
		// The page content comes from the last loadDataWithBaseURL call, which must name the
		// stage's vaccine.
		String shown = shadowOf(page).getLastLoadDataWithBaseURL().data;
		assertTrue(shown, shown.contains("甲肝减毒活疫苗"));
	}

	@Test
	public void aLinkFollowedOnTheShownDetailPageMarksThatPagesVaccine() throws Exception {
		VaccineActivity v = openTool();
		Host.idle(300);
		v.findViewById(R.id.va_yinying_but).performClick();
		Host.idle(300);
		AdvGallery pages = (AdvGallery) v.findViewById(R.id.va_web);
		WebView page = (WebView) pages.getSelectedView().findViewById(R.id.va_webview);
		// Calls the client's URL hook directly with an arbitrary address; any followed link marks
		// the shown page's vaccine as done (typeid 1).
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://www.sina.com.cn/");
		assertEquals(1, typeOfFirstVaccine(9));
	}

	@Test
	public void aPhotoPickedFromTheGalleryIsCroppedSavedAndShown() throws Exception {
		// Deleting the saved head file first makes the length check prove that this test wrote it.
		new File(KidConfig.VAHEAD).delete();
		VaccineActivity v = openTool();
		v.findViewById(R.id.va_img).performClick();
		// The file option of the photo dialog starts a gallery pick for a result.
		ShadowDialog.getLatestDialog().findViewById(R.id.pic_selectfile).performClick();
		Host.idle(300);
		Intent gallery = shadowOf(v).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		// Returning a content URI from the gallery makes the activity start the crop step for a
		// result.
		shadowOf(v).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/2")));
		Intent crop = shadowOf(v).getNextStartedActivityForResult().intent;
		// A green 240x320 bitmap comes back as the crop's "data" extra.
		Bitmap photo = Bitmap.createBitmap(240, 320, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.GREEN);
		shadowOf(v).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		// The cropped bitmap was written to the head file.
		assertTrue(new File(KidConfig.VAHEAD).length() > 0);
		VaccineActivity again = openTool();
		// A reopened tool shows the saved photo at the same 240x320 size.
		Bitmap shown = ((BitmapDrawable) again.findViewById(R.id.va_img).getBackground()).getBitmap();
		assertEquals("240x320", shown.getWidth() + "x" + shown.getHeight());
	}
}
