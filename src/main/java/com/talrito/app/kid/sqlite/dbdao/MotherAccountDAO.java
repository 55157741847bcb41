/*
 * Stores and queries expense entries in the motheraccount SQLite table through the AbstractDB
 * helpers. Rows are converted to and from MotherAccountBean by bean2ContentValue on writes and
 * cursor2Bean on reads. Each read builds a SQL string and walks the cursor into beans or
 * per-category float totals, then closes the cursor and calls this.close() before returning. Time
 * filters compare paytime with strict greater-than and less-than, so an entry exactly on a bound
 * is excluded. Upload state lives in the uptoserver column, which fetchNoUpAllData filters on, and
 * serverid falls back to rowid when a row has none.
 */
package com.talrito.app.kid.sqlite.dbdao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.talrito.app.kid.sqlite.AbstractDB;
import com.talrito.app.kid.sqlite.bean.MotherAccountBean;

import java.util.ArrayList;
import java.util.HashMap;

public class MotherAccountDAO extends AbstractDB{
	
	public static final String TABLE_NAME ="motheraccount";
	public static final String ROWID = "rowid";
	public static final String PAY_COUNT = "paycount";
	public static final String PAY_CONTENT = "paycontent";
	public static final String PAY_TIME = "paytime";
	public static final String PAY_DETAIL = "paydetail";
	public static final String PIC_PATH = "picpath";
	public static final String SERVER_ID = "serverid";
	public static final String UPDATE_TOSERVER = "uptoserver";
	public static final String NOTE = "note";
    /**
     * Sort column shared by the list queries; the ascending queries then insert each row at index
     * 0, so their lists come back newest paytime first.
     */
    private static final  String ORDER_BY_FIELD = "paytime";

	/**
	 * Column order here fixes the indexes cursor2Bean reads, from rowid at 0 to note at 8. The
	 * uptoserver default applies only when an insert omits that column, and bean2ContentValue
	 * always puts it, so the stored value is the bean's.
	 */
	public static final String create_table =
			"CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
			+ ROWID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ PAY_COUNT + " FLOAT,"
			+ PAY_CONTENT + " TEXT,"
			+ PAY_TIME + " LONG,"
			+ PAY_DETAIL + " TEXT,"
			+ PIC_PATH + " TEXT,"
			+ SERVER_ID + " INTEGER,"
			+ UPDATE_TOSERVER +" TEXT DEFAULT no,"
			+ NOTE +" TEXT"
			+ ")";
	
	public MotherAccountDAO(Context context) {
		super(context);
	}
	
	public void insertData(MotherAccountBean data) {
		ContentValues cv = bean2ContentValue(data);
		this.insert(TABLE_NAME, null, cv);
	}

	public void updateData(String id , MotherAccountBean data) {
		ContentValues cv = bean2ContentValue(data);
		// The id is quoted into the WHERE text rather than bound; an id matching no row updates
		// nothing.
		this.update(TABLE_NAME, cv,  ROWID + "=\'" + id + "\'", null);
	}
	public void delData(String id) {
		final String DELETE = 
				"DELETE FROM "+ TABLE_NAME +" WHERE " + ROWID + "=?";
		this.execute(DELETE, new String[]{id});
	}
	public ArrayList<MotherAccountBean> fetchAllData() {
		ArrayList<MotherAccountBean> list = new ArrayList<MotherAccountBean>();
		final String QUERY = 
				"SELECT * from "+ TABLE_NAME+" ORDER BY "+ORDER_BY_FIELD;
		Cursor cursor = this.query(QUERY, null);
		while (cursor.moveToNext()) {
			// Inserting at 0 reverses the ascending cursor: rows with paytime 10, 20, 30 come back
			// as 30, 20, 10.
			list.add(0, cursor2Bean(cursor));	
		}
		cursor.close();
		this.close();
		return list;
	}
	
    /**
     * Returns one more than the largest serverid, so with serverids 4 and 9 stored the result is
     * 10; if no row comes back the result is 1.
     */
    @Override
    public synchronized int fetchNextRowid(){
    	int result = 0;
    	final String QUERY = 
  			  "SELECT max("+SERVER_ID+") from "+ TABLE_NAME;
    	Cursor cursor = this.query(QUERY, null);
    	if(cursor.moveToFirst()){
    		result = cursor.getInt(0);	
    	}
    	cursor.close();
		this.close();
    	return result+1;
    }

	/**
	 * There is no ORDER BY, so the list is the cursor's order reversed by the index-0 inserts;
	 * only rows whose uptoserver text is exactly 'no' match.
	 */
	public ArrayList<MotherAccountBean> fetchNoUpAllData() {
		ArrayList<MotherAccountBean> list = new ArrayList<MotherAccountBean>();
		final String QUERY = 
				"SELECT * from "+ TABLE_NAME+" WHERE "+UPDATE_TOSERVER+" = 'no' ";
		Cursor cursor = this.query(QUERY, null);
		while (cursor.moveToNext()) {
			list.add(0, cursor2Bean(cursor));	
		}
		cursor.close();
		this.close();
		return list;
	}
	
    public ArrayList<MotherAccountBean> fetchAllData(long time) {
		ArrayList<MotherAccountBean> list = new ArrayList<MotherAccountBean>();
		final String QUERY = 
				"SELECT * from "+ TABLE_NAME+" WHERE "+PAY_TIME+" > "+ time +" ORDER BY "+ORDER_BY_FIELD;
		Cursor cursor = this.query(QUERY, null);
		while (cursor.moveToNext()) {
			list.add(0, cursor2Bean(cursor));	
		}
		cursor.close();
		this.close();
		return list;
	
	}
    public ArrayList<MotherAccountBean> fetchAllData(long star,long end) {
		ArrayList<MotherAccountBean> list = new ArrayList<MotherAccountBean>();
		final String QUERY = 
				"SELECT * from "+ TABLE_NAME+" WHERE ( "+PAY_TIME+" > "+ star +" AND "+PAY_TIME+" < "+end + " ) ORDER BY "+ORDER_BY_FIELD+" DESC";
		Cursor cursor = this.query(QUERY, null);
		while (cursor.moveToNext()) {
			list.add(cursor2Bean(cursor));	
		}
		cursor.close();
		this.close();
		return list;
	
	}
    public float[] fetchDataByGroup(long time){
    	// There is one slot per label, in the order put below. A detail not in the map adds to
    	// slot 7, and that includes null, since HashMap.get(null) finds nothing here. Example:
    	// rows (5.0, label at 0) and (2.5, unknown label) give result[0]=5.0 and result[7]=2.5.
    	float[] result = new float[8];
    	HashMap<String, Integer> order = new HashMap<String, Integer>();
    	order.put("吃", 0);
    	order.put("喝", 1);
    	order.put("玩", 2);
    	order.put("学", 3);
    	order.put("穿", 4);
    	order.put("医", 5);
    	order.put("用", 6);
    	order.put("其它", 7);
    	final String QUERY = 
				"SELECT "+PAY_COUNT +","+PAY_DETAIL+" from "+ TABLE_NAME+" WHERE "+PAY_TIME+" > "+ time +"  ";
    	Cursor cursor = this.query(QUERY, null);
		while (cursor.moveToNext()) {
			if(order.get(cursor.getString(1))==null){
				    result[7]+=cursor.getFloat(0);
			}else
			    result[order.get(cursor.getString(1))]+=cursor.getFloat(0);	
		}
		cursor.close();
		this.close();
		return result;
    }
    public float[] fetchDataByGroup(long mintime,long maxtime){
    	// Sums the same way as the one-bound version, but over an exclusive time window and a
    	// ten-label table, with unmatched details landing in slot 9.
    	float[] result = new float[10];
    	HashMap<String, Integer> order = new HashMap<String, Integer>();
    	order.put("教育", 0);
    	order.put("健康", 1);
    	order.put("奶粉", 2);
    	order.put("尿布", 3);
    	order.put("衣服", 4);
    	order.put("饮食", 5);
    	order.put("娱乐", 6);
    	order.put("用品", 7);
    	order.put("安全", 8);
    	order.put("其它", 9);
    	final String QUERY = 
				"SELECT "+PAY_COUNT +","+PAY_DETAIL+" from "+ TABLE_NAME+" WHERE  ( "+PAY_TIME+" > "+ mintime +" and "+PAY_TIME+" < "+ maxtime + " )   ";
    	Cursor cursor = this.query(QUERY, null);
		while (cursor.moveToNext()) {
			if(order.get(cursor.getString(1))==null){
				    // unknown categories count as "其它"
				    result[9]+=cursor.getFloat(0);
			}else
			    result[order.get(cursor.getString(1))]+=cursor.getFloat(0);	
		}
		cursor.close();
		this.close();
		return result;
    }
    
    /**
     * Groups entries in the exclusive window by pay_item into lists created the first time each
     * label is seen. Rows arrive newest first, so each list is ordered that way too, and a null
     * pay_item becomes its own key.
     */
    public HashMap<String,ArrayList<MotherAccountBean>> fetchDataByGroupNew(long mintime,long maxtime){
    	HashMap<String,ArrayList<MotherAccountBean>> map = new HashMap<String,ArrayList<MotherAccountBean>>();
    	HashMap<String, Integer> order = new HashMap<String, Integer>();
    	order.put("吃", 0);
    	order.put("喝", 1);
    	order.put("玩", 2);
    	order.put("学", 3);
    	order.put("穿", 4);
    	order.put("医", 5);
    	order.put("用", 6);
    	order.put("其它", 7);
    	final String QUERY = 
				"SELECT * from "+ TABLE_NAME+" WHERE  ( "+PAY_TIME+" > "+ mintime +" and "+PAY_TIME+" < "+ maxtime + " ) ORDER BY "+ORDER_BY_FIELD+" DESC";
    	Cursor cursor = this.query(QUERY, null);
		while (cursor.moveToNext()) {
			MotherAccountBean bean = cursor2Bean(cursor);
			if(map.get(bean.pay_item)==null){
				ArrayList<MotherAccountBean> array = new ArrayList<MotherAccountBean>();
			    map.put(bean.pay_item, array);	
			}
			map.get(bean.pay_item).add(bean);
		}
		cursor.close();
		this.close();
		return map;
    }
	
	public MotherAccountBean fetchOneData(String id) {
		MotherAccountBean mab = null;
		final String QUERY = 
				"SELECT * from "+ TABLE_NAME+" where "+ROWID +" = "+id;
		Cursor cursor = this.query(QUERY, null);
		while (cursor.moveToNext()) {
		    mab = cursor2Bean(cursor);	
		}
		cursor.close();
		this.close();
		return mab;
	}
	
	public MotherAccountBean fetchNewestData() {
		MotherAccountBean mab = null;
		final String QUERY = 
				"SELECT  * from "+ TABLE_NAME+" ORDER BY  "+ROWID+" desc";
		Cursor cursor = this.query(QUERY, null);
		if(cursor.moveToNext()) {
		    mab = cursor2Bean(cursor);	
		}
		cursor.close();
		this.close();
		return mab;
	}
	
	private ContentValues bean2ContentValue(MotherAccountBean data) {
		ContentValues cvalues = new ContentValues();
		cvalues.put(PAY_COUNT, data.pay_count);
		cvalues.put(PAY_CONTENT, data.pay_content);
		cvalues.put(PAY_TIME, data.pay_time);  
		cvalues.put(PAY_DETAIL, data.pay_item);
		cvalues.put(PIC_PATH, data.pic_path);
		cvalues.put(SERVER_ID, data.serverid);
		cvalues.put(UPDATE_TOSERVER, data.updatetoserver);
		cvalues.put(NOTE, data.note);
		return cvalues;
	}

	private MotherAccountBean cursor2Bean(Cursor cursor) {
		MotherAccountBean mab = new MotherAccountBean();
		//Read from cursor object.
		mab.rowid = cursor.getString(0);
		mab.pay_count = cursor.getFloat(1);
		mab.pay_content = cursor.getString(2);
		mab.pay_time = cursor.getLong(3);
		mab.pay_item = cursor.getString(4);
		mab.pic_path = cursor.getString(5);
		mab.serverid = cursor.getString(6);
		// Index 7 (uptoserver) is not read back. An empty or null serverid is replaced by rowid so
		// each returned bean carries an id.
		mab.note = cursor.getString(8);
		if(mab.serverid==null||mab.serverid.length()==0)
			mab.serverid = mab.rowid;
		return mab;
	}
}
