/*
 * Keeps attachment rows, each tied to a parent record through foreignkey and typed by the
 * AttachmentBean TYPE_* codes, in the attchment SQLite table via AbstractDB. Writes turn a bean
 * into ContentValues without its rowid, so SQLite assigns the key, and reads map rows back by
 * column position. Every fetch queries by foreignkey or rowid, closes the cursor and then calls
 * close(); the list fetches prepend each row, so results sorted by ascending rowid come out newest
 * first.
 */
package com.talrito.app.kid.sqlite.dbdao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.talrito.app.kid.sqlite.AbstractDB;
import com.talrito.app.kid.sqlite.bean.AttachmentBean;

import java.util.ArrayList;

public class AttachmentDAO extends AbstractDB {

	public static final String ROWID = "rowid"; // 记录标示
	public static final String FOREIGNKEY = "foreignkey"; // 外键
	public static final String TYPE = "type"; // 附件类型 1:音频 2:图片 3:地图坐标
	public static final String URL = "url"; // 当为地图时用于存放地图位置,否则为附件位置
	private static final String ORDEY_BY_FIELD = ROWID;// 保存的排序方式
	public static final String TABLE_NAME = "attchment";

	public AttachmentDAO(Context context) {
		super(context);
	}

	public void insertData(AttachmentBean data) {
		ContentValues cv = bean2ContentValue(data);
		insert(TABLE_NAME, null, cv);
	}

	/**
	 * Finds the row by rowid; rowid itself is not among the values, so it never changes.
	 */
	public void updateData(String id, AttachmentBean data) {
		ContentValues cv = bean2ContentValue(data);
		String whereclause = ROWID + "=?";
		update(TABLE_NAME, cv, whereclause, new String[] { id });
	}

	public void delData(String id) {
		String DELETE = "DELETE FROM " + TABLE_NAME + " WHERE " + ROWID + "=?";
		execute(DELETE, new String[] { id });
	}

	/**
	 * foreignkey is bound as a parameter while the int type is concatenated into the SQL. Adding
	 * each row at index 0 reverses the ascending rowid order: rowids 3, 5 and 9 give a list of 9,
	 * 5, 3.
	 */
	public ArrayList<AttachmentBean> fetchAllData(String foreignkey, int type) {
		checkDbOpen();
		ArrayList<AttachmentBean> list = new ArrayList<AttachmentBean>();
		String QUERY = "SELECT * from " + TABLE_NAME
				+ " WHERE foreignkey = ? AND " + TYPE
				+ " = " + type + " ORDER BY " + ORDEY_BY_FIELD;
		Cursor cursor = query(QUERY, new String[] { foreignkey });
		while (cursor.moveToNext()) {
			list.add(0, cursor2Bean(cursor));
		}
		cursor.close();
		close();
		return list;
	}

	/**
	 * Reads only the first row of the same query, the one with the lowest rowid, and returns a
	 * list of zero or one bean.
	 */
	public ArrayList<AttachmentBean> fetchOnePhotoData(String foreignkey,
			int type) {
		checkDbOpen();
		ArrayList<AttachmentBean> list = new ArrayList<AttachmentBean>();
		String QUERY = "SELECT * from " + TABLE_NAME
				+ " WHERE foreignkey = ? AND " + TYPE
				+ " = " + type + " ORDER BY " + ORDEY_BY_FIELD;
		Cursor cursor = query(QUERY, new String[] { foreignkey });
		if (cursor.moveToNext()) {
			list.add(0, cursor2Bean(cursor));
		}
		cursor.close();
		close();
		return list;
	}

	/**
	 * Filters on foreignkey alone, so attachments of every type come back, highest rowid first.
	 */
	public ArrayList<AttachmentBean> fetchAllData(String foreignkey, int type,
			boolean attachbytime) {
		checkDbOpen();
		ArrayList<AttachmentBean> list = new ArrayList<AttachmentBean>();
		String QUERY = "SELECT * from " + TABLE_NAME
				+ " WHERE foreignkey = ? ORDER BY "
				+ ORDEY_BY_FIELD;
		Cursor cursor = query(QUERY, new String[] { foreignkey });
		while (cursor.moveToNext()) {
			list.add(0, cursor2Bean(cursor));
		}
		cursor.close();
		close();
		return list;
	}

	/**
	 * Does not call checkDbOpen, unlike the list fetches. rowid is the primary key, so at most one
	 * row matches; the loop keeps the last row read and null is returned when none match.
	 */
	public AttachmentBean fetchOneData(String id) {
		AttachmentBean bean = null;
		String QUERY = "SELECT * from " + TABLE_NAME + " where rowid = ?";
		Cursor cursor = query(QUERY, new String[] { id });
		while (cursor.moveToNext()) {
			bean = cursor2Bean(cursor);
		}
		cursor.close();
		close();
		return bean;
	}

	/**
	 * rowid is omitted so inserts get an autoincrement key; type is stored as an INTEGER column.
	 */
	private ContentValues bean2ContentValue(AttachmentBean data) {
		ContentValues cvalues = new ContentValues();
		cvalues.put(FOREIGNKEY, data.foreignkey);
		cvalues.put(TYPE, data.type);
		cvalues.put(URL, data.url);
		return cvalues;
	}

	/**
	 * Positions follow create_table: 0 rowid, 1 foreignkey, 2 type, 3 url.
	 */
	private AttachmentBean cursor2Bean(Cursor cursor) {
		AttachmentBean bfb = new AttachmentBean();
		bfb.rowid = cursor.getString(0);
		bfb.foreignkey = cursor.getString(1);
		bfb.type = cursor.getInt(2);
		bfb.url = cursor.getString(3);
		return bfb;
	}

	public static final String create_table = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME + " (" + ROWID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT," + FOREIGNKEY + " TEXT,"
			+ TYPE + " INTEGER," + URL + " TEXT)";

}
