/*
 * Records page visits in a separate SQLite file of their own. Each row holds a 14-digit timestamp
 * and a page code. Each static entry point (insertDataByNumber, fetchAllData, deleteRecord) builds
 * a fresh instance, runs one statement and closes the database again; the constructor opens it
 * through the inner helper. fetchAllData also returns the highest rowid it read. Passing that
 * value to deleteRecord removes exactly the rows already read, while rows inserted afterwards are
 * kept.
 */
package com.talrito.app.kid.sqlite.dbdao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talrito.app.base.QLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/*
 * 页面访问量记录表的操作，使用独立的数据库。
 */
public class StatisticsDAO
{

	private Context mContext;

	/**
	 * Set to null by close(); checkDbOpen opens it again before every statement.
	 */
	private SQLiteDatabase db;

	public static final String TABLE_NAME = "statistics";

	public static final String ROWID = "rowid";

	public static final String TIME = "time";

	public static final String CONTENT = "content";

	
	/**
	 * Column order matters here: fetchAllData reads rowid from index 0, and cursor2Bean reads time
	 * and content from indexes 1 and 2.
	 */
	public static final String create_table = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME 
			+ " ("
			+ ROWID+ " INTEGER PRIMARY KEY AUTOINCREMENT," 
			+ TIME + " TEXT," 
			+ CONTENT + " TEXT)";

	
	public StatisticsDAO(Context context)
	{
		mContext = context;
		checkDbOpen();
	}
	
	/**
	 * Handles both a handle that was never opened and one closed by close(), so instance methods
	 * can be called in any order after construction.
	 */
	private void checkDbOpen()
	{
		if (db == null)
		{
			MyDatabaseHelper dbHelper = new MyDatabaseHelper(mContext);
			db = dbHelper.getWritableDatabase();
			db.setLockingEnabled(true);
			QLog.debug("StatisticsDAO", "db is null ,open new data base ....");
		}
		else if (!db.isOpen())
		{
			MyDatabaseHelper dbHelper = new MyDatabaseHelper(mContext);
			db = dbHelper.getWritableDatabase();
			db.setLockingEnabled(true);
			QLog.debug("StatisticsDAO", " db colsed,open new data base ....");
		}
	}
	
	public String getTableName()
	{
		return TABLE_NAME;
	}

	class MyDatabaseHelper extends SQLiteOpenHelper
	{
		private static final String DATABASE_NAME = "wxxr_kid_pv.db";
		
		/**
		 * Raising this number runs onUpgrade, which only repeats the IF NOT EXISTS create, so
		 * existing rows are kept.
		 */
		private static final int DATABASE_VERSION = 5;
		public MyDatabaseHelper(Context context)
		{
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db)
		{
			try
			{
				db.execSQL(create_table);
			}
			catch (SQLException e)
			{
				
				e.printStackTrace();
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db,int oldVersion,int newVersion)
		{
			try
			{
				onCreate(db);
			}
			catch (SQLException e)
			{
				e.printStackTrace();
			}
		}

	}
	
	private static final String ORDEY_BY_FIELD = ROWID;
	
	
	
	/**
	 * Maps an activity's simple class name to the page code passed to insertDataByNumber; the map
	 * is mutable and shared by every caller.
	 */
	public static HashMap<String, String> PageNumber = new HashMap<String, String>();
	
	static
	{
		PageNumber.put("IbabyActivity",     "0100");//this.getClass().getSimpleName()
	}
	


	/**
	 * 根据 页面 编号（数字）获取  存储到 数据库中
	 * @param mcontext
	 * @param pageNumber      【0100 【主位/购】】
	 */
	public static void insertDataByNumber(Context mcontext , String pageNumber)
	{   
		StatisticsDAO dao = new StatisticsDAO(mcontext);
		dao.checkDbOpen();
		// A page code of "0100" is stored as content "A0100".
		dao.insertData("A"+pageNumber);
		dao.close();
	}
	
	
	/**
	 * 获取 表中所有数据 ，和最大数据；
	 * @param mcontext
	 * @return
	 */
	public static String[] fetchAllData(Context mcontext)
	{
		StatisticsDAO dao = new StatisticsDAO(mcontext);
		dao.checkDbOpen();
		String QUERY = "SELECT * from "+TABLE_NAME+" ORDER BY "+ORDEY_BY_FIELD;

		Cursor cursor = dao.query(QUERY, null);
		StringBuffer sb = new StringBuffer();
		//获取 所有的 页面访问记录
		while (cursor.moveToNext()){
			// Each row adds its time, then its content, then a comma, for example a 14-digit stamp
			// followed by "A0100,"; an empty table yields "".
			sb.append(dao.cursor2Bean(cursor)).append(",");
		}
		//获取 最大rowid
		String maxrowid = "";
		// maxrowid stays "" when the table is empty.
		if(cursor.moveToLast()){//最后一条 ，因为 是根据rowid 排序的
			maxrowid = cursor.getString(0);//rowid 为第一列
		}
		cursor.close();
		dao.close();
		return new String[]{sb.toString(),maxrowid};
	}

	
	public Cursor query(String sql, String[] selectionArgs)
	{
		checkDbOpen();
		return db.rawQuery(sql, selectionArgs);
	}
	
	
	private void close()
	{
		if (db != null && db.isOpen())
		{
			db.close();
			db = null;
		}
	}
	
	private String cursor2Bean(Cursor cursor)
	{
		return cursor.getString(1)+cursor.getString(2);
	}
	
	/**
	 * 插入 数据
	 * @param data
	 */
	private 	void insertData(String data){
		 ContentValues cv = bean2ContentValue(data);
		 insert(TABLE_NAME, null, cv);
	}
	
	
	public long insert(String table, String nullColumnHack, android.content.ContentValues values) throws SQLException {
		checkDbOpen();
		// Locks on StatisticsDAO.class, so inserts from separate short-lived instances run one at
		// a time; insertOrThrow lets a SQLException reach the caller.
		synchronized (getClass()) {
			return db.insertOrThrow(table, nullColumnHack, values);
		}
	}
	
	private ContentValues bean2ContentValue(String page)
	{
			ContentValues cvalues = new ContentValues();
			// The yyyyMMddHHmmss pattern gives fixed-width digits that sort in time order as plain
			// text.
			SimpleDateFormat sm = new SimpleDateFormat("yyyyMMddHHmmss");
			String time = sm.format(new Date());
			cvalues.put(TIME, time);
			cvalues.put(CONTENT, page);
			QLog.debug("StatisticsDAO\tinsert data=====", "time=="+time+"page=="+page);
			return cvalues;
	}

	
	/**
	 * 删除 <= 传递参数（rowid）
	 * @param context
	 * @param rowid
	 */
	public static void deleteRecord(Context context ,String rowid)
	{
		
		StatisticsDAO dao = new StatisticsDAO(context);
		dao.checkDbOpen();
		// Removes every row with rowid up to and including the given value; the value is pasted
		// into the SQL text, so it must be a number string.
		String sql ="DELETE FROM "+TABLE_NAME+" WHERE rowid <= "+rowid;
		dao.execute(sql);
		dao.close();
		
	}
	
	private void execute(String sql)
	{
		checkDbOpen();
		db.execSQL(sql);
	}
	
	
	
}
