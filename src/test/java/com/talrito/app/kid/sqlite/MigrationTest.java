/*
 * Checks DataBaseUpdate's move of old per-feature database files into the app's database, and a
 * version upgrade of the temperature table. setUp points DataBaseUpdate.Database at the folder of
 * the app's databases, where legacy creates each old file and runs its SQL in order. Results are
 * read back through the DAOs the app's tools use.
 */
package com.talrito.app.kid.sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.talrito.app.kid.Host;
import com.talrito.app.kid.sqlite.dbdao.TemperatureDAO;
import com.talrito.app.kid.sqlite.bean.SurveyInfoBean;
import com.talrito.app.kid.sqlite.dbdao.RecordDAO;
import com.talrito.app.kid.sqlite.dbdao.SurveyDAO;

/** Issue 9: the start moves the data of the old per-feature database files into the app's database, once. */
@RunWith(RobolectricTestRunner.class)
public class MigrationTest {
	private Application app;
	private File dir;

	@Before
	public void setUp() {
		app = Host.prepare(Host.DATA);
		// the old files' folder (the app's databases folder on a device)
		dir = app.getDatabasePath("legacy").getParentFile();
		dir.mkdirs();
		// Database is a static field, so this path stays set for later tests in the same JVM
		// unless something resets it.
		DataBaseUpdate.Database = dir.getPath() + "/";
	}

	private void legacy(String file, String... sql) {
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(dir, file).getPath(), null);
		for (String s : sql) {
			db.execSQL(s);
		}
		db.close();
	}

	/**
	 * Polls every 100 ms for at most 50 rounds, about 5 seconds, and returns quietly if the file
	 * is still there. The assertFalse after it is what fails.
	 */
	private static void waitGone(File f) throws InterruptedException {
		for (int i = 0; i < 50 && f.exists(); i++) {
			Thread.sleep(100);
		}
	}

	@Test
	public void oldHeightsAndMemosMoveIntoTheAppsDatabaseOnceAndAwaitUpload() throws Exception {
		// The three survey tables share one column list, and only stature gets a row.
		String cols = "(name, age, sex, survey, date, image, image_intro, update_time)";
		legacy("survey.db", "create table stature " + cols, "create table weight " + cols, "create table headsize " + cols,
				"insert into stature values ('宝宝', '1', '1', '75.5cm', '2025-12-01', '', '', '2025-12-01')");
		legacy("record.db", "create table record (recordName, recordDate, recordBrief)",
				"insert into record values ('r1.amr', '2025/11/3 星期一 9:30', '第一次叫妈妈')");

		// The test allows the move to end after this call returns, so it waits for each old file
		// to disappear.
		DataBaseUpdate.updateDatabaseTo2(app);
		waitGone(new File(dir, "survey.db"));
		waitGone(new File(dir, "record.db"));
		assertFalse(new File(dir, "survey.db").exists() || new File(dir, "record.db").exists());

		// nothing is left to move: a later start changes nothing
		DataBaseUpdate.updateDatabaseTo2(app);
		// The second run gets 300 ms before the reads, so any late extra rows would show in the
		// counts below.
		Thread.sleep(300);
		SurveyDAO heights = new SurveyDAO(app, "stature");
		List<SurveyInfoBean> rows = heights.getAllSurvey();
		assertEquals(1, rows.size());
		assertEquals("75.5cm", rows.get(0).getSurvey());
		assertEquals("to be uploaded by the sync", 1, heights.fetchNoUpAllData().size());
		RecordDAO memos = new RecordDAO(app);
		assertEquals(1, memos.findAll().size());
		assertEquals("第一次叫妈妈", memos.findAll().get(0).getRecordBrief());
		memos.close();
	}

	@Test
	public void anUpgradeAcrossVersionTenKeepsANoonTemperaturesTime() throws Exception {
		// The app's database is deleted first, so TemperatureDAO finds the version 9 table created
		// here.
		app.deleteDatabase("wxxr_kid.db");
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("wxxr_kid.db").getPath(), null);
		db.execSQL("create table temperature (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, age TEXT, sex TEXT,"
				+ " measurement TEXT, date TEXT, time TEXT, remark TEXT, update_time TEXT)");
		// The row has a date and a time but no update_time, and the upgrade is expected to fill
		// update_time from them.
		db.execSQL("insert into temperature (name, measurement, date, time) values ('宝宝', '38.5度', '2025-12-01', '12:30')");
		db.setVersion(9);
		db.close();

		String stored = new TemperatureDAO(app, "temperature").getAllRature().get(0).getUpdate_time();
		// update_time must hold, as a decimal string, the epoch milliseconds of date plus time
		// parsed with a 24-hour pattern in the default time zone, so 12:30 stays after noon.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2025-12-01 12:30").getTime(), Long.parseLong(stored));
	}
}
