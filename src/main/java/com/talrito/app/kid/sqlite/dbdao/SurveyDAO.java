/*
 * Stores child body measurements in three tables with the same layout: headsize, stature and
 * weight. One instance serves whichever table name it is given. Each row carries a local _id, a
 * serverid and an uptoserver flag that defaults to 'no'; fetchNoUpAllData and fetchNextRowid work
 * with these columns. Reads go through getInfo, which maps columns by position and so depends on
 * SELECT * returning them in create-statement order. Some methods close the inherited connection
 * after use and others leave it open.
 */
package com.talrito.app.kid.sqlite.dbdao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.talrito.app.base.QLog;
import com.talrito.app.kid.gears.survey.ISurveyDao;
import com.talrito.app.kid.sqlite.AbstractDB;
import com.talrito.app.kid.sqlite.bean.SurveyInfoBean;

import java.util.ArrayList;
import java.util.List;

public class SurveyDAO extends AbstractDB implements ISurveyDao
{
	public static final String KEY_ROWID = "_id";

	public static final String KEY_NAME = "name";

	public static final String KEY_AGE = "age";

	public static final String KEY_SEX = "sex";

	public static final String KEY_SURVEY = "survey";

	public static final String KEY_DATE = "date";

	public static final String KEY_IMAGE = "image";

	public static final String KEY_IMAGE_INTRO = "image_intro";

	public static final String KEY_UPDATE_TIME = "update_time";

	public static final String SERVER_ID = "serverid";

	public static final String UPDATE_TOSERVER = "uptoserver";

	public static final String KEY_TABLE_HEADSIZE = "headsize";

	public static final String KEY_TABLE_STATURE = "stature";

	public static final String KEY_TABLE_WEIGHT = "weight";
	
	/**
	 * Shares its column order with create_stature and create_weight; getInfo maps by index, so a
	 * column added or moved in any of them must be changed there too.
	 */
	public static final String create_headsize = 
			"CREATE TABLE IF NOT EXISTS "+KEY_TABLE_HEADSIZE+" (" 
					+ KEY_ROWID + " INTEGER PRIMARY KEY AUTOINCREMENT," 
					+ KEY_NAME + " TEXT,"
					+ KEY_AGE + " TEXT," 
					+ KEY_SEX + " TEXT," 
					+ KEY_SURVEY + " TEXT,"
					+ KEY_DATE + " TEXT," 
					+ KEY_IMAGE + " TEXT,"
					+ KEY_IMAGE_INTRO + " TEXT," 
					+ KEY_UPDATE_TIME + " TEXT,"  
					+ SERVER_ID + " INTEGER,"
					+ UPDATE_TOSERVER + " TEXT DEFAULT no" + ")";

	public static final String create_stature = "CREATE TABLE IF NOT EXISTS stature (" 
		+ KEY_ROWID + " INTEGER PRIMARY KEY AUTOINCREMENT," 
		+ KEY_NAME + " TEXT," 
		+ KEY_AGE + " TEXT," 
		+ KEY_SEX + " TEXT," 
		+ KEY_SURVEY + " TEXT,"
		+ KEY_DATE + " TEXT," 
		+ KEY_IMAGE + " TEXT," 
		+ KEY_IMAGE_INTRO + " TEXT," 
		+ KEY_UPDATE_TIME + " TEXT,"
		+ SERVER_ID + " INTEGER,"
		+ UPDATE_TOSERVER + " TEXT DEFAULT no" + ")";

	public static final String create_weight = "CREATE TABLE IF NOT EXISTS weight (" 
		+ KEY_ROWID + " INTEGER PRIMARY KEY AUTOINCREMENT," 
		+ KEY_NAME + " TEXT," 
		+ KEY_AGE + " TEXT," 
		+ KEY_SEX + " TEXT," 
		+ KEY_SURVEY + " TEXT,"
		+ KEY_DATE + " TEXT," 
		+ KEY_IMAGE + " TEXT," 
		+ KEY_IMAGE_INTRO + " TEXT," 
		+ KEY_UPDATE_TIME + " TEXT," 
		+ SERVER_ID + " INTEGER," 
		+ UPDATE_TOSERVER + " TEXT DEFAULT no" + ")";

	/**
	 * Set per instance and used by every query except updateSurvey(String, SurveyInfoBean,
	 * String), which takes its own table.
	 */
	private String currentTable;

	public SurveyDAO(Context context, String table)
	{
		super(context);
		currentTable = table;
	}
	
	

	@Override
	public int fetchNextRowid()
	{
		int result = 0;
		// An aggregate query returns one row even on an empty table, so moveToFirst succeeds; a
		// largest serverid of 7 yields 8.
		String QUERY = "SELECT max(serverid) from " + currentTable;

		Cursor cursor = query(QUERY, null);
		if (cursor.moveToFirst())
		{
			result = cursor.getInt(0);
		}
		cursor.close();
		close();
		return result + 1;
	}

	public ArrayList<SurveyInfoBean> fetchNoUpAllData()
	{
		ArrayList<SurveyInfoBean> list = new ArrayList<SurveyInfoBean>();
		String QUERY = "SELECT * from " + currentTable + " WHERE uptoserver = 'no' ";

		Cursor cursor = query(QUERY, null);
		while (cursor.moveToNext())
		{
			// Inserting at index 0 reverses cursor order, so the last row read ends up first.
			list.add(0, getInfo(cursor));
		}
		cursor.close();
		close();
		return list;
	}

	@Override
	public List<SurveyInfoBean> getAllSurvey()
	{
		List<SurveyInfoBean> statureInfos = new ArrayList<SurveyInfoBean>();
		// Sorts newest date first by comparing text, so date strings only sort by time if they
		// compare correctly as text.
		String QUERY = "SELECT * from " + currentTable + " ORDER BY "+KEY_DATE+" DESC;";

		Cursor cursor = query(QUERY, null);
		if (cursor.moveToFirst()){
				do{
					statureInfos.add(getInfo(cursor));
				}while(cursor.moveToNext());
		}
		cursor.close();
		return statureInfos;

	}

	@Override
	public boolean insertSurvey(SurveyInfoBean statureInfo)
	{
		boolean success = false;
		try
		{
			String INSERT = "INSERT INTO " + currentTable 
					+ "(" 
					+ KEY_NAME + "," 
					+ KEY_AGE + "," 
					+ KEY_SEX + "," 
					+ KEY_SURVEY + "," 
					+ KEY_DATE + "," 
					+ KEY_IMAGE + "," 
					+ KEY_IMAGE_INTRO + "," 
					+ KEY_UPDATE_TIME + "," 
					+ SERVER_ID + ","
					+ UPDATE_TOSERVER + ")"
					+ " values(?,?,?,?,?,?,?,?,?,?);";

			// The ten placeholders bind in the listed column order, so the array from getDataRE_ID
			// must hold ten values in that order, with serverid and uptoserver last.
			execute(INSERT, statureInfo.getDataRE_ID());
			success = true;
		}
		catch (SQLException e)
		{

			e.printStackTrace();
		}
		return success;

	}

	@Override
	public boolean updateSurvey(SurveyInfoBean statureInfo)
	{
		boolean success = false;
		try
		{
			String UPDATE = "UPDATE " + currentTable 
					+ " set " 
					+ KEY_NAME + "=?," 
					+ KEY_AGE + "=?," 
					+ KEY_SEX + "=?," 
					+ KEY_SURVEY + "=?," 
					+ KEY_DATE + "=?," 
					+ KEY_IMAGE + "=?," 
					+ KEY_IMAGE_INTRO + "=?," 
					+ KEY_UPDATE_TIME
					+ "=? where _id=?";
			// Binds eight columns and then _id, so getData_IDLest must supply nine values with the
			// row's _id last; serverid and uptoserver stay unchanged.
			execute(UPDATE, statureInfo.getData_IDLest());
			QLog.info( statureInfo.get_id() );
			success = true;
		}
		catch (SQLException e)
		{

			e.printStackTrace();
		}

		return success;

	}

	@Override
	public boolean deleteSurvey(String _id)
	{
		boolean success = false;
		try
		{
			// Matches serverid, not _id, so callers pass the server id here.
			String DELETE = "DELETE FROM " + currentTable + " WHERE serverid=?";
			execute(DELETE, new String[]
			{ _id });
			success = true;
		}
		catch (SQLException e)
		{

			e.printStackTrace();
		}
		return success;

	}

	@Override
	public SurveyInfoBean isExistBySurvey(String stature)
	{
		SurveyInfoBean statureInfo = null;
		Cursor cursor = null;
		try
		{
			// Returns only the first row whose survey value equals the argument, or null when none
			// matches or the query fails.
			String QUERY = "SELECT * FROM " + currentTable + " WHERE survey=?;";
			cursor = query(QUERY, new String[]
			{ stature });

			if (cursor.moveToNext())
			{
				statureInfo = getInfo(cursor);
			}
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
		finally
		{
			cursor.close();
		}

		return statureInfo;

	}

	public SurveyInfoBean isExistSurvey(String name)
	{
		SurveyInfoBean statureInfo = null;
		Cursor cursor = null;
		try
		{
			// Same lookup as isExistBySurvey, but matched on name.
			String QUERY = "SELECT * FROM " + currentTable + " WHERE "+ KEY_NAME + " = ?;";
			cursor = query(QUERY, new String[]
			{ name });

			if (cursor.moveToNext())
			{
				statureInfo = getInfo(cursor);
			}
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
		finally
		{
			cursor.close();
		}
		return statureInfo;
	}

	public SurveyInfoBean getInfo(Cursor cursor)
	{
		SurveyInfoBean statureInfo = new SurveyInfoBean();
		// Index 0 is _id, indexes 1 to 8 follow the create statement, and index 9 is serverid;
		// index 10, uptoserver, is not copied.
		for (int i = 0; i < cursor.getColumnCount(); i++)
		{
			if (i == 0)
			{
				statureInfo.set_id(cursor.getInt(i) + "");
			}
			else
			{
				String curStr = cursor.getString(i);
				if (curStr == null)
				{
					// SQL NULL becomes the four-letter string "null", which is what the serverid
					// check below looks for.
					curStr = "null";
				}
				if (i == 1)
				{
					statureInfo.setName(curStr);
				}
				else if (i == 2)
				{
					statureInfo.setAge(curStr);
				}
				else if (i == 3)
				{
					statureInfo.setSex(curStr);
				}
				else if (i == 4)
				{
					statureInfo.setSurvey(curStr);
				}
				else if (i == 5)
				{
					statureInfo.setDate(curStr);
				}
				else if (i == 6)
				{
					statureInfo.setImage(curStr);
				}
				else if (i == 7)
				{
					statureInfo.setImage_intro(curStr);
				}
				else if (i == 8)
				{
					statureInfo.setUpdate_time(curStr);
				}
				else if (i == 9)
				{
					statureInfo.serverid = curStr;
					// A row without a server id falls back to its local id: _id 5 with serverid
					// NULL gives serverid "5".
					if (("null").equals(statureInfo.serverid) || null == statureInfo.serverid
							|| statureInfo.serverid.length() == 0)
					{
						statureInfo.serverid = statureInfo.get_id();
					}
				}
			}
		}
		return statureInfo;
	}

	/**
	 * Writes to currentTable. The id is compared as quoted
	 * text.
	 */
	@Override
	public void updateSurvey(String id, String intro)
	{
		ContentValues cv = new ContentValues();
		cv.put(KEY_IMAGE_INTRO, intro);
		update(currentTable, cv, KEY_ROWID + "=" + "'"
				+ id + "'", null);
	}

	/**
	 * Writes only age, date, survey and update_time, and writes them to the table named by the
	 * argument rather than currentTable.
	 */
	public void updateSurvey(String id, SurveyInfoBean bean, String table)
	{
		ContentValues cv = new ContentValues();
		cv.put(KEY_AGE, bean.getAge());
		cv.put(KEY_DATE, bean.getDate());
		cv.put(KEY_SURVEY, bean.getSurvey());
		cv.put(KEY_UPDATE_TIME, bean.getUpdate_time());
		update(table, cv, KEY_ROWID + "=" + "'"
				+ id + "'", null);
	}

}
