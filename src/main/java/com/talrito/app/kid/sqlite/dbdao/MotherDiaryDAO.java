/*
 * Keeps diary entries in the motherdiary table and ties photo and voice attachments to them
 * through AttachmentDAO. The link is a text key made of the table name plus the entry's rowid, for
 * example motherdiary42. Writes save the entry row first and then its attachments under that key,
 * while update and delete first remove every attachment row under the key. Reads turn each row
 * into a MotherDiaryBean via cursor2Bean, then load attachments with type 2 for photos and type 1
 * for voice. They use a separate AttachmentDAO that is closed after the cursor and this DAO.
 */
package com.talrito.app.kid.sqlite.dbdao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.talrito.app.base.QLog;
import com.talrito.app.kid.sqlite.AbstractDB;
import com.talrito.app.kid.sqlite.bean.AttachmentBean;
import com.talrito.app.kid.sqlite.bean.MotherDiaryBean;

import java.util.ArrayList;

public class MotherDiaryDAO extends AbstractDB{
	
	public static final String TABLE_NAME ="motherdiary";
	public static final String ROWID = "rowid";//id
	public static final String TIME = "time";//记录时间
	public static final String CONTENT = "content";//记录内容
	public static final String LONGITUDE = "longitude";
	public static final String LATITUDE = "latitude";
	public static final String ADRESS = "adress";
	public static final String WEAHERICON = "weaher";//天气
	public static final String MOODICON = "mood";
    private static final  String ORDEY_BY_FIELD = "time";


	public static final String create_table =
			"CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
			+ ROWID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ TIME + " LONG,"
			+ CONTENT + " TEXT,"
			+ LONGITUDE + " DOUBLE,"
			+ LATITUDE + " DOUBLE,"
			+ ADRESS + " TEXT,"
			+ WEAHERICON + " TEXT,"
			+ MOODICON + " TEXT"
			+ ")";
	
	public MotherDiaryDAO(Context context) {
		super(context);
	}
	
	public void insertData(MotherDiaryBean data) {
		ContentValues cv = bean2ContentValue(data);
		// The new rowid is needed before attachments can be keyed; inserting row 42 gives the key
		// motherdiary42.
		long id = this.insert(TABLE_NAME, null, cv);
		QLog.debug("MotherDiaryDAO", "insertData id======"+id);
		if(data.photos!=null){
			AttachmentDAO att = new AttachmentDAO(getmContext());
			for(AttachmentBean item : data.photos){
				// Photo items of type 3 are not stored; every other photo is, and so is every
				// voice item below.
				if(item.type!=3){
				    item.foreignkey = TABLE_NAME+id;
				    att.insertData(item);
				}
			}
			att.close();
		}
		if(data.voice!=null){
			AttachmentDAO att = new AttachmentDAO(getmContext());
			for(AttachmentBean item : data.voice){
				item.foreignkey = TABLE_NAME+id;
				att.insertData(item);
			}
			att.close();
		}
	}

	public void updateData(String id , MotherDiaryBean data) {
		ContentValues cv = bean2ContentValue(data);
		this.update(TABLE_NAME, cv,  ROWID + "=\'" + id + "\'", null);
		 // Clearing every row under this key first means the lists passed in fully replace the
		 // stored attachments, and a null list leaves that kind with none.
		 final String DELETE1 = 
					"DELETE FROM attchment WHERE foreignkey=?";
			this.execute(DELETE1, new String[]{TABLE_NAME+id});
		if(data.photos!=null){
			AttachmentDAO att = new AttachmentDAO(getmContext());
			for(AttachmentBean item : data.photos){
				if(item.type!=3){
				    item.foreignkey = TABLE_NAME+id;
				    att.insertData(item);
				}
			}
			att.close();
		}
	    if(data.voice!=null){
			AttachmentDAO att = new AttachmentDAO(getmContext());
			for(AttachmentBean item : data.voice){
				// Voice items are inserted under this entry's key, with or without a rowid, since
				// the entry's attachment rows were removed above.
				item.foreignkey = TABLE_NAME+id;
				att.insertData(item);
			}
			att.close();
		 }
	}
	public void delData(String id) {
		final String DELETE = 
				"DELETE FROM "+ TABLE_NAME +" WHERE " + ROWID + "=?";
		this.execute(DELETE, new String[]{id});
		// Attachments are removed by key after the entry, so no attachment row keeps pointing at
		// the deleted rowid.
		final String DELETE1 = 
				"DELETE FROM attchment WHERE foreignkey=?";
		this.execute(DELETE1, new String[]{TABLE_NAME+id});
	}
	public ArrayList<MotherDiaryBean> fetchAllData() {
		// Ascending time plus the index-0 inserts yields newest first; only photos (type 2) are
		// loaded, so voice stays unset.
		checkDbOpen();
		ArrayList<MotherDiaryBean> list = new ArrayList<MotherDiaryBean>();
		final String QUERY = 
				"SELECT * from "+ TABLE_NAME+" ORDER BY "+ORDEY_BY_FIELD;
		Cursor cursor = this.query(QUERY, null);
		AttachmentDAO att = new AttachmentDAO(getmContext());
		while (cursor.moveToNext()) {
			MotherDiaryBean bean = cursor2Bean(cursor);
			bean.photos = att.fetchAllData(TABLE_NAME+bean.rowid, 2);
			list.add(0, bean);	
		}
		cursor.close();
		this.close();
		att.close();
		return list;
	}
	
	public ArrayList<MotherDiaryBean> fetchAllData_OnePhoto() {
		checkDbOpen();
		ArrayList<MotherDiaryBean> list = new ArrayList<MotherDiaryBean>();
		final String QUERY = 
				"SELECT * from "+ TABLE_NAME+" ORDER BY "+ORDEY_BY_FIELD;
		Cursor cursor = this.query(QUERY, null);
		AttachmentDAO att = new AttachmentDAO(getmContext());
		while (cursor.moveToNext()) {
			MotherDiaryBean bean = cursor2Bean(cursor);
			// Same as fetchAllData, except that it asks AttachmentDAO for one photo per entry via
			// fetchOnePhotoData.
			bean.photos = att.fetchOnePhotoData(TABLE_NAME+bean.rowid, 2);
			list.add(0, bean);	
		}
		cursor.close();
		this.close();
		att.close();
		return list;
	}
	
	public ArrayList<MotherDiaryBean> fetchAllData(boolean attachbytime) {
		// With false this delegates to fetchAllData(); with true it behaves like
		// fetchAllData_OnePhoto.
		if(!attachbytime){
		   return fetchAllData();
		}
		checkDbOpen();
		ArrayList<MotherDiaryBean> list = new ArrayList<MotherDiaryBean>();
		final String QUERY = 
				"SELECT * from "+ TABLE_NAME+" ORDER BY "+ORDEY_BY_FIELD;
		Cursor cursor = this.query(QUERY, null);
		AttachmentDAO att = new AttachmentDAO(getmContext());
		while (cursor.moveToNext()) {
			MotherDiaryBean bean = cursor2Bean(cursor);
			bean.photos = att.fetchOnePhotoData(TABLE_NAME+bean.rowid, 2);
			list.add(0, bean);	
		}
		cursor.close();
		this.close();
		att.close();
		return list;
	}
	
	public MotherDiaryBean fetchOneData(String id) {
		MotherDiaryBean bean = null;
		final String QUERY = 
				"SELECT * from "+ TABLE_NAME+" where "+ROWID +" = "+id;
		Cursor cursor = this.query(QUERY, null);
		while (cursor.moveToNext()) {
		    bean = cursor2Bean(cursor);
		    // A new AttachmentDAO is opened for each matching row and closed at once; an id
		    // matching nothing returns null.
		    AttachmentDAO att = new AttachmentDAO(getmContext());
			bean.photos = att.fetchAllData(TABLE_NAME+bean.rowid, 2);
			bean.voice = att.fetchAllData(TABLE_NAME+bean.rowid, 1);
			att.close();
		}
		cursor.close();
		this.close();
		return bean;
	}
	
	public MotherDiaryBean fetchOneData(String id,boolean attachebytime) {
		MotherDiaryBean bean = null;
		final String QUERY = 
				"SELECT * from "+ TABLE_NAME+" where "+ROWID +" = "+id;
		Cursor cursor = this.query(QUERY, null);
		while (cursor.moveToNext()) {
		    bean = cursor2Bean(cursor);
		    AttachmentDAO att = new AttachmentDAO(getmContext());
			// The extra true argument selects another fetchAllData overload of AttachmentDAO;
			// voice is not loaded here.
			bean.photos = att.fetchAllData(TABLE_NAME+bean.rowid, 2,true);
			att.close();
		}
		cursor.close();
		this.close();
		return bean;
	}
	
	public ArrayList<MotherDiaryBean> fetchTimeData(long time) {
		checkDbOpen();
		ArrayList<MotherDiaryBean> list = new ArrayList<MotherDiaryBean>();
		final String QUERY = 
				"SELECT * from "+ TABLE_NAME+" where "+TIME +" > "+time;
		Cursor cursor = this.query(QUERY, null);
		AttachmentDAO att = new AttachmentDAO(getmContext());
		while (cursor.moveToNext()) {
			MotherDiaryBean bean = cursor2Bean(cursor);
		    bean.photos = att.fetchAllData(TABLE_NAME+bean.rowid, 2);
		    bean.voice = att.fetchAllData(TABLE_NAME+bean.rowid, 1);
			list.add(0, bean);	
		}
		cursor.close();
		this.close();
		att.close();
		return list;
	}
	
	public ArrayList<MotherDiaryBean> fetchTimeData(long mintime,long maxtime) {
		checkDbOpen();
		ArrayList<MotherDiaryBean> list = new ArrayList<MotherDiaryBean>();
		final String QUERY = 
				"SELECT * from "+ TABLE_NAME+" where "+TIME +" > "+mintime+" and " + TIME +" < "+maxtime;
		Cursor cursor = this.query(QUERY, null);
		AttachmentDAO att = new AttachmentDAO(getmContext());
		while (cursor.moveToNext()) {
			MotherDiaryBean bean = cursor2Bean(cursor);
		    bean.photos = att.fetchAllData(TABLE_NAME+bean.rowid, 2);
		    bean.voice = att.fetchAllData(TABLE_NAME+bean.rowid, 1);
			list.add(0, bean);	
		}
		cursor.close();
		this.close();
		att.close();
		return list;
	}
	private ContentValues bean2ContentValue(MotherDiaryBean data) {
		ContentValues cvalues = new ContentValues();
		cvalues.put(TIME, data.time);
		cvalues.put(CONTENT, data.content);
		cvalues.put(LONGITUDE, data.longitude);  
		cvalues.put(LATITUDE, data.latitude);
		cvalues.put(ADRESS, data.adress);
		cvalues.put(WEAHERICON, data.weaher);
		cvalues.put(MOODICON, data.mood);
		return cvalues;
	}

	private MotherDiaryBean cursor2Bean(Cursor cursor) {
		MotherDiaryBean bfb = new MotherDiaryBean();
		//Read from cursor object.
		bfb.rowid = cursor.getString(0);
		bfb.time = cursor.getLong(1);
		bfb.content = cursor.getString(2);
		bfb.longitude = cursor.getDouble(3);
		bfb.latitude = cursor.getDouble(4);
		bfb.adress = cursor.getString(5);
		bfb.weaher = cursor.getString(6);
		bfb.mood = cursor.getString(7);
		return bfb;
	}
}
