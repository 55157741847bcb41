/*
 * Stores articles per catalog in one SQLite table and reads them back by month, by a range of
 * release days, or by a single day. Each public static helper builds a temporary instance, runs
 * one query or write on the shared static handle, then closes that instance. The constructor and
 * close() count live instances, so the handle is closed only when the last one goes. Rows are
 * written through bean2ContentValue, which derives the month column from releaseDate. They are
 * read back through cursor2Bean, which maps columns by their position in the create_table order.
 */
package com.talrito.app.kid.sqlite.dbdao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talrito.app.base.QLog;
import com.talrito.app.kid.gears.ireader.ArticleBean;

import java.util.ArrayList;

/**
 * 孕儿宝典数据库操作类
 */
public class YuerBaoDianDao {
	public static final String TABLE_NAME="yeyd";
	public final static String ROWID = "rowid";
	public final static String COMMENTNUM = "commentNum";// 评论
	public final static String COUNTRECORD = "countrecord";
	public final static String DESCRIBE = "describe";// 描述
	public final static String ID="atricleid";
	public final static String IMG = "img";// 图片
	public final static String LIKENUM = "likeNum";//点赞数
	public final static String NOWPAGE = "nowpage";
	public final static String PAGESIZE = "pagesize";
	public final static String RELEASEDATE = "releaseDate"; // 发布时间
	public final static String TITLE = "title";
	public final static String URL = "url";// 文章内容的url
	public final static String CATALOGID = "catalogId";
    public final static String MONTH = "month";
    /**
     * releaseDate also serves as the day number: every query sorts on it, and the day filters
     * compare against it.
     */
    private static final String ORDEY_BY_FIELD = RELEASEDATE;
    /**
     * One handle shared by every instance. It is closed only when the last open instance calls
     * close(), and checkDbOpen reopens it on next use.
     */
    private static SQLiteDatabase db;
    /**
     * Number of instances that have been constructed and not yet closed; it is changed only under
     * the class lock.
     */
    private static int openCount;
    /**
     * Stays true from construction until the first close(), so a second close() on the same
     * instance does not decrement openCount again.
     */
    private boolean mCounted;
    
    /*
     * 建表语句
     */
    public static final String create_table = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME+" ("
			                        + ROWID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
			                        + COMMENTNUM + " TEXT,"
			                        + COUNTRECORD + " TEXT,"
			                        + DESCRIBE + " TEXT,"
			                        + ID + " TEXT,"
			                        + IMG + " TEXT,"
			                        + NOWPAGE + " TEXT,"
			                        + PAGESIZE + " TEXT,"
			                        + RELEASEDATE + " INTEGER,"
			                        + TITLE +" TEXT,"
			                        + URL +" TEXT,"
			                        + CATALOGID +" TEXT,"
                                    + MONTH +" INTEGER ,"
                                    + LIKENUM +" TEXT"
			                        + ")";
			
    private Context mContext;
   
    
    /**
     * Opens the shared handle if needed and counts this instance under the class lock, so it pairs
     * with exactly one effective close().
     */
    public YuerBaoDianDao(Context context){
    	mContext = context;
    	synchronized (YuerBaoDianDao.class) {
    		checkDbOpen();
    		openCount++;
    		mCounted = true;
    	}

    }

	/**
	 * Opens a writable database through MyDatabaseHelper when the shared handle is missing or has
	 * been closed, which runs onCreate on first use of the file; otherwise the current handle is
	 * reused.
	 */
	private void  checkDbOpen(){
		if (db == null) {
			MyDatabaseHelper dbHelper = new MyDatabaseHelper(mContext);
			db = dbHelper.getWritableDatabase();
			db.setLockingEnabled(true);
			QLog.debug("YuerBaoDianDao", "db is null ,open new data base ....");
		}else if(!db.isOpen()){
			MyDatabaseHelper dbHelper = new MyDatabaseHelper(mContext);
			db = dbHelper.getWritableDatabase();
			db.setLockingEnabled(true);
			QLog.debug("YuerBaoDianDao", " db colsed,open new data base ....");
		}
	}
    
	public String getTableName() {
		return TABLE_NAME;
	}
    
	/**
	 * Inserts each non-null bean under the given catalog through one instance, holding the class
	 * lock for the whole batch. Nothing checks for an existing row with the same article id, so
	 * inserting the same list again adds duplicate rows.
	 */
	public synchronized static void insertDataByNumber(Context mcontext,ArrayList<ArticleBean> data,String cataid){
		if(data!=null&&data.size()!=0){
			YuerBaoDianDao dao = new YuerBaoDianDao(mcontext);
			int size = data.size();
			for(int i=0;i<size;i++){
				ArticleBean articleBean = null;
				try{
				   articleBean =data.get(i);
				   if(articleBean!=null){
					   dao.insertData(articleBean,cataid);
				   }
				}catch(Exception e){
					// After a failure, the insert is retried once on a freshly opened handle. An
					// article whose retry also fails is skipped.
					dao.close();
					dao = new YuerBaoDianDao(mcontext);
					try{
						dao.insertData(articleBean,cataid);
					}catch(Exception e2){
						e2.printStackTrace();
					}
				}
			}
			dao.close();
		}
	}
	/**
	 * 获取月份总数
	 */
	public static int getTotalMonth(Context mcontext,String cataid){
		YuerBaoDianDao dao = new YuerBaoDianDao(mcontext);
		dao.checkDbOpen();
		int size = dao.getTotalByMonth(cataid);
		dao.close();
		return  size;
	}
	/**
	 * 统计按月分组后的数量
	 */
	private int getTotalByMonth(String cataid) {
		int total = 0;
		String sql = "select * from " + TABLE_NAME
				+ " where " + CATALOGID + " = ?"
				+ " group by " + MONTH;
		Cursor c = db.rawQuery(sql,new String[]{String.valueOf(cataid)});
		if (c.moveToFirst()) {
			total = c.getCount();
		}
		c.close();
		return total;
	}
	/**
	 * 获取所有月份，按月份倒序
	 */
	public static String[] fetchDataMonths(Context mcontext,String cataid) {
		YuerBaoDianDao dao = new YuerBaoDianDao(mcontext);
		dao.checkDbOpen();
		String QUERY = "SELECT "+ MONTH +" "
				+ " from " + TABLE_NAME
				+ " WHERE " + CATALOGID + " = ?"
				+ " GROUP BY " + MONTH
				+ "  ORDER BY  "+MONTH+" desc";
		String[] data = null;
		Cursor cursor = dao.query(QUERY,new String[]{String.valueOf(cataid)});
		if (cursor.moveToFirst()) {
			data = new String[cursor.getCount()];
		}
		if(data!=null){
			int i=0;
			do{
				data[i] = cursor.getString(0);
				i++;
			}while(cursor.moveToNext());
		}
		cursor.close();
		dao.close();
		return data;
	}
	/**
	 * 通过月来获取记录
	 */
	public static ArrayList<ArticleBean> fetchDataByMonth(Context mcontext,String cataid,int month, String des) {
		YuerBaoDianDao dao = new YuerBaoDianDao(mcontext);
		dao.checkDbOpen();
		String QUERY = "SELECT *"
				+ " from " + TABLE_NAME
				+ " WHERE " + CATALOGID + " = ? AND "+MONTH +" = "+month
				+ " ORDER BY "+ORDEY_BY_FIELD + " " + des;
		ArrayList<ArticleBean> data = null;
		Cursor cursor = dao.query(QUERY,new String[]{String.valueOf(cataid)});
		if (cursor.moveToFirst()) {
			data = new ArrayList<ArticleBean>();
		}
		if(data!=null){
			do{
				data.add(cursor2Bean(cursor));
			}while(cursor.moveToNext());
		}
		cursor.close();
		dao.close();
		return data;
	}
	/**
	 * 通过天来获取记录
	 */
	public static ArrayList<ArticleBean> fetchDataByDays(Context mcontext,String cataid,int starday, int endday,String des) {
		YuerBaoDianDao dao = new YuerBaoDianDao(mcontext);
		dao.checkDbOpen();
		String QUERY = "SELECT *"
				+ " from " + TABLE_NAME
				+ " WHERE " + CATALOGID + " = ? AND "+ORDEY_BY_FIELD +" >= "+starday + " AND "+ORDEY_BY_FIELD+" <= "+endday
				+ " ORDER BY "+ORDEY_BY_FIELD + " " + des;
		ArrayList<ArticleBean> data = null;
		Cursor cursor = dao.query(QUERY,new String[]{String.valueOf(cataid)});
		if (cursor.moveToFirst()) {
			data = new ArrayList<ArticleBean>();
		}
		if(data!=null){
			do{
				data.add(cursor2Bean(cursor));
			}while(cursor.moveToNext());
		}
		cursor.close();
		dao.close();
		return data;
	}
	
	/**
	 * 删除全部数据
	 */
	public void delAllData() {
		checkDbOpen();
		db.execSQL("DELETE  from  " + TABLE_NAME);
	}
	/**
	 * 删除全部数据
	 */
	public static void delAllData(Context mcontext) {
		YuerBaoDianDao dao = new YuerBaoDianDao(mcontext);
		dao.checkDbOpen();
		dao.delAllData();
		dao.close();
	}
	/**
	 * 获取指定天的记录
	 */
	public static ArticleBean fetchDataByDay(Context mcontext,String cataid,int starday, String des) {
		YuerBaoDianDao dao = new YuerBaoDianDao(mcontext);
		dao.checkDbOpen();
		String QUERY = "SELECT *"
				+ " from " + TABLE_NAME
				+ " WHERE " + CATALOGID + " = ? AND "+ORDEY_BY_FIELD +" = "+starday
				+ " ORDER BY "+ORDEY_BY_FIELD + " " + des;
		ArticleBean data = null;
		Cursor cursor = dao.query(QUERY,new String[]{String.valueOf(cataid)});
		if (cursor.moveToFirst()) {
			data = cursor2Bean(cursor);
		}
		cursor.close();
		dao.close();
		return data;
	}
	
	/***
	 * 更改点赞数
	 * @param article 文章ID
	 * @param num 点赞数
	 */
	public static void updateLike(Context mcontext,String article,String num){
		YuerBaoDianDao dao = new YuerBaoDianDao(mcontext);
		dao.checkDbOpen();
		dao.updateLike(article, num);
		dao.close();
	}
	/**
	 * Sets likeNum on every row with this article id, including each duplicate left by repeated
	 * inserts.
	 */
	private void updateLike(String id,String value){
		checkDbOpen();
		String sql = "update " + TABLE_NAME + " set "+LIKENUM+" = ? where " + ID + " = ?";
		db.execSQL(sql, new Object[]{value, id});
	}
	/**
	 * 拿到所有的记录
	 */
	public Cursor fetchAllData(Context mcontext,String cataid) {
		checkDbOpen();
		String QUERY = "SELECT *"
				+ " from " + TABLE_NAME
				+ " WHERE " + CATALOGID + " = ?"
				+ " ORDER BY "+ORDEY_BY_FIELD;
		Cursor cursor = query(QUERY,new String[]{String.valueOf(cataid)});
		return cursor;
	}
	
	public Cursor query(String sql, String[] selectionArgs){
		checkDbOpen();
		return db.rawQuery(sql, selectionArgs);
	}
	/**
	 * Releases this instance; the shared handle is closed when no open instance remains.
	 */
	public void close(){
		synchronized (YuerBaoDianDao.class) {
			if(!mCounted){
				return;
			}
			mCounted = false;
			if(--openCount > 0){
				return;
			}
			if(db!=null){
				if(db.isOpen()){
					db.close();
					db =null;
				}
			}
		}
	}
	/**
	 * Reads by column index, relying on the create_table order: 1 to 10 are commentNum through
	 * url, 11 and 12 (catalogId, month) are skipped, and 13 is likeNum. Adding or reordering
	 * columns, or selecting fewer than all columns, shifts these indexes.
	 */
	public static ArticleBean cursor2Bean(Cursor cursor){
		ArticleBean bean = new ArticleBean();
		bean.commentNum=cursor.getString(1);
		bean.countrecord=cursor.getString(2);
		bean.describe=cursor.getString(3);
		bean.id=cursor.getString(4);
		bean.img=cursor.getString(5);
		bean.nowpage=cursor.getString(6);
		bean.pagesize=cursor.getString(7);
		bean.releaseDate=cursor.getString(8);
		bean.title=cursor.getString(9);
		bean.url=cursor.getString(10);
		bean.likeNum=cursor.getString(13);
		return bean;
	}
	
	private void insertData(ArticleBean data,String cataid){
		ContentValues cv = bean2ContentValue(data,cataid);
		insert(TABLE_NAME, null, cv);
	}
	
	public long insert(String table, String nullColumnHack,
			ContentValues values) throws SQLException {
		// Locks the same class monitor as the constructor and close(), so close() cannot shut the
		// handle between the open check and the insert. insertOrThrow raises SQLException on
		// failure, which triggers the retry in insertDataByNumber.
		synchronized (getClass()) {
			checkDbOpen();
			return db.insertOrThrow(table, nullColumnHack, values);
		}
	}
	
	private ContentValues bean2ContentValue(ArticleBean article,String cataid){
		ContentValues cvalues = new ContentValues();
		cvalues.put(COMMENTNUM, article.commentNum);
		cvalues.put(COUNTRECORD, article.countrecord);
		cvalues.put(DESCRIBE, article.describe);
		cvalues.put(ID, article.id);
		cvalues.put(IMG, article.img);
		cvalues.put(NOWPAGE, article.nowpage);
		cvalues.put(PAGESIZE, article.pagesize);
		// releaseDate must parse as an int; otherwise a NumberFormatException aborts the insert of
		// this bean.
		cvalues.put(RELEASEDATE, Integer.parseInt(article.releaseDate));
		cvalues.put(TITLE, article.title);
		cvalues.put(URL, article.url);
		cvalues.put(CATALOGID, cataid);
		// Month is releaseDate divided by 31 in integer division: 30 gives 0, 45 gives 1 and 62
		// gives 2. Day 31 alone would give 1, so it is forced back to month 0.
		int month = Integer.parseInt(article.releaseDate)/31;
		if(Integer.parseInt(article.releaseDate) == 31){
			month = 0;//releaseDate 为 31 时归入前一个月
		}
		cvalues.put(MONTH, month);
		cvalues.put(LIKENUM, article.likeNum);
		return cvalues;
	}
	
	
	/**
	 * Opens yuerbaodian.db at version 5; both first creation and any upgrade run the same CREATE
	 * TABLE IF NOT EXISTS statement.
	 */
	class MyDatabaseHelper extends SQLiteOpenHelper {
	    private static final String DATABASE_NAME = "yuerbaodian.db";
	    private static final int DATABASE_VERSION = 5;

	    public MyDatabaseHelper(Context context) {
	        super(context, DATABASE_NAME, null, DATABASE_VERSION);
	    }

	    @Override
	    public void onCreate(SQLiteDatabase db) {
	        try {
				db.execSQL(create_table);
			} catch (SQLException e) {
				e.printStackTrace();
			}
	    }
	    
	    @Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			try {
				// An existing table keeps its columns and rows, because the statement only creates
				// the table when it is absent.
				onCreate(db);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
}
