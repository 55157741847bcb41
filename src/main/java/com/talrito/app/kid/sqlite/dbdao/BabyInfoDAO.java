/*
 * Keeps baby information text and a password in the table babyInfo. insertData chooses between
 * update and insert by first reading both columns through fetchAllData and fetchPassword, each of
 * which scans the whole table and keeps the value from the last row it visits.
 */
package com.talrito.app.kid.sqlite.dbdao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.talrito.app.kid.sqlite.AbstractDB;
import com.talrito.app.kid.sqlite.bean.BabyInfo;

/**
 * 婴儿信息
 */
public class BabyInfoDAO extends AbstractDB {

	public static final String TABLE_NAME = "babyInfo";
	/**
	 * 婴儿信息：
	 * id babyinfo pass
	 */
	// id
	public static final String ROWID = "rowid";
	//婴儿信息
	public static final String BABTINFO = "babyinfo";
	//密码
	public static final String USERPASSWORD = "pass";
	
	// 创建表
	public static final String create_table = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME + " (" 
			+ ROWID +" INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ BABTINFO + " TEXT,"
			+ USERPASSWORD + " TEXT"
			+ ")";

	public BabyInfoDAO(Context context) {
		super(context);
	}

	public String getTableName() {
		return TABLE_NAME;
	}

	/**
	 * The table is kept to one row. If a row exists, it is overwritten as
	 * row "1"; otherwise a new row is inserted. data.password must not be null.
	 */
	public void insertData(BabyInfo data) {		
		// Either value being non-null counts as an existing row; a row whose babyinfo and pass are
		// both NULL reads as absent, so another row would be inserted.
		if (fetchAllData() != null || fetchPassword() != null) {
			String pass = fetchPassword();
			// An empty incoming password keeps the stored one: stored "1234" with incoming ""
			// writes "1234", while any non-empty incoming password replaces it.
			if(pass != null && pass.length() > 0 && data.password.length() == 0){
				data.password = pass;
			}
			updateData("1", data);
		}else{
			ContentValues cv = bean2ContentValue(data);
			data.rowid = "" + insert(TABLE_NAME, null, cv);
		}
	}

	public void updateData(String id, BabyInfo data) {
		ContentValues cv = bean2ContentValue(data);
		update(TABLE_NAME, cv, ROWID + "=?", new String[]{String.valueOf(id)});
	}

	public String fetchAllData() {
		checkDbOpen();
		String babyInfo = null;
		String QUERY = "SELECT * from " + TABLE_NAME;
		Cursor cursor = query(QUERY, null);
        while (cursor.moveToNext()) {
        	// Column 1 is babyinfo; with several rows the last one read wins, and with none the
        	// result stays null.
        	babyInfo = cursor.getString(1);
        }
        cursor.close();
        close();
		return babyInfo;
	}
	
	public String fetchPassword(){
		checkDbOpen();
		String pass = null;
		String QUERY = "SELECT * from " + TABLE_NAME;
		Cursor cursor = query(QUERY, null);
        while (cursor.moveToNext()) {
        	// Column 2 is pass, read the same way fetchAllData reads babyinfo.
        	pass = cursor.getString(2);
        }
        cursor.close();
        close();
		return pass;
	}
	
	private ContentValues bean2ContentValue(BabyInfo data) {
		ContentValues cvalues = new ContentValues();
		cvalues.put(BABTINFO, data.babyInfo);
		cvalues.put(USERPASSWORD, data.password);
		return cvalues;
	}

}
