/*
 * Keeps one row of login state (logon string, cookie, sync data and welcome value) in the table
 * logonstate. insertData inserts that row the first time and afterwards overwrites rowid 1.
 * fetchAllData reads it back, and each read opens and closes the database.
 */
package com.talrito.app.kid.sqlite.dbdao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.talrito.app.kid.sqlite.AbstractDB;
import com.talrito.app.kid.sqlite.bean.LogonRect;

public class LogonCookeDao  extends AbstractDB{

	public static final String TABLE_NAME = "logonstate";
	public static final String LOGONSTR = "logonstr";
	public static final String COOKET = "cooket";
	public static final String SYNCDATA = "syncdata";
	public static final String WELCOME = "welcome";
	public static final String ROWID = "rowid";

	/**
	 * Intended to hold a single row. fetchAllData reads columns 1 to 4 by position, in this order.
	 */
	public static final String create_table = "CREATE TABLE IF NOT EXISTS " + 
	                                                              TABLE_NAME + 
	                                                              " ("+
	                                                              ROWID + " INTEGER PRIMARY KEY AUTOINCREMENT,"+
	                                                              LOGONSTR + " TEXT," + 
	                                                              COOKET + " TEXT," + 
	                                                              SYNCDATA + " TEXT,"+
	                                                              WELCOME + " TEXT"+")";


	public LogonCookeDao(Context context) {
		super(context);
	}

	public String getTableName() {
		return TABLE_NAME;
	}

	/**
	 * Inserts only when no row is stored yet. Otherwise it overwrites rowid 1, so the
	 * stored row must have that rowid.
	 */
	public void insertData(LogonRect data) {
		LogonRect bean = fetchAllData();
		// An insert happens only when all four fetched values are empty and hasRow finds no row.
		// The extra check matters because a stored row holding four empty strings would otherwise
		// be inserted again.
		if(bean.logon.length()<=0
		&&	bean.cooket.length()<=0
		&&	bean.syncdata.length()<=0
		&& bean.welcome.length()<=0
		&& !hasRow()
		){
			ContentValues cv = bean2ContentValue(data);
			this.insert(TABLE_NAME,null,cv);
				
		}else{
			updateData("1",data);
		}
	}
	
	/**
	 * A fresh cursor sits before the first row, so moveToNext is true exactly when the table has
	 * any row.
	 */
	private boolean hasRow(){
		this.checkDbOpen();
		Cursor cursor = this.query("SELECT "+ROWID+" from "+TABLE_NAME,null);
		boolean found = cursor.moveToNext();
		cursor.close();
		this.close();
		return found;
	}
	
	private void  updateData(String id,LogonRect data){
		ContentValues cv = bean2ContentValue(data);
		// Overwrites all four columns of the row whose rowid equals id. If no row has that rowid,
		// nothing changes.
		this.update(TABLE_NAME, cv, ""+ROWID+"=?", new String[]{id});
	}
	
	public LogonRect fetchAllData(){
		this.checkDbOpen();
		String QUERY = "SELECT * from "+TABLE_NAME;
		Cursor cursor;
		// A query that throws IllegalStateException is tried once more. A second failure
		// propagates to the caller.
		try{
		 cursor = this.query(QUERY,null);
		}catch(IllegalStateException e){
			cursor = this.query(QUERY,null);
		}
		
		LogonRect bean = new LogonRect();
		// Each row overwrites the bean, so with several rows the last one read wins. With no rows
		// the bean keeps the defaults set by LogonRect.
		while(cursor.moveToNext()){
			bean.logon = cursor.getString(1);
			bean.cooket = cursor.getString(2);
			bean.syncdata = cursor.getString(3);
			bean.welcome = cursor.getString(4);
		}
		cursor.close();
		this.close();
		return bean;
	}
	
	private ContentValues bean2ContentValue(LogonRect data){
		ContentValues cvalues= new ContentValues();
		cvalues.put(LOGONSTR, data.logon);
		cvalues.put(COOKET, data.cooket);
		cvalues.put(SYNCDATA, data.syncdata);
		cvalues.put(WELCOME, data.welcome);
		return cvalues;
	}
}
