/*
 * Stores medication-style records in the SQLite table filesfy, one row per FilesFYBean, using the
 * query, insert, update and execute helpers of AbstractDB. bean2ContentValue turns a bean into
 * column values for insertData and updateData. cursor2Bean turns a result row back into a bean for
 * fetchOneData and fetchAllData. Every read closes the cursor and then calls close(), and
 * fetchAllData calls checkDbOpen before it queries. fetchNextRowid derives the next server id from
 * the largest serverid already stored.
 */
package com.talrito.app.kid.sqlite.dbdao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.talrito.app.kid.sqlite.AbstractDB;
import com.talrito.app.kid.sqlite.bean.FilesFYBean;

import java.util.ArrayList;

public class FilesFYDAO extends AbstractDB {
	
	public final static String TABLE_NAME = "filesfy";
	public final static String ROWID = "rowid";
	public final static String NAME = "name";
	public final static String DOSAGE = "dosage";
	public final static String NUMBER = "number";
	public final static String DISEASE = "disease";
	public final static String STARTTIME = "starttime";
	public final static String ENDTIME = "endtime";
	public final static String HOSPITAL = "hospital";
	public final static String ROOM = "room";
	public final static String REMARK = "remark";
	public final static String SERVER_ID = "serverid";
	public final static String UPDATE_TOSERVER = "uptoserver";
	
	/**
	 * fetchAllData sorts on this column in ascending order in SQL, then reverses that order in
	 * Java.
	 */
	public final static String ORDEY_BY_FIELD = STARTTIME;
	
	/**
	 * The column order here fixes the indexes that cursor2Bean reads: rowid 0, name 1 through
	 * remark 9, serverid 10 and uptoserver 11. uptoserver takes the default no when an insert
	 * gives it no value.
	 */
	public static final String create_table =
		    "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" ("+ROWID+" INTEGER PRIMARY KEY AUTOINCREMENT,"
		    +NAME+" TEXT,"+DOSAGE+" TEXT,"+NUMBER+" TEXT,"+DISEASE+" TEXT,"
		    +STARTTIME+" LONG,"+ENDTIME+" LONG,"+HOSPITAL+" TEXT,"+ROOM+" TEXT,"+REMARK+" TEXT,"
		    +SERVER_ID+" INTEGER,"+UPDATE_TOSERVER+" TEXT DEFAULT no)";

	public FilesFYDAO(Context context) {
		super(context);
	}
	
	@Override
	public synchronized int fetchNextRowid() {
		int result = 0;
		String QUERY="SELECT max("+SERVER_ID+") from "+ TABLE_NAME;  
	    Cursor cursor=query(QUERY, null); 
	    if(cursor.moveToFirst()){
	    	result = cursor.getInt(0);
	    }
		cursor.close();
		close();
		return result+1;
	}

	public void insertData(FilesFYBean data) {		
		ContentValues cv = bean2ContentValue(data);
		insert(TABLE_NAME, null, cv);
	}

	public void updateData(String id, FilesFYBean data) {
		ContentValues cv = bean2ContentValue(data);
		// Matches on the local rowid, not on serverid, and rewrites every mapped column from the
		// bean.
		update(TABLE_NAME, cv, ROWID+"=?", new String[]{String.valueOf(id)});
	}

	public void delData(String _id) {
		final String DELETE = "DELETE FROM "+TABLE_NAME+" WHERE "+ROWID+"=?";  
		execute(DELETE, new String[]{_id}); 
	}

	public FilesFYBean fetchOneData(int position) {
		FilesFYBean bean = null;
		// rowid is the primary key, so at most one row matches; when none does, bean stays null.
		final String QUERY="SELECT * from "+ TABLE_NAME+" where "+ROWID+" = "+position;  
	    Cursor cursor=query(QUERY, null);  
	    while(cursor.moveToNext()){
	    	bean = cursor2Bean(cursor);
	    }
		cursor.close();
		close();		
		return bean;
	}

	public ArrayList<FilesFYBean> fetchAllData() {		
		checkDbOpen();
		ArrayList<FilesFYBean> list = new ArrayList<FilesFYBean>();
		final String QUERY="SELECT * from "+ TABLE_NAME+" ORDER BY "+ORDEY_BY_FIELD;  
	    Cursor cursor=query(QUERY, null);  
	    while(cursor.moveToNext()){
	    	// Inserting at index 0 reverses the ascending SQL order, so starttimes 100, 200 and
	    	// 300 come back as 300, 200, 100.
	    	list.add(0, cursor2Bean(cursor));  
	    }	    	    
		cursor.close();
		close();
		return list;
	}
	
	private ContentValues bean2ContentValue(FilesFYBean bean) {
		// rowid is left out, so AUTOINCREMENT assigns it on insert and an update never changes it.
		ContentValues values = new ContentValues(); 
		values.put(NAME, bean.name);
		values.put(DOSAGE, bean.dosage);
		values.put(NUMBER, bean.number);
		values.put(DISEASE, bean.disease);
		values.put(STARTTIME, bean.starttime);
		values.put(ENDTIME, bean.endtime);
		values.put(HOSPITAL, bean.hospital);
		values.put(ROOM, bean.room);
		values.put(REMARK, bean.remark);
		values.put(SERVER_ID, bean.serverid);
		values.put(UPDATE_TOSERVER, bean.uptoserver);
		return values;
	}
	
	private FilesFYBean cursor2Bean(Cursor cursor) {
		FilesFYBean bean = new FilesFYBean();
		bean.setRowid(cursor.getString(0));
		bean.setName(cursor.getString(1));
		bean.setDosage(cursor.getString(2));
		bean.setNumber(cursor.getString(3));
		bean.setDisease(cursor.getString(4));		
		bean.setStarttime(cursor.getLong(5));
		bean.setEndtime(cursor.getLong(6));
		bean.setHospital(cursor.getString(7));
		bean.setRoom(cursor.getString(8));
		bean.setRemark(cursor.getString(9));
		bean.serverid = cursor.getString(10);
		// A null or empty serverid falls back to the local rowid, so every returned bean carries
		// an id.
		if(bean.serverid == null || bean.serverid.length()==0){
			bean.serverid = bean.rowid;
		}		
		return bean;
	}

}
