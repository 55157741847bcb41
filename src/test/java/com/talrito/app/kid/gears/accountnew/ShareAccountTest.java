/*
 * Checks the month summary pick in ShareAccountActivity. Two expenses are stored at today's
 * midnight, and the screen is opened directly with account set to false. The test switches to the
 * month view, checks the summary row and shares it from the dialog. It then reads back the
 * shareaccount list from the result intent.
 */
package com.talrito.app.kid.gears.accountnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.talrito.app.kid.Host;
import com.talrito.app.kid.R;
import com.talrito.app.kid.gears.iask2Bean.ShareAccountBean;
import com.talrito.app.kid.sqlite.bean.MotherAccountBean;
import com.talrito.app.kid.sqlite.dbdao.MotherAccountDAO;

/** Picking an expense summary for a community post (the post screen's tool bar opens this for a result). */
@RunWith(RobolectricTestRunner.class)
public class ShareAccountTest {
	private Application app;

	@Before
	public void setUp() {
		app = Host.prepare(Host.DATA);
	}

	private void store(String item, float count, String note) {
		// Midnight of today keeps both rows inside the current day and month, whatever time the
		// test runs.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		MotherAccountBean b = new MotherAccountBean();
		b.pay_time = c.getTimeInMillis();
		b.pay_item = item;
		b.pay_count = count;
		b.note = note;
		new MotherAccountDAO(app).insertData(b);
	}

	@SuppressWarnings("unchecked")
	@Test
	public void theMonthSummaryIsPickedAndHandedBackToThePost() throws Exception {
		store("奶粉", 30f, "一罐");
		store("其他", 12.5f, "");
		Intent t = new Intent(app, ShareAccountActivity.class);
		t.putExtra("account", false);
		ShareAccountActivity share = Host.open(t);
		ListView list = (ListView) share.findViewById(R.id.account_list);
		// The first stored expense is at index 1 of the day list, and its amount shows with two
		// decimals.
		assertEquals(List.of("奶粉", "30.00", "一罐"), Host.texts(list.getAdapter().getView(1, null, list)));

		share.findViewById(R.id.account_bymonth).performClick();
		// The month view has three rows and three beans come back: the summary first, with 30 +
		// 12.5 = 42.50, carrying channel 2 and selectnumber 0, then the expenses.
		assertEquals(3, list.getAdapter().getCount());
		assertTrue(Host.texts(list.getAdapter().getView(0, null, list)).contains("支出:42.50"));
		list.getAdapter().getView(0, null, list).findViewById(R.id.check).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.sharedata_menu_share).performClick();

		assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());
		ArrayList<ShareAccountBean> picked = (ArrayList<ShareAccountBean>) shadowOf(share).getResultIntent()
				.getSerializableExtra("shareaccount");
		assertEquals(3, picked.size());
		assertEquals(42.5f, picked.get(0).pay, 0.001);
		assertEquals(2, picked.get(0).channel);
		assertEquals("奶粉", picked.get(1).content);
		assertEquals(0, picked.get(0).selectnumber);
	}
}
