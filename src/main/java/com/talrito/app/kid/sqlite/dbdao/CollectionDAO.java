/*
 * Keeps saved articles in the mycollection table and offers inserts, deletes by key or title,
 * existence checks by title or uri, and listing by type. Rows are read by column name, so column
 * order does not matter here. These queries leave the database open, and closedb closes it through
 * the inherited close(). updateInsert and updateDelete each start a background task that builds a
 * JSON-style text from the given items, and both return at once.
 */
package com.talrito.app.kid.sqlite.dbdao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import com.talrito.app.base.GlobalContext;
import com.talrito.app.http.HttpResource;
import com.talrito.app.kid.sqlite.AbstractDB;
import com.talrito.app.kid.sqlite.bean.CollectionInfo;
import com.talrito.app.kid.sqlite.dbinterface.ICollectionDAO;

import java.util.ArrayList;
import java.util.List;

public class CollectionDAO extends AbstractDB implements ICollectionDAO {
	
	
    public static final String KEY_ROWID = "_id";
    public static final String KEY_TYPE = "type";
    public static final String KEY_TITLE = "title";
    public static final String KEY_TITLEICON = "titleicon";
    public static final String KEY_GUIDE = "guide";
    public static final String KEY_URI = "uri";
    public static final String KEY_DATE = "date";
    public static final String KEY_TOPICNAME = "topicname";

    public static final String TABALE_NAME = "mycollection";

    /**
     * Every column except the key is NOT NULL, so each value passed to insertCollection needs to
     * be present.
     */
    public static final String create_table =
	            "CREATE TABLE IF NOT EXISTS "+ TABALE_NAME
					+ "(" 
					+ KEY_ROWID + " INTEGER PRIMARY KEY AUTOINCREMENT," 
					+ KEY_TYPE + " TEXT NOT NULL," 
					+ KEY_TITLE + " TEXT NOT NULL," 
					+ KEY_TITLEICON + " TEXT NOT NULL,"
					+ KEY_GUIDE + " TEXT NOT NULL," 
					+ KEY_URI + " TEXT NOT NULL," 
					+ KEY_DATE + " TEXT NOT NULL," 
					+ KEY_TOPICNAME + " TEXT NOT NULL"
					+ ")";


	HttpResource res=new HttpResource ();
	/**
	 * deviceId is read once, when the DAO is constructed, after the superclass constructor has
	 * run.
	 */
	String deviceId=GlobalContext.getDeviceID();
	public CollectionDAO(Context ctx) {
		super(ctx);

	}
	
	@Override
	public List<CollectionInfo> getAllCollectionByType(int type) {
		List<CollectionInfo> list = new ArrayList<CollectionInfo>();
		// type lives in a TEXT column, so the number is quoted to compare as text. getInt in the
		// loop turns it back into an int.
		String sql = "select * from " + TABALE_NAME + " where "+KEY_TYPE+" = '"+type+"'";
		Cursor cursor = query(sql ,null);
		while (cursor.moveToNext()) {
			CollectionInfo collectionInfo = new CollectionInfo();
			collectionInfo.setRowId(cursor.getInt(cursor.getColumnIndex(KEY_ROWID)));
			collectionInfo.setType(cursor.getInt(cursor.getColumnIndex(KEY_TYPE)));
			collectionInfo.setTitle(cursor.getString(cursor.getColumnIndex(KEY_TITLE)));
			collectionInfo.setTitleicon(cursor.getString(cursor.getColumnIndex(KEY_TITLEICON)));
			collectionInfo.setGuide(cursor.getString(cursor.getColumnIndex(KEY_GUIDE)));
			collectionInfo.setUri(cursor.getString(cursor.getColumnIndex(KEY_URI)));
			collectionInfo.setDate(cursor.getString(cursor.getColumnIndex(KEY_DATE)));
			collectionInfo.setTopicName(cursor.getString(cursor.getColumnIndex(KEY_TOPICNAME)));
			list.add(collectionInfo);
		}
		cursor.close();
		return list;
	}

	@Override
	public boolean insertCollection(int type, String title, String titleicon,
			String guide, String uri, String date, String topicname) {
		// The method returns true whatever the insert does; the try around the puts only prints a
		// stack trace.
		ContentValues cv = new ContentValues();
		try {

			cv.put(KEY_TYPE, type);
			cv.put(KEY_TITLE, title);
			cv.put(KEY_TITLEICON, titleicon);
			cv.put(KEY_GUIDE, guide);
			cv.put(KEY_URI, uri);
			cv.put(KEY_DATE, date);
			cv.put(KEY_TOPICNAME, topicname);
		} catch (Exception e) {
			e.printStackTrace();
		}
		insert(TABALE_NAME, null, cv);
		 
		return true;
	}

	
	

	@Override
	public boolean deleteCollectionByRowId(String rowId) {
		// rowId is placed straight into the SQL text, so it is expected to be the numeric key
		// written as text. deleteCollectionByTitle binds its argument instead.
		String sql = "delete from " + TABALE_NAME + " where "+KEY_ROWID+"="+rowId;
		execute(sql);
		return true;
	}

	@Override
	public boolean deleteCollectionByTitle(String title) {
		String sql = "delete from " + TABALE_NAME + " where "+KEY_TITLE+" = ?";
		// Every row with exactly this title is removed, not just one.
		execute(sql, new String[] { String.valueOf(title) });
		return true;

	}

	
	@Override
	public boolean isExistByTitle(String title) {
		String sql = "select * from " + TABALE_NAME + " where "+KEY_TITLE+" = ?";
		Cursor cursor = query(sql, new String[] { String.valueOf(title) });
		// The row count decides the result: one or more matches means true.
		int count = cursor.getCount();
		cursor.close();
		return count>=1?true:false;
		
	}
	

	@Override
	public boolean isExistByUri(String uri) {
		String sql = "select * from " + TABALE_NAME + " where "+KEY_URI+" = ?";
		Cursor cursor = query(sql, new String[] { String.valueOf(uri) });
		int count = cursor.getCount();
		cursor.close();
		return count>=1?true:false;
	}


	
	@Override
	public boolean updateInsert(List<CollectionInfo> cInfo) {
		final List<CollectionInfo> cInfos = cInfo;
		// The task runs off the calling thread, so the method returns true before the task
		// finishes, and nothing the task produces reaches the caller.
		new AsyncTask<Void, Void, String>()
		{
			@Override
			protected String doInBackground(Void... params) {
				try {
					
					String date="[{\"ArticleCollection\":{\"title\":\"";	
					for (int i = 0; i < cInfos.size(); i++) {
						// Each item adds title, type, uri, titleicon, summary taken from guide,
						// releaseDate taken from date, and topicName. type is the only value left
						// unquoted, as a number.
						date=date+cInfos.get(i).getTitle()+"\",\"type\":"+cInfos.get(i).getType()+",\"uri\":\""+cInfos.get(i).getUri()+"\",\"titleicon\":\""+cInfos.get(i).getTitleicon()+"\",\"summary\":\""+cInfos.get(i).getGuide()+"\",\"releaseDate\":\""+cInfos.get(i).getDate()+"\",\"topicName\":\""+cInfos.get(i).getTopicName();
					// The separator that closes one object and opens the next is added only
					// between items. Two items give
					// [{"ArticleCollection":{...}},{"ArticleCollection":{...}}], and an empty list
					// yields [{"ArticleCollection":{"title":""}}].
					if (i < cInfos.size()-1) {
						date=date+"\"}},{\"ArticleCollection\":{\"title\":\"";
					
					}
					}
					date=date+"\"}}]";
					return "";
					
				} catch (Exception e) {
					
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(String result) {
			}
			
		}.execute();
		
		return true;
	}
	
	@Override
	public boolean updateDelete(List<CollectionInfo> cInfo) {
		final List<CollectionInfo> cInfos = cInfo;
		new AsyncTask<Void, Void, String>()
		{
			@Override
			protected String doInBackground(Void... params) {
				try {
					
					String date="[{\"ArticleCollection\":{\"title\":\"";	
					for (int i = 0; i < cInfos.size(); i++) {
						// Builds the same text as updateInsert, in the same format, for the items
						// passed in.
						date=date+cInfos.get(i).getTitle()+"\",\"type\":"+cInfos.get(i).getType()+",\"uri\":\""+cInfos.get(i).getUri()+"\",\"titleicon\":\""+cInfos.get(i).getTitleicon()+"\",\"summary\":\""+cInfos.get(i).getGuide()+"\",\"releaseDate\":\""+cInfos.get(i).getDate()+"\",\"topicName\":\""+cInfos.get(i).getTopicName();
					if (i < cInfos.size()-1) {
						date=date+"\"}},{\"ArticleCollection\":{\"title\":\"";
					}
					}
					date=date+"\"}}]";
					return "";
					
				} catch (Exception e) {	
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(String result) {
			}
			
		}.execute();
		
		return true;
	}


	@Override
	public boolean closedb() {
		// Returns false after closing, while the other methods here return true.
		super.close();
		return false;
	}
	
	
}
