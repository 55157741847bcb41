/*
 * Drives the growth-record tool under Robolectric and checks where each record ends up. openTool
 * logs a fixed user in and clicks from the home screen to the survey activity. record then turns
 * and confirms the value and date wheels of one series. The tests compare the local SurveyDAO
 * table of that series, the user's rows in the StandInServer store and the list adapter. The chart
 * tests reopen NewBezierActivity in landscape through openChart, draw frames into bitmaps with
 * frame, and check pixels or the view's point lists against positions computed from its bounding
 * box.
 */
package com.talrito.app.kid.gears.survey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.talrito.app.kid.Host;
import com.talrito.app.kid.R;
import com.talrito.app.kid.gears.HomeActivity;
import com.talrito.app.kid.gears.iask2Bean.ShareTextBean;
import com.talrito.app.kid.prefs.BabyInfoPrefs;
import com.talrito.app.kid.sqlite.dbdao.SurveyDAO;
import com.talrito.app.views.MyWheelView;
import com.talrito.standin.StandInServer;

/** Issue 7: growth records (height, weight, head circumference), their list and chart. */
@RunWith(RobolectricTestRunner.class)
// native graphics for the chart's pixels, for the whole class: one sandbox, so the stand-in server starts once
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SurveyTest {
	/**
	 * Replaced in every setUp; the DAOs and Host helpers all take this instance.
	 */
	private Application app;
	/**
	 * Login name shared by openTool and serverRows; serverRows looks this name up in the store, so
	 * both must use the same user.
	 */
	private final String user = "13900000003";

	@Before
	public void setUp() throws Exception {
		// Each test starts from the Host.DATA set, so exact counts such as 1 and 0 hold only the
		// records the test itself makes.
		app = Host.prepare(Host.DATA);
	}

	/**
	 * The login is asserted first because the uploads that serverRows counts need a logged-in
	 * user; Host.follow returns the activity the second click started.
	 */
	private SurveyMainActivity openTool() throws Exception {
		assertTrue(Host.login(app, user, "pw123"));
		HomeActivity home = Host.home(app);
		home.findViewById(R.id.home_jiankang).performClick();
		home.findViewById(R.id.home_sel_weight).performClick();
		return Host.follow(home);
	}

	/**
	 * Counts the user's stored rows under "util/" plus the kind, so "height" reads "util/height".
	 */
	private int serverRows(String kind) {
		return StandInServer.store.list(StandInServer.store.userByName(user).id, "util/" + kind).size();
	}

	/**
	 * The DAO is closed right after counting, so no database handle stays open into the next call
	 * or the next test.
	 */
	private int localRows(String table) {
		SurveyDAO dao = new SurveyDAO(app, table);
		int n = dao.getAllSurvey().size();
		dao.close();
		return n;
	}

	/** the value wheel (turned to the given items), then the date wheel (today) of the shown series */
	private void record(SurveyMainActivity s, int series, int... items) {
		// The series tab is chosen before the content layout is clicked, so the wheels that open
		// belong to that series.
		s.findViewById(series).performClick();
		s.findViewById(R.id.layout_content).performClick();
		// Maps the tab to its wheel group: the height tab picks sna_main_shengao, the weight tab
		// sna_main_tizhong, and any other id sna_main_touwei.
		int group = series == R.id.main_shengao ? R.id.sna_main_shengao : series == R.id.main_tizhong ? R.id.sna_main_tizhong : R.id.sna_main_touwei;
		MyWheelView num = (MyWheelView) s.findViewById(group).findViewById(R.id.wheel_num);
		// Item i turns value wheel i, so (0, 7, 6) sets wheels 0, 1 and 2 to items 0, 7 and 6;
		// with no items the wheels keep the values they open with.
		for (int i = 0; i < items.length; i++) {
			num.getWheelViewByIndex(i).setCurrentItem(items[i]);
		}
		// The value is confirmed before the date; the date wheel is then taken from the same group
		// and its OK button pressed with today's date.
		num.getWheelOkButton().performClick();
		View g = s.findViewById(group);
		((MyWheelView) g.findViewById(R.id.wheel_date)).getWheelOkButton().performClick();
		// The 1.5 s of idling lets the save, the upload and the list refresh run before the caller
		// asserts.
		Host.idle(1500);
	}

	@Test
	public void aHeightRecordedWithTheWheelsIsListedAndStored() throws Exception {
		SurveyMainActivity s = openTool();
		record(s, R.id.main_shengao);
		// The message prints every text on screen when the age label is missing.
		assertTrue(Host.texts(s).toString(), Host.texts(s).contains("1岁"));
		assertEquals(1, localRows(SurveyMainActivity.SHENGAO));
		// Only asserts that some height row reached the server, not how many.
		assertTrue(serverRows("height") > 0);
		// The list holds exactly the one new record.
		assertEquals(1, ((ListView) s.findViewById(R.id.survey_main_list)).getAdapter().getCount());
	}

	@Test
	public void weightAndHeadCircumferenceGoToTheirOwnLists() throws Exception {
		SurveyMainActivity s = openTool();
		record(s, R.id.main_tizhong);
		record(s, R.id.main_touwei);
		assertEquals(1, localRows(SurveyMainActivity.TIZHONG));
		assertEquals(1, localRows(SurveyMainActivity.TOUWEI));
		// The height table stays empty, so the weight and head records did not go into it.
		assertEquals(0, localRows(SurveyMainActivity.SHENGAO));
	}

	@Test
	public void aLongPressDeletesARecord() throws Exception {
		SurveyMainActivity s = openTool();
		record(s, R.id.main_shengao);
		// Extra idling lets the upload finish before `before` is read, so the decrement below is
		// measured from the uploaded count.
		Host.idle(1000);
		int before = serverRows("height");
		ListView list = (ListView) s.findViewById(R.id.survey_main_list);
		// Calls the long-press listener directly for position 0, the only row; the view argument
		// is null.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle(1500);
		assertEquals(0, localRows(SurveyMainActivity.SHENGAO));
		// The delete removed exactly one row on the server as well as the local one.
		assertEquals(before - 1, serverRows("height"));
	}

	@Test
	public void aMeasureDateMustLieBetweenBirthAndToday() {
		// Builds dates as year-month-day without zero padding, the same form as "2020-5-1".
		Calendar c = Calendar.getInstance();
		String today = c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
		c.add(Calendar.DATE, 2);
		String future = c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
		// With the birth date first: today gives 0, a date a day before birth (2020-4-30) gives 1,
		// and a date two days ahead gives 2.
		assertEquals(0, MyWheelCon.disDateString("2020-5-1", today));
		assertEquals(1, MyWheelCon.disDateString("2020-5-1", "2020-4-30"));
		assertEquals(2, MyWheelCon.disDateString("2020-5-1", future));
	}

	/**
	 * The unchecked cast is the result extra read back as a list of ShareTextBean.
	 */
	@SuppressWarnings("unchecked")
	@Test
	public void aWeightIsPickedAndHandedBackToThePost() throws Exception {
		// Records a weight first, so the share list has a row to pick.
		record(openTool(), R.id.main_tizhong);
		Intent pick = new Intent(app, ShareSurverActivity.class);
		// Starts the picker with an empty "textlist", so the list handed back holds only what this
		// test checks.
		pick.putExtra("textlist", new ArrayList<ShareTextBean>());
		ShareSurverActivity share = Host.open(pick);
		share.findViewById(R.id.sharesurvey_tizhong).performClick();
		ListView list = (ListView) share.findViewById(R.id.surver_sharelist);
		// Builds the first row's view through the adapter and clicks its check box.
		list.getAdapter().getView(0, null, list).findViewById(R.id.check).performClick();
		share.findViewById(R.id.sharedata_menu_share).performClick();
		// Pressing share set RESULT_OK together with the list.
		assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());
		ArrayList<ShareTextBean> picked = (ArrayList<ShareTextBean>) shadowOf(share).getResultIntent().getSerializableExtra("textlist");
		assertEquals(1, picked.size());
		// The one picked entry is of type "2", the type the weight entry gets.
		assertEquals("2", picked.get(0).type);
		// The tip starts with the baby's age and weight label and ends with the unit "kg".
		assertTrue(picked.get(0).tip, picked.get(0).tip.startsWith("宝宝1岁体重") && picked.get(0).tip.endsWith("kg"));
	}

	/**
	 * The chart asks for landscape and shows nothing; the device turns, makes the screen again (the
	 * requested orientation kept) and draws its first frames before the window shows.
	 */
	private NewBezierActivity openChart(Intent intent) {
		// Only create runs at first, to see that the activity asks for landscape and leaves its
		// content empty while the device is still in portrait.
		ActivityController<NewBezierActivity> c = Robolectric.buildActivity(NewBezierActivity.class, intent).create();
		// The first instance must request landscape.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, c.get().getRequestedOrientation());
		// While in portrait, the first instance adds no views.
		assertEquals(0, ((ViewGroup) c.get().findViewById(android.R.id.content)).getChildCount());
		// Turns the device to an 800x480 dp landscape screen; a new controller then builds the
		// activity again, as a rotation would.
		RuntimeEnvironment.setQualifiers("w800dp-h480dp-land");
		c = Robolectric.buildActivity(NewBezierActivity.class, intent);
		// The requested orientation is set before create, so the new instance sees landscape as
		// already requested and builds its view.
		c.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		// The full lifecycle up to resume runs before any frame is drawn.
		c.create().start().postCreate(null).resume();
		// Five frames are drawn through the content view, because the decor view has no size until
		// visible.
		for (int i = 0; i < 5; i++) {
			frame(c.get());
		}
		// The activity is made visible only after those frames.
		c.visible();
		return c.get();
	}

	/** one frame of the window (of its content while it is not shown yet), drawn as the device does */
	private Bitmap frame(Activity a) {
		// Draws the decor view when it has been laid out; otherwise it falls back to the content
		// view.
		View root = a.getWindow().getDecorView();
		// A zero decor width means the window is not shown yet, so the content is measured and
		// laid out to the display's full pixel size.
		if (root.getWidth() == 0) {
			root = a.findViewById(android.R.id.content);
			int w = a.getResources().getDisplayMetrics().widthPixels, h = a.getResources().getDisplayMetrics().heightPixels;
			root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
			root.layout(0, 0, w, h);
		}
		// The bitmap takes the root's size, so a later getPixel uses the same coordinates as the
		// view.
		Bitmap bm = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bm));
		return bm;
	}

	/** job: a height of 76 cm recorded, the chart (landscape) shows it among the curves at one year */
	@Test
	public void theGrowthChartShowsTheBabysHeightAtItsAge() throws Exception {
		SurveyMainActivity s = openTool();
		// Items 0, 7 and 6 on the three value wheels give the 76 cm that the pixel check below
		// expects.
		record(s, R.id.main_shengao, 0, 7, 6);
		// The draw button starts the chart, and getNextStartedActivity returns that intent for
		// openChart.
		s.findViewById(R.id.draw_but).performClick();
		NewBezierActivity chart = openChart(shadowOf(s).getNextStartedActivity());
		// 700 ms of idling lets the chart finish drawing before the frame is taken.
		Host.idle(700);
		Bitmap shown = frame(chart);
		// the whole chart: 0-84 months across, 40-136 cm up; the one-year-old's point in the points' colour
		float[] box = ((NewBezierView) ((ViewGroup) chart.findViewById(android.R.id.content)).getChildAt(0)).getW_H();
		// 12 months of 84 puts the point one seventh of the width in from the left.
		float x = box[0] + 12f / 84 * (box[2] - box[0]);
		// 76 cm is 36 of the 96 cm range, so the point sits 0.375 of the height up from the
		// bottom.
		float y = box[3] - (76f - 40) / 96 * (box[3] - box[1]);
		// Checks a pixel 3 px up and left of the point, which must be drawn in the points' colour.
		assertEquals(Color.rgb(141, 171, 89), shown.getPixel(Math.round(x - 3), Math.round(y - 3)));
		// 12 px to the right of the point must not have that colour, so the dot is small and in
		// the right place.
		assertTrue(Color.rgb(141, 171, 89) != shown.getPixel(Math.round(x + 12), Math.round(y - 3)));
	}

	/** the curves are the baby's sex's; the segments hold 0-12, 12-48 and 48-81 months, the whole chart 0-84 */
	@Test
	public void theCurvesFollowTheBabysSexAndEachSegmentItsAges() throws Exception {
		// sex 1 selects the girls' tables, which the expected y values below read through
		// getGirl_50 and getGirl_95.
		BabyInfoPrefs.update("{\"BabyInfoExt\":{\"birthDate\":\"" + Host.birthday(200) + "\",\"sex\":1}}");
		NewBezierActivity chart = openChart(new Intent(app, NewBezierActivity.class).putExtra("tablename", SurveyMainActivity.TIZHONG));
		Weight w = new Weight();
		// The view gets the same BezierSet the assertions read, so its point lists show what was
		// drawn.
		BezierSet set = new BezierSet(w);
		NewBezierView v = new NewBezierView(chart, set);
		// One draw on a tiny canvas gives the view its size before segments are chosen.
		v.draw(new Canvas(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		// first holds the table index where each segment starts and count holds its points: 13 for
		// 0-12 months, then 13 and 12, as for 3-month steps (12-48 and 48-81), so index 24 is 48
		// months.
		int[] first = { 0, 12, 24 }, count = { 13, 13, 12 };
		// Shows the first segment.
		v.setNewView(0);
		for (int seg = 0; seg < 3; seg++) {
			if (seg > 0) {
				// a swipe to the left shows the next segment
				v.onTouch(v, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 500, 200, 0));
				// A 200 px move to the left steps one segment on.
				v.onTouch(v, MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 300, 200, 0));
			}
			float[] box = v.getW_H();
			List<float[]> p50 = set.getPointOrange();
			assertEquals(count[seg], p50.size());
			// The first and last points span the box from left to right.
			assertEquals(box[0], p50.get(0)[0], 0.01);
			assertEquals(box[2], p50.get(count[seg] - 1)[0], 0.01);
			// The weight axis runs 0 to 32, so a P50 value v lies v/32 of the height up from the
			// bottom.
			assertEquals(box[3] - w.getGirl_50()[first[seg]] / 32 * (box[3] - box[1]), p50.get(0)[1], 0.01);
			// The blue curve follows the P95 table.
			assertEquals(box[3] - w.getGirl_95()[first[seg]] / 32 * (box[3] - box[1]), set.getPointBlue().get(0)[1], 0.01);
		}
		// After two swipes the third segment shows, so an age outside 48-81 months gives null.
		assertNull("6 months lies before 48-81", v.getFix(6, 7.3f));
		assertNotNull(v.getFix(60, 18f));
		// A 200 px move to the right steps back to the 12-48 segment.
		v.onTouch(v, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 200, 0));
		v.onTouch(v, MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 500, 200, 0));
		assertNull("50 months lies after 12-48", v.getFix(50, 16f));
		assertNotNull(v.getFix(30, 13f));
		// The whole chart joins the segments with shared ends: 13 + 12 + 11 = 36 points, the last
		// at 81 of 84 months.
		v.setOldView();
		float[] box = v.getW_H();
		assertEquals(36, set.getPointOrange().size());
		assertEquals(box[0] + 81f / 84 * (box[2] - box[0]), set.getPointOrange().get(35)[0], 0.01);
	}

	/** a girl's percentile reads the girls' tables: 116 cm at 81 months lies between their P25 and P50 */
	@Test
	public void aGirlsPercentileComesFromTheGirlsTables() {
		// 2018-01-01 to 2024-10-01 is 81 months; "女" selects the girls' tables, and 116 cm there
		// gives about 0.1736.
		assertEquals(0.1736f, new Normal(new Stature()).getNormalSurvey("2018-01-01", "2024-10-01", "女", "116cm"), 0.001f);
	}
}
