/*
 * Tests the expense book against the MotherAccountDAO table. Rows get in two ways: through the
 * screen's own widgets by enter, or straight into the table by store, with times built by day.
 * Each test reads them back both from the DAO and from the rendered list rows. openBook logs in
 * and walks Home to KeepAccountNewActivity. The report tests then follow the right button to
 * AccountListActivity, switch among its month, category and year views, and one of them opens the
 * chart.
 */
package com.talrito.app.kid.gears.accountnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talrito.app.kid.Host;
import com.talrito.app.kid.R;
import com.talrito.app.kid.gears.HomeActivity;
import com.talrito.app.kid.sqlite.bean.MotherAccountBean;
import com.talrito.app.kid.sqlite.dbdao.MotherAccountDAO;
import com.talrito.app.views.MyWheelView;

/** The expense book: record, edit, delete on the day screen; the reports and the chart. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	private Application app;

	@Before
	public void setUp() {
		app = Host.prepare(Host.DATA);
	}

	/**
	 * Login has to succeed first. The two clicks open Home's life panel and then its account
	 * entry, and Host.follow returns the screen that Home started.
	 */
	private KeepAccountNewActivity openBook() throws Exception {
		assertTrue(Host.login(app, "13800000005", "pw5"));
		HomeActivity home = Host.home(app);
		home.findViewById(R.id.home_life).performClick();
		home.findViewById(R.id.home_sel_account).performClick();
		return Host.follow(home);
	}

	/** category wheel -> amount keys -> date wheel -> note -> submit */
	private static void enter(KeepAccountNewActivity k, int category, String amount, String note) {
		MyWheelView type = (MyWheelView) k.findViewById(R.id.account_wheel_type);
		// Only the first wheel of the type picker is set, and category is an index into its items;
		// the tests expect index 2 to be stored as 奶粉 and index 3 as 尿布.
		type.getWheelViewByIndex(0).setCurrentItem(category);
		type.findViewById(R.id.my_wheelview_ok).performClick();
		int[] keys = { R.id.quickpanle_num0, R.id.quickpanle_num1, R.id.quickpanle_num2, R.id.quickpanle_num3,
				R.id.quickpanle_num4, R.id.quickpanle_num5, R.id.quickpanle_num6, R.id.quickpanle_num7,
				R.id.quickpanle_num8, R.id.quickpanle_num9 };
		AccountPicker sum = (AccountPicker) k.findViewById(R.id.account_wheel_sum);
		// Each character of amount becomes one key press: '.' hits the point key and a digit d
		// hits keys[d], so "12.5" presses 1, 2, point, 5. The amount may hold only digits and '.'.
		for (char c : amount.toCharArray()) {
			sum.findViewById(c == '.' ? R.id.quickpanle_numpoint : keys[c - '0']).performClick();
		}
		sum.findViewById(R.id.quick_next).performClick();
		// The date wheel is confirmed as it stands, so the entry takes whatever day that wheel
		// shows.
		k.findViewById(R.id.account_wheel_time).findViewById(R.id.my_wheelview_ok).performClick();
		((EditText) k.findViewById(R.id.i_ask_mother_text)).setText(note);
		k.findViewById(R.id.i_ask_mother_submit).performClick();
		// The save gets 2500 ms before the caller reads the table or the list.
		Host.idle(2500);
	}

	/**
	 * Flattens the texts of every row view, in order, into one list. One row of category, note and
	 * amount compares as three strings, and no rows gives an empty list.
	 */
	private static List<String> rows(KeepAccountNewActivity k) {
		ListView list = (ListView) k.findViewById(R.id.account_list);
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			out.addAll(Host.texts(list.getAdapter().getView(i, null, list)));
		}
		return out;
	}

	@Test
	public void recordAnExpenseShowsItInTheDayList() throws Exception {
		KeepAccountNewActivity k = openBook();
		k.findViewById(R.id.relative).performClick();
		enter(k, 2, "12.5", "一罐");

		ArrayList<MotherAccountBean> all = new MotherAccountDAO(app).fetchAllData();
		assertEquals(1, all.size());
		assertEquals("奶粉", all.get(0).pay_item);
		assertEquals(12.5f, all.get(0).pay_count, 0.001);
		assertEquals("一罐", all.get(0).note);
		// The list shows the amount with two decimals, so 12.5 appears as 12.50.
		assertEquals(List.of("奶粉", "一罐", "12.50"), rows(k));
	}

	@Test
	public void tappingAnExpenseThenEnteringAgainEditsIt() throws Exception {
		KeepAccountNewActivity k = openBook();
		k.findViewById(R.id.relative).performClick();
		enter(k, 2, "12.5", "一罐");
		ListView list = (ListView) k.findViewById(R.id.account_list);
		// Selecting row 0 before entering again makes the second enter replace that row instead of
		// adding one, as the size of 1 below shows.
		list.performItemClick(null, 0, 0);
		k.findViewById(R.id.relative).performClick();
		enter(k, 3, "30.05", "两包");

		ArrayList<MotherAccountBean> all = new MotherAccountDAO(app).fetchAllData();
		assertEquals(1, all.size());
		assertEquals("尿布", all.get(0).pay_item);
		assertEquals(30.05f, all.get(0).pay_count, 0.001);
		assertEquals(List.of("尿布", "两包", "30.05"), rows(k));
	}

	@Test
	public void longPressThenConfirmDeletesAnExpense() throws Exception {
		KeepAccountNewActivity k = openBook();
		k.findViewById(R.id.relative).performClick();
		enter(k, 2, "12.5", "一罐");
		ListView list = (ListView) k.findViewById(R.id.account_list);
		// The long-click listener is called directly with a null view, and the confirm dialog it
		// opens is accepted with its positive button.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle(2500);

		assertEquals(0, new MotherAccountDAO(app).fetchAllData().size());
		assertEquals(List.of(), rows(k));
	}

	private void store(Calendar day, String item, float count) {
		MotherAccountBean b = new MotherAccountBean();
		b.pay_time = day.getTimeInMillis();
		b.pay_item = item;
		b.pay_count = count;
		new MotherAccountDAO(app).insertData(b);
	}

	/**
	 * Returns midnight on the 1st of a month relative to the current one, or on its last day when
	 * last is true. Day 1 is set before the shift, so the non-last case is always the first of the
	 * month. For example, with monthShift -1 in March it gives February, and last picks the 28th
	 * or 29th.
	 */
	private static Calendar day(int monthShift, boolean last) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.add(Calendar.MONTH, monthShift);
		if (last) {
			c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
		}
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c;
	}

	/** the month's first and last day count (rows stand at 00:00, the queries compare strictly), the months beside it don't */
	@Test
	public void theMonthReportByTimeByCategoryAndByYearAddsTheRightRows() throws Exception {
		// In the current month, 10.5 and 2.25 of one category plus 0.1 of another sum to 12.85.
		// The 100 on the previous month's last day and the 1000 on the next month's 1st fall
		// outside, so the list holds 3 rows.
		KeepAccountNewActivity k = openBook();
		store(day(0, false), "奶粉", 10.5f);
		store(day(0, true), "奶粉", 2.25f);
		store(day(0, true), "健康", 0.1f);
		store(day(-1, true), "教育", 100f);
		store(day(1, false), "教育", 1000f);
		Host.click(k.findViewById(R.id.right));
		AccountListActivity report = Host.follow(k);
		TextView total = (TextView) report.findViewById(R.id.account_showtotal);
		assertEquals("12.85", total.getText().toString());
		assertEquals(3, ((ListView) report.findViewById(R.id.account_list)).getAdapter().getCount());

		report.findViewById(R.id.account_bytype).performClick();
		ListView list = (ListView) report.findViewById(R.id.account_list);
		// The category view has one row per KeepItem.sort entry plus one more. Rows are checked by
		// position: 10.5 + 2.25 gives 12.75 for 奶粉, and the month total stays 12.85.
		assertEquals(KeepItem.sort.length + 1, list.getAdapter().getCount());
		assertEquals(List.of("奶粉", "支出 12.75"), Host.texts(list.getAdapter().getView(2, null, list)));
		assertEquals(List.of("健康", "支出 0.10"), Host.texts(list.getAdapter().getView(1, null, list)));
		assertEquals("12.85", total.getText().toString());

		report.findViewById(R.id.account_byyear).performClick();
		int year = Calendar.getInstance().get(Calendar.YEAR);
		// The year total adds a neighbouring month only when it falls in the current year. In
		// January the previous month's 100 drops out; in December the next month's 1000 does.
		float expected = 12.85f + (day(-1, true).get(Calendar.YEAR) == year ? 100 : 0)
				+ (day(1, false).get(Calendar.YEAR) == year ? 1000 : 0);
		assertEquals(String.format("%.2f", expected), total.getText().toString());
	}

	@Test
	public void theChartRowOpensTheMonthPieWithEachCategorysShare() throws Exception {
		KeepAccountNewActivity k = openBook();
		store(day(0, false), "奶粉", 30f);
		store(day(0, true), "其他", 10f);
		store(day(1, false), "教育", 1000f);
		Host.click(k.findViewById(R.id.right));
		AccountListActivity report = Host.follow(k);
		report.findViewById(R.id.account_bytype).performClick();
		ListView list = (ListView) report.findViewById(R.id.account_list);
		// The extra row after the categories, at index KeepItem.sort.length, carries the chart
		// button.
		list.getAdapter().getView(KeepItem.sort.length, null, list).findViewById(R.id.account_chart).performClick();
		KeepAccountChartNewActivity chart = Host.follow(report);

		Calendar first = day(0, false), last = day(0, true);
		// The header shows the month's first and last day, each as year.month.day, joined by a
		// dash.
		assertEquals(String.format("%1$tY.%1$tm.%1$td-%2$tY.%2$tm.%2$td", first, last),
				((TextView) chart.findViewById(R.id.kam_middle_text)).getText().toString());
		// 30 of the month's 40 gives 75.0% and 10 of 40 gives 25.0%. The next month's 1000 is
		// outside the month, so its category shows 0.0%.
		assertEquals("75.0%", ((TextView) chart.findViewById(R.id.kamonth_naifen)).getText().toString());
		assertEquals("25.0%", ((TextView) chart.findViewById(R.id.kamonth_qita)).getText().toString());
		assertEquals("0.0%", ((TextView) chart.findViewById(R.id.kamonth_jiaoyu)).getText().toString());
	}
	/** the month arrows bound the month as the first view does: an expense of the 1st (00:00) counts, the month after's doesn't */
	@Test
	public void theMonthArrowsKeepTheFirstDaysExpenses() throws Exception {
		KeepAccountNewActivity k = openBook();
		store(day(-1, false), "奶粉", 12.05f);
		store(day(1, false), "教育", 1000f);
		Host.click(k.findViewById(R.id.right));
		AccountListActivity report = Host.follow(k);
		// One step back shows only the entry on that month's 1st. Two steps forward land on the
		// next month, whose 1st holds only the 1000.
		report.findViewById(R.id.account_pretime).performClick();
		assertEquals("12.05", ((TextView) report.findViewById(R.id.account_showtotal)).getText().toString());
		report.findViewById(R.id.account_nexttime).performClick();
		report.findViewById(R.id.account_nexttime).performClick();
		assertEquals("1000.00", ((TextView) report.findViewById(R.id.account_showtotal)).getText().toString());
	}
}
