/*
 * Caches questions (QuestBean) grouped by an event id in iask_questcache, and keeps each
 * question's answers in step through IAskEventAnwserDAO. insertData replaces a question by its id
 * but carries over its stored read_number, and it resets isread to "no". Reading a question also
 * loads its answers, and deleting one also deletes them. setRead and setReadNumber update those
 * two per-question markers in place.
 */
package com.talrito.app.kid.sqlite.dbdao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.talrito.app.kid.gears.iask2Bean.QuestBean;
import com.talrito.app.kid.sqlite.IAskEventBase;

import java.util.ArrayList;

public class IAskEventQuestDAO extends IAskEventBase{
	
	public static final String TABLE_NAME="iask_questcache";
	
	public static final String DATATYPE="datatype";
	public static final String AGE="age";
	public static final String ASKDATE="askdate";
	public static final String ATTENTION="attention";
	public static final String ANSWER_NUM="answer_num";
	public static final String DOCTORSIGN="doctorsign";
	public static final String CONTENT="content";
	public static final String ID="id";
	public static final String IMG="img";
	public static final String REGION="region";
	public static final String SAMENUM="samenum";
	public static final String TYPE="type";
	public static final String USERID="userid";
	public static final String USERNAME="username";
	public static final String ROWID="rowid";
	public static final String LASTACTIVEDATE="lastactivedate";
	public static final String PAY="pay";
	public static final String ISREAD="isread";
	public static final String EVENT_ID="eventid";
	public static final String READ_NUMBER="read_number";
	
	 /**
	  * cursor2Bean reads by these positions: 0 is rowid, 1 is datatype, 18 is eventid and 19 is
	  * read_number.
	  */
	 public static final String create_table="CREATE TABLE IF NOT EXISTS "+
	 											TABLE_NAME+" ("+ROWID+" INTEGER PRIMARY KEY AUTOINCREMENT,"+
	 											DATATYPE+" TEXT,"+
	 											 AGE+" TEXT,"+
	 											 ASKDATE+" TEXT,"+
	 											 ATTENTION+" TEXT,"+
	 											 ANSWER_NUM+" TEXT,"+
	 											 DOCTORSIGN+" TEXT,"+
	 											 CONTENT+" TEXT,"+
	 											 ID+" TEXT,"+
	 											 IMG+" TEXT,"+
	 											 REGION+" TEXT,"+
	 											 SAMENUM+" TEXT,"+
	 											 TYPE+" TEXT,"+
	 											 USERID+" TEXT,"+
	 											 USERNAME+" TEXT,"+
	 											 LASTACTIVEDATE+" TEXT,"+
	 											 PAY+" TEXT,"+
	 											ISREAD+" TEXT,"+
	 											EVENT_ID+" TEXT,"+
	 											READ_NUMBER+" TEXT"+
	 											")";

	public IAskEventQuestDAO(Context context) {
		super(context);
	}

	/**
	 * For each question, the old read_number is fetched before delQuest removes the row, so the
	 * count survives the replacement. A question not yet stored gets "0". The value is written
	 * into the caller's bean. The old row and its answers are deleted, then the new row and its
	 * answerlist are inserted. A single answer DAO serves the whole loop and is closed once at the
	 * end.
	 */
	public void insertData(ArrayList<QuestBean> list,String eventid) {
		checkDbOpen();
		int size = list.size();
		IAskEventAnwserDAO ans = new IAskEventAnwserDAO(getmContext());
		for (int i = 0; i < size; i++) {
			String readnumber=fetchReadNumber(list.get(i).id);
			delQuest(list.get(i).id);
			list.get(i).readnum=readnumber;
			ContentValues cv = bean2ContentValue(list.get(i),eventid);
			insert(TABLE_NAME,null,cv);
			ans.insertData(list.get(i).answerlist);
		}
		ans.close();
	}
	
	/**
	 * Loads the event's questions first only to learn their ids. Each delQuest then removes that
	 * question's row and its answers.
	 */
	public void delEventByID(String eventid){
		checkDbOpen();
		ArrayList<QuestBean> list = fetchAllDataByEventID(eventid);
		int size=list.size();
		for(int i=0;i<size;i++){
			delQuest(list.get(i).id);
		}
	}
	
	public ArrayList<QuestBean> fetchAllDataByEventID(String id){
		checkDbOpen();
		ArrayList<QuestBean> list = new ArrayList<QuestBean>();
		try{
		// lastactivedate is TEXT, so this ascending order compares strings. Adding each row at
		// index 0 turns it into newest-last-active first.
		String QUERY = "SELECT * from "+TABLE_NAME+" WHERE "+EVENT_ID+" =? ORDER BY "+LASTACTIVEDATE;
		Cursor cursor = query(QUERY,new String[]{id});
		if(cursor.moveToFirst()){
		do{
			list.add(0,cursor2Bean(cursor));
		}while(cursor.moveToNext());
		}
		cursor.close();
		close();
	
		}catch(Exception e){}
		
		return list;
	}
	/**
	 * Returns read_number from the first row for this question id, "0" when no row exists or the
	 * query throws, and null if the column holds NULL.
	 */
	public String fetchReadNumber(String id){
		checkDbOpen();
		String number="0";
		try{
		String QUERY = "SELECT "+READ_NUMBER+" from "+TABLE_NAME+" WHERE "+ID+" =? ORDER BY "+LASTACTIVEDATE;
		Cursor cursor = query(QUERY,new String[]{id});
		if(cursor.moveToFirst()){
			number=cursor.getString(0);
		}
		cursor.close();
		close();
		}catch(Exception e){}
		return number;
	}
	
	private ContentValues bean2ContentValue(QuestBean data,String eventid){
		ContentValues cvalues= new ContentValues();
		// datatype is always stored as an empty string and never read back.
		cvalues.put(DATATYPE, "");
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
		// Every insert stores "no", so re-caching a question clears any earlier setRead mark.
		// read_number is kept instead.
		cvalues.put(ISREAD, "no");
		cvalues.put(EVENT_ID, eventid);
		cvalues.put(READ_NUMBER, data.readnum);
		return cvalues;
	}
	
	/**
	 * Indexes 1 (datatype) and 18 (eventid) are not read. Each row also triggers a separate answer
	 * query by question id, so loading n questions runs n extra queries.
	 */
	private QuestBean cursor2Bean(Cursor cursor){
		QuestBean bsb = new QuestBean();
		
		bsb.rowid = cursor.getString(0);
		bsb.age = cursor.getString(2);
		bsb.askDate = cursor.getString(3);
		bsb.attention = cursor.getString(4);
		bsb.answer_num = cursor.getString(5);
		bsb.doctorSign = cursor.getString(6);
		bsb.content = cursor.getString(7);
		bsb.id = cursor.getString(8);
		bsb.img = cursor.getString(9);
		bsb.region = cursor.getString(10);
		bsb.sameNum = cursor.getString(11);
		bsb.type = cursor.getString(12);
		bsb.userid = cursor.getString(13);
		bsb.username = cursor.getString(14);
		bsb.lastActiveDate=cursor.getString(15);
		bsb.pay = cursor.getString(16);
		bsb.isread = cursor.getString(17);
		bsb.readnum =  cursor.getString(19);
		IAskEventAnwserDAO ans = new IAskEventAnwserDAO(getmContext());
		bsb.answerlist  = ans.fetchAnswerByAskid(bsb.id);
		ans.close();
		return bsb;
	}

	private void delQuest(String askid){
		// Matches the question id column, not rowid. The same value is then used as askid to
		// delete the answers.
		String DELETE=" "+ID+"=?";
		delete(TABLE_NAME, DELETE, new String[]{askid});
		IAskEventAnwserDAO ans = new IAskEventAnwserDAO(getmContext());
		ans.delAnswer(askid);
		ans.close();
	}
	
	/**
	 * Sets the unread flag to "yes". It lasts only until the next insertData for this question.
	 */
	public void setRead(String askid){
		String sql = "UPDATE  "+TABLE_NAME+" SET "+ISREAD+" = 'yes' WHERE "+ID+"=?";
		execute(sql,new String[]{askid});
	}
	
	/**
	 * The stored value is what insertData carries over when the question is re-cached.
	 */
	public void setReadNumber(String num,String askid){
		String sql = "UPDATE  "+TABLE_NAME+" SET "+READ_NUMBER+" =? WHERE "+ID+" =?";
		execute(sql,new String[]{num,askid});
	}
}
