/*
 * Stores sleep records (start and end times, duration text, note) in the table babysleep, along
 * with a server id and an upload flag. fetchNextRowid proposes the next server id, and
 * fetchNoUpAllData lists the rows whose uptoserver is still 'no'. The other fetch methods list all
 * rows or those in a start-time window. Every list comes back with the latest start first. Bean
 * fields are written by name in bean2ContentValue and read back by column position in cursor2Bean.
 */
package com.talrito.app.kid.sqlite.dbdao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.talrito.app.kid.sqlite.AbstractDB;
import com.talrito.app.kid.sqlite.bean.BabySleepBean;

import java.util.ArrayList;

/**
 * 宝宝睡眠
 */
public class BabySleepDAO extends AbstractDB {

	public static final String TABLE_NAME = "babysleep";
	/**
	 * 宝宝睡眠表字段： 表名：babysleep id sleepstart 睡眠开始时间 sleepend 睡眠结束时间 sleeplong
	 * 睡眠时长 note 文字备注
	 */
	// id
	public static final String ROWID = "rowid";
	public static final String SLEEP_START = "sleepstart";
	public static final String SLEEP_END = "sleepend";
	public static final String SLEEP_LONG = "sleeplong";
	public static final String NOTE = "note";

	public static final String SERVER_ID = "serverid";
	/**
	 * The column is declared DEFAULT no, but that default applies only when an insert leaves the
	 * column out; bean2ContentValue always puts uptoserver, so a null value is stored as NULL and
	 * fetchNoUpAllData's = 'no' filter does not match it.
	 */
	public static final String UPDATE_TOSERVER = "uptoserver";

	private final static String ORDEY_BY_FIELD = "sleepstart";

	// 创建表
	public static final String create_table = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME + " ("
			+ ROWID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ SLEEP_START + " LONG," 
			+ SLEEP_END + " LONG," 
			+ SLEEP_LONG + " TEXT," 
			+ NOTE + " TEXT,"
			+ SERVER_ID + " INTEGER," 
			+ UPDATE_TOSERVER + " TEXT DEFAULT no"
			+ ")";

	public BabySleepDAO(Context context) {
		super(context);
	}

	/**
	 * Uses the largest stored serverid, not the autoincrement rowid, and returns one more than it:
	 * serverids 4 and 9 give 10. If the cursor has no first row, result stays 0 and 1 is returned.
	 */
	@Override
	public synchronized int fetchNextRowid(){
		int result=0;
    	String QUERY = "SELECT max("+SERVER_ID+") from " + TABLE_NAME;
		Cursor cursor = query(QUERY, null);
        if (cursor.moveToFirst()) {
        	result = cursor.getInt(0);
        }
        cursor.close();
        close();
        result = result+1;
		return result;
	}
	
	public void insertData(BabySleepBean data) {
		ContentValues cv = bean2ContentValue(data);
		insert(TABLE_NAME, null, cv);
	}

	public void updateData(String id, BabySleepBean data) {
		ContentValues cv = bean2ContentValue(data);
		// Rows are matched by the local rowid, and every mapped column, including serverid and
		// uptoserver, is rewritten from the bean.
		update(TABLE_NAME, cv, ROWID + "=?", new String[]{String.valueOf(id)});
	}

	public void delData(String id) {
		String DELETE = "DELETE FROM " + TABLE_NAME + " WHERE " + ROWID + "=?";
		execute(DELETE, new String[]{id});
	}

	public ArrayList<BabySleepBean> fetchNoUpAllData() {
		ArrayList<BabySleepBean> list = new ArrayList<BabySleepBean>();
		String QUERY = "SELECT * from " + TABLE_NAME
				+ " WHERE " + UPDATE_TOSERVER + " = 'no'"
				+ " ORDER BY " + ORDEY_BY_FIELD;
		Cursor cursor = query(QUERY, null);
        while (cursor.moveToNext()) {
    		// Rows come sorted by ascending sleepstart and each one is put at index 0, so the list
    		// holds the latest start first.
    		list.add(0, cursor2Bean(cursor));
        }
        cursor.close();
        close();
		return list;
	}
	
	public ArrayList<BabySleepBean> fetchAllData() {
		ArrayList<BabySleepBean> list = new ArrayList<BabySleepBean>();
		String QUERY = "SELECT * from " + TABLE_NAME + " ORDER BY "
				+ ORDEY_BY_FIELD;
		Cursor cursor = query(QUERY, null);
        while (cursor.moveToNext()) {
    		list.add(0, cursor2Bean(cursor));
        }
        cursor.close();
        close();
		return list;
	}

	/**
	 * Both bounds are exclusive: with minmills 1000 and maxmills 2000, records starting at exactly
	 * 1000 or 2000 are left out and one starting at 1500 is kept. The two numbers are concatenated
	 * into the SQL text instead of being bound as arguments.
	 */
	public ArrayList<BabySleepBean> findByDate(long minmills,long maxmills) {
		ArrayList<BabySleepBean> list = new ArrayList<BabySleepBean>();
		String QUERY = "SELECT * from " + TABLE_NAME 
				+ " WHERE  ( "+SLEEP_START+" > "+minmills+" and " +SLEEP_START+" < "+ maxmills+" ) "
				+ " ORDER BY " +ORDEY_BY_FIELD;
		
		Cursor cursor = query(QUERY, null);
        while (cursor.moveToNext()) {
    		list.add(0, cursor2Bean(cursor));
        }
        cursor.close();
        close();
		return list;
	}

	public BabySleepBean fetchOneData(String id) {
		BabySleepBean bean = null;
		String QUERY = "SELECT * from " + TABLE_NAME + " where " + ROWID
				+ " = ?";
		Cursor cursor = query(QUERY, new String[]{String.valueOf(id)});
		// The rowid match yields at most one row; when nothing matches, null is returned.
		while (cursor.moveToNext()) {
			bean = cursor2Bean(cursor);
		}
		cursor.close();
		close();
		return bean;
	}

	private ContentValues bean2ContentValue(BabySleepBean data) {
		ContentValues cvalues = new ContentValues();
		cvalues.put(SLEEP_START, data.sleepStart);
		cvalues.put(SLEEP_END, data.sleepEnd);
		cvalues.put(SLEEP_LONG, data.sleepLong);
		cvalues.put(NOTE, data.note);
		cvalues.put(SERVER_ID, data.serverid);
		cvalues.put(UPDATE_TOSERVER, data.uptoserver);
		return cvalues;
	}

	private BabySleepBean cursor2Bean(Cursor cursor) {
		BabySleepBean bsb = new BabySleepBean();
		// Indexes follow create_table: 0 rowid, 1 sleepstart, 2 sleepend, 3 sleeplong, 4 note, 5
		// serverid; column 6, uptoserver, is not read into the bean.
		bsb.rowid = cursor.getString(0);
		bsb.sleepStart = cursor.getLong(1);
		bsb.sleepEnd = cursor.getLong(2);
		bsb.sleepLong = cursor.getString(3);
		bsb.note = cursor.getString(4);
		bsb.serverid  = cursor.getString(5);
		// A missing or empty serverid falls back to the local rowid, so row 5 with no serverid
		// reports serverid "5".
		if(bsb.serverid == null || bsb.serverid.length()==0){
			bsb.serverid = bsb.rowid;
		}
		return bsb;
	}
}
