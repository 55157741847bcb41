/*
 * Keeps allergy records in the SQLite table filesgm, mapping each FilesGMBean to a row with
 * bean2ContentValue and back with cursor2Bean. Writes go through AbstractDB's insert, update and
 * execute. Reads run query, walk the cursor, then close the cursor and call close(). fetchAllData
 * returns every row and fetchUnupdata returns only rows still marked uptoserver = no, both with
 * the newest time first, while fetchNextRowid supplies max(serverid) + 1 for a new record.
 */
package com.talrito.app.kid.sqlite.dbdao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.talrito.app.kid.sqlite.AbstractDB;
import com.talrito.app.kid.sqlite.bean.FilesGMBean;

import java.util.ArrayList;

public class FilesGMDAO extends AbstractDB {
	
	public final static String TABLE_NAME = "filesgm";
	public final static String ROWID = "rowid";
	public final static String ALLERGY = "allergy";
	public final static String TYPE = "type";
	public final static String TIME = "time";
	public final static String DEGREE = "degree";
	public final static String HOSPITAL = "hospital";
	public final static String ROOM = "room";
	public final static String REMARK = "remark";
	public final static String SERVER_ID = "serverid";
	public final static String UPDATE_TOSERVER = "uptoserver";
	
	public final static String ORDEY_BY_FIELD = TIME;
	
	/**
	 * The column positions fixed here are the indexes cursor2Bean uses: rowid 0, allergy 1, type
	 * 2, time 3, degree 4, hospital 5, room 6, remark 7, serverid 8 and uptoserver 9.
	 */
	public static final String create_table =
		    "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" ("+ROWID+" INTEGER PRIMARY KEY AUTOINCREMENT,"
		    +ALLERGY+" TEXT,"+TYPE+" TEXT,"+TIME+" LONG,"+DEGREE+" TEXT,"
		    +HOSPITAL+" TEXT,"+ROOM+" TEXT,"+REMARK+" TEXT,"
		    +SERVER_ID+" INTEGER,"+UPDATE_TOSERVER+" TEXT DEFAULT no)";

	public FilesGMDAO(Context context) {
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

	public void insertData(FilesGMBean data) {		
		ContentValues cv = bean2ContentValue(data);
		insert(TABLE_NAME, null, cv);
	}

	public void updateData(String id, FilesGMBean data) {
		ContentValues cv = bean2ContentValue(data);
		// Rows are matched by local rowid, and all mapped columns are overwritten from the bean.
		update(TABLE_NAME, cv, ROWID+"=?", new String[]{String.valueOf(id)});
	}

	public void delData(String _id) {
		final String DELETE = "DELETE FROM "+TABLE_NAME+" WHERE "+ROWID+"=?";  
		// The id is bound as a parameter; an id with no matching rowid deletes nothing.
		execute(DELETE, new String[]{_id}); 
	}

	public FilesGMBean fetchOneData(int position) {
		FilesGMBean bean = null;
		// rowid is the primary key, so the loop sees at most one row; with no match the method
		// returns null.
		final String QUERY="SELECT * from "+ TABLE_NAME+" where "+ROWID+" = "+position;  
	    Cursor cursor=query(QUERY, null);  
	    while(cursor.moveToNext()){
	    	bean = cursor2Bean(cursor);
	    }
		cursor.close();
		close();		
		return bean;
	}

	public ArrayList<FilesGMBean> fetchAllData() {		
		checkDbOpen();
		ArrayList<FilesGMBean> list = new ArrayList<FilesGMBean>();
		final String QUERY="SELECT * from "+ TABLE_NAME+" ORDER BY "+ORDEY_BY_FIELD;  
	    Cursor cursor=query(QUERY, null);  
	    while(cursor.moveToNext()){
	    	// add(0, ...) reverses the ascending ORDER BY, so the newest time ends up first.
	    	list.add(0, cursor2Bean(cursor));  
	    }	    	    
		cursor.close();
		close();
		return list;
	}
	
	public ArrayList<FilesGMBean> fetchUnupdata() {		
		checkDbOpen();
		ArrayList<FilesGMBean> list = new ArrayList<FilesGMBean>();
		// The no marker is bound as a parameter and equals the column default, so rows inserted
		// without an uptoserver value are included.
		final String QUERY="SELECT * from "+ TABLE_NAME+" WHERE "+UPDATE_TOSERVER+"=? ORDER BY "+ORDEY_BY_FIELD;  
	    Cursor cursor=query(QUERY, new String[]{"no"});  
	    while(cursor.moveToNext()){
	    	list.add(0, cursor2Bean(cursor));  
	    }	    	    
		cursor.close();
		close();
		return list;
	}
	
	private ContentValues bean2ContentValue(FilesGMBean bean) {
		// rowid is omitted, so the table's AUTOINCREMENT assigns it and updates keep it.
		ContentValues values = new ContentValues(); 
		values.put(ALLERGY, bean.allergy);
		values.put(TYPE, bean.type);
		values.put(TIME, bean.time);
		values.put(DEGREE, bean.degree);
		values.put(HOSPITAL, bean.hospital);
		values.put(ROOM, bean.room);
		values.put(REMARK, bean.remark);
		values.put(SERVER_ID, bean.serverid);
		values.put(UPDATE_TOSERVER, bean.uptoserver);
		return values;
	}
	
	private FilesGMBean cursor2Bean(Cursor cursor) {
		FilesGMBean bean = new FilesGMBean();
		bean.setRowid(cursor.getString(0));
		bean.setAllergy(cursor.getString(1));
		bean.setType(cursor.getString(2));
		bean.setTime(cursor.getLong(3));
		bean.setDegree(cursor.getString(4));		
		bean.setHospital(cursor.getString(5));		
		bean.setRoom(cursor.getString(6));		
		bean.setRemark(cursor.getString(7));
		bean.serverid = cursor.getString(8);
		cursor.getString(9);
		// An empty serverid is replaced with the local rowid, so callers always have an id.
		if(bean.serverid == null || bean.serverid.length()==0){
			bean.serverid = bean.getRowid();
		}	
		return bean;
	}

}
