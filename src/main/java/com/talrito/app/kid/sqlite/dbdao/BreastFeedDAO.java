/*
 * Persists breastfeeding records in the table breastfeed: left, right and combined duration text,
 * start and end times, note and spit flag. Each row also carries a server id and an uptoserver
 * flag used for upload tracking. Bean fields go out by column name in bean2ContentValue and come
 * back by column position in cursor2Bean, so create_table's column order and those indexes must
 * change together. fetchNextRowid computes the next server id from the stored maximum.
 * fetchNoUpAllData selects rows still flagged 'no'.
 */
package com.talrito.app.kid.sqlite.dbdao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.talrito.app.kid.sqlite.AbstractDB;
import com.talrito.app.kid.sqlite.bean.BreastFeedBean;

import java.util.ArrayList;

public class BreastFeedDAO extends AbstractDB {

	public static final String TABLE_NAME = "breastfeed";
	/**
	 * 母乳表字段： 表名：breastfeed id leftlong String：（左侧）时长 righlong
	 * String：（右侧）时长 leftrightlong String：总哺乳时长 drinkstart LONG：开始时间 drinkend LONG：结束时间
	 * note String：文字备注
	 */
	// id
	public static final String ROWID = "rowid";
	public final static String LEFT_LONG = "leftlong";
	public final static String RIGH_LONG = "righlong";
	public final static String LEFT_RIGHT_LONG = "leftrightlong";
	public final static String DRINK_START = "drinkstart";
	public final static String DRINK_END = "drinkend";
	public final static String NOTE = "note";
	/**
	 * The constant is named ISSPITS but the column it names is spits.
	 */
	public final static String ISSPITS = "spits";

	public static final String SERVER_ID = "serverid";
	/**
	 * The DEFAULT no in create_table only fills rows inserted without this column;
	 * bean2ContentValue always sets it, so a null bean value is stored as NULL and is not matched
	 * by the = 'no' filter.
	 */
	public static final String UPDATE_TOSERVER = "uptoserver";

	// 表排序字段
	private final static String ORDEY_BY_FIELD = "drinkstart";

	/**
	 * Column order here fixes the positions cursor2Bean reads, since every query uses SELECT *.
	 */
	public static final String create_table = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME + " ("
			+ ROWID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ LEFT_LONG + " TEXT," 
			+ RIGH_LONG + " TEXT," 
			+ LEFT_RIGHT_LONG + " TEXT,"
			+ DRINK_START + " LONG," 
			+ DRINK_END + " LONG," 
			+ NOTE + " TEXT," 
			+ ISSPITS + " TEXT," 
			+ SERVER_ID + " INTEGER," 
			+ UPDATE_TOSERVER + " TEXT DEFAULT no" 
			+ ")";

	public BreastFeedDAO(Context context) {
		super(context);
	}

	/**
	 * Returns one more than the largest serverid, independent of the autoincrement rowid:
	 * serverids 2, 5 and 8 give 9. If the cursor has no first row, result stays 0 and 1 is
	 * returned.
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
	
	public ArrayList<BreastFeedBean> fetchNoUpAllData() {
		ArrayList<BreastFeedBean> list = new ArrayList<BreastFeedBean>();
		String QUERY = "SELECT * from " + TABLE_NAME 
				+ " WHERE " + UPDATE_TOSERVER + " = 'no'"
				+ " ORDER BY " + ORDEY_BY_FIELD;
		Cursor cursor = query(QUERY, null);
        // Rows arrive ascending by drinkstart and each is added at index 0, so the latest feed
        // ends up first.
        while (cursor.moveToNext()) {
    		list.add(0, cursor2Bean(cursor));
        }
        cursor.close();
        close();
		return list;
	}
	
	public void insertData(BreastFeedBean data) {
		ContentValues cv = bean2ContentValue(data);
		insert(TABLE_NAME, null, cv);
	}

	public void updateData(String id, BreastFeedBean data) {
		ContentValues cv = bean2ContentValue(data);
		// Rows are matched by local rowid; all mapped columns, serverid and uptoserver included,
		// are replaced with the bean's values.
		update(TABLE_NAME, cv, ROWID + "=?", new String[]{String.valueOf(id)});
	}

	public void delData(String id) {
		String DELETE = "DELETE FROM " + TABLE_NAME + " WHERE " + ROWID + "=?";
		execute(DELETE, new String[]{id});
	}

	public ArrayList<BreastFeedBean> fetchAllData() {
		ArrayList<BreastFeedBean> list = new ArrayList<BreastFeedBean>();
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
	 * Filters on drinkstart with strict comparisons: minmills 1000 and maxmills 2000 keep a start
	 * of 1999 but drop 1000 and 2000. The numbers are placed directly into the SQL string.
	 */
	public ArrayList<BreastFeedBean> findByDate(long minmills,long maxmills) {
		ArrayList<BreastFeedBean> list = new ArrayList<BreastFeedBean>();
		String QUERY = "SELECT * from " + TABLE_NAME 
				+ " WHERE  ( "+DRINK_START+" > "+minmills+" and " +DRINK_START+" < "+ maxmills+" ) "
				+ " ORDER BY " +ORDEY_BY_FIELD;
		
		Cursor cursor = query(QUERY, null);
        while (cursor.moveToNext()) {
    		list.add(0, cursor2Bean(cursor));
        }
        cursor.close();
        close();
		return list;
	}
	
	public BreastFeedBean fetchOneData(String id) {
		BreastFeedBean bean = null;
		String QUERY = "SELECT * from " + TABLE_NAME + " where " + ROWID
				+ " = ?";
		Cursor cursor = query(QUERY, new String[]{String.valueOf(id)});
		// rowid is the primary key, so at most one row is read; with no match null is returned.
		while (cursor.moveToNext()) {
			bean = cursor2Bean(cursor);
		}
		cursor.close();
		close();
		return bean;
	}
	
	private ContentValues bean2ContentValue(BreastFeedBean data) {
		ContentValues cvalues = new ContentValues();
		cvalues.put(LEFT_LONG, data.left_long);
		cvalues.put(RIGH_LONG, data.right_long);
		cvalues.put(LEFT_RIGHT_LONG, data.left_right_long);
		cvalues.put(DRINK_START, data.drinkStart);
		cvalues.put(DRINK_END, data.drinkEnd);
		cvalues.put(NOTE, data.note);
		cvalues.put(ISSPITS, data.isSpits);
		cvalues.put(SERVER_ID, data.serverid);
		cvalues.put(UPDATE_TOSERVER, data.uptoserver);
		return cvalues;
	}
	
	private BreastFeedBean cursor2Bean(Cursor cursor) {
		BreastFeedBean bsb = new BreastFeedBean();
		// Indexes follow create_table: 0 rowid, 1 leftlong, 2 righlong, 3 leftrightlong, 4
		// drinkstart, 5 drinkend, 6 note, 7 spits, 8 serverid; uptoserver at 9 is not read.
		bsb.rowid = cursor.getString(0);
		bsb.left_long = cursor.getString(1);
		bsb.right_long = cursor.getString(2);
		bsb.left_right_long = cursor.getString(3);
		bsb.drinkStart = cursor.getLong(4);
		bsb.drinkEnd = cursor.getLong(5);
		bsb.note = cursor.getString(6);
		bsb.isSpits = cursor.getString(7);
		bsb.serverid  = cursor.getString(8);
		// Without a stored serverid, the bean falls back to the local rowid, so row 7 with a NULL
		// serverid reports "7".
		if(bsb.serverid == null || bsb.serverid.length()==0){
			bsb.serverid = bsb.rowid;
		}
		return bsb;
	}
}
