/*
 * Provides the same execute, insert, update, delete and query layer as AbstractDB, but for the
 * database opened by IAskEventDBHelper. Here the handle and helper are static, so all instances
 * share one connection. A close from any instance closes it for all, and the next operation on any
 * instance reopens it through checkDbOpen. Operations are serialized on this class's own static
 * lock, separate from AbstractDB's lock.
 */
package com.talrito.app.kid.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talrito.app.base.QLog;

/** 
 * 问答事件数据库操作基类
 */
public class IAskEventBase {
	public final static int DatabaseVersion = 1;
	public final static int INTERNAL_VERSION = 2;
	/**
	 * This lock is distinct from AbstractDB's private one, so work on the two databases does not
	 * block each other.
	 */
	protected static final byte[] _writeLock = new byte[0];

	/**
	 * The handle is shared by every instance; checkDbOpen reassigns it and close nulls it.
	 */
	protected static  SQLiteDatabase db;

	/**
	 * Created once by whichever instance first needs it, and it keeps that instance's Context.
	 */
	static SQLiteOpenHelper dbHelper;

	protected Context mContext;


	public Context getmContext() {
		return mContext;
	}
	protected void getDBInstance(){
		checkDbOpen();
	}

	/**
	 * Opens the shared connection if it is not already open.
	 */
	public IAskEventBase(Context context) {
		mContext = context;
		getDBInstance();
	}

	public void execute(String sql) throws SQLException {
		synchronized (_writeLock) {
			checkDbOpen();
			db.execSQL(sql);
		}
	}

	public void execute(String sql, Object[] args)
			throws SQLException {
		synchronized (_writeLock) {
			checkDbOpen();
			try {
				db.execSQL(sql, args);
			} catch (IllegalStateException e) {
				checkDbOpen();
				db.execSQL(sql, args);
			}
		}
	}

	public int delete(String table, String whereClause,
			String[] whereArgs) {
		synchronized (_writeLock) {
			checkDbOpen();
			int ret;
			try {
				ret = db.delete(table, whereClause, whereArgs);
			} catch (Exception e) {
				checkDbOpen();
				ret = db.delete(table, whereClause, whereArgs);
			}
			return ret;
		}
	}

	public long insert(String table, String nullColumnHack,
			ContentValues values) throws SQLException {
		long ret;
		try {
			synchronized (_writeLock) {
				checkDbOpen();
				ret = db.insertOrThrow(table, nullColumnHack,
						values);
			}
		} catch (Exception ee) {
			ee.printStackTrace();
			QLog.debug("db err========", "db err 3333333333333333333333");
			close();
			try {
				synchronized (_writeLock) {
					checkDbOpen();
					ret = db.insertOrThrow(table, nullColumnHack,
							values);
				}
			} catch (Exception e) {
				ee.printStackTrace();
				QLog.debug("db err========", "db err 4444444444444444");
				close();
				synchronized (_writeLock) {
					checkDbOpen();
					ret = db.insertOrThrow(table, nullColumnHack,
							values);
				}
			}
		}
		return ret;
	}

	public int update(String table, ContentValues values,
			String whereClause, String[] whereArgs) {
		int ret;
		synchronized (_writeLock) {
			checkDbOpen();
			ret = db.update(table, values, whereClause,
					whereArgs);
		}
		return ret;
	}

	public Cursor query(String sql, String[] selectionArgs) {
		synchronized (_writeLock) {
			checkDbOpen();
			Cursor ret;
			try {
				// The retry reuses the same handle without reopening it. The caller must close the
				// returned Cursor.
				ret = db.rawQuery(sql, selectionArgs);
			} catch (Exception ee) {
				ee.printStackTrace();
				QLog.debug("AbstractDB===33333333333", ee.toString());
				ret = db.rawQuery(sql, selectionArgs);
			}
			return ret;
		}
	}

	public Cursor query(String table, String[] columns,
			String selection, String[] selectionArgs) {
		synchronized (_writeLock) {
			checkDbOpen();
			return db.query(table, columns, selection,
					selectionArgs, null, null, null);
		}
	}

	public void close() {
		synchronized (_writeLock) {
			try {
				// Closing here ends the connection for every instance, not only this one.
				if ((db != null) && (db.isOpen())) {
					db.close();
					db = null;
				}
			} catch (Exception e) {
			}
		}
	}


	/**
	 * Returns true if it opened the shared handle, false if it was already open.
	 */
	protected boolean checkDbOpen() {
		synchronized (_writeLock) {
			boolean ret = true;
			if (db == null) {
				if(dbHelper == null){
					dbHelper = new IAskEventDBHelper(mContext);
				}
				db = dbHelper.getWritableDatabase();
				db.setLockingEnabled(true);
			} else if(! db.isOpen()) {
				if(dbHelper == null){
					dbHelper = new IAskEventDBHelper(mContext);
				}
				db = dbHelper.getWritableDatabase();
				db.setLockingEnabled(true);
			} else {
				ret = false;
			}
			return ret;
		}
	}
}
