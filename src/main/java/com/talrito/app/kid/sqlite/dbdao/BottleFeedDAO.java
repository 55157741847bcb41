/*
 * Persists bottle-feeding records in the table bottlefeed: type and capacity text, start and end
 * times, duration, note and spit flag. Each row also carries a server id and an uptoserver upload
 * flag. bean2ContentValue maps a BottleFeedBean to named columns, and cursor2Bean maps columns
 * back by position, so create_table's order and those indexes must match. fetchNextRowid derives
 * the next server id from the stored maximum. fetchNoUpAllData returns the rows still marked 'no'
 * for upload.
 */
package com.talrito.app.kid.sqlite.dbdao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.talrito.app.kid.sqlite.AbstractDB;
import com.talrito.app.kid.sqlite.bean.BottleFeedBean;

import java.util.ArrayList;

public class BottleFeedDAO extends AbstractDB {

	public static final String TABLE_NAME = "bottlefeed";
	/**
	 * 瓶喂表字段： 表名：bottlefeed id type_capacity String：类型&容量 drinkstart LONG：开始时间
	 * drinkend LONG：结束时间 drinklong LONG：时长 note String：文字备注
	 */
	// id
	public static final String ROWID = "rowid";
	public static final String TYPE_CAPACITY = "type_capacity";
	public static final String DRINK_START = "drinkstart";
	public static final String DRINK_END = "drinkend";
	public static final String DRINK_LONG = "drinklong";
	public static final String NOTE = "note";
	public static final String IS_SPITS = "isspits";

	public static final String SERVER_ID = "serverid";
	/**
	 * Declared DEFAULT no, but bean2ContentValue always supplies this column, so the default takes
	 * effect only for inserts made some other way; a null bean value stores NULL, which
	 * fetchNoUpAllData does not select.
	 */
	public static final String UPDATE_TOSERVER = "uptoserver";

	// 表排序字段
	public final static String ORDEY_BY_FIELD = "drinkstart";

	// 创建表
	public static final String create_table = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME + " ("
			+ ROWID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ TYPE_CAPACITY + " TEXT," 
			+ DRINK_START + " LONG," 
			+ DRINK_END + " LONG," 
			+ DRINK_LONG + " LONG," 
			+ NOTE + " TEXT," 
			+ IS_SPITS + " TEXT," 
			+ SERVER_ID + " INTEGER," 
			+ UPDATE_TOSERVER + " TEXT DEFAULT no" 
			+ ")";

	public BottleFeedDAO(Context context) {
		super(context);
	}

	/**
	 * Returns the highest stored serverid plus one, e.g. 12 when the largest is 11; the
	 * autoincrement rowid plays no part. If the cursor has no first row, result stays 0 and 1 is
	 * returned.
	 */
	@Override
	public synchronized int fetchNextRowid(){
		checkDbOpen();
		int result=0;
    	String QUERY = "SELECT max ("+SERVER_ID+") from " + TABLE_NAME;
		Cursor cursor = query(QUERY, null);
        if (cursor.moveToFirst()) {
        	result = cursor.getInt(0);
        }
        cursor.close();
        close();
        result = result+1;
		return result;
	}
	
	public ArrayList<BottleFeedBean> fetchNoUpAllData() {
		ArrayList<BottleFeedBean> list = new ArrayList<BottleFeedBean>();
		String QUERY = "SELECT * from " + TABLE_NAME 
				+ " WHERE " + UPDATE_TOSERVER + " = 'no'"
				+ " ORDER BY " + ORDEY_BY_FIELD;
		Cursor cursor = query(QUERY, null);
        while (cursor.moveToNext()) {
    		// Prepending reverses the ascending order: starts 10, 20, 30 are returned as 30, 20,
    		// 10.
    		list.add(0, cursor2Bean(cursor));
        }
        cursor.close();
        close();
		return list;
	}
	
	public void insertData(BottleFeedBean data) {
		ContentValues cv = bean2ContentValue(data);
		// The value returned by insert is not stored on the bean, so a caller needing the local
		// rowid has to read it back through a fetch method.
		insert(TABLE_NAME, null, cv);
	}

	public void updateData(String id, BottleFeedBean data) {
		ContentValues cv = bean2ContentValue(data);
		// Matches on the local rowid and rewrites every mapped column from the bean, including
		// serverid and uptoserver.
		update(TABLE_NAME, cv, ROWID + "=?", new String[]{String.valueOf(id)});
	}

	public void delData(String id) {
		String DELETE = "DELETE FROM " + TABLE_NAME + " WHERE " + ROWID + "=?";
		execute(DELETE, new String[]{id});
	}

	public ArrayList<BottleFeedBean> fetchAllData() {
		checkDbOpen();
		ArrayList<BottleFeedBean> list = new ArrayList<BottleFeedBean>();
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
	 * Both bounds are exclusive and apply to drinkstart only: a feed starting at exactly minmills
	 * or maxmills is excluded even if its end lies inside the range. The values are concatenated
	 * into the SQL text.
	 */
	public ArrayList<BottleFeedBean> findByDate(long minmills,long maxmills) {
		ArrayList<BottleFeedBean> list = new ArrayList<BottleFeedBean>();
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

	public BottleFeedBean fetchOneData(String id) {
		BottleFeedBean bean = null;
		String QUERY = "SELECT * from " + TABLE_NAME + " where " + ROWID
				+ " = ?";
		Cursor cursor = query(QUERY, new String[]{String.valueOf(id)});
		// At most one row can match the primary key; with none, bean stays null.
		while (cursor.moveToNext()) {
			bean = cursor2Bean(cursor);
		}
		cursor.close();
		close();
		return bean;
	}

	private ContentValues bean2ContentValue(BottleFeedBean data) {
		ContentValues cvalues = new ContentValues();
		cvalues.put(TYPE_CAPACITY, data.type_capacity);
		cvalues.put(DRINK_START, data.drinkStart);
		cvalues.put(DRINK_END, data.drinkEnd);
		cvalues.put(DRINK_LONG, data.drinkLong);
		cvalues.put(NOTE, data.note);
		cvalues.put(IS_SPITS, data.isSpits);
		cvalues.put(SERVER_ID, data.serverid);
		cvalues.put(UPDATE_TOSERVER, data.uptoserver);
		return cvalues;
	}
	
	private BottleFeedBean cursor2Bean(Cursor cursor) {
		BottleFeedBean bsb = new BottleFeedBean();
		// Indexes follow create_table: 0 rowid, 1 type_capacity, 2 drinkstart, 3 drinkend, 4
		// drinklong, 5 note, 6 isspits, 7 serverid; uptoserver at 8 is not read.
		bsb.rowid = cursor.getString(0);
		bsb.type_capacity = cursor.getString(1);
		bsb.drinkStart = cursor.getLong(2);
		bsb.drinkEnd = cursor.getLong(3);
		bsb.drinkLong = cursor.getLong(4);
		bsb.note = cursor.getString(5);
		bsb.isSpits = cursor.getString(6);
		bsb.serverid  = cursor.getString(7);
		// A NULL or empty serverid is replaced by the local rowid, so unsynced row 3 reports
		// serverid "3".
		if(bsb.serverid == null || bsb.serverid.length()==0){
			bsb.serverid = bsb.rowid;
		}
		return bsb;
	}

}
