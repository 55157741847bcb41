/*
 * Stores question records in the askdoctor SQLite table through the AbstractDB helpers: beans
 * become ContentValues for insert and update, and query results are mapped back row by row by
 * column position. The three find methods share one pattern, running a SELECT ordered by time,
 * copying every row, closing the cursor and then calling close(), and differ only in their WHERE
 * clause. Rows are addressed two ways: updateReadData by the local _id, updateData and delData by
 * questionid. The column order in create_table must stay in step with the indexes read in
 * cursor2Bean.
 */
package com.talrito.app.kid.sqlite.dbdao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.talrito.app.kid.gears.iask2Bean.AskDoctorBean;
import com.talrito.app.kid.sqlite.AbstractDB;

import java.util.ArrayList;

public class AskDoctorDAO extends AbstractDB {

	public static final String ID = "_id";
	private static final String ORDEY_BY_FIELD = "time";
	public static final String TABLE_NAME = "askdoctor";
	public static final String Q_ID = "questionid";
	public static final String Q_TIME = "time";
	public static final String Q_CONTENT = "content";
	public static final String Q_CHANNEL = "channel";
	public static final String Q_WIN = "winprize";
	public static final String Q_BROWSE = "browse";
	public static final String Q_FETCHTIME = "endtime";
	public AskDoctorDAO(Context context) {
		super(context);
	}

	/**
	 * Returns the same name as TABLE_NAME, spelled out as a literal, so the two must be changed
	 * together.
	 */
	public String getTableName() {
		return "askdoctor";
	}

	public void insertData(AskDoctorBean bean) {
		ContentValues cv = bean2ContentValue(bean);
		insert(TABLE_NAME, null, cv);
	}

	/**
	 * Marks one row read by setting browse to the text 'true', matched on the local autoincrement
	 * _id rather than on questionid.
	 */
	public void updateReadData(String id) {
		String sql = "update  " + TABLE_NAME + "  set " + " " + Q_BROWSE + " = 'true'" + "  where " + ID + " = ?";
		execute(sql, new String[] { id });
	}

	/**
	 * Rewrites all seven mapped columns, questionid included, on every row whose questionid equals
	 * id; zero or several rows may match.
	 */
	public void updateData(String id, AskDoctorBean bean) {
		ContentValues cv = bean2ContentValue(bean);
		String whereclause = Q_ID + "=?";
		update(TABLE_NAME, cv, whereclause, new String[] { id });
	}

	/**
	 * Returns every row whose winprize text is exactly 'true', earliest time first; temp always
	 * equals the list size, so each add appends. On any exception the list is reset and the query
	 * runs once more, and an exception on that second pass reaches the caller.
	 */
	public synchronized ArrayList<AskDoctorBean> findAllWinBean() {
		ArrayList<AskDoctorBean> list = new ArrayList<AskDoctorBean>();
		String QUERY = "SELECT * FROM " + TABLE_NAME + "  where " + Q_WIN + " = 'true'  " + "ORDER BY " + ORDEY_BY_FIELD;
		try {
			Cursor cursor = query(QUERY, null);
			int temp = 0;
			while (cursor.moveToNext()) {
				list.add(temp, cursor2Bean(cursor));
				temp++;
			}
			cursor.close();
			close();
		} catch (Exception e) {
			list = new ArrayList<AskDoctorBean>();
			Cursor cursor = query(QUERY, null);
			int temp = 0;
			while (cursor.moveToNext()) {
				list.add(temp, cursor2Bean(cursor));
				temp++;
			}
			cursor.close();
			close();
		}
		return list;
	}

	public synchronized ArrayList<AskDoctorBean> findAllUnreadWinBean() {
		ArrayList<AskDoctorBean> list = new ArrayList<AskDoctorBean>();
		// Rows whose browse is NULL fail the = comparison in SQL, so only rows stored with the
		// text 'false' come back.
		String QUERY = "SELECT * FROM " + TABLE_NAME + "  where " + Q_WIN + " = 'true' AND " + " " + Q_BROWSE + " ='false' " + "ORDER BY " + ORDEY_BY_FIELD;
		try {
			Cursor cursor = query(QUERY, null);
			int temp = 0;
			while (cursor.moveToNext()) {
				list.add(temp, cursor2Bean(cursor));
				temp++;
			}
			cursor.close();
			close();
		} catch (Exception e) {
			list = new ArrayList<AskDoctorBean>();
			Cursor cursor = query(QUERY, null);
			int temp = 0;
			while (cursor.moveToNext()) {
				list.add(temp, cursor2Bean(cursor));
				temp++;
			}
			cursor.close();
			close();
		}
		return list;
	}

	public synchronized void delData(String id) {
		String sql = "delete from " + TABLE_NAME + " where " + Q_ID + " =?";
		execute(sql, new String[] { id });
	}

	/**
	 * Same steps as findAllWinBean with no filter: every row, ordered by time.
	 */
	public synchronized ArrayList<AskDoctorBean> findAllBean() {
		ArrayList<AskDoctorBean> list = new ArrayList<AskDoctorBean>();
		String QUERY = "SELECT * FROM " + TABLE_NAME + " ORDER BY " + ORDEY_BY_FIELD;
		try {
			Cursor cursor = query(QUERY, null);
			int temp = 0;
			while (cursor.moveToNext()) {
				list.add(temp, cursor2Bean(cursor));
				temp++;
			}
			cursor.close();
			close();
		} catch (Exception e) {
			list = new ArrayList<AskDoctorBean>();
			Cursor cursor = query(QUERY, null);
			int temp = 0;
			while (cursor.moveToNext()) {
				list.add(temp, cursor2Bean(cursor));
				temp++;
			}
			cursor.close();
			close();
		}
		return list;
	}

	/**
	 * _id is not put, so an insert gets a fresh autoincrement key and an update leaves the
	 * existing key alone.
	 */
	private ContentValues bean2ContentValue(AskDoctorBean bean) {
		ContentValues cvalues = new ContentValues();
		cvalues.put(Q_ID, bean.id);
		cvalues.put(Q_TIME, bean.time);
		cvalues.put(Q_CONTENT, bean.content);
		cvalues.put(Q_CHANNEL, bean.channel);
		cvalues.put(Q_WIN, bean.winprize);
		cvalues.put(Q_BROWSE, bean.browse);
		cvalues.put(Q_FETCHTIME, bean.endtime);
		return cvalues;
	}

	/**
	 * Reads by column position, so it relies on SELECT * returning the create_table order: 0 _id,
	 * 1 questionid, 2 time, 3 content, 4 channel, 5 winprize, 6 browse, 7 endtime.
	 */
	private AskDoctorBean cursor2Bean(Cursor cursor) {
		AskDoctorBean bean = new AskDoctorBean();
		bean.id = cursor.getString(1);
		bean.time = cursor.getLong(2);
		// content must be non-null, because the tag check below calls startsWith on it and would
		// throw a NullPointerException.
		bean.content = cursor.getString(3);
		// 去掉内容前的宝宝性别标签
		if (bean.content.startsWith("[男宝宝") || bean.content.startsWith("[女宝宝")) {
			// For "[男宝宝]cough" the first ']' is at index 4, so substring(5) leaves "cough"; when
			// no ']' exists indexOf gives -1 and the text is kept whole.
			int index = bean.content.indexOf("]");
			if (index > 0) {
				bean.content = bean.content.substring(index + 1);
			}
		}
		bean.channel = cursor.getString(4);
		bean.winprize = cursor.getString(5);
		bean.browse = cursor.getString(6);
		bean.endtime = cursor.getLong(7);
		return bean;
	}

	/**
	 * This column order fixes the positions cursor2Bean reads; time and endtime are declared LONG,
	 * which SQLite gives NUMERIC affinity, and they are read back with getLong.
	 */
	public static final String create_table = // 建表语句
	"CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
			+ ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ Q_ID + " TEXT," // 标识ID
			+ Q_TIME + " LONG," // 问题时间
			+ Q_CONTENT + " TEXT," // 内容
			+ Q_CHANNEL + " TEXT," // 频道
			+ Q_WIN + " TEXT,"
			+ Q_BROWSE + " TEXT,"
			+ Q_FETCHTIME + " LONG)";
}
