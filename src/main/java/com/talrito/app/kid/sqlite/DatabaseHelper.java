/*
 * Creates and migrates the app's local SQLite database, one file holding record tables, cached
 * question and answer rows, account data and login state. On a new file the platform calls
 * onCreate, which builds every table with its current columns. On an older file it calls
 * onUpgrade, which drops or alters tables according to the stored version. onUpgrade then re-runs
 * onCreate, whose IF NOT EXISTS statements add only the tables that are missing. Each migration
 * statement sits in its own try block, so a failing statement is logged and skipped and the rest
 * still run. Several steps also clear cached rows and reset fetch times kept in preferences
 * through mContext.
 */
package com.talrito.app.kid.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talrito.app.base.QLog;
import com.talrito.app.kid.prefs.IAskMyActionPre;
import com.talrito.app.kid.prefs.MyPrefs;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Holds no open connection itself; SQLiteOpenHelper opens the file on the first
 * getWritableDatabase or getReadableDatabase call, and that is when onCreate or onUpgrade runs,
 * not in the constructor.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	/**
	 * Changing this name makes the helper open a different, empty file and leaves the existing
	 * data where it is.
	 */
	private static final String DATABASE_NAME = "wxxr_kid.db";
	/**
	 * Compared with the version stored in the file; when the stored value is lower, onUpgrade
	 * receives it as oldVersion. Raising it needs a new "oldVersion < N" branch plus the same
	 * column added in onCreate, so new and upgraded files end with the same schema.
	 */
	private static final int DATABASE_VERSION = 12;
	/**
	 * Used only by the upgrade helpers to write preferences; onCreate does not touch it.
	 */
	Context mContext ;
	public DatabaseHelper(Context context) {
		// A null cursor factory makes SQLite use its default cursors.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		 mContext = context ;
	}

	/**
	 * All tables are created inside one try, so the first failing statement skips every table
	 * after it, and the error is only printed. This method runs for new files and is also called
	 * from onUpgrade, where IF NOT EXISTS leaves existing tables and their rows unchanged.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			// Every column here is NOT NULL, so an insert must supply all seven values or it
			// fails. AUTOINCREMENT keeps _id values from being reused after deletes.
			db.execSQL("CREATE TABLE IF NOT EXISTS mycollection" + "(" + "_id"
					+ " INTEGER PRIMARY KEY AUTOINCREMENT," + "type" + " TEXT NOT NULL,"
					+ "title" + " TEXT NOT NULL," + "titleicon" + " TEXT NOT NULL,"
					+ "guide" + " TEXT NOT NULL," + "uri" + " TEXT NOT NULL,"
					+ "date" + " TEXT NOT NULL," + "topicname" + " TEXT NOT NULL" + ")");

			db.execSQL("CREATE TABLE IF NOT EXISTS isubs" + "(" + "_id"
					+ " INTEGER PRIMARY KEY AUTOINCREMENT," + "topiccode" + " TEXT NOT NULL,"
					+ "topicname" + " TEXT NOT NULL," + "isactive" + " TEXT NOT NULL" + ")");

			// Only recordName is required; the date, brief and update time may be null.
			db.execSQL("CREATE TABLE IF NOT EXISTS record" + "(" + "_id"
					+ " INTEGER PRIMARY KEY AUTOINCREMENT," + "recordName" + " TEXT NOT NULL,"
					+ "recordDate" + " TEXT," + "recordBrief" + " TEXT," + "updatetime" + " TEXT"
					+ ")");

			db.execSQL("CREATE TABLE IF NOT EXISTS babyphotos(" + "_id"
					+ " INTEGER PRIMARY KEY AUTOINCREMENT," + "photoname" + " TEXT NOT NULL,"
					+ "photopath" + " TEXT NOT NULL," + "photodate" + " TEXT NOT NULL,"
					+ "phototheme" + " TEXT NOT NULL," + "photodescribe" + " TEXT NOT NULL" + ")");

			// Date and time are kept as two text columns; changeUpdateTime reads them to fill
			// update_time. Rows inserted without uptoserver get the text no as the default.
			db.execSQL("CREATE TABLE IF NOT EXISTS temperature (" + "_id"
					+ " INTEGER PRIMARY KEY AUTOINCREMENT," + "name"
					+ " TEXT," + "age" + " TEXT," + "sex"
					+ " TEXT," + "measurement" + " TEXT,"
					+ "date" + " TEXT," + "time" + " TEXT,"
					+ "remark" + " TEXT,"
					+ "update_time" + " TEXT," + "serverid"
					+ " INTEGER," + "uptoserver" + " TEXT DEFAULT no" + ")");

			// headsize, stature and weight share this exact column layout, with survey holding the
			// measured value; changeUpdateTime copies date into update_time for all three.
			db.execSQL("CREATE TABLE IF NOT EXISTS headsize (" + "_id"
					+ " INTEGER PRIMARY KEY AUTOINCREMENT," + "name"
					+ " TEXT," + "age" + " TEXT," + "sex"
					+ " TEXT," + "survey" + " TEXT,"
					+ "date" + " TEXT," + "image" + " TEXT,"
					+ "image_intro" + " TEXT,"
					+ "update_time" + " TEXT," + "serverid"
					+ " INTEGER," + "uptoserver" + " TEXT DEFAULT no" + ")");

			db.execSQL("CREATE TABLE IF NOT EXISTS stature (" + "_id"
					+ " INTEGER PRIMARY KEY AUTOINCREMENT," + "name"
					+ " TEXT," + "age" + " TEXT," + "sex"
					+ " TEXT," + "survey" + " TEXT,"
					+ "date" + " TEXT," + "image" + " TEXT,"
					+ "image_intro" + " TEXT,"
					+ "update_time" + " TEXT," + "serverid"
					+ " INTEGER," + "uptoserver" + " TEXT DEFAULT no" + ")");

			db.execSQL("CREATE TABLE IF NOT EXISTS weight (" + "_id"
					+ " INTEGER PRIMARY KEY AUTOINCREMENT," + "name"
					+ " TEXT," + "age" + " TEXT," + "sex"
					+ " TEXT," + "survey" + " TEXT,"
					+ "date" + " TEXT," + "image" + " TEXT,"
					+ "image_intro" + " TEXT,"
					+ "update_time" + " TEXT," + "serverid"
					+ " INTEGER," + "uptoserver" + " TEXT DEFAULT no" + ")");

			// A column named rowid declared INTEGER PRIMARY KEY becomes SQLite's row id. LONG is
			// not a SQLite type name, so these columns get numeric affinity.
			db.execSQL("CREATE TABLE IF NOT EXISTS babysleep (" + "rowid"
					+ " INTEGER PRIMARY KEY AUTOINCREMENT," + "sleepstart"
					+ " LONG," + "sleepend" + " LONG," + "sleeplong" + " TEXT,"
					+ "note" + " TEXT," + "serverid" + " INTEGER,"
					+ "uptoserver" + " TEXT DEFAULT no" + ")");

			db.execSQL("CREATE TABLE IF NOT EXISTS bottlefeed (" + "rowid"
					+ " INTEGER PRIMARY KEY AUTOINCREMENT," + "type_capacity"
					+ " TEXT," + "drinkstart" + " LONG," + "drinkend"
					+ " LONG," + "drinklong" + " LONG," + "note" + " TEXT,"
					+ "isspits" + " TEXT," + "serverid" + " INTEGER,"
					+ "uptoserver" + " TEXT DEFAULT no" + ")");

			db.execSQL("CREATE TABLE IF NOT EXISTS breastfeed (" + "rowid"
					+ " INTEGER PRIMARY KEY AUTOINCREMENT," + "leftlong"
					+ " TEXT," + "righlong" + " TEXT," + "leftrightlong" + " TEXT,"
					+ "drinkstart" + " LONG," + "drinkend" + " LONG," + "note"
					+ " TEXT," + "spits" + " TEXT," + "serverid" + " INTEGER,"
					+ "uptoserver" + " TEXT DEFAULT no" + ")");

			// The key column here is named rowdid, not rowid, so queries on this table must use
			// that name.
			db.execSQL("CREATE TABLE IF NOT EXISTS changediapers (" + "rowdid"
					+ " INTEGER PRIMARY KEY AUTOINCREMENT," + "type" + " TEXT,"
					+ "color" + " TEXT," + "shape" + " TEXT," + "time" + " LONG,"
					+ "note" + " TEXT," + "overflow" + " TEXT," + "picpath"
					+ " TEXT," + "serverid" + " INTEGER," + "uptoserver"
					+ " TEXT DEFAULT no" + ")");

			db.execSQL("CREATE TABLE IF NOT EXISTS complementaryfeed (" + "rowid"
					+ " INTEGER PRIMARY KEY AUTOINCREMENT," + "time" + " LONG,"
					+ "food" + " TEXT," + "note" + " TEXT," + "serverid"
					+ " INTEGER," + "uptoserver" + " TEXT DEFAULT no" + ")");

			// paycount has REAL affinity because its type name contains FLOA. updateOnlineDb
			// rewrites the paydetail and paycontent pair of older rows.
			db.execSQL("CREATE TABLE IF NOT EXISTS motheraccount (" + "rowid"
					+ " INTEGER PRIMARY KEY AUTOINCREMENT," + "paycount"
					+ " FLOAT," + "paycontent" + " TEXT," + "paytime"
					+ " LONG," + "paydetail" + " TEXT," + "picpath" + " TEXT,"
					+ "serverid" + " INTEGER," + "uptoserver"
					+ " TEXT DEFAULT no," + "note" + " TEXT" + ")");

			// Same rowdid key name as changediapers.
			db.execSQL("CREATE TABLE IF NOT EXISTS extendwhell (" + "rowdid"
					+ " INTEGER PRIMARY KEY AUTOINCREMENT," + "parent" + " TEXT,"
					+ "rowvalue" + " TEXT," + "w_name" + " TEXT" + ")");

			// DOUBLE gives longitude and latitude REAL affinity.
			db.execSQL("CREATE TABLE IF NOT EXISTS babyfoot (" + "rowid"
					+ " INTEGER PRIMARY KEY AUTOINCREMENT," + "time" + " LONG,"
					+ "longitude" + " DOUBLE," + "latitude" + " DOUBLE,"
					+ "adress" + " TEXT," + "photourl" + " TEXT," + "note" + " TEXT,"
					+ "shared" + " TEXT" + ")");

			db.execSQL("CREATE TABLE IF NOT EXISTS motherdiary (" + "rowid"
					+ " INTEGER PRIMARY KEY AUTOINCREMENT," + "time" + " LONG,"
					+ "content" + " TEXT," + "longitude" + " DOUBLE," + "latitude"
					+ " DOUBLE," + "adress" + " TEXT," + "weaher" + " TEXT,"
					+ "mood" + " TEXT" + ")");

			// foreignkey is a plain text column with no FOREIGN KEY constraint, so nothing checks
			// that the row it points to exists.
			db.execSQL("CREATE TABLE IF NOT EXISTS attchment (" + "rowid"
					+ " INTEGER PRIMARY KEY AUTOINCREMENT," + "foreignkey"
					+ " TEXT," + "type" + " INTEGER," + "url" + " TEXT" + ")");

			db.execSQL("CREATE TABLE IF NOT EXISTS babyInfo (" + "rowid"
					+ " INTEGER PRIMARY KEY AUTOINCREMENT," + "babyinfo" + " TEXT,"
					+ "pass" + " TEXT" + ")");

			// Only releaseDate and month have INTEGER affinity; the counts and paging values are
			// stored as text.
			db.execSQL("CREATE TABLE IF NOT EXISTS xiachucollect" + "(" + "rowid"
					+ " INTEGER PRIMARY KEY AUTOINCREMENT," + "commentNum" + " TEXT,"
					+ "countrecord" + " TEXT," + "describe" + " TEXT," + "atricleid" + " TEXT,"
					+ "img" + " TEXT," + "nowpage" + " TEXT," + "pagesize" + " TEXT,"
					+ "releaseDate" + " INTEGER," + "title" + " TEXT,"
					+ "url" + " TEXT," + "catalogId" + " TEXT," + "month" + " INTEGER, " + "likeNum" + " TEXT"  + ")");

			// This table has no primary key. Its rowid is an ordinary INTEGER column that hides
			// SQLite's built-in rowid name, so it holds whatever value is inserted and duplicate
			// values are allowed.
			db.execSQL("CREATE TABLE IF NOT EXISTS vaccine" + " (" + "rowid"
					+ " INTEGER, " + "unitid" + " INTEGER, " + "typeid" + " INTEGER, "
					+ "longtime" + " DOUBLE, " + "time" + " TEXT" + ")");

			//IAsk开始
			db.execSQL("CREATE TABLE IF NOT EXISTS iask_account" + " (" + "rowid"
					+ " INTEGER PRIMARY KEY AUTOINCREMENT," + "username" + " TEXT,"
					+ "pass" + " TEXT," + "invitaion" + " TEXT," + "nickname" + " TEXT,"
					+ "gender" + " TEXT," + "headserverpath" + " TEXT,"
					+ "signature" + " TEXT," +  "serverid" + " TEXT," +  "city" + " TEXT," + "chips" + " TEXT,"
					+ "headlocalpath" + " TEXT," + "inviteNum" + " TEXT,"
					+ "useNum" + " TEXT," + "changenum" + " TEXT," + "age" + " TEXT,"+ "lv" + " TEXT," + "birthday" + " TEXT" +")");

			// Every column is text. isreadanswer, appendasknum, attdate and anserid come from
			// updateIaskDb; chanelid, chanlname and chanltype come from updatateV30.
			db.execSQL("CREATE TABLE IF NOT EXISTS iask_questcache" + " (" + "rowid"
					+ " INTEGER PRIMARY KEY AUTOINCREMENT," + "datatype" + " TEXT,"
					+ "age" + " TEXT," + "askdate" + " TEXT," + "attention" + " TEXT,"
					+ "answer_num" + " TEXT," + "doctorsign" + " TEXT," + "content" + " TEXT,"
					+ "id" + " TEXT," + "img" + " TEXT," + "region" + " TEXT,"
					+ "samenum" + " TEXT," + "type" + " TEXT," + "userid" + " TEXT,"
					+ "username" + " TEXT," + "lastactivedate" + " TEXT," + "pay" + " TEXT," + "isread" + " TEXT," +  "isreadanswer" + " TEXT,"  + "appendasknum" + " TEXT,"  + "attdate" + " TEXT,"  + "anserid" + " TEXT,"
					  + "chanelid" + " TEXT,"  + "chanlname" + " TEXT,"  + "chanltype" + " TEXT" +")");

			// reanswer and reanswernum match the columns that updateIaskDb adds.
			db.execSQL("CREATE TABLE IF NOT EXISTS iask_answercache" + " (" + "rowid"
					+ " INTEGER PRIMARY KEY AUTOINCREMENT," + "answerdate" + " TEXT,"
					+ "content" + " TEXT," + "isbest" + " TEXT," + "likenum" + " TEXT,"
					+ "username" + " TEXT," + "userid" + " TEXT," +"region" + " TEXT,"
					+ "answerid" + " TEXT," + "img" + " TEXT," + "askid" + " TEXT,"
					+ "type" + " TEXT," + "reanswer" + " TEXT," + "reanswernum" + " TEXT "  +")");

			// endtime is LONG here, while updateIaskDb adds it as TEXT; on the upgrade path that
			// reaches that ALTER, the table was already rebuilt by this statement, so the ALTER
			// fails.
			db.execSQL("CREATE TABLE IF NOT EXISTS askdoctor" + " (" + "_id"
					+ " INTEGER PRIMARY KEY AUTOINCREMENT," + "questionid" + " TEXT,"
					+ "time" + " LONG," + "content" + " TEXT," + "channel" + " TEXT,"
					+ "winprize" + " TEXT," + "browse" + " TEXT," + "endtime" + " LONG" + ")");



			// fileskb, filesfy and filesgm carry the same serverid and uptoserver pair as the
			// other record tables.
			db.execSQL("CREATE TABLE IF NOT EXISTS fileskb" + " (" + "rowid"
					+ " INTEGER PRIMARY KEY AUTOINCREMENT," + "state" + " TEXT,"
					+ "examine" + " TEXT," + "time" + " LONG,"
					+ "hospital" + " TEXT," + "room" + " TEXT," + "remark" + " TEXT,"
					+ "serverid" + " INTEGER," + "uptoserver" + " TEXT DEFAULT no" + ")");

			db.execSQL("CREATE TABLE IF NOT EXISTS filesfy" + " (" + "rowid"
					+ " INTEGER PRIMARY KEY AUTOINCREMENT," + "name" + " TEXT,"
					+ "dosage" + " TEXT," + "number" + " TEXT,"
					+ "disease" + " TEXT," + "starttime" + " LONG," + "endtime" + " LONG,"
					+ "hospital" + " TEXT," + "room" + " TEXT,"
					+ "remark" + " TEXT," + "serverid" + " INTEGER,"
					+ "uptoserver" + " TEXT DEFAULT no" + ")");

			db.execSQL("CREATE TABLE IF NOT EXISTS filesgm" + " (" + "rowid"
					+ " INTEGER PRIMARY KEY AUTOINCREMENT," + "allergy" + " TEXT,"
					+ "type" + " TEXT," + "time" + " LONG," + "degree" + " TEXT,"
					+ "hospital" + " TEXT," + "room" + " TEXT," + "remark" + " TEXT,"
					+ "serverid" + " INTEGER," + "uptoserver" + " TEXT DEFAULT no" + ")");

			// A single-purpose table for login and sync strings, with an autoincrement key like
			// the others.
			db.execSQL("CREATE TABLE IF NOT EXISTS logonstate" + " (" + "rowid"
					+ " INTEGER PRIMARY KEY AUTOINCREMENT," + "logonstr" + " TEXT,"
					+ "cooket" + " TEXT," + "syncdata" + " TEXT," + "welcome" + " TEXT" + ")");


		} catch (SQLException e) {
			// Only printed; the caller never learns that a table is missing.
			e.printStackTrace();
		}
	}

	/**
	 * Steps run in this order: drops for files below 9, then onCreate, then the below 8, below 10,
	 * below 11 and below 12 steps. The checks are separate ifs, so an old file passes through
	 * every later step; for example oldVersion 10 runs only updatateV30 and updatateV31, and
	 * oldVersion 11 runs only updatateV31.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// The drop must come before onCreate, so the four dropped tables are rebuilt at once with
		// every current column.
		if(oldVersion < 9){
			updateEventList(db);
		}
		try {
			// Rebuilds the dropped tables and adds any table the old file lacked. It never adds
			// columns to an existing table; the ALTER steps below do that.
			onCreate(db);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		QLog.debug("old version================================", oldVersion + "");
		// Any oldVersion below 8 is also below 9, so these tables were just recreated with all
		// columns. Their ALTERs then fail and are skipped, the deletes act on empty tables, and
		// the preference resets still run.
		if(oldVersion < 8){
			
			updateIaskDb(db);
			
		}
		if(oldVersion < 10){
			// Adds the sync columns first, then fills update_time from the dates, then sets the
			// MyPrefs update flag to true; only this branch sets that flag.
			updateOnlineDb(db);
			changeUpdateTime(db);
			MyPrefs.setMyUpdate(mContext, true);
		}
		if(oldVersion < 11){
			updatateV30(db);
		}
		if(oldVersion < 12){
			updatateV31(db);
		}
		
		
	}

	/**
	 * Adds birthday to the account table. On a table created with the current schema the column
	 * already exists, so the ALTER throws and is logged under a tag that names V30.
	 */
	private void updatateV31(SQLiteDatabase db) {
		try {
			String sql = "ALTER TABLE iask_account ADD birthday TEXT " ;
			db.execSQL(sql);
		} catch (Exception e) {
			QLog.debug("updatateV30 ooo", e.toString());
		}
	}

	/**
	 * Adds three columns to the question cache and lv to the account, then empties both cache
	 * tables, so no cached row is left with the new columns blank.
	 */
	private void updatateV30(SQLiteDatabase db) {
		
		
		try {
			String sql = "ALTER TABLE iask_questcache ADD chanelid TEXT " ;
			db.execSQL(sql);
		} catch (Exception e) {
			QLog.debug("updatateV30 ooo", e.toString());
		}
		try {
			String sql = "ALTER TABLE iask_questcache ADD chanlname  TEXT " ;
			db.execSQL(sql);
		} catch (Exception e) {
			QLog.debug("updatateV30 111", e.toString());
		}
		try {
			String sql = "ALTER TABLE iask_questcache ADD chanltype TEXT " ;
			db.execSQL(sql);
		} catch (Exception e) {
			QLog.debug("updatateV30 222", e.toString());
		}
		
		try {
			String sql = "DELETE FROM iask_questcache";
			db.execSQL(sql);
		} catch (Exception e) {
			QLog.debug("updatateV30 222", e.toString());
		}
		try {
			String sql = "DELETE FROM iask_answercache";
			db.execSQL(sql);
		} catch (Exception e) {
			QLog.debug("updatateV30 222", e.toString());
		}
		try {
			String sql = "ALTER TABLE iask_account ADD lv TEXT " ;
			db.execSQL(sql);
		} catch (Exception e) {
			QLog.debug("updatateV30 333", e.toString());
		}
		
		// These calls are outside any try, so an exception here leaves onUpgrade before the below
		// 12 step runs. They set both fetch times to 0 and the flag to an empty string.
		IAskMyActionPre.setFetchMyActionTime(mContext, 0);
		IAskMyActionPre.setFetchGreenTime(mContext, 0);
		IAskMyActionPre.setNotFisrFetchAction(mContext, "");
	}

	/**
	 * Temperature rows are handled one by one in Java because their date and time must be joined
	 * and parsed; the other three tables take a single SQL copy each.
	 */
	private void changeUpdateTime(SQLiteDatabase db) {
		
		try {
			// "HH" reads hours 0 to 23, so no AM/PM field is needed. The text parsed is the
			// date column, one space, then the time column, for example "yyyy-MM-dd" text plus
			// "08:30".
			SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			// Column indexes below follow this select list: 0 is _id, 1 is date, 2 is time.
			Cursor cursor = db.rawQuery("select _id,date,time from temperature", null);
			if(cursor.moveToFirst()){
				do{
					// A null date or time makes trim throw; the outer catch then ends the loop,
					// and the remaining rows keep their old update_time.
					String date = cursor.getString(1).trim();
					String time = cursor.getString(2).trim();
					String _id = cursor.getString(0);
					// Fallback value: if the text does not match the pattern, for example a time
					// written as "8.30", parse throws and the row gets the time of the upgrade
					// instead.
					long ltime = System.currentTimeMillis();
					try {
						// The text is read in the device's default time zone and turned into
						// milliseconds since the epoch.
						ltime = sf.parse(date + " "  + time).getTime();
					} catch (ParseException e) {
						e.printStackTrace();
					}
					// The number is written into a TEXT column, so it is stored as its digit
					// string.
					db.execSQL("update temperature set update_time =" + ltime + " where _id =" + _id);
				}while(cursor.moveToNext());
			}
			cursor.close();
		} catch (Exception e) {
			QLog.debug("changeUpdateTime 111", e.toString());
		}
		
		try {
			// Copies the date text as is, so these three tables keep date text in update_time,
			// while temperature keeps a millisecond count.
			db.execSQL("update weight set update_time = date ");
		} catch (Exception e) {
			QLog.debug("changeUpdateTime 222222", e.toString());
		}
		
		try {
			db.execSQL("update headsize set update_time = date ");
		} catch (Exception e) {
			QLog.debug("changeUpdateTime 33333333", e.toString());
		}
		
		try {
			db.execSQL("update stature set update_time = date ");
		} catch (Exception e) {
			QLog.debug("changeUpdateTime 44444444444", e.toString());
		}
	}

	/**
	 * Adds serverid and uptoserver to nine record tables and note to motheraccount, then rewrites
	 * the older paydetail and paycontent values of motheraccount into the current set of
	 * categories.
	 */
	private void updateOnlineDb(SQLiteDatabase db) {
		try {
			String sql = "ALTER TABLE changediapers ADD serverid INTEGER ";
			db.execSQL(sql);
		} catch (Exception e) {
			QLog.debug("updateOnlineDb ooo", e.toString());
		}
		try {
			// After this ADD, existing rows read the default text no in uptoserver.
			String sql = "ALTER TABLE changediapers ADD uptoserver  TEXT DEFAULT no";
			db.execSQL(sql);
		} catch (Exception e) {
			QLog.debug("updateOnlineDb 111", e.toString());
		}
		
		try {
			String sql = "ALTER TABLE babysleep ADD serverid INTEGER ";
			db.execSQL(sql);
		} catch (Exception e) {
			QLog.debug("updateOnlineDb 222", e.toString());
		}
		try {
			String sql = "ALTER TABLE babysleep ADD uptoserver  TEXT DEFAULT no";
			db.execSQL(sql);
		} catch (Exception e) {
			QLog.debug("updateOnlineDb 333", e.toString());
		}
		
		try {
			String sql = "ALTER TABLE bottlefeed ADD serverid INTEGER ";
			db.execSQL(sql);
		} catch (Exception e) {
			QLog.debug("updateOnlineDb 444", e.toString());
		}
		try {
			String sql = "ALTER TABLE bottlefeed ADD uptoserver  TEXT DEFAULT no";
			db.execSQL(sql);
		} catch (Exception e) {
			QLog.debug("updateOnlineDb 555", e.toString());
		}
		
		try {
			String sql = "ALTER TABLE breastfeed ADD serverid INTEGER ";
			db.execSQL(sql);
		} catch (Exception e) {
			QLog.debug("updateOnlineDb 666", e.toString());
		}
		try {
			String sql = "ALTER TABLE breastfeed ADD uptoserver  TEXT DEFAULT no";
			db.execSQL(sql);
		} catch (Exception e) {
			QLog.debug("updateOnlineDb 777", e.toString());
		}
		
		try {
			String sql = "ALTER TABLE complementaryfeed ADD serverid INTEGER ";
			db.execSQL(sql);
		} catch (Exception e) {
			QLog.debug("updateOnlineDb 888", e.toString());
		}
		try {
			String sql = "ALTER TABLE complementaryfeed ADD uptoserver  TEXT DEFAULT no";
			db.execSQL(sql);
		} catch (Exception e) {
			QLog.debug("updateOnlineDb 999", e.toString());
		}
		
		
		try {
			String sql = "ALTER TABLE temperature ADD serverid INTEGER ";
			db.execSQL(sql);
		} catch (Exception e) {
			QLog.debug("updateOnlineDb aaa", e.toString());
		}
		try {
			String sql = "ALTER TABLE temperature ADD uptoserver  TEXT DEFAULT no";
			db.execSQL(sql);
		} catch (Exception e) {
			QLog.debug("updateOnlineDb bbb", e.toString());
		}
		
		try {
			String sql = "ALTER TABLE stature ADD serverid INTEGER ";
			db.execSQL(sql);
		} catch (Exception e) {
			QLog.debug("updateOnlineDb ccc", e.toString());
		}
		try {
			String sql = "ALTER TABLE stature ADD uptoserver  TEXT DEFAULT no";
			db.execSQL(sql);
		} catch (Exception e) {
			QLog.debug("updateOnlineDb ddd", e.toString());
		}
		
		try {
			String sql = "ALTER TABLE weight ADD serverid INTEGER ";
			db.execSQL(sql);
		} catch (Exception e) {
			QLog.debug("updateOnlineDb eee", e.toString());
		}
		try {
			String sql = "ALTER TABLE weight ADD uptoserver  TEXT DEFAULT no";
			db.execSQL(sql);
		} catch (Exception e) {
			QLog.debug("updateOnlineDb fff", e.toString());
		}
		
		try {
			String sql = "ALTER TABLE headsize ADD serverid INTEGER ";
			db.execSQL(sql);
		} catch (Exception e) {
			QLog.debug("updateOnlineDb ggg", e.toString());
		}
		try {
			String sql = "ALTER TABLE headsize ADD uptoserver  TEXT DEFAULT no";
			db.execSQL(sql);
		} catch (Exception e) {
			QLog.debug("updateOnlineDb hhh", e.toString());
		}
		
		try {
			String sql = "ALTER TABLE motheraccount ADD serverid INTEGER ";
			db.execSQL(sql);
		} catch (Exception e) {
			QLog.debug("updateOnlineDb iiii", e.toString());
		}
		try {
			String sql = "ALTER TABLE motheraccount ADD uptoserver  TEXT DEFAULT no";
			db.execSQL(sql);
		} catch (Exception e) {
			QLog.debug("updateOnlineDb jjjj", e.toString());
		}
		try {
			String sql = "ALTER TABLE motheraccount ADD note  TEXT ";
			db.execSQL(sql);
		} catch (Exception e) {
			QLog.debug("updateOnlineDb kkkkk", e.toString());
		}
		
		// Each old paydetail group is handled by its specific updates first and then by a "not in"
		// catch-all. Order matters: a row with paydetail '吃' and paycontent '水果零食' is caught by
		// the third statement, but if the catch-all at 511 ran first it would end as '其他', because
		// '水果零食' is not in that exclusion list.
		try {
			String sql = "  update motheraccount set paydetail='饮食' ,paycontent='辅食' where paydetail='吃' and paycontent='辅食'";
			db.execSQL(sql);
		} catch (Exception e) {
			QLog.debug("updateOnlineDb lllll", e.toString());
		}
		try {
			String sql = "  update motheraccount set paydetail='饮食' ,paycontent='正食' where paydetail='吃' and paycontent='正餐'";
			db.execSQL(sql);
		} catch (Exception e) {
			QLog.debug("updateOnlineDb mmm", e.toString());
		}
		try {
			String sql = "  update motheraccount set paydetail='饮食' ,paycontent='零食' where paydetail='吃' and paycontent='水果零食'";
			db.execSQL(sql);
		} catch (Exception e) {
			QLog.debug("updateOnlineDb nnn", e.toString());
		}
		try {
			// Rows already moved by the statements above no longer have paydetail '吃', so this
			// only reaches the rows left over. A null paycontent makes NOT IN yield null, so those
			// rows are skipped here and fall to the final sweep.
			String sql = "  update motheraccount set paydetail='饮食' ,paycontent='其他' where paydetail='吃' and paycontent not in('辅食','正餐','零食')";
			db.execSQL(sql);
		} catch (Exception e) {
			QLog.debug("updateOnlineDb ooo", e.toString());
		}
		
		
		
		try {
			// The new detail values '奶粉', '尿布' and '衣服' carry no subcategory, so paycontent is set
			// to an empty string.
			String sql = "  update motheraccount set paydetail='奶粉' ,paycontent='' where paydetail='喝' and paycontent='奶粉'";
			db.execSQL(sql);
		} catch (Exception e) {
			QLog.debug("updateOnlineDb ppp", e.toString());
		}
		try {
			// Uses != rather than NOT IN; a null paycontent is skipped here as well.
			String sql = "  update motheraccount set paydetail='饮食' ,paycontent='其他' where paydetail='喝' and paycontent!='奶粉'";
			db.execSQL(sql);
		} catch (Exception e) {
			QLog.debug("updateOnlineDb qqq", e.toString());
		}
		
		
		try {
			String sql = "  update motheraccount set paydetail='娱乐' ,paycontent='照相' where paydetail='玩' and paycontent='照相'";
			db.execSQL(sql);
		} catch (Exception e) {
			QLog.debug("updateOnlineDb rrr", e.toString());
		}
		try {
			String sql = "  update motheraccount set paydetail='娱乐' ,paycontent='儿童乐园' where paydetail='玩' and paycontent='游乐园'";
			db.execSQL(sql);
		} catch (Exception e) {
			QLog.debug("updateOnlineDb sss", e.toString());
		}
		try {
			String sql = "  update motheraccount set paydetail='娱乐' ,paycontent='游泳' where paydetail='玩' and paycontent='宝宝游泳'";
			db.execSQL(sql);
		} catch (Exception e) {
			QLog.debug("updateOnlineDb ttt", e.toString());
		}
		
		try {
			String sql = "update motheraccount set paydetail='娱乐' ,paycontent='其他' where paydetail='玩' and paycontent not in('照相','游乐园','宝宝游泳')";
			db.execSQL(sql);
		} catch (Exception e) {
			QLog.debug("updateOnlineDb uuu", e.toString());
		}
		
		
		try {
			String sql = "  update motheraccount set paydetail='教育' ,paycontent='早教中心' where paydetail='学' and paycontent='早教中心'";
			db.execSQL(sql);
		} catch (Exception e) {
			QLog.debug("updateOnlineDb vvv", e.toString());
		}
		try {
			String sql = "update motheraccount set paydetail='教育' ,paycontent='幼儿园' where paydetail='学' and paycontent='幼儿园'";
			db.execSQL(sql);
		} catch (Exception e) {
			QLog.debug("updateOnlineDb wwww", e.toString());
		}
		try {
			String sql = " update motheraccount set paydetail='教育' ,paycontent='特长班' where paydetail='学' and paycontent='课外班'";
			db.execSQL(sql);
		} catch (Exception e) {
			QLog.debug("updateOnlineDb xxx", e.toString());
		}
		try {
			
			String sql = "  update motheraccount set paydetail='教育' ,paycontent='图书' where paydetail='学' and paycontent='书籍'";
			db.execSQL(sql);
		} catch (Exception e) {
			QLog.debug("updateOnlineDb yyyy", e.toString());
		}
		try {
			String sql = "  update motheraccount set paydetail='教育',paycontent='其他' where paydetail='学' and paycontent not in('早教中心','幼儿园','课外班','书籍')";
			db.execSQL(sql);
		} catch (Exception e) {
			QLog.debug("updateOnlineDb zzzz", e.toString());
		}
		
		
		
		
		try {
			String sql="update motheraccount set paydetail='尿布' ,paycontent='' where paydetail='穿' and paycontent='纸尿裤'";
			db.execSQL(sql);
		} catch (Exception e) {
			QLog.debug("updateOnlineDb AAAA", e.toString());
		}
		
		try {
			String sql = "  update motheraccount set paydetail='衣服' ,paycontent='' where paydetail='穿' and paycontent='衣服'";
			db.execSQL(sql);
		} catch (Exception e) {
			QLog.debug("updateOnlineDb BBBB", e.toString());
		}
		
		try {
			String sql = " update motheraccount set paydetail='用品' ,paycontent='其他' where paydetail='穿' and paycontent not in('纸尿裤','衣服')";
			db.execSQL(sql);
		} catch (Exception e) {
			QLog.debug("updateOnlineDb CCCC", e.toString());
		}
		
		try {
			String sql = " update motheraccount set paydetail='健康' ,paycontent='药品' where paydetail='医' and paycontent='药品'";
			db.execSQL(sql);
		} catch (Exception e) {
			QLog.debug("updateOnlineDb DDDD", e.toString());
		}
		
		
		try {
			String sql = "  update motheraccount set paydetail='健康' ,paycontent='其他' where paydetail='医' and paycontent not in('药品')";
			db.execSQL(sql);
		} catch (Exception e) {
			QLog.debug("updateOnlineDb EEEE", e.toString());
		}
		
		
		
		
		try {
			String sql = " update motheraccount set paydetail='用品' ,paycontent='婴儿车' where paydetail='用' and paycontent='婴儿车'";
			db.execSQL(sql);
		} catch (Exception e) {
			QLog.debug("updateOnlineDb FFFF", e.toString());
		}
		
		
		try {
			String sql = " update motheraccount set paydetail='用品' ,paycontent='其他' where paydetail='用' and paycontent not in('婴儿车')";
			db.execSQL(sql);
		} catch (Exception e) {
			QLog.debug("updateOnlineDb GGGG", e.toString());
		}
		
		
		try {
			String sql = "  update motheraccount set paydetail='安全' ,paycontent='保姆' where paydetail='其他' and paycontent='保姆'";
			db.execSQL(sql);
		} catch (Exception e) {
			QLog.debug("updateOnlineDb JJJJ", e.toString());
		}
		try {
			String sql = " update motheraccount set paydetail='安全' ,paycontent='保险' where paydetail='其他' and paycontent='保险'";
			db.execSQL(sql);
		} catch (Exception e) {
			QLog.debug("updateOnlineDb KKKK", e.toString());
		}
		try {
			// Source and target detail are the same here, so this only clears paycontent for rows
			// whose content is not one of the two kept values.
			String sql = " update motheraccount set paydetail='其他' ,paycontent='' where paydetail='其他' and paycontent not in('保姆','保险')";
			db.execSQL(sql);
		} catch (Exception e) {
			QLog.debug("updateOnlineDb LLLL", e.toString());
		}
		
		try {
			// The ten listed values are every paydetail the statements above write, so rows
			// already mapped are left alone. Any other value, including a null paycontent row from
			// an old group, becomes '其他' with an empty paycontent; a null paydetail is not
			// matched.
			String sql = "update motheraccount set paydetail='其他' ,paycontent='' where paydetail not in('教育','健康','奶粉','尿布','衣服','饮食','娱乐','用品','安全','其他')";
			db.execSQL(sql);
		} catch (Exception e) {
			QLog.debug("updateOnlineDb MMMM", e.toString());
		}
		
		
	}

	/**
	 * Drops the two question-and-answer cache tables, the account table and askdoctor, so onCreate
	 * rebuilds them empty with current columns. DROP TABLE without IF EXISTS throws when a table
	 * is missing, which each try absorbs.
	 */
	private void updateEventList(SQLiteDatabase db) {
		QLog.debug("999999999999999999999999999999999999");
		try {
			String sql = "DROP TABLE iask_answercache";
			db.execSQL(sql);
		} catch (Exception e) {
			QLog.debug("aaaaaaaaaaaaaaaaaaaaaaaaaaaa", e.toString());
		}
		
		try {
			String sql = "DROP TABLE iask_questcache";
			db.execSQL(sql);
		} catch (Exception e) {
			QLog.debug("bbbbbbbbbbbbbbbbbbbbbbb", e.toString());
		}
		
		
		try {
			String sql = "DROP TABLE iask_account";
			db.execSQL(sql);
		} catch (Exception e) {
			QLog.debug("dddddddddddd", e.toString());
		}
		
		try {
			String sql = "DROP TABLE askdoctor";
			db.execSQL(sql);
		} catch (Exception e) {
			QLog.debug("CCCCCCCCCCCCCCCCCCCCCCCC", e.toString());
		}
		
		// These resets are outside any try, so a failure here leaves onUpgrade before onCreate
		// runs.
		IAskMyActionPre.setFetchMyActionTime(mContext , 0);
		IAskMyActionPre.setFetchGreenTime(mContext, 0);
		IAskMyActionPre.seLonOn(mContext , "");
		IAskMyActionPre.setNotFisrFetchAction(mContext, "");
		
	}

	/**
	 * Most catches here are empty, so a failed ALTER or delete leaves no trace in the log. Two
	 * return statements can end the method early and skip the account and askdoctor steps.
	 */
	private void updateIaskDb(SQLiteDatabase db) {
		try {
			String sql = "ALTER TABLE iask_answercache ADD reanswer TEXT " ;
			db.execSQL(sql);
		} catch (Exception e) {
		}
		
		try {
			String sql = "ALTER TABLE iask_answercache ADD reanswernum TEXT " ;
			db.execSQL(sql);
		} catch (Exception e) {
		}
		
		try {
			String sql = "ALTER TABLE iask_questcache ADD isreadanswer TEXT " ;
			db.execSQL(sql);
		} catch (Exception e) {
		}
		
		try {
			String sql = "ALTER TABLE iask_questcache ADD appendasknum TEXT " ;
			db.execSQL(sql);
		} catch (Exception e) {
		}
		
		try {
			String sql = "ALTER TABLE iask_questcache ADD attdate TEXT " ;
			db.execSQL(sql);
		} catch (Exception e) {
		}
		
		try {
			String sql = "ALTER TABLE iask_questcache ADD anserid TEXT " ;
			db.execSQL(sql);
		} catch (Exception e) {
		}
		
		try {
			db.execSQL("delete from iask_questcache");
		} catch (Exception e) {
			// If logging itself throws, the method returns and every later step, including the
			// preference resets, is skipped.
			try {
				QLog.debug("AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA", e.toString());
			} catch (Exception e2) {
				e2.printStackTrace();
				return;
			}
		}
		try {
			// The inner try keeps a failed delete from stopping the preference resets; only an
			// exception from those resets reaches the outer catch and returns.
			try {
				db.execSQL("delete from iask_answercache");
			} catch (Exception e) {
				QLog.debug("bbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbb", e.toString());
			}
			IAskMyActionPre.setFetchMyActionTime(mContext , 0);
			IAskMyActionPre.setFetchGreenTime(mContext, 0);
		} catch (Exception e2) {
			e2.printStackTrace();
			return;
		}
		try {
			// Adds age before the account rows are cleared, so the cleared table already has the
			// new column.
			String sql = "ALTER TABLE iask_account ADD age TEXT ";
				db.execSQL(sql);

		} catch (Exception e) {
		}
		try {
			db.execSQL("delete from iask_account");
		} catch (Exception e1) {
		}
		

		try {
			// Adds endtime as TEXT; on a table rebuilt by onCreate the LONG column already exists
			// and this fails silently.
			String sql = "ALTER TABLE askdoctor ADD endtime TEXT ";
			db.execSQL(sql);
		} catch (Exception e) {
		}
		
		try {
			db.execSQL("delete from askdoctor");
		} catch (Exception e1) {
		}
		
	}

}
