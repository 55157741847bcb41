/*
 * Caches question entries of three kinds, told apart by datatype, in one table, and keeps the
 * answers belonging to each entry in IAskAnswerDAO. insertData walks the incoming list from back
 * to front. Entries flagged update only get their read flag, answer count and first answer id
 * changed, matched on attdate; all other entries are inserted as new rows, and their answers are
 * stored as well. Each read maps rows by column position, and cursor2Bean loads the entry's answer
 * list by answerid. Most fetch methods close the database before returning, so each one starts
 * with checkDbOpen. setRead and setUnRead switch the isread text between 'yes' and 'no'.
 */
package com.talrito.app.kid.sqlite.dbdao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.talrito.app.kid.gears.iask2Bean.QuestBean;
import com.talrito.app.kid.sqlite.AbstractDB;

import java.util.ArrayList;

public class IAskActiviQuestCacheDAO extends AbstractDB {
	public static final String TABLE_NAME = "iask_questcache";

	//所有字段
	public static final String ROWID = "rowid";
	public static final String DATATYPE = "datatype";//数据类型 0:热点 1：我的问答 2:我的关注
	public static final String AGE = "age";
	public static final String ASKDATE= "askdate";
	public static final String ATTENTION = "attention";
	public static final String ANSWER_NUM="answer_num";
	public static final String DOCTORSIGN="doctorsign";
	public static final String CONTENT="content";
	public static final String ID = "id";//咨询编号（关联表id）[String]
	public static final String IMG = "img";
	public static final String REGION="region";
    public static final String SAMENUM="samenum";
	public static final String TYPE = "type";//类型 0为免费问题，1为积分悬赏问题
	public static final String USERID = "userid";//用户id
	public static final String USERNAME = "username";//用户名称
	public static final String LASTACTIVEDATE = "lastactivedate";//最近活跃时间
	public static final String PAY = "pay";//悬赏积分
	
	public static final String ISREAD = "isread";//是否已读
	public static final String ISREADANSWER = "isreadanswer";//是否有未读回答
	public static final String APPENDASKNUM = "appendasknum";//追问数量
	public static final String ATTDATE = "attdate";
	public static final String ANSWERID = "anserid";//回答列表中第一条回答的ID
	public static final String CHANLE_ID = "chanelid";
	public static final String CHANLE_NAME = "chanlname";
	public static final String CHANLE_TYPE = "chanltype";

	

/**
 * The column order here fixes the indices in cursor2Bean, from 0 for rowid to 24 for chanltype.
 */
public static final String create_table = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
+ " (" + ROWID + " INTEGER PRIMARY KEY AUTOINCREMENT," 
+ DATATYPE + " TEXT,"
+ AGE + " TEXT," 
+ ASKDATE + " TEXT,"
+ ATTENTION + " TEXT,"
+ ANSWER_NUM + " TEXT,"
+ DOCTORSIGN + " TEXT," 
+ CONTENT + " TEXT,"
+ ID + " TEXT,"
+ IMG + " TEXT,"
+ REGION + " TEXT,"
+ SAMENUM + " TEXT,"
+ TYPE + " TEXT," 
+ USERID + " TEXT,"
+ USERNAME + " TEXT,"
+ LASTACTIVEDATE + " TEXT,"
+ PAY + " TEXT,"
+ ISREAD + " TEXT," 
+ ISREADANSWER + " TEXT,"
+ APPENDASKNUM + " TEXT," 
+ ATTDATE + " TEXT,"
+ ANSWERID + " TEXT,"
+ CHANLE_ID + " TEXT,"
+ CHANLE_NAME + " TEXT,"
+ CHANLE_TYPE + " TEXT"
+ ")";

	public IAskActiviQuestCacheDAO(Context context) {
		super(context);
	}

	/***********************************************
	 * 向表中插入消息列表，已有的消息则更新
	 ***********************************************/
	public void insertData(ArrayList<QuestBean> list,String type) {
		checkDbOpen();
		int size = list.size();
		
		IAskAnswerDAO ans = new IAskAnswerDAO(getmContext());
		// Walking backwards gives the first list item the highest AUTOINCREMENT rowid. New items
		// A,B,C get rowids n+2, n+1 and n, so methods that read in rowid order and add at index 0
		// return A,B,C again.
		for (int i = size-1; i >-1; i--) {
			
			 //更新数据
			 if("2".equals(type)&&list.get(i).update) {
				 setUnRead(list.get(i).attdate);
			 }else if("1".equals(type)&&list.get(i).update) {
					setUnRead(list.get(i).attdate);
					setAnswerNumber(list.get(i).answer_num,list.get(i).attdate);
					if(list.get(i).answerlist.size()>0){
						ans.delAnswerByAnswerid(list.get(i).answerlist.get(0).answerid);
						setAnswerId(list.get(i).answerlist.get(0).answerid,list.get(i).attdate);
					}
			 }else{
			 // Any other type, or an entry not flagged update, becomes a new row even if its id is
			 // already stored.
			 ContentValues cv = bean2ContentValue(list.get(i),type);
			 insert(TABLE_NAME, null, cv);
			 }
			 // For datatype "2", the first answer is deleted before the insert every time. For
			 // datatype "1" entries not flagged update, nothing is deleted first.
			 if("2".equals(type)&&list.get(i).answerlist.size()>0){
			    ans.delAnswerByAnswerid(list.get(i).answerlist.get(0).answerid);
			 }
			 ans.insertData(list.get(i).answerlist);
		}
		ans.close();
		

	}
	
	private void setAnswerId(String answerid,String attdate) {
		// Matches on attdate alone, so every row with that attdate is changed, whatever its
		// datatype.
		final String sql = "UPDATE "+TABLE_NAME+" SET anserid = ?  "+" WHERE "+ATTDATE+" = ? ";
		execute(sql,new String[]{answerid,attdate});
		
	}

	private void setAnswerNumber(String answer_num, String attdate) {
		final String sql = "UPDATE "+TABLE_NAME+" SET answer_num = ?  "+" WHERE "+ATTDATE+" = ? ";
		execute(sql,new String[]{answer_num,attdate});
		
	}

	/*****************************************************
	 * 从table中取出所有消息，按attdate倒序
	 * ***************************************************/
	public ArrayList<QuestBean> fetchAllData() {
		checkDbOpen();
		ArrayList<QuestBean> list = new ArrayList<QuestBean>();
		// attdate is TEXT, so the descending sort compares strings, not times.
		final String QUERY = "SELECT * from " + TABLE_NAME + " ORDER BY "+ATTDATE+" desc";
		Cursor csr = query(QUERY, null);
		
		while (csr.moveToNext()) {
				list.add(cursor2Bean(csr));
		}
		csr.close();
		// Closes the database after reading, so later calls depend on checkDbOpen to have it open
		// again.
		close();
		return list;
	}
	/************************************************
	 * 从table中取出所有未读消息
	 * **********************************************/
	public ArrayList<QuestBean> fetchUnreadAllData() {
		checkDbOpen();
		ArrayList<QuestBean> list = new ArrayList<QuestBean>();
		final String QUERY = "SELECT * from " + TABLE_NAME + " WHERE "
		+ ISREAD+ "='no'"
		+ " ORDER BY " + ROWID;
		Cursor csr = query(QUERY, null);
		
		while (csr.moveToNext()) {
				// Adding at index 0 reverses rowid order, so the row with the highest rowid comes
				// first.
				list.add(0, cursor2Bean(csr));
		}
		csr.close();
		close();
		return list;
	}
	/************************************************
	 * 从table中取出attention为1的最新一条消息
	 * **********************************************/
	public QuestBean fetchUnreadMyAskAllData() {
		checkDbOpen();
		ArrayList<QuestBean> list = new ArrayList<QuestBean>();
		// Returns the first row with attention '1' in descending attdate order, or null if no row
		// matches.
		final String QUERY = "SELECT * from " + TABLE_NAME + " WHERE "
		+  " attention = '1' "
		+ " ORDER BY " + ATTDATE +" desc";
		Cursor csr = query(QUERY, null);
		
		QuestBean ques=null;
		if (csr.moveToFirst()) {
				ques=cursor2Bean(csr);
		}
		csr.close();
		close();
		return ques;
	}
	/************************************************
	 * 从table中取出所有未读消息大小
	 * **********************************************/
	public int fetchUnreadAllDataSize() {
		checkDbOpen();
		ArrayList<QuestBean> list = new ArrayList<QuestBean>();
		final String QUERY = "SELECT * from " + TABLE_NAME + " WHERE "
		+ ISREAD+ "='no'"
		+ " ORDER BY " + ROWID;
		Cursor csr = query(QUERY, null);
		// Counts rows without building beans, so no answer lookups happen.
		int size = csr.getCount();
		csr.close();
		close();
		return size;
	}
	
	/*****************************************************
	 * 取得某一类型的所有数据(0:热点 1：我的问答 2:我的关注)
	 * ********************************************************/
	public ArrayList<QuestBean> fetchAllDataByType(String type) {
		checkDbOpen();
		ArrayList<QuestBean> list = new ArrayList<QuestBean>();
		// Any exception, including one from cursor2Bean, returns whatever rows were collected up
		// to that point. If the query itself fails, the list is empty.
		try{
		final String QUERY = "SELECT * from " + TABLE_NAME + " WHERE "
		+ DATATYPE + " = ? ORDER BY " + ATTDATE +" desc";
		Cursor csr = query(QUERY, new String[]{String.valueOf(type)});
		if (csr.moveToFirst()) {
			do {
				list.add(cursor2Bean(csr));
			} while (csr.moveToNext());
		}
		csr.close();
		close();
		}catch (Exception e) {
		}
		return list;
	}

	/****************************************************
	 * 从table中取出所有某类型的数据大小
	 ******************************************************/
	public int fetchAllDataByTypeSize(String type) {
		checkDbOpen();
		ArrayList<QuestBean> list = new ArrayList<QuestBean>();
		int size = 0;
		try{
		final String QUERY = "SELECT * from " + TABLE_NAME + " WHERE "
		+ DATATYPE + " = ? ORDER BY " + ROWID;
		Cursor csr = query(QUERY, new String[]{String.valueOf(type)});
		
		size = csr.getCount();
		
		csr.close();
		close();
		}catch (Exception e) {
		}
		
		return size;
	}
	/****************************************************
	 * 从table中取出某类型按id分组后的数据大小
	 ******************************************************/
	public int fetchAllDataGroupByTypeSize(String type) {
		checkDbOpen();
		ArrayList<QuestBean> list = new ArrayList<QuestBean>();
		int size = 0;
		try{
		final String QUERY = "SELECT * from " + TABLE_NAME + " WHERE "
		+ DATATYPE + " = ? GROUP BY "+ID+" ";
		Cursor csr = query(QUERY, new String[]{String.valueOf(type)});
		
		size = csr.getCount();
		
		csr.close();
		close();
		}catch (Exception e) {
		}
		
		return size;
	}
	/****************************************************
	 * 从table中取出所有某提问ID的数据
	 ******************************************************/
	public ArrayList<QuestBean> fetchAllDataByAskID(String id) {
		checkDbOpen();
		ArrayList<QuestBean> list = new ArrayList<QuestBean>();
		try{
		final String QUERY = "SELECT * from " + TABLE_NAME + " WHERE "
		+ ID + " = ? ORDER BY " + ROWID;
		Cursor csr = query(QUERY, new String[]{String.valueOf(id)});
		
		if (csr.moveToFirst()) {
			do {
				// Adding at index 0 puts the highest rowid first.
				list.add(0,cursor2Bean(csr));
			} while (csr.moveToNext());
		}
		csr.close();
		close();
		}catch (Exception e) {
		}
		return list;
	}
	/****************************************************
	 * 从table中取出所有某类型的未读消息
	 ******************************************************/
	public ArrayList<QuestBean> fetchUnreadDataByType(String attention) {
		checkDbOpen();
		ArrayList<QuestBean> list = new ArrayList<QuestBean>();
		// The argument is matched against datatype, and only rows whose isread is exactly 'no' are
		// included.
		final String QUERY = "SELECT * from " + TABLE_NAME + " WHERE "
		+ DATATYPE + " = ?"
		+ " AND "
		+ ISREAD+ "='no'"
		+ " ORDER BY " + ROWID;
		Cursor csr = query(QUERY, new String[]{String.valueOf(attention)});
		
		if (csr.moveToFirst()) {
			do {
				list.add(0,cursor2Bean(csr));
			} while (csr.moveToNext());
		}
		csr.close();
		close();
		return list;
	}
	/****************************************************
	 * 从table中取出所有某类型的未读消息的大小
	 ******************************************************/
	public int fetchUnreadDataByTypeSize(String attention) {
		checkDbOpen();
		ArrayList<QuestBean> list = new ArrayList<QuestBean>();
		final String QUERY = "SELECT * from " + TABLE_NAME + " WHERE "
		+ DATATYPE + " = ?"
		+ " AND "
		+ ISREAD+ "='no'"
		+ " ORDER BY " + ROWID;
		Cursor csr = query(QUERY, new String[]{String.valueOf(attention)});
		
		// Uses the same filter as fetchUnreadDataByType, but returns only the count.
		int size = csr.getCount();
		
		csr.close();
		close();
		return size;
	}

	
	private ContentValues bean2ContentValue(QuestBean data,String datatype) {
		ContentValues cvalues = new ContentValues();
		cvalues.put(DATATYPE, datatype);
		cvalues.put(AGE, data.age);
		cvalues.put(ASKDATE, data.askDate);
		cvalues.put(ATTENTION, data.attention);
		cvalues.put(ANSWER_NUM, data.answer_num);
		cvalues.put(DOCTORSIGN, data.doctorSign);
		cvalues.put(CONTENT, data.content);
		cvalues.put(ID, data.id);
		cvalues.put(IMG, data.img);
		cvalues.put(REGION, data.region);
		cvalues.put(SAMENUM, data.sameNum);	
		cvalues.put(TYPE, data.type);
		cvalues.put(USERID, data.userid);
		cvalues.put(USERNAME, data.username);
		cvalues.put(LASTACTIVEDATE, data.lastActiveDate);
		cvalues.put(PAY, data.pay);
		cvalues.put(ISREAD, data.isread);
		// Every inserted row starts with isreadanswer "no", whatever the bean holds.
		cvalues.put(ISREADANSWER, "no");
		cvalues.put(APPENDASKNUM, data.appendasknum);
		cvalues.put(ATTDATE, data.attdate);
		// This also writes answerid back into the caller's bean when answers exist. Otherwise the
		// bean's existing answerid is stored.
		if(data.answerlist.size()>0){
		   data.answerid = data.answerlist.get(0).answerid;
    	}
		cvalues.put(ANSWERID, data.answerid);
		cvalues.put(CHANLE_ID,data.channelid);
		cvalues.put(CHANLE_NAME, data.channelname);
		cvalues.put(CHANLE_TYPE, data.channeltype);
		return cvalues;
	}
	
	private QuestBean cursor2Bean(Cursor csr) {
		QuestBean bsb = new QuestBean();
		bsb.rowid = csr.getString(0);
		// Column 1 (datatype) is skipped and not copied into the bean.
		bsb.age = csr.getString(2);
		bsb.askDate = csr.getString(3);
		bsb.attention = csr.getString(4);
		bsb.answer_num = csr.getString(5);
		bsb.doctorSign = csr.getString(6);
		bsb.content= csr.getString(7);
		bsb.id = csr.getString(8);
		bsb.img = csr.getString(9);
		bsb.region = csr.getString(10);
		bsb.sameNum = csr.getString(11);
		bsb.type = csr.getString(12);
        bsb.userid = csr.getString(13);
        bsb.username = csr.getString(14);
        bsb.lastActiveDate = csr.getString(15);
        bsb.pay = csr.getString(16);
        bsb.isread = csr.getString(17);
        bsb.isreadanswer = csr.getString(18);
        bsb.appendasknum = csr.getString(19);
        bsb.attdate = csr.getString(20);
        bsb.answerid = csr.getString(21);
        bsb.channelid = csr.getString(22);
        bsb.channelname = csr.getString(23);
        bsb.channeltype = csr.getString(24);
		// A null or empty channel type becomes "-1".
		if (bsb.channeltype==null||bsb.channeltype.length()==0) {
			bsb.channeltype="-1";
		}
		// A separate IAskAnswerDAO is opened and closed for each row, so reading n rows opens n of
		// them.
		IAskAnswerDAO ans = new IAskAnswerDAO(getmContext());
		bsb.answerlist = ans.fetchAnswerByAnserid(bsb.answerid);
		ans.close();
		return bsb;
	}

	public void delQuest(String askid) {
		String DELETE = " id=?";
		// Deletes every row with that id, then removes the answers stored under the same askid.
		delete(TABLE_NAME, DELETE, new String[] { askid});
		IAskAnswerDAO ans = new IAskAnswerDAO(getmContext());
		ans.delAnswer(askid);
		ans.close();
	}

	public void setRead(String rowid) {
		
			// Matches a single row by rowid.
			final String sql = "UPDATE "+TABLE_NAME+" SET "+ISREAD+" = 'yes'  "+" WHERE "+ROWID+"=?";
			execute(sql,new String[]{rowid});
		
	}
	public void setUnRead(String time) {
		
			// Matches on attdate, so every row sharing that attdate is marked unread.
			final String sql = "UPDATE "+TABLE_NAME+" SET "+ISREAD+" = 'no'  "+" WHERE "+ATTDATE+"=?";
			execute(sql,new String[]{time});
		
	}

}
