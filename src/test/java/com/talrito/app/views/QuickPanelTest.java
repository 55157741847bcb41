/*
 * Checks Home's quick input panel end to end. type logs an account on once, opens a new
 * HomeActivity, selects a kind on the panel's wheel, presses the digit keys for a value and
 * presses next. Each test then reads the record back through the DAO its tool uses. Through next,
 * it checks which activity Home started and with which sel_chanle extra. As the cases show, kind 0
 * is the expense book, 1 to 3 the survey tables and 4 the temperature.
 */
package com.talrito.app.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.talrito.app.kid.Host;
import com.talrito.app.kid.R;
import com.talrito.app.kid.gears.HomeActivity;
import com.talrito.app.kid.gears.accountnew.KeepAccountNewActivity;
import com.talrito.app.kid.gears.survey.SurveyMainActivity;
import com.talrito.app.kid.gears.temperature.TemperatureNewActivity;
import com.talrito.app.kid.gears.temperature.TimeInfo;
import com.talrito.app.kid.prefs.IAskMyActionPre;
import com.talrito.app.kid.sqlite.bean.MotherAccountBean;
import com.talrito.app.kid.sqlite.bean.SurveyInfoBean;
import com.talrito.app.kid.sqlite.dbdao.MotherAccountDAO;
import com.talrito.app.kid.sqlite.dbdao.SurveyDAO;
import com.talrito.app.kid.sqlite.dbdao.TemperatureDAO;

import kankan.wheel.widget.WheelView;

/** Home's quick panel: each kind of record is sent, stored where its tool reads it, and its tool opens. */
@RunWith(RobolectricTestRunner.class)
public class QuickPanelTest {
	private Application app;

	@Before
	public void setUp() {
		app = Host.prepare(Host.DATA);
	}

	/** opens the panel on a new Home, picks the kind, types the value and presses next */
	private HomeActivity type(int kind, String value) throws Exception {
		// An empty logon string means no one is logged on yet, so later calls in the same test
		// reuse the first login.
		if (IAskMyActionPre.getLogOn(app).length() == 0) {
			assertTrue(Host.login(app, "13800000055", "pw55"));
			// Empties the application's queue of started activities, so later checks begin with
			// none pending.
			while (shadowOf(app).getNextStartedActivity() != null) {
				// the login's data sync screen is not followed here
			}
		}
		HomeActivity home = Host.home(app);
		home.findViewById(R.id.quick).performClick();
		QuickInputPanle panel = (QuickInputPanle) home.findViewById(R.id.home_quick);
		((WheelView) panel.findViewById(R.id.quick_wheel)).setCurrentItem(kind);
		int[] keys = { R.id.quickpanle_num0, R.id.quickpanle_num1, R.id.quickpanle_num2, R.id.quickpanle_num3,
				R.id.quickpanle_num4, R.id.quickpanle_num5, R.id.quickpanle_num6, R.id.quickpanle_num7,
				R.id.quickpanle_num8, R.id.quickpanle_num9 };
		for (char c : value.toCharArray()) {
			// A '.' presses the point key, and digits index keys by c - '0', so '8' presses
			// quickpanle_num8. Any other character would index outside 0 to 9.
			panel.findViewById(c == '.' ? R.id.quickpanle_numpoint : keys[c - '0']).performClick();
		}
		panel.findViewById(R.id.quick_next).performClick();
		return home;
	}

	private static String next(HomeActivity home) {
		Intent t = shadowOf(home).getNextStartedActivity();
		while (t != null && t.getComponent().getClassName().endsWith(".SyncDataActivity")) {
			t = shadowOf(home).getNextStartedActivity(); // the login's data sync, when it comes late
		}
		// Joins the class name and the sel_chanle extra, as in "...SurveyMainActivity stature". An
		// absent extra appears as "null", and no started activity gives null.
		return t == null ? null : t.getComponent().getClassName() + " " + t.getStringExtra("sel_chanle");
	}

	@Test
	public void anExpenseFromTheQuickPanelGoesToTheBook() throws Exception {
		HomeActivity home = type(0, "8.8");
		MyWheelView wheel = (MyWheelView) home.findViewById(R.id.quick_account_wheel);
		// Row 5 of the account wheel's first column is picked, and its item is what the expense
		// row must hold.
		wheel.getWheelViewByIndex(0).setCurrentItem(5);
		wheel.findViewById(R.id.my_wheelview_ok).performClick();
		Host.idle(1500);

		List<MotherAccountBean> rows = new MotherAccountDAO(app).fetchAllData();
		assertEquals(1, rows.size());
		assertEquals("饮食", rows.get(0).pay_item);
		// pay_count is a float, so it is compared with a tolerance of 0.001.
		assertEquals(8.8f, rows.get(0).pay_count, 0.001);
		assertEquals(KeepAccountNewActivity.class.getName() + " null", next(home));
	}

	@Test
	public void heightWeightHeadAndTemperatureAreStoredForTheirTools() throws Exception {
		String survey = SurveyMainActivity.class.getName() + " ";
		// Each case holds the kind, the typed value, the table and the stored text with its unit.
		// For example, 75.5 typed for kind 1 is stored in stature as "75.5cm", and stature is also
		// the sel_chanle extra.
		String[][] cases = { { "1", "75.5", "stature", "75.5cm" }, { "2", "9.25", "weight", "9.25kg" },
				{ "3", "45", "headsize", "45cm" } };
		for (String[] c : cases) {
			// Each pass opens a new Home, and the login happens only on the first.
			HomeActivity home = type(Integer.parseInt(c[0]), c[1]);
			Host.idle(1500);
			List<SurveyInfoBean> rows = new SurveyDAO(app, c[2]).getAllSurvey();
			assertEquals(1, rows.size());
			assertEquals(c[3], rows.get(0).getSurvey());
			assertEquals(survey + c[2], next(home));
		}
		HomeActivity home = type(4, "38.5");
		Host.idle(1500);
		List<TimeInfo> temps = new TemperatureDAO(app, "temperature").getAllRature();
		// The temperature keeps the value with its own suffix, and its tool is opened without a
		// sel_chanle extra.
		assertEquals("38.5度", temps.get(0).getMeasurement());
		assertEquals(TemperatureNewActivity.class.getName() + " null", next(home));
	}

	/** values out of each kind's range, or badly formed, are refused on the spot and nothing is sent */
	@Test
	public void outOfRangeOrMalformedValuesAreRefused() throws Exception {
		// Refused cases: temperatures 35 and 43, height 199, weight 05 and head 10. Each must set
		// an error on quic_input and start nothing.
		String[][] cases = { { "4", "35" }, { "4", "43" }, { "1", "199" }, { "2", "05" }, { "3", "10" } };
		for (String[] c : cases) {
			HomeActivity home = type(Integer.parseInt(c[0]), c[1]);
			Host.idle(300);
			EditText input = (EditText) home.findViewById(R.id.quic_input);
			// String.valueOf turns an unset error into "null", which fails the comparison, and the
			// typed value serves as the failure message.
			assertEquals(c[1], "请检查", String.valueOf(input.getError()));
			assertNull(c[1], next(home));
		}
		// Neither refused temperature reached the table.
		assertEquals(0, new TemperatureDAO(app, "temperature").getAllRature().size());
	}
}
