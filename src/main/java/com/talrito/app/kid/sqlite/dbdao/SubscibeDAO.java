/*
 * Keeps topic subscriptions in the "isubs" table, one row per topic with its code, name and active
 * flag stored as text. insertSubs writes a row, getAllSubsByTopic reads every row back into
 * SubscibeInfo beans, and updateDelete removes a row by its _id. All three go through the query,
 * insert and execute helpers inherited from AbstractDB.
 */
package com.talrito.app.kid.sqlite.dbdao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.talrito.app.kid.sqlite.AbstractDB;
import com.talrito.app.kid.sqlite.bean.SubscibeInfo;
import com.talrito.app.kid.sqlite.dbinterface.ISubscibeDAO;

import java.util.ArrayList;
import java.util.List;

public class SubscibeDAO extends AbstractDB implements ISubscibeDAO
{

	public SubscibeDAO(Context context)
	{
		super(context);
	}
	
	public static final String TABALE_NAME = "isubs";
	
	public static final String KEY_ID = "_id";
	
	public static final String KEY_TOPICCODE = "topiccode";
	
	public static final String KEY_TOPICNAME = "topicname";

	public static final String KEY_ISACTIVE = "isactive";

	/**
	 * All three data columns are NOT NULL, so insertSubs needs non-null arguments for a row to be
	 * stored.
	 */
	public static final String create_table = "CREATE TABLE IF NOT EXISTS " + TABALE_NAME 
			+ "(" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ KEY_TOPICCODE + " TEXT NOT NULL," 
			+ KEY_TOPICNAME + " TEXT NOT NULL," 
			+ KEY_ISACTIVE + " TEXT NOT NULL)";



	@Override
	public boolean isExistByTopic(String topiccode)
	{
		return false;
	}

	@Override
	public boolean insertSubs(String tpiccode,String topicname,String isactive)
	{
		ContentValues cv = new ContentValues();
		cv.put(KEY_TOPICCODE, tpiccode);
		cv.put(KEY_TOPICNAME, topicname);
		cv.put(KEY_ISACTIVE, isactive);
		insert(TABALE_NAME, null, cv);
		// Returns true whatever the inherited insert did.
		return true;
	}

	@Override
	public List<SubscibeInfo> getAllSubsByTopic()
	{
		List<SubscibeInfo> list = new ArrayList<SubscibeInfo>();
		SubscibeInfo subsinfo;
		String sql = "select * from " + TABALE_NAME ;
		Cursor cursor = query(sql, null);
		// Callers must handle null, because an empty table gives null rather than an empty list.
		if(cursor.getCount()>0){
			while (cursor.moveToNext()) {
			subsinfo = new SubscibeInfo();
			// Columns are looked up by name, so this mapping does not depend on the column order
			// of the create statement.
			subsinfo.setId(cursor.getString(cursor.getColumnIndex(KEY_ID)));
			subsinfo.setTopiccode(cursor.getString(cursor.getColumnIndex(KEY_TOPICCODE)));
			subsinfo.setTopicname(cursor.getString(cursor.getColumnIndex(KEY_TOPICNAME)));
			subsinfo.setIsActive(cursor.getString(cursor.getColumnIndex(KEY_ISACTIVE)));
			list.add(subsinfo);
			}
			if (cursor != null)
			{
				cursor.close();
			}
		}else{
			list = null;
		}
		return list;
	}

	@Override
	public boolean updateInsert(List<SubscibeInfo> subsList)
	{
		return false;
	}

	@Override
	public boolean updateDelete(int _id)
	{
		// The id is an int, so the built statement is always a plain numeric comparison.
		String sql = "delete from "+ TABALE_NAME +" where " + KEY_ID+"="+_id;
		execute(sql);
		return true;
	}

	
}
