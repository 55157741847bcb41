/*
 * Wraps one writable SQLite database per instance, opened lazily through DatabaseHelper, for DAO
 * subclasses. Every operation first calls checkDbOpen, which reopens the handle when it is null or
 * closed, so close may be called at any time and the next call reconnects. One static lock
 * serializes all operations across every instance, while each instance keeps its own handle and
 * helper. Some operations retry after a failure: execute, delete and rawQuery once, insert up to
 * three attempts.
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
 * 操作数据库基类
 */
public class AbstractDB {
	public final static int DatabaseVersion = 1;
	public final static int INTERNAL_VERSION = 2;
	/**
	 * Static, so instances with separate handles still never run statements at the same time.
	 */
	private static final byte[] _writeLock = new byte[0];

	private SQLiteDatabase db;

	private SQLiteOpenHelper dbHelper;

	protected Context mContext;


	public Context getmContext() {
		return mContext;
	}
	protected void getDBInstance(){
		checkDbOpen();
	}

	/**
	 * The database is opened here, so construction fails if getWritableDatabase throws. A subclass
	 * override of getDBInstance runs before the subclass's own fields are set.
	 */
	public AbstractDB(Context context) {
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
			// Only IllegalStateException triggers the single retry, after checkDbOpen reopens a
			// closed handle. A second failure, or any SQLException, goes to the caller.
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

	/**
	 * No retry: a failure here goes straight to the caller.
	 */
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
				// The retry reuses the same handle without reopening it. The caller owns the
				// returned Cursor and must close it.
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

	/**
	 * Setting db to null makes the next operation reopen through the kept dbHelper. Errors while
	 * closing are swallowed.
	 */
	public void close() {
		synchronized (_writeLock) {
			try {
				if ((this.db != null) && (this.db.isOpen())) {
					this.db.close();
					this.db = null;
				}
			} catch (Exception e) {
			}
		}
	}

	public synchronized int fetchNextRowid() {
		return 0;
	}

	public boolean isOpen() {
		synchronized (_writeLock) {
			boolean ret = false;
			if (this.db != null) {
				ret = this.db.isOpen();
			}
			return ret;
		}
	}

	/**
	 * Returns true when it had to open or reopen the handle, and false when it was already open.
	 * Locking is re-enabled on every fresh handle.
	 */
	protected boolean checkDbOpen() {
		synchronized (_writeLock) {
			boolean ret = true;
			if (db == null) {
				if(dbHelper == null){
					dbHelper = new DatabaseHelper(mContext);
				}
				db = dbHelper.getWritableDatabase();
				db.setLockingEnabled(true);
			} else if(! db.isOpen()) {
				if(dbHelper == null){
					dbHelper = new DatabaseHelper(mContext);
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
