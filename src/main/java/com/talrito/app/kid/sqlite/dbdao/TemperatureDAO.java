/*
 * Stores body-temperature readings in one table, named at construction, laid out as in
 * create_table. Each row holds the person's details, measurement, date, time, remark and update
 * time, plus a serverid and an uptoserver flag that defaults to 'no'. Insert, update and delete
 * bind TimeInfo values to positional placeholders, and getInfo turns each row back into a TimeInfo
 * by column position. Most methods close the inherited connection when done, so each call stands
 * on its own.
 */
package com.talrito.app.kid.sqlite.dbdao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.talrito.app.kid.gears.temperature.TimeInfo;
import com.talrito.app.kid.sqlite.AbstractDB;
import com.talrito.app.kid.sqlite.dbinterface.IRatureDao;

import java.util.ArrayList;
import java.util.List;

/***
 * 
 * 体温
 * 
 */
public class TemperatureDAO extends AbstractDB implements IRatureDao
{
	
	public static final String TABLE_NAME = "temperature";
	
	public static final String KEY_ID = "_id";
	
	public static final String KEY_NAME = "name";

	public static final String KEY_AGE = "age";

	public static final String KEY_SEX = "sex";

	public static final String KEY_MEASUREMENT = "measurement";

	public static final String KEY_DATE = "date";

	public static final String KEY_TIME = "time";

	public static final String KEY_REMARK = "remark";

	public static final String KEY_UPDATE_TIME = "update_time";
	
	public static final String SERVER_ID = "serverid";

	public static final String UPDATE_TOSERVER = "uptoserver";
	
	public static final String create_table = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME 
			+ " (" 
			+ KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," 
			+ KEY_NAME + " TEXT," 
			+ KEY_AGE + " TEXT," 
			+ KEY_SEX + " TEXT," 
			+ KEY_MEASUREMENT + " TEXT," 
			+ KEY_DATE + " TEXT," 
			+ KEY_TIME + " TEXT," 
			+ KEY_REMARK + " TEXT," 
			+ KEY_UPDATE_TIME + " TEXT," 
			+ SERVER_ID + " INTEGER," 
			+ UPDATE_TOSERVER + " TEXT DEFAULT no" 
			+ ")";

	/**
	 * Used by every statement except fetchNextRowid, which always reads TABLE_NAME.
	 */
	private String currentTable;

	public TemperatureDAO(Context context, String table_name)
	{
		super(context);
		currentTable = table_name;
	}
	
	@Override
	public synchronized int fetchNextRowid()
	{
		int result = 0;
		// Reads the fixed temperature table whatever currentTable is. A largest serverid of 12
		// returns 13, and an empty table still yields one row from max().
		String QUERY = "SELECT max(serverid) from " +TABLE_NAME ;

		Cursor cursor = query(QUERY, null);
		if (cursor.moveToFirst())
		{
			result = cursor.getInt(0);
		}
		cursor.close();
		close();
		return result + 1;
	}

	public ArrayList<TimeInfo> fetchNoUpAllData()
	{
		ArrayList<TimeInfo> list = new ArrayList<TimeInfo>();
		String QUERY = "SELECT * from " + currentTable + " WHERE uptoserver = 'no' ";

		Cursor cursor = query(QUERY, null);
		while (cursor.moveToNext())
		{
			list.add(0, getInfo(cursor));
		}
		cursor.close();
		close();
		return list;
	}

	@Override
	public List<TimeInfo> getAllRature()
	{
		List<TimeInfo> statureInfos = new ArrayList<TimeInfo>();
		// Sorted by ascending _id and then reversed by add(0, …), so ids 1, 2, 3 come back as 3,
		// 2, 1.
		String QUERY = "SELECT * from " + currentTable + " ORDER BY "+KEY_ID+";";

		Cursor cursor = query(QUERY, null);
		while (cursor.moveToNext())
		{
			statureInfos.add(0, getInfo(cursor));
		}
		cursor.close();
		close();
		return statureInfos;

	}

	@Override
	public boolean insertSurvey(TimeInfo timeInfo)
	{
		boolean success = false;
		try
		{
			String INSERT = "INSERT INTO " + currentTable + "(" 
					+ KEY_NAME + ", " 
					+ KEY_AGE + ", " 
					+ KEY_SEX + ", " 
					+ KEY_MEASUREMENT + ", " 
					+ KEY_DATE + ", " 
					+ KEY_TIME + ", " 
					+ KEY_REMARK + ", " 
					+ KEY_UPDATE_TIME + "," 
					+ SERVER_ID + "," 
					+ UPDATE_TOSERVER + ")"
					+ " values(?,?,?,?,?,?,?,?,?,?);";

			// getDataRE_ID must return ten values matching the column list, with serverid and
			// uptoserver last; this method leaves the connection open.
			execute(INSERT, timeInfo.getDataRE_ID());
			success = true;
		}
		catch (SQLException e)
		{

			e.printStackTrace();
		}
		return success;

	}

	@Override
	public boolean updateSurvey(TimeInfo timeInfo)
	{
		boolean success = false;
		try
		{
			String UPDATE = "UPDATE " + currentTable + " set " 
					+ KEY_NAME + "=?, " 
					+ KEY_AGE + "=?, " 
					+ KEY_SEX + "=?, " 
					+ KEY_MEASUREMENT + "=?, "
					+ KEY_DATE + "=?, " 
					+ KEY_TIME + "=?, " 
					+ KEY_REMARK + "=?, "
					+ KEY_UPDATE_TIME + "=? where _id=?";
			// Binds nine values with _id last; serverid and uptoserver are not changed.
			execute(UPDATE, timeInfo.getData_IDLest());
			success = true;
		}
		catch (SQLException e)
		{

			e.printStackTrace();
		}
		finally
		{
			// Runs on success and on failure, so the connection is closed after every update.
			close();
		}

		return success;

	}

	@Override
	public boolean deleteSurvey(String _id)
	{
		boolean success = false;
		try
		{
			// Unlike the survey tables, rows here are deleted by their local _id.
			String DELETE = "DELETE FROM " + currentTable + " WHERE _id=?";
			execute(DELETE, new String[]
			{ _id });
			success = true;
		}
		catch (SQLException e)
		{

			e.printStackTrace();
		}
		finally
		{
			close();
		}
		return success;
	}

	private TimeInfo getInfo(Cursor cursor)
	{
		TimeInfo statureInfo = new TimeInfo();
		// Index 0 is _id, indexes 1 to 8 follow create_table, and index 9 is serverid; the
		// uptoserver column is not read.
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
					statureInfo.setMeasurement(curStr);
				}
				else if (i == 5)
				{
					statureInfo.setDate(curStr);
				}
				else if (i == 6)
				{
					statureInfo.setTime(curStr);
				}
				else if (i == 7)
				{
					statureInfo.setRemark(curStr);
				}
				else if (i == 8)
				{
					statureInfo.setUpdate_time(curStr);
				}
				else if (i == 9)
				{
					statureInfo.serverid = curStr;
					// A reading never synced keeps its local id as serverid: _id 3 with serverid
					// NULL becomes "3".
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

}
