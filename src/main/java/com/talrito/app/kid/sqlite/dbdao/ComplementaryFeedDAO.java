/*
 * Stores timed food records, each with a food kind, a note, a server id and an upload flag, in
 * SQLite and maps them to ComplementaryFeedBean. Writes pass ContentValues from bean2ContentValue
 * to the inherited insert and update. Reads select whole rows, map them by position in
 * cursor2Bean, close the cursor and then call the inherited close(). fetchNextRowid derives the
 * next server id from the largest one stored.
 */
package com.talrito.app.kid.sqlite.dbdao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.talrito.app.kid.sqlite.AbstractDB;
import com.talrito.app.kid.sqlite.bean.ComplementaryFeedBean;

import java.util.ArrayList;

/**
 * 辅食DAO
 */
public class ComplementaryFeedDAO extends AbstractDB {
    
    public static final String TABLE_NAME = "complementaryfeed"; // 表名
    /**
     * The key column is literally named rowid, which in SQLite is also the built-in alias of an
     * INTEGER PRIMARY KEY.
     */
    public static final String ROWID = "rowid"; // 表字段行id
    public static final String TIME = "time"; // 开始时间，long型
    public static final String FOOD = "food"; //米的种类，
    public static final String SERVER_ID = "serverid";//服务器返回id
    public static final String NOTE = "note"; //备忘
    public static final String UPDATE_TOSERVER = "uptoserver"; //是否上传到服务器
    
    private static final String ORDER_BY_FIELD = TIME;
    
    /**
     * cursor2Bean maps columns by position in this order: rowid, time, food, note, serverid. The
     * trailing uptoserver column is not read back.
     */
    public static final String create_table = "CREATE TABLE IF NOT EXISTS "
                + TABLE_NAME + " ("
                + ROWID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + TIME + " LONG," 
                + FOOD + " TEXT,"
                + NOTE + " TEXT,"
                + SERVER_ID + " INTEGER,"
                + UPDATE_TOSERVER + " TEXT DEFAULT no"
                + ")";
    
    public ComplementaryFeedDAO(Context ctx) {
        super(ctx);
    }
    
    /**
     * 插入数据
     * 
     * @param data
     */
    public void insertData(ComplementaryFeedBean data) {
        ContentValues cv = bean2ContentValue(data);
        insert(TABLE_NAME, null, cv);
    }
    
    /**
     * 更新纪录
     * 
     * @param id
     * @param data
     */
    public void updateData(String id, ComplementaryFeedBean data) {
        ContentValues cv = bean2ContentValue(data);
        // The quoted id is compared as a number because of the key column's INTEGER affinity. The
        // key itself is never rewritten, since bean2ContentValue omits it.
        update(TABLE_NAME, cv, ROWID + "='" + id + "'", null);
    }
    
    /**
     * 删除纪录
     * 
     * @param id
     */
    public void delData(String id) {
        String DELETE = "DELETE FROM " + TABLE_NAME + " WHERE " + ROWID + "=?";
        // The id is bound as a parameter, so it may be any string; a non-matching id deletes
        // nothing.
        execute(DELETE, new String[] { id });
    }
    
	/**
	 * 获取所有的信息
	 * @return
	 */
	public ArrayList<ComplementaryFeedBean> fetchAllData() {
		ArrayList<ComplementaryFeedBean> list = new ArrayList<ComplementaryFeedBean>();
		String QUERY = "SELECT * from " + TABLE_NAME + " ORDER BY " + ORDER_BY_FIELD;
		Cursor cursor = query(QUERY, null);
		while (cursor.moveToNext()) {
			// The SQL sorts by time ascending and each row goes to index 0, so times 100, 200, 300
			// are returned as 300, 200, 100.
			list.add(0, cursor2Bean(cursor));
		}
		cursor.close();
		close();
		return list;
	}
	
	/**
	 * 获取所有新插入数据库的数据
	 * @return
	 */
	public ArrayList<ComplementaryFeedBean> fetchNoUpAllData() {
		ArrayList<ComplementaryFeedBean> list = new ArrayList<ComplementaryFeedBean>();
		// There is no ORDER BY here. The result is whatever order SQLite returns, reversed, and
		// not sorted by time as in fetchAllData.
		String QUERY = "SELECT * from " + TABLE_NAME + " WHERE " + UPDATE_TOSERVER + " = '" + "no' " +" ";
		Cursor cursor = query(QUERY, null);
		while (cursor.moveToNext()) {
			list.add(0, cursor2Bean(cursor));
		}
		cursor.close();
		close();
		return list;
	}
	/**
     * 获取下一个存入数据的id，因为服务器上id不能重复，本地db中的ID不会重复，所以取出本地db中的id最大值，再加上1。
     * 
     * @return
     */
    @Override
    public synchronized int fetchNextRowid() {
        int result = 0;
        // NULL serverid values are skipped by max. A largest stored serverid of 12 makes the
        // method return 13.
        String QUERY = "SELECT max(" + SERVER_ID + ") from " + TABLE_NAME;
        Cursor cursor = query(QUERY, null);
        if(cursor.moveToFirst()){
            result = cursor.getInt(0);            
        }
        cursor.close();
        close();
        return result + 1;
    }
    
    public ArrayList<ComplementaryFeedBean> findByDate(long minmills,long maxmills){
        ArrayList<ComplementaryFeedBean> list = new ArrayList<ComplementaryFeedBean>();
        // Both bounds are inclusive. With 1000 and 2000, records at exactly either end are kept,
        // and the list comes back newest first.
        String QUERY = "SELECT * from " +TABLE_NAME+ " WHERE  ( "+TIME+" >= " + minmills + " and "+TIME+" <= " + maxmills +" ) "+" ORDER BY " + TIME;
        Cursor cursor = query(QUERY, null);
        while (cursor.moveToNext()) {
            list.add(0, cursor2Bean(cursor));
        }
        cursor.close();
        close();
        return list;
    }
	
	/**
     * 获取单个纪录
     * 
     * @param id
     * @return
     */
    public ComplementaryFeedBean fetchOneData(String id) {
        ComplementaryFeedBean bean = null;
        // The id is joined into the SQL text, so it is expected to be a number. The method returns
        // null when no row matches.
        String QUERY = "SELECT * from " + TABLE_NAME + " where " + ROWID
                + " = " + id;
        Cursor cursor = query(QUERY, null);
        while (cursor.moveToNext()) {
            bean = cursor2Bean(cursor);
        }
        cursor.close();
        close();
        return bean;
    }
    
    /**
     * The key is omitted so that inserts get an autoincremented one.
     */
    private ContentValues bean2ContentValue(ComplementaryFeedBean data) {
        ContentValues cvalues = new ContentValues();
        cvalues.put(TIME, data.time);
        cvalues.put(FOOD, data.food);
        cvalues.put(NOTE, data.note);
        cvalues.put(SERVER_ID, data.serverid);
        cvalues.put(UPDATE_TOSERVER, data.uptoserver);
        return cvalues;
    }
    
    private ComplementaryFeedBean cursor2Bean(Cursor cursor) {
        ComplementaryFeedBean bsb = new ComplementaryFeedBean();
        int column = 0;
        bsb.rowid = cursor.getString(column++);
        bsb.time = cursor.getLong(column++);
        bsb.food = cursor.getString(column++);
        bsb.note = cursor.getString(column++);
        bsb.serverid = cursor.getString(column++);
        // A record with no server id yet falls back to its local key as its id.
        if(bsb.serverid==null || bsb.serverid.length()==0){
            bsb.serverid = bsb.rowid;
        }
        return bsb;
    }
}
