/*
 * Stores baby footprint records (time, coordinates, address, photo URL, note, shared flag) in the
 * SQLite table babyfoot and converts them to and from BabyFootBean. Writes go through
 * bean2ContentValue, which maps bean fields to named columns. Reads go through cursor2Bean, which
 * reads columns by position, so the column order in create_table and the indexes in cursor2Bean
 * must stay in step. Each fetch method closes its cursor and then calls the inherited close()
 * before returning.
 */
package com.talrito.app.kid.sqlite.dbdao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.talrito.app.kid.sqlite.AbstractDB;
import com.talrito.app.kid.sqlite.bean.BabyFootBean;

import java.util.ArrayList;

/**
 * 宝宝足迹
 */
public class BabyFootDAO extends AbstractDB {

	public static final String TABLE_NAME = "babyfoot";
	/**
	 * 宝宝足迹表字段： 表名：babyfoot id time 时间 longitude 经度 latitude 纬度
	 * adress 地址 photourl 照片url note 文字 shared 分享
	 */
	// id
	public static final String ROWID = "rowid";
	public static final String TIME = "time";
	public static final String LONGITUDE = "longitude";
	public static final String LATITUDE = "latitude";
	public static final String ADRESS = "adress";
	public static final String PHOTOURL = "photourl";
	public static final String NOTE = "note";
	public static final String SHARED = "shared";

	/**
	 * The query sorts ascending on this column, but fetchAllData puts each row at the front of its
	 * list, so callers receive the latest time first.
	 */
	private final static String ORDEY_BY_FIELD = "time";

	// 创建表
	public static final String create_table = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME + " (" 
			+ ROWID +" INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ TIME + " LONG," 
			+ LONGITUDE + " DOUBLE," 
			+ LATITUDE + " DOUBLE," 
			+ ADRESS + " TEXT," 
			+ PHOTOURL + " TEXT,"
			+ NOTE + " TEXT," 
			+ SHARED + " TEXT"
			+ ")";

	public BabyFootDAO(Context context) {
		super(context);
	}

	public String getTableName() {
		return TABLE_NAME;
	}

	public void insertData(BabyFootBean data) {
		ContentValues cv = bean2ContentValue(data);
		// The value returned by insert is kept on the bean as its rowid string, so the caller can
		// pass data.rowid straight to updateData, delData or fetchOneData.
		data.rowid = "" + insert(TABLE_NAME, null, cv);
	}

	public void updateData(String id, BabyFootBean data) {
		ContentValues cv = bean2ContentValue(data);
		// Every mapped column is rewritten from the bean, so a bean field that is null overwrites
		// the stored value with NULL.
		update(TABLE_NAME, cv, ROWID + "=?", new String[]{String.valueOf(id)});
	}

	public void delData(String id) {
		String DELETE = "DELETE FROM " + TABLE_NAME + " WHERE " + ROWID + "=?";
		execute(DELETE, new String[]{id});
	}

	public ArrayList<BabyFootBean> fetchAllData() {
		checkDbOpen();
		ArrayList<BabyFootBean> list = new ArrayList<BabyFootBean>();
		String QUERY = "SELECT * from " + TABLE_NAME +" ORDER BY "+ORDEY_BY_FIELD;
		Cursor cursor = query(QUERY, null);
        while (cursor.moveToNext()) {
    		// Rows arrive in ascending time and each is inserted at index 0, which reverses them:
    		// times 100, 200, 300 come back as 300, 200, 100.
    		list.add(0, cursor2Bean(cursor));
        }
        cursor.close();
        close();
		return list;
	}
	
    public BabyFootBean fetchOneData(String id) {
    	BabyFootBean bean = null;
		String QUERY = "SELECT * from " + TABLE_NAME +" where " +ROWID +" = ?";
		Cursor cursor = query(QUERY, new String[]{String.valueOf(id)});
        // rowid is the primary key, so the loop sees at most one row; with no match bean stays
        // null and null is returned.
        while (cursor.moveToNext()) {
    		bean = cursor2Bean(cursor);
        }
        cursor.close();
        close();
		return bean;
    }
    
	private ContentValues bean2ContentValue(BabyFootBean data) {
		ContentValues cvalues = new ContentValues();
		cvalues.put(TIME, data.time);
		cvalues.put(LONGITUDE, data.longitude);
		cvalues.put(LATITUDE, data.latitude);
		cvalues.put(ADRESS, data.adress);
		cvalues.put(PHOTOURL, data.photourl);
		cvalues.put(NOTE, data.note);
		cvalues.put(SHARED, data.shared);
		return cvalues;
	}

	public BabyFootBean cursor2Bean(Cursor cursor){
		BabyFootBean bfb = new BabyFootBean();
		// Indexes follow create_table's column order as returned by SELECT *: 0 rowid, 1 time, 2
		// longitude, 3 latitude, 4 adress, 5 photourl, 6 note, 7 shared. Adding or reordering a
		// column means changing these indexes.
		bfb.rowid = cursor.getString(0);
		bfb.time = cursor.getLong(1);
		bfb.longitude = cursor.getDouble(2);
		bfb.latitude = cursor.getDouble(3);
		bfb.adress = cursor.getString(4);
		bfb.photourl = cursor.getString(5);
		bfb.note = cursor.getString(6);
		bfb.shared = cursor.getString(7);
		return bfb;
	}
}
