/*
 * Caches answers to questions (AnswerInforBean) in the SQLite table iask_answercache, using the
 * AbstractDB helpers for insert, SQL execution, queries, opening and closing. Writes turn each
 * bean into ContentValues, and reads map cursor columns back by position, so the column order in
 * create_table and in cursor2Bean must stay in step. updateData replaces every cached answer of
 * one question. Each fetch method opens the database, reads, then closes both the cursor and the
 * database before returning.
 */
package com.talrito.app.kid.sqlite.dbdao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.talrito.app.kid.gears.iask2Bean.AnswerInforBean;
import com.talrito.app.kid.sqlite.AbstractDB;

import java.util.ArrayList;

public class IAskAnswerDAO extends AbstractDB {

	public static final String TABLE_NAME = "iask_answercache";

	public static final String USERID = "userid";
	public static final String USERNAME = "username";
	public static final String ROWID = "rowid";
	public static final String ANSWERDATE = "answerdate";
	public static final String ANSWERID = "answerid";
	public static final String ASKID = "askid";
	public static final String CONTENT = "content";
	public static final String IMG = "img";
	public static final String ISBEST = "isbest";
	public static final String LIKENUM = "likenum";
	public static final String REGION = "region";
	public static final String REANSWER_NUM = "reanswernum";
	public static final String TYPE = "type";
	public static final String REANSWER = "reanswer";
	/**
	 * The rowid comes first and is assigned by SQLite. The remaining thirteen columns follow in
	 * the order cursor2Bean reads them, at indexes 1 to 13. Every value is stored as TEXT, counts
	 * included.
	 */
	public static final String create_table = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + ROWID + " INTEGER PRIMARY KEY AUTOINCREMENT," + ANSWERDATE + " TEXT,"
			+ CONTENT + " TEXT," + ISBEST + " TEXT," + LIKENUM + " TEXT," + USERNAME + " TEXT," + USERID + " TEXT," + REGION + " TEXT," + ANSWERID + " TEXT," + IMG + " TEXT,"
			+ ASKID + " TEXT," + TYPE + " TEXT," + REANSWER + " TEXT," + REANSWER_NUM + " TEXT )";

	public IAskAnswerDAO(Context context) {
		super(context);
	}

	/**
	 * Appends one row per bean and does no duplicate check, so inserting the same answer twice
	 * leaves two rows. An empty list writes nothing.
	 */
	public void insertData(ArrayList<AnswerInforBean> list) {
		int size = list.size();
		for (int i = 0; i < size; i++) {
			ContentValues cv = bean2ContentValue(list.get(i));
			insert(TABLE_NAME, null, cv);
		}
	}

	/**
	 * Deletes every row whose askid matches the first bean's, then inserts all beans. This assumes
	 * the whole list belongs to one question: a bean with another askid is added without its old
	 * rows being removed. An empty list deletes nothing.
	 */
	public void updateData(ArrayList<AnswerInforBean> list) {
		if (list.size() > 0) {
			delAnswer(list.get(0).askid);

			int size = list.size();
			for (int i = 0; i < size; i++) {
				ContentValues cv = bean2ContentValue(list.get(i));
				insert(TABLE_NAME, null, cv);
			}
		}
	}

	/**
	 * rowid is not put, so each insert gets a fresh autoincremented rowid.
	 */
	private ContentValues bean2ContentValue(AnswerInforBean data) {
		ContentValues cvalues = new ContentValues();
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
		cvalues.put(REANSWER, data.reanswer);
		cvalues.put(REANSWER_NUM, data.renum);
		return cvalues;
	}

	/**
	 * Index 0 is the rowid and is skipped. Indexes 1 to 13 must match the column order in
	 * create_table.
	 */
	private AnswerInforBean cursor2Bean(Cursor cursor) {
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
		bsb.reanswer = cursor.getString(12);
		bsb.renum = cursor.getString(13);
		return bsb;
	}

	public void delAnswer(String askid) {
		checkDbOpen();
		String DELETE = "DELETE FROM " + TABLE_NAME + " WHERE " + ASKID + " = ?";
		execute(DELETE, new String[] { askid });
	}

	public void delAnswerByAnswerid(String answerid) {
		checkDbOpen();
		String DELETE = "DELETE FROM " + TABLE_NAME + " WHERE " + ANSWERID + " = ? ";
		execute(DELETE, new String[] { answerid });
	}

	public ArrayList<AnswerInforBean> fetchAnswerByAskid(String askid) {
		ArrayList<AnswerInforBean> result = new ArrayList<AnswerInforBean>();
		checkDbOpen();
		// The query sorts newest first, and each row is added at index 0, so the list ends up
		// oldest first. For example, rowids 3, 5, 7 come out of the cursor as 7, 5, 3 and leave
		// the list as [3, 5, 7].
		String QUERY = "SELECT * from " + TABLE_NAME + " WHERE " + ASKID + " = ? ORDER BY " + ROWID + " DESC ";
		Cursor cursor = query(QUERY, new String[] { askid });
		// moveToFirst is false when no row matches, which yields an empty list rather than null.
		if (cursor.moveToFirst()) {
			do {
				result.add(0, cursor2Bean(cursor));
			} while (cursor.moveToNext());
		}
		cursor.close();
		close();
		return result;
	}

	public ArrayList<AnswerInforBean> fetchAnswerByAnserid(String anwerid) {
		ArrayList<AnswerInforBean> result = new ArrayList<AnswerInforBean>();
		checkDbOpen();
		// Same reversal as fetchAnswerByAskid, so matches come back in ascending rowid order.
		String QUERY = "SELECT * from " + TABLE_NAME + " WHERE " + ANSWERID + " = ? ORDER BY " + ROWID + " DESC ";
		Cursor cursor = query(QUERY, new String[] { anwerid });
		if (cursor.moveToFirst()) {
			do {
				result.add(0, cursor2Bean(cursor));
			} while (cursor.moveToNext());
		}
		cursor.close();
		close();
		return result;
	}
	
	/**
	 * Returns {reanswer count, like count} from the matching row with the highest rowid. It
	 * returns {"0", "0"} when no row matches, and an element can be null if that column holds
	 * NULL.
	 */
	public String[]  fetchAnswerRenumberByAnserid(String anwerid) {
		checkDbOpen();
		String count="0";
		String like ="0";
		 
		String QUERY = "SELECT "+REANSWER_NUM+"," +LIKENUM+ " from " + TABLE_NAME + " WHERE " + ANSWERID + " = ? ORDER BY " + ROWID + " DESC ";
		Cursor cursor = query(QUERY, new String[] { anwerid });
		if (cursor.moveToFirst()) {
			count = cursor.getString(0);
			like = cursor.getString(1);
		}
		cursor.close();
		close();
		return new String[]{count,like} ;
	}
}
