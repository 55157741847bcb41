/*
 * The first test checks that Home's start moves voice memos from RecordDAO into the mother's
 * diary, and that this move happens only once. The second test drives FeedBottleAlarmReceiver
 * directly. It checks that pending page-view counts from StatisticsDAO are sent to the store's
 * "tongji" list under the device id only when Wi-Fi is on, that they are cleared after a send, and
 * that newer counts wait until another day.
 */
package com.talrito.app.kid.gears;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.google.gson.JsonObject;
import com.talrito.app.base.GlobalContext;
import com.talrito.app.kid.Host;
import com.talrito.app.kid.sqlite.bean.MotherDiaryBean;
import com.talrito.app.kid.sqlite.dbdao.MotherDiaryDAO;
import com.talrito.app.kid.sqlite.dbdao.RecordDAO;
import com.talrito.app.kid.sqlite.dbdao.StatisticsDAO;
import com.talrito.standin.StandInServer;

/** Issue 9: old voice memos become diary entries at the start; page-view counters go to the server on Wi-Fi, daily. */
@RunWith(RobolectricTestRunner.class)
public class LocalDataTest {
	private Application app;

	@Before
	public void setUp() {
		app = Host.prepare(Host.DATA);
	}

	@Test
	public void oldVoiceMemosBecomeDiaryEntriesOnce() throws Exception {
		// The memo exists before Home opens; the move happens during Home's start.
		RecordDAO rec = new RecordDAO(app);
		rec.addRecord("r1.amr", "2026/11/3 星期二 9:30", "宝宝第一次叫妈妈");
		Host.home(app);
		Host.idle(500);

		MotherDiaryDAO diary = new MotherDiaryDAO(app);
		List<MotherDiaryBean> entries = diary.fetchAllData();
		assertEquals(1, entries.size());
		assertEquals("宝宝第一次叫妈妈", entries.get(0).content);
		// The diary entry's voice url must end in the app's record path plus the memo's file name,
		// and the record table is emptied.
		assertTrue(diary.fetchOneData(entries.get(0).rowid).voice.get(0).url.endsWith("/lmyr/record/voice/r1.amr"));
		assertEquals(0, rec.findAll().size());

		// a later start moves nothing again
		rec.addRecord("r2.amr", "2026/11/4 星期三 9:30", "新录音");
		Host.home(app);
		Host.idle(500);
		assertEquals(1, diary.fetchAllData().size());
		assertEquals(1, rec.findAll().size());
		diary.close();
		rec.close();
	}

	private List<JsonObject> sent() {
		String device = GlobalContext.getDeviceID();
		// Sends are filed under the device id, with "" used when it is null, so the list is looked
		// up the same way.
		return StandInServer.store.list(device == null ? "" : device, "tongji");
	}

	@Test
	public void pageViewsAreSentOnWifiOnceADayThenCleared() throws Exception {
		Host.home(app); // Home counts its page view
		// Earlier sends in the list are counted first, so only this test's sends are compared.
		int before = sent().size();
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		FeedBottleAlarmReceiver alarm = new FeedBottleAlarmReceiver();

		wifi.setWifiEnabled(false);
		alarm.onReceive(app, new Intent());
		Host.idle(500);
		assertEquals("nothing is sent without Wi-Fi", before, sent().size());

		wifi.setWifiEnabled(true);
		alarm.onReceive(app, new Intent());
		Host.idle(500);
		// Exactly one message is sent, carrying Home's page view as "A0000,". The pending counts
		// are then empty strings.
		assertEquals(before + 1, sent().size());
		String message = sent().get(before).getAsJsonObject("TongJi").get("message").getAsString();
		assertTrue(message, message.contains("A0000,"));
		assertEquals("", StatisticsDAO.fetchAllData(app)[0]);

		// the same day: the new counts wait
		StatisticsDAO.insertDataByNumber(app, "3500");
		alarm.onReceive(app, new Intent());
		Host.idle(500);
		assertEquals(before + 1, sent().size());
		assertTrue(StatisticsDAO.fetchAllData(app)[0].contains("A3500"));
	}
}
