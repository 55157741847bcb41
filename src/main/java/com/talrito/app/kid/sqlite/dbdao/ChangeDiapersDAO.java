/*
 * Stores diaper-change records in an SQLite table and converts them to and from ChangeDiapersBean.
 * Writes build ContentValues with bean2ContentValue and pass them to the inherited insert and
 * update helpers. Reads run a SELECT *, map each row with cursor2Bean by column position, close
 * the cursor, then call the inherited close(). List queries sort by time ascending and put each
 * row at the front, so callers get the newest record first.
 */
package com.talrito.app.kid.sqlite.dbdao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.talrito.app.kid.sqlite.AbstractDB;
import com.talrito.app.kid.sqlite.bean.ChangeDiapersBean;

import java.util.ArrayList;

/**
 * 换尿布
 */
public class ChangeDiapersDAO extends AbstractDB {
	
	public static final String TABLE_NAME = "changediapers"; // 表名
	/**
	 * The key column is spelled rowdid here. Because it is an INTEGER PRIMARY KEY, SQLite also
	 * lets queries reach it as rowid, which is the name delData and fetchOneData use.
	 */
	public static final String ROWID = "rowdid"; // 表字段行id	
	public static final String TYPE = "type"; //小，大
	public static final String COLOR = "color"; //颜色
	public static final String SHAPE = "shape";//便便的形状
	public static final String TIME = "time"; //时间，毫秒
	public static final String NOTE = "note"; //备忘
	public static final String OVERFLOW = "overflow";//尿量
	public static final String PICPATH = "picpath";//图片
	public static final String SERVER_ID = "serverid";//服务器返回id
	public static final String UPDATE_TOSERVER = "uptoserver"; //是否上传到服务器
	
	private static final String ORDEY_BY_FIELD = TIME;
	
	/**
	 * cursor2Bean reads columns by position, so this order must stay in step with it: rowdid,
	 * type, color, shape, time, note, overflow, picpath, serverid, then uptoserver, which is not
	 * read back.
	 */
	public static final String create_table = 
	"CREATE TABLE IF NOT EXISTS changediapers ("
		+ "rowdid INTEGER PRIMARY KEY AUTOINCREMENT,type TEXT,color TEXT,shape TEXT,"
		+ "time LONG,note TEXT,overflow TEXT,picpath TEXT,serverid INTEGER,"+UPDATE_TOSERVER+" TEXT DEFAULT no)";

	public ChangeDiapersDAO(Context ctx) {
		super(ctx);
	}
	
	/**
	 * 插入数据
	 * @param data
	 */
	public void insertData(ChangeDiapersBean data) {
		ContentValues cv = bean2ContentValue(data);
		insert(TABLE_NAME, null, cv);
	}
	
	/**
	 * 更新纪录
	 * @param id
	 * @param data
	 */
	public void updateData(String id, ChangeDiapersBean data) {
		ContentValues cv = bean2ContentValue(data);
		// The id is quoted, but the key column's INTEGER affinity makes SQLite compare it as a
		// number, so "5" matches row 5. bean2ContentValue puts no key, so an update never changes
		// it.
		update(TABLE_NAME, cv, ROWID + "='" + id + "'", null);
	}
	/**
	 * 删除纪录
	 * @param id
	 */
	public void delData(String id) {
		String DELETE = "DELETE FROM changediapers WHERE rowid=?";
		execute(DELETE, new String[] { id });
	}
	
	/**
	 * 获取所有的信息
	 * @return
	 */
	public ArrayList<ChangeDiapersBean> fetchAllData() {
		ArrayList<ChangeDiapersBean> list = new ArrayList<ChangeDiapersBean>();
		String QUERY = "SELECT * from " + TABLE_NAME + " ORDER BY " + ORDEY_BY_FIELD;
		Cursor cursor = query(QUERY, null);
		while (cursor.moveToNext()) {
			// Rows arrive oldest first, and adding each one at index 0 reverses them: times 100,
			// 200, 300 come back as 300, 200, 100.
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
	public ArrayList<ChangeDiapersBean> fetchNoUpAllData() {
		ArrayList<ChangeDiapersBean> list = new ArrayList<ChangeDiapersBean>();
		String QUERY = "SELECT * from " + TABLE_NAME + " WHERE " + UPDATE_TOSERVER + " = '" + "no'" + " ORDER BY " + ORDEY_BY_FIELD;
		Cursor cursor = query(QUERY, null);
		while (cursor.moveToNext()) {
			list.add(0, cursor2Bean(cursor));
		}
		cursor.close();
		close();
		return list;
	}
	
	/**
	 * 根据时间查询
	 * @param minmills
	 * @param maxmills
	 * @return
	 */
	public ArrayList<ChangeDiapersBean> findByDate(long minmills,long maxmills){
		ArrayList<ChangeDiapersBean> list = new ArrayList<ChangeDiapersBean>();
		// Both bounds are exclusive. With minmills 1000 and maxmills 2000, records at exactly 1000
		// or 2000 are left out.
		String QUERY = "SELECT * from " +TABLE_NAME+ " WHERE  ( "+TIME+" > " + minmills + " and "+TIME+" < " + maxmills +" ) "+" ORDER BY " + TIME;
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
	 * @param id
	 * @return
	 */
	public ChangeDiapersBean fetchOneData(String id) {
		ChangeDiapersBean bean = null;
		String QUERY = "SELECT * from " + TABLE_NAME + " where rowid = " + id;
		Cursor cursor = query(QUERY, null);
		// The method returns null when no row matches the id.
		while (cursor.moveToNext()) {
			bean = cursor2Bean(cursor);
		}
		cursor.close();
		close();
		return bean;
	}
	
	/**
     * 获取下一个存入数据的id，因为服务器上id不能重复，本地db中的ID不会重复，所以取出本地db中的id最大值，再加上1。
     * 
     * @return
     */
    @Override
    public synchronized int fetchNextRowid() {
        int result = 0;
        // max skips NULL serverid values, so rows without a server id do not count. With a largest
        // serverid of 7 the method returns 8; synchronized only keeps two calls on this instance
        // from interleaving.
        String QUERY = "SELECT max(" + SERVER_ID + ") from " + TABLE_NAME;
        Cursor cursor = query(QUERY, null);
        if(cursor.moveToFirst()){
            result = cursor.getInt(0);            
        }
        cursor.close();
        close();
        return result + 1;
    }
	
	
	/**
	 * The key is left out so that inserts get an autoincremented one.
	 */
	private ContentValues bean2ContentValue(ChangeDiapersBean data) {
		ContentValues cvalues = new ContentValues();
		cvalues.put(TYPE, data.type);
		cvalues.put(COLOR, data.color);
		cvalues.put(SHAPE, data.shape);
		cvalues.put(TIME, data.time);
		cvalues.put(NOTE, data.note);
		cvalues.put(OVERFLOW, data.overflow);
		cvalues.put(PICPATH, data.picpath);
		cvalues.put(SERVER_ID, data.serverid);
		cvalues.put(UPDATE_TOSERVER, data.uptoserver);
		return cvalues;
	}
	
	private ChangeDiapersBean cursor2Bean(Cursor cursor) {
		ChangeDiapersBean bsb = new ChangeDiapersBean();
		int column = 0;
		bsb.rowid = cursor.getString(column++);
		bsb.type = cursor.getString(column++);
		bsb.color = cursor.getString(column++);
		bsb.shape = cursor.getString(column++);
		bsb.time = cursor.getLong(column++);
		bsb.note = cursor.getString(column++);
		bsb.overflow = cursor.getString(column++);
		bsb.picpath = cursor.getString(column++);
		bsb.serverid = cursor.getString(column++);
		// A record with no server id yet takes its local key as its id.
		if(bsb.serverid==null || bsb.serverid.length()==0){
		    bsb.serverid = bsb.rowid;
		}
		return bsb;
	}
}
