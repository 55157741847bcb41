/*
 * Stores and reads answer records (AnswerInforBean) for event questions in the table
 * iask_answercache, through the IAskEventBase helpers. It uses eleven columns and has no reanswer
 * fields. IAskEventQuestDAO drives it: it inserts a question's answer list alongside the question,
 * loads answers when rebuilding a question, and deletes them when the question is removed.
 */
package com.talrito.app.kid.sqlite.dbdao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.talrito.app.kid.gears.iask2Bean.AnswerInforBean;
import com.talrito.app.kid.sqlite.IAskEventBase;

import java.util.ArrayList;

public class IAskEventAnwserDAO extends IAskEventBase{
	
	public static final String TABLE_NAME="iask_answercache";
	
	public static final String USERID = "userid";
	public static final String USERNAME="username";
	public static final String ROWID="rowid";
	public static final String ANSWERDATE = "answerdate";
	public static final String ANSWERID="answerid";
	public static final String ASKID="askid";
	public static final String CONTENT = "content";
	public static final String IMG="img";
	public static final String ISBEST="isbest";
	public static final String LIKENUM="likenum";
	public static final String REGION="region";
	public static final String TYPE ="type";
	
	 /**
	  * Column order here fixes the indexes 1 to 11 that cursor2Bean reads. Index 0 is the
	  * autoincremented rowid.
	  */
	 public static final String create_table="CREATE TABLE IF NOT EXISTS "+
			 											TABLE_NAME+" ("+ROWID+" INTEGER PRIMARY KEY AUTOINCREMENT,"+
			 											 ANSWERDATE+" TEXT,"+
			 											 CONTENT+" TEXT,"+
			 											 ISBEST+" TEXT,"+
			 											 LIKENUM+" TEXT,"+
			 											 USERNAME+" TEXT,"+
			 											 USERID+" TEXT,"+
			 											 REGION+" TEXT,"+
			 											 ANSWERID+" TEXT,"+
			 											 IMG+" TEXT,"+
			 											 ASKID+" TEXT,"+
			 											 TYPE+" TEXT"+					 			 							
														 ")";

	public IAskEventAnwserDAO(Context context) {
		super(context);
	}

	/**
	 * Adds one row per bean without checking for existing rows. IAskEventQuestDAO.insertData
	 * removes a question's old answers through delAnswer before calling this.
	 */
	public void insertData(ArrayList<AnswerInforBean> list) {
		int size = list.size();
		for (int i = 0; i < size; i++) {
			ContentValues cv = bean2ContentValue(list.get(i));
			insert(TABLE_NAME,null,cv);
		}
	}
	
	/**
	 * rowid is left out so SQLite assigns it.
	 */
	private ContentValues bean2ContentValue(AnswerInforBean data){
		ContentValues cvalues= new ContentValues();
		cvalues.put(ANSWERDATE, data.answerDate);
		cvalues.put(CONTENT, data.content);
		cvalues.put(ISBEST, data.isBest);
		cvalues.put(LIKENUM, data.likeNum);
		cvalues.put(USERNAME, data.username);
		cvalues.put(USERID, data.userid);
		cvalues.put(REGION, data.region);
		cvalues.put(ANSWERID, data.answerid);
		cvalues.put(IMG, data.img);
		cvalues.put(ASKID, data.askid);
		cvalues.put(TYPE, data.type);
		return cvalues;
	}
	
	/**
	 * Reads by position, starting at 1 to skip rowid.
	 */
	private AnswerInforBean cursor2Bean(Cursor cursor){
		AnswerInforBean bsb = new AnswerInforBean();

		bsb.answerDate = cursor.getString(1);
		bsb.content = cursor.getString(2);
		bsb.isBest = cursor.getString(3);
		bsb.likeNum = cursor.getString(4);
		bsb.username = cursor.getString(5);
		bsb.userid = cursor.getString(6);
		bsb.region = cursor.getString(7);
		bsb.answerid = cursor.getString(8);
		bsb.img = cursor.getString(9);
		bsb.askid = cursor.getString(10);
		bsb.type = cursor.getString(11);
		return bsb;
	}
	
	/**
	 * Removes all answers of one question. This is the step that keeps answers from outliving
	 * their question when IAskEventQuestDAO deletes it.
	 */
	public void delAnswer(String askid){
		checkDbOpen();
		String DELETE="DELETE FROM "+TABLE_NAME+" WHERE "+ASKID+"=?";
		execute(DELETE, new String[]{askid});
	}
	
	public ArrayList<AnswerInforBean> fetchAnswerByAskid(String askid){
		ArrayList<AnswerInforBean> result= new ArrayList<AnswerInforBean>();
		checkDbOpen();
		// Unlike IAskAnswerDAO, the query sorts ascending, and adding each row at index 0 reverses
		// it. Rowids 3, 5, 7 therefore end as [7, 5, 3], newest first.
		String QUERY = "SELECT * from "+TABLE_NAME+" WHERE "+ASKID+" =? ORDER BY "+ROWID;
		Cursor cursor = query(QUERY,new String[]{askid});
		if(cursor.moveToFirst()){
		do{
			result.add(0, cursor2Bean(cursor));
		}while(cursor.moveToNext());
		}
		cursor.close();
		close();
		return result;
	}
}
