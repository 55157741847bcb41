/*
 * Opens wxxr_iaskevent.db at schema version 2. onCreate builds the event table from
 * IAaskEventDAO.create_table plus the question and answer cache tables. onUpgrade drops iask_event
 * when upgrading from version 1, then reruns onCreate.
 */
package com.talrito.app.kid.sqlite;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talrito.app.base.QLog;
import com.talrito.app.kid.sqlite.dbdao.IAaskEventDAO;

public class IAskEventDBHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "wxxr_iaskevent.db";
	private static final int DATABASE_VERSION = 2;

	public IAskEventDBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The catch logs and returns, so a failing statement skips the statements after it, while
		// tables created earlier remain.
		try{
			db.execSQL(IAaskEventDAO.create_table);
			// IF NOT EXISTS lets onUpgrade rerun onCreate on a database that already has the cache
			// tables.
			db.execSQL("CREATE TABLE IF NOT EXISTS iask_questcache (" +
					"rowid INTEGER PRIMARY KEY AUTOINCREMENT," +
					"datatype TEXT," +
					"age TEXT," +
					"askdate TEXT," +
					"attention TEXT," +
					"answer_num TEXT," +
					"doctorsign TEXT," +
					"content TEXT," +
					"id TEXT," +
					"img TEXT," +
					"region TEXT," +
					"samenum TEXT," +
					"type TEXT," +
					"userid TEXT," +
					"username TEXT," +
					"lastactivedate TEXT," +
					"pay TEXT,"+
					"isread TEXT," +
					"eventid TEXT," +
					"read_number TEXT)");
			db.execSQL("CREATE TABLE IF NOT EXISTS iask_answercache (" +
					"rowid INTEGER PRIMARY KEY AUTOINCREMENT," +
					"answerdate TEXT," +
					"content TEXT," +
					"isbest TEXT," +
					"likenum TEXT," +
					"username TEXT," +
					"userid TEXT," +
					"region TEXT," +
					"answerid TEXT," +
					"img TEXT," +
					"askid TEXT," +
					"type TEXT)");

		}catch (SQLException e) {
			QLog.debug("555555555555555555555555555555", "6666666666666666666666666666666666666");
			e.printStackTrace();
		}
	}


	/**
	 * onUpgrade()方法在数据库的版本发生变化时被调用
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only an upgrade from version 1 drops iask_event. An error from the drop, such as a
		// missing table, is ignored.
		if (oldVersion == 1) {
			try{
				db.execSQL("DROP TABLE iask_event");
			}catch(Exception e){
				
			}
		}
		try {
			// onCreate then recreates whatever is missing, and the existing cache tables keep
			// their rows.
			onCreate(db);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}


}
