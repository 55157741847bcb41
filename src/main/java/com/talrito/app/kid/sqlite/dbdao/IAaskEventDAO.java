/*
 * Stores event records in one SQLite table and returns them as beans: full lists, filtered lists,
 * time-windowed lists, or single records. Every read goes through the overridden query, which
 * checks that the database is open first. Each row is mapped by column position in cursor2Bean, so
 * that mapping depends on the column order in create_table. insertListData brings the table in
 * line with an incoming list: existing ids are updated, new ones are inserted, and stored ids
 * missing from the list are deleted together with their questions through IAskEventQuestDAO. The
 * update methods and insert take the inherited _writeLock, and the notify and tip3day flags start
 * at "0" when a row is inserted.
 */
package com.talrito.app.kid.sqlite.dbdao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.talrito.app.kid.sqlite.IAskEventBase;
import com.talrito.app.kid.sqlite.bean.IAakEventBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

public class IAaskEventDAO extends IAskEventBase {
	public static String TABLE_NAME = "iask_event";

	/**
	 * Rows are read in rowid order, which is insertion order because the key is AUTOINCREMENT.
	 */
	private static final String ORDEY_BY_FIELD = "rowid";

	//所有字段
	public static final String ROWID = "rowid";
	public static final String E_DATE = "e_date";//活动结束时间
	public static final String LOTTERYDATE= "lotteryDate";
	public static final String S_DATE = "s_date";//活动开始时间（显示给用户看的）
	public static final String ID = "id";//活动id
	public static final String NAME = "name";//活动标题
	public static final String INFOR = "infor";//活动内容
	public static final String IMAGE = "image";//活动图片
	public static final String STATE = "state";//事件状态，：进行中 开奖中 结束
	public static final String TYPE = "type";//活动类型：日抽奖 周抽奖 月抽奖 专家会诊 报名
	public static final String DOCTOR = "doctor";
	public static final String NOTIFY= "notify";
	public static final String ISHOME= "ishome";
	public static final String TIP3DAY= "tip3day";
	public static final String LEASTCHIPS= "leastchips";
	public static final String BACKGROUND= "background";
	public static final String NEWIMAG= "newimg";
	


	/**
	 * The column order here fixes the indices used in cursor2Bean, from 0 for rowid to 16 for
	 * newimg. Adding a column anywhere but the end shifts every later index.
	 */
	public static final String create_table = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
	+ " (" + ROWID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
	+ E_DATE + " TEXT,"
	+ LOTTERYDATE + " TEXT,"
	+ S_DATE + " TEXT," 
	+ ID + " TEXT,"
	+ NAME + " TEXT,"
	+ INFOR + " TEXT,"
	+ IMAGE + " TEXT,"
	+ STATE + " TEXT,"
	+ TYPE + " TEXT,"
	+ DOCTOR + " TEXT,"
	+ NOTIFY + " TEXT,"
	+ ISHOME + " TEXT,"
	+ TIP3DAY + " TEXT,"
	+ LEASTCHIPS + " TEXT,"
	+ BACKGROUND + " TEXT,"
	+ NEWIMAG + " TEXT"
	+ ")";

	public IAaskEventDAO(Context context) {
		super(context);
	}

	/***********************************************
	 * 取得所有事件list，排序：状态1在前，其次状态0，其余在后
	 ***********************************************/
	public ArrayList<IAakEventBean> fetchAllEvent() {
		// Rows come in rowid order, then are regrouped: state "1" first, then "0", then everything
		// else.
		checkDbOpen();
		final String QUERY = "SELECT * from " + TABLE_NAME + " ORDER BY " + ORDEY_BY_FIELD;
		Cursor csr = query(QUERY, null);

		ArrayList<IAakEventBean> list = new ArrayList<IAakEventBean>();
		// acting counts the state "1" beans already placed at the front, so index acting is just
		// past that group. Trace with states 0,1,2,0 in rowid order: A gives [A]; B gives [B,A]
		// with acting=1; C gives [B,A,C]; D is inserted at 1, giving [B,D,A,C].
		int acting = 0;
		if (csr.moveToFirst()) {
			do {
				IAakEventBean bean = cursor2Bean(csr);
				if (bean.state.equals("1")) {
					list.add(0, bean);//首
					acting++;
				} else if (bean.state.equals("0")) {
					list.add(acting, bean);
				} else {
					list.add(bean);
				}
			} while (csr.moveToNext());
		}
		csr.close();
		return list;
	}

	/***********************************************
	 * 取得首页
	 ***********************************************/
	public ArrayList<IAakEventBean> fetchHomeEvent() {
		checkDbOpen();
		// ishome is compared as the text '1'.
		final String QUERY = "SELECT * from " + TABLE_NAME + " WHERE "+ISHOME+" = '1' ORDER BY " + ORDEY_BY_FIELD;
		Cursor csr = query(QUERY, null);

		ArrayList<IAakEventBean> list = new ArrayList<IAakEventBean>();
		int acting = 0;
		if (csr.moveToFirst()) {
			do {
				IAakEventBean bean = cursor2Bean(csr);
				
				boolean over=false;
				// The parse uses the device's default time zone. If parsing fails, the stored
				// state is kept and over stays false.
				SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				try {
					Date end = sf.parse(bean.e_date);
					
					// At or before e_date the gap is zero or negative, so neither branch runs and
					// the stored state stands.
					long endtime = System.currentTimeMillis()-end.getTime();
					// A positive gap of up to 17280000 ms past e_date sets "2". Any larger gap
					// sets "3", and that bean is dropped. The new state exists only in the
					// returned bean and is never written back.
					if(endtime>0&&endtime<=17280000L){
						bean.state = "2";//开奖中
						
					}else if(endtime>17280000L){
						bean.state = "3";//时间过期
						over=true;
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
				
				// State "2" beans go in at acting, mixed in with the "0" beans after the "1"
				// group. Any other state is left out here, while fetchAllEvent keeps it.
				if(!over){
					if (bean.state.equals("1")) {
						list.add(0, bean);//首
						acting++;
					} else if (bean.state.equals("0")) {
						list.add(acting, bean);
					}else if(bean.state.equals("2")){
						list.add(acting,bean);//开奖中
					}
				}
				
			} while (csr.moveToNext());
		}

		csr.close();
		return list;
	}
	
	/***********************************************
	 * 取得某个事件
	 ***********************************************/
	public IAakEventBean fetchOneEvent(String id) {
		checkDbOpen();
		final String QUERY = "SELECT * from " + TABLE_NAME + " WHERE " + ID + " = ?";
		// A null id is passed as the text "null", because String.valueOf of a null reference
		// returns that string.
		Cursor csr = this.query(QUERY, new String[] { String.valueOf(id) });

		// A miss returns a new, unfilled bean rather than null, and insertListData checks the
		// bean's id to spot that case. With duplicate ids, only the first matching row is used.
		IAakEventBean beean = new IAakEventBean();
		if (csr.moveToFirst()) {
			beean = cursor2Bean(csr);
		}
		csr.close();
		
		return beean;
	}

	/***********************************************
	 * 取得开始前5分钟
	 ***********************************************/
	public ArrayList<IAakEventBean> fetchAllNotifyEvent() {
		checkDbOpen();
		// Against a TEXT column, SQLite compares the literal 1 as the text '1', so rows stored
		// with "1" match.
		final String QUERY = "SELECT * from " + TABLE_NAME + " WHERE "
		+ NOTIFY + " = 1  "
		+ " ORDER BY " + ORDEY_BY_FIELD;
		Cursor csr = query(QUERY, null);
		
		ArrayList<IAakEventBean> list = new ArrayList<IAakEventBean>();
		if (csr.moveToFirst()) {
			do {
				IAakEventBean bean = cursor2Bean(csr);
				try {
					Date d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(bean.s_date);
					long time=d.getTime()-System.currentTimeMillis();
					// Both ends are strict and the window is 300000 ms. For s_date 10:00:00, now
					// 09:57:00 gives 180000 and is included; 10:00:01 gives a negative value and
					// is excluded.
					if(time>0&&time<1000*60*5){
						list.add(bean);
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			} while (csr.moveToNext());
		}
		
		csr.close();
		return list;
	}

	/***********************************************
	 * 取得开始前3天
	 ***********************************************/
	public ArrayList<IAakEventBean> fetchAllNotify3dayEvent() {
		checkDbOpen();
		// tip3day is "0" from insert until updateTip3dayNotify sets it to "1".
		final String QUERY = "SELECT * from " + TABLE_NAME + " WHERE "
		+ TIP3DAY + " = 0  "
		+ " ORDER BY " + ORDEY_BY_FIELD;
		Cursor csr = query(QUERY, null);
		
		ArrayList<IAakEventBean> list = new ArrayList<IAakEventBean>();
		if (csr.moveToFirst()) {
			do {
				IAakEventBean bean = cursor2Bean(csr);
				try {
					Date d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(bean.s_date);
					// These steps move the time to 10:00 three days before the start, keeping the
					// seconds of s_date. A start at 18:30:20 becomes 10:00:20 three days earlier,
					// and setDate rolls back across month boundaries.
					d.setDate(d.getDate()-3);
					d.setHours(10);
					d.setMinutes(00);
					
					long time=System.currentTimeMillis()-d.getTime();
					// There is no upper bound, so once that moment passes the bean is returned on
					// every call, even after the event starts, until its tip3day flag changes.
					if(time>0){
						list.add(bean);
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			} while (csr.moveToNext());
		}
		
		csr.close();
		return list;
	}

	public IAakEventBean fetchRegEvent() {
		checkDbOpen();
		// Returns the first row with type 2, or an unfilled bean if there is none.
		final String QUERY = "SELECT * from " + TABLE_NAME + " WHERE " + TYPE + " = 2";
		Cursor csr = query(QUERY, null);
		
		IAakEventBean beean = new IAakEventBean();
		if (csr.moveToFirst()) {
			beean = cursor2Bean(csr);
		}
		
		csr.close();
		return beean;
	}

	@Override
	public Cursor query(String sql, String[] selectionArgs) {
		checkDbOpen();
		return db.rawQuery(sql, selectionArgs);
	}
	@Override
	public void close() {
		// The guard means that closing twice, or closing when no database was opened, does
		// nothing.
		if (db != null && db.isOpen()) {
			db.close();
			db = null;
		}
	}
	/**
	 * This mapping assumes SELECT * returns the columns in create_table order.
	 */
	private IAakEventBean cursor2Bean(Cursor csr) {
		IAakEventBean bean = new IAakEventBean();
		bean.rowid = csr.getString(0);
		bean.e_date = csr.getString(1);
		bean.lotterydate = csr.getString(2);
		bean.s_date = csr.getString(3);
		bean.id = csr.getString(4);
		bean.name = csr.getString(5);
		bean.infor = csr.getString(6);
		bean.image = csr.getString(7);
		bean.state = csr.getString(8);
		bean.type = csr.getString(9);
		bean.doctor = csr.getString(10);
		bean.notify = csr.getString(11);
		bean.ishome = csr.getString(12);
		bean.tip3day = csr.getString(13);
		bean.leastchips = csr.getString(14);
		bean.background = csr.getString(15);
		bean.newimage = csr.getString(16);
		
		return bean;
	}

	/***********************************************
	 * 插入一条活动
	 ***********************************************/
	public void insertOneListData(IAakEventBean data) {
		// Inserts without checking for an existing id. The id column has no uniqueness rule, so
		// duplicates are possible.
		ContentValues cv = bean2ContentValueList(data, false);
		insert(TABLE_NAME, null, cv);
	}

	/***********************************************
	 * 先检查数据库是否有这个事件
	 * 如有，修改事件，
	 * 无，插入最新事件
	 * 特殊处理：删除不在列表中的事件时，删除其问题。
	 ***********************************************/
	public void insertListData(ArrayList<IAakEventBean> data) {
		// keys starts with every stored id. Each id found in data is removed, so at the end it
		// holds only the ids that are stored but absent from data.
		Hashtable<String, String> keys = fetchAllEventIds();
		
		int size = data.size();
		for (int i = 0; i < size; i++) {
			// Runs one lookup query for each incoming item.
			IAakEventBean bean = fetchOneEvent(data.get(i).id);
			
			if(bean.id!=null&&bean.id.length()>0){
				keys.remove(bean.id);
				updateEventList(bean.id, data.get(i));
			}else {
				// A new row starts with doctor "", notify "0" and tip3day "0".
				ContentValues cv = bean2ContentValueList(data.get(i), false);
				insert(TABLE_NAME, null, cv);
			}
		}
		
		//删除数据库中不在列表里的事件，并且删除其相关问题
		Enumeration<String> delevent = keys.keys();
		// One question DAO is used for every deletion and is closed once the loop ends.
		IAskEventQuestDAO dao = new IAskEventQuestDAO(mContext);
		while(delevent.hasMoreElements()){
			String id = (String) delevent.nextElement();
			
			delete(TABLE_NAME, ID + "=?", new String[] { id });
			dao.delEventByID(id);
		}
		dao.close();
	}

	/***********************************************
	 * 取得数据库里的所有event id 到hashtable里，方便之后删除多余数据
	 ***********************************************/
	private Hashtable<String, String> fetchAllEventIds() {
		// Only the keys matter. The Hashtable works as a set of ids.
		Hashtable<String, String> keys = new Hashtable<String, String>();
		checkDbOpen();
		final String QUERY = "SELECT " + ID + " from " + TABLE_NAME;
		Cursor csr = this.query(QUERY, null);

		if (csr.moveToFirst()) {
			do {
				keys.put(csr.getString(0), "");
			} while (csr.moveToNext());
		}
		
		csr.close();
		return keys;
	}

	/***********************************************
	 * 修改列表事件
	 ***********************************************/
	public void updateEventList(String id,IAakEventBean bean) {
		synchronized (_writeLock) {
			// With update set to true, doctor, notify, tip3day, infor and background are left as
			// stored.
			ContentValues cv = bean2ContentValueList(bean, true);
			update(TABLE_NAME, cv, ID + " = ?", new String[] { String.valueOf(id) });
		}
	}

	/***********************************************
	 * 修改事件内容
	 ***********************************************/
	public void updateEventDetail(String id,IAakEventBean bean) {
		synchronized (_writeLock) {
			// Writes only the detail fields infor, doctor, state and background.
			ContentValues cv = bean2ContentValue(bean);
			update(TABLE_NAME, cv, ID + " = ?", new String[] { String.valueOf(id) });
		}
	}

	/***********************************************
	 * 修改事件通知状态
	 ***********************************************/
	public void updateEventNotify(String id,String notify) {
		synchronized (_writeLock) {
			ContentValues cvalues = new ContentValues();
			cvalues.put(NOTIFY, notify);
			update(TABLE_NAME, cvalues, ID + " = ?", new String[] { String.valueOf(id) });
		}
	}

	/***********************************************
	 * 修改事件三天前提醒状态
	 ***********************************************/
	public void updateTip3dayNotify(String id) {
		synchronized (_writeLock) {
			ContentValues cvalues = new ContentValues();
			cvalues.put(TIP3DAY, "1");
			update(TABLE_NAME, cvalues, ID + " = ?", new String[] { String.valueOf(id) });
		}
	}
	
	/**
	 * 插入一条事件
	 */
	@Override
	public long insert(String table, String nullColumnHack, ContentValues values) throws SQLException {
		synchronized (_writeLock) {
			checkDbOpen();
			// insertOrThrow raises SQLException on failure instead of returning -1.
			return db.insertOrThrow(table, nullColumnHack, values);
		}
	}

	//事件详细页面更新
	private ContentValues bean2ContentValue(IAakEventBean bean) {
		ContentValues cvalues = new ContentValues();
		cvalues.put(INFOR, bean.infor);
		cvalues.put(DOCTOR, bean.doctor);
		cvalues.put(STATE, bean.state);
		cvalues.put(BACKGROUND, bean.background);
		return cvalues;
	}
	
	//事件列表更新
	private ContentValues bean2ContentValueList(IAakEventBean bean, boolean update) {
		// infor and background are not written here, so a row inserted through this map holds no
		// value for them until updateEventDetail runs.
		ContentValues cvalues = new ContentValues();
		cvalues.put(E_DATE, bean.e_date);
		cvalues.put(LOTTERYDATE, bean.lotterydate);
		cvalues.put(S_DATE, bean.s_date);
		cvalues.put(ID, bean.id);
		cvalues.put(NAME, bean.name);
		cvalues.put(IMAGE, bean.image);
		cvalues.put(STATE, bean.state);
		cvalues.put(TYPE, bean.type);
		cvalues.put(ISHOME, bean.ishome);
		cvalues.put(LEASTCHIPS, bean.leastchips);
		cvalues.put(NEWIMAG, bean.newimage);
		if (!update) {
			cvalues.put(DOCTOR, "");
			cvalues.put(NOTIFY, "0");
			cvalues.put(TIP3DAY, "0");
		}
		return cvalues;
	}

	//按rowid删除一条记录
	public void deleteRecord(Context context, String rowid){
		// Uses the same write lock as the other writers.
		synchronized (_writeLock) {
			checkDbOpen();
			final String sql = "DELETE FROM " + TABLE_NAME +" WHERE "+ROWID+" = "+rowid;
			execute(sql);
		}
	}

}
