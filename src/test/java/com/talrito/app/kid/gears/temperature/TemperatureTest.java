/*
 * Tests the temperature tool, opened from Home by a logged-in user. record() confirms the
 * temperature wheel and then the time wheel. The tests then check the local temperature table
 * through TemperatureDAO, the util/bodytemp rows StandInServer keeps for the user, the list,
 * deletion, the chart's drawn point and the share picker. Every test starts from
 * Host.prepare(Host.DATA), and the tests treat the first stored reading as row 0 of the table.
 */
package com.talrito.app.kid.gears.temperature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import com.talrito.app.kid.gears.iask2Bean.ShareBean;
import com.talrito.app.kid.gears.iask2Bean.ShareTextBean;
import android.app.Application;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.talrito.app.kid.Host;
import com.talrito.app.kid.R;
import com.talrito.app.kid.gears.HomeActivity;
import com.talrito.app.kid.sqlite.dbdao.TemperatureDAO;
import com.talrito.standin.StandInServer;

import com.talrito.app.views.MyWheelView;

/** Issue 6: temperature readings (wheels, list, delete, chart). */
@RunWith(RobolectricTestRunner.class)
public class TemperatureTest {
	private Application app;
	/**
	 * The login and serverRows both look the user up by this name.
	 */
	private final String user = "13900000002";

	@Before
	public void setUp() throws Exception {
		app = Host.prepare(Host.DATA);
	}

	private TemperatureNewActivity openTool() throws Exception {
		assertTrue(Host.login(app, user, "pw123"));
		HomeActivity home = Host.home(app);
		home.findViewById(R.id.home_jiankang).performClick();
		home.findViewById(R.id.home_sel_temrature).performClick();
		return Host.follow(home);
	}

	private int serverRows() {
		return StandInServer.store.list(StandInServer.store.userByName(user).id, "util/bodytemp").size();
	}

	private int localRows() {
		TemperatureDAO dao = new TemperatureDAO(app, "temperature");
		int n = dao.getAllRature().size();
		dao.close();
		return n;
	}

	/** the temperature wheel, then the time wheel (year wheel at the given index: 1 is this year) */
	private void record(TemperatureNewActivity t, boolean future) {
		t.findViewById(R.id.layout_content).performClick();
		// The temperature wheel is confirmed at its initial items. Its ok button is looked up
		// inside survey_wheel because the time wheel has an ok button of its own.
		t.findViewById(R.id.survey_wheel).findViewById(R.id.my_wheelview_ok).performClick();
		MyWheelView time = (MyWheelView) t.findViewById(R.id.survey_wheel_time);
		if (future) {
			// tomorrow (or, on the year's last day, its last minute)
			int day = time.getWheelViewByIndex(1).getCurrentItem();
			time.getWheelViewByIndex(1).setCurrentItem(Math.min(day + 1, time.getWheelViewByIndex(1).getAdapter().getItemsCount() - 1));
			time.getWheelViewByIndex(2).setCurrentItem(23);
			time.getWheelViewByIndex(3).setCurrentItem(59);
		}
		time.getWheelOkButton().performClick();
		// Idles 1.5 s so the save and the upload finish before rows are counted.
		Host.idle(1500);
	}

	@Test
	public void aReadingRecordedWithTheWheelsIsListedAndStored() throws Exception {
		TemperatureNewActivity t = openTool();
		record(t, false);
		assertEquals(1, localRows());
		assertTrue(serverRows() > 0);
		assertTrue(Host.texts(t).toString(), Host.texts(t).contains("1岁"));
		assertEquals(1, ((ListView) t.findViewById(R.id.temperature_main_list)).getAdapter().getCount());
	}

	@Test
	public void aTimeInTheFutureIsRefused() throws Exception {
		TemperatureNewActivity t = openTool();
		record(t, true);
		// A refused time shows only the error toast and writes no local row.
		assertEquals("您输入的时间有误", ShadowToast.getTextOfLatestToast());
		assertEquals(0, localRows());
	}

	@Test
	public void aLongPressDeletesAReading() throws Exception {
		TemperatureNewActivity t = openTool();
		record(t, false);
		Host.idle(1000);
		int before = serverRows();
		ListView list = (ListView) t.findViewById(R.id.temperature_main_list);
		// The long-click listener is called directly for row 0. The dialog's positive button then
		// deletes the reading both locally and on the server.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle(1500);
		assertEquals(0, localRows());
		assertEquals(before - 1, serverRows());
	}

	@Test
	@Config(qualifiers = "land")
	public void theChartDrawsTheReadings() throws Exception {
		TemperatureNewActivity t = openTool();
		record(t, false);
		t.findViewById(R.id.draw_but).performClick();
		TemperatureList chart = Host.follow(t);
		View shown = ((ViewGroup) chart.findViewById(android.R.id.content)).getChildAt(0);
		// The chart view is laid out at 800x480 by hand and drawn into Host.Drawn, whose texts map
		// and circles list are read below.
		shown.layout(0, 0, 800, 480);
		Host.Drawn drawn = new Host.Drawn(800, 480);
		shown.draw(drawn);
		// the stored reading's point: 35 to 42 degrees span the 14 rows of the y axis, whose labels sit 5 px below their lines
		String m = new TemperatureDAO(app, "temperature").getAllRature().get(0).getMeasurement();
		// The stored measurement ends in one unit character, which is cut off before parsing; for
		// example, 42.9度 gives 42.9.
		float degrees = Float.parseFloat(m.substring(0, m.length() - 1));
		// row is the y distance between the 35.5 and 36 labels, which is half a degree. Labels sit
		// 5 px below their lines, so the 35 line, the bottom, is one row below the 35.5 label's
		// line.
		float row = drawn.texts.get("35.5") - drawn.texts.get("36"), bottom = drawn.texts.get("35.5") - 5 + row;
		assertEquals(1, drawn.circles.size());
		// One degree is two rows, so a reading of 36.5 lies 3 rows above the 35 line. The check
		// allows half a pixel either way.
		assertEquals(bottom - 2 * (degrees - 35) * row, drawn.circles.get(0)[1], 0.5f);
	}

	@SuppressWarnings("unchecked")
	@Test
	public void aReadingIsPickedAndHandedBackToThePost() throws Exception {
		TemperatureNewActivity t = openTool();
		record(t, false);
		Intent pick = new Intent(app, ShareTempertatureActivity.class);
		pick.putExtra("textlist", new ArrayList<ShareBean>());
		ShareTempertatureActivity share = Host.open(pick);
		ListView list = (ListView) share.findViewById(R.id.temperature_sharelist);
		// The adapter's view for row 0 is built directly and its check box is clicked, which marks
		// that reading as picked.
		list.getAdapter().getView(0, null, list).findViewById(R.id.share_survey_item_check).performClick();
		share.findViewById(R.id.sharedata_menu_share).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());
		ArrayList<ShareBean> picked = (ArrayList<ShareBean>) shadowOf(share).getResultIntent().getSerializableExtra("textlist");
		assertEquals(1, picked.size());
		ShareTextBean b = (ShareTextBean) picked.get(0);
		// Type 4 is what a picked temperature carries. The bean's id equals the stored reading's
		// server id.
		assertEquals("4", b.type);
		assertTrue(b.tip, b.tip.startsWith("宝宝1岁体温"));
		assertEquals(new TemperatureDAO(app, "temperature").getAllRature().get(0).serverid, b.id);
	}
	/** the two wheels add up to the reading: the top of the range, 42 + 0.9, is kept as 42.9度 */
	@Test
	public void theWheelsGiveTheReadingAtTheTopOfTheRange() throws Exception {
		TemperatureNewActivity t = openTool();
		t.findViewById(R.id.layout_content).performClick();
		MyWheelView wheel = (MyWheelView) t.findViewById(R.id.survey_wheel);
		wheel.getWheelViewByIndex(0).setCurrentItem(7);
		wheel.getWheelViewByIndex(1).setCurrentItem(9);
		wheel.getWheelOkButton().performClick();
		// The time wheel is confirmed unchanged, so only the two value wheels differ from what
		// record() does.
		t.findViewById(R.id.survey_wheel_time).findViewById(R.id.my_wheelview_ok).performClick();
		Host.idle(1500);
		TemperatureDAO dao = new TemperatureDAO(app, "temperature");
		assertEquals("42.9度", dao.getAllRature().get(0).getMeasurement());
		dao.close();
	}
}
