/*
 * Keeps a local list of collected articles (ArticleBean) in the table xiachucollect, each tagged
 * with a catalog id. Articles can be added, looked up by article id, removed, and listed either as
 * beans or as a raw cursor. When stored, releaseDate is parsed to an integer and also bucketed
 * into a month number.
 */
package com.talrito.app.kid.sqlite.dbdao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.talrito.app.kid.gears.ireader.ArticleBean;
import com.talrito.app.kid.sqlite.AbstractDB;

import java.util.ArrayList;

/**
 * 下厨房的收藏
 */
public class LamaXiaChuShouCangDAO extends AbstractDB {

	public static final String TABLE_NAME = "xiachucollect";
	public static final String COMMENTNUM = "commentNum";
	public static final String COUNTRECORD = "countrecord";
	public static final String DESCRIBE = "describe";
	public static final String ID = "atricleid";
	public static final String IMG = "img";
	public static final String NOWPAGE = "nowpage";
	public static final String PAGESIZE = "pagesize";
	public static final String RELEASEDATE = "releaseDate";
	public static final String TITLE = "title";
	public static final String URL = "url";
	public static final String ROWID = "rowid";

	public static final String CATALOGID = "catalogId";
	public static final String MONTH = "month";
	public static final String LIKENUM = "likeNum";
	/**
	 * releaseDate and month are INTEGER and the rest are TEXT. The ID constant names the column
	 * "atricleid". cursor2Bean reads indexes 1 to 10 and 13, and never reads catalogId (11) or
	 * month (12).
	 */
	public static final String create_table = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + ROWID + " INTEGER PRIMARY KEY AUTOINCREMENT," + COMMENTNUM + " TEXT,"
			+ COUNTRECORD + " TEXT," + DESCRIBE + " TEXT," + ID + " TEXT," + IMG + " TEXT," + NOWPAGE + " TEXT," + PAGESIZE + " TEXT," + RELEASEDATE + " INTEGER," + TITLE + " TEXT,"
			+ URL + " TEXT," + CATALOGID + " TEXT," + MONTH + " INTEGER, " + LIKENUM + " TEXT" + ")";
	/**
	 * Sort column for the static fetchAllData only.
	 */
	private static String ORDEY_BY_FIELD = RELEASEDATE;

	public LamaXiaChuShouCangDAO(Context context) {
		super(context);
	}
	
	/**
	 * Duplicates are not prevented here. hasCollectArticle can test for an article id before
	 * inserting.
	 */
	public void insertData(ArticleBean data,	String cataid) {
			ContentValues cv = bean2ContentValue(data,cataid);
			insert(TABLE_NAME, null, cv);
	}
	
	/**
	 * 查询所有
	 * 
	 * @param des
	 *            asc or desc
	 */
	public ArrayList<ArticleBean> fetchAllData(String des) {
		checkDbOpen();
		// des is concatenated straight into the SQL and must be a valid sort keyword.
		String QUERY = "SELECT * from " + TABLE_NAME + " ORDER BY " + ROWID + " " + des;
		Cursor cursor = query(QUERY, null);
		// data is created only when at least one row exists, so an empty table returns null, not
		// an empty list.
		ArrayList<ArticleBean> data = null;
		if (cursor.moveToFirst()) {
			data = new ArrayList<ArticleBean>();
		}
		if (data != null) {
			do {
				data.add(cursor2Bean(cursor));
			} while (cursor.moveToNext());
		}
		cursor.close();
		close();
		return data;
	}

	/**
	 * True as soon as any row carries this article id.
	 */
	public boolean hasCollectArticle(String id) {
		boolean result = false;
		this.checkDbOpen();
		String QUERY = "SELECT * from " + TABLE_NAME + " WHERE  " + ID + " = ?";
		Cursor cursor = query(QUERY, new String[] { id });
		if (cursor.moveToFirst()) {
			result = true;
		}
		cursor.close();
		this.close();
		return result;
	}

	/**
	 * Removes every row with this article id, duplicates included.
	 */
	public void delById(String ids) {
		checkDbOpen();
		StringBuffer sb = new StringBuffer();
		sb.append("delete from ").append(TABLE_NAME).append(" WHERE ").append(ID).append("=?");
		String sql = sb.toString();
		execute(sql, new String[] { ids });
	}

	private ContentValues bean2ContentValue(ArticleBean article,String pCATALOGID) {
		ContentValues cvalues = new ContentValues();
		cvalues.put(COMMENTNUM, article.commentNum);
		cvalues.put(COUNTRECORD, article.countrecord);
		cvalues.put(DESCRIBE, article.describe);
		cvalues.put(ID, article.id);
		cvalues.put(IMG, article.img);
		cvalues.put(NOWPAGE, article.nowpage);
		cvalues.put(PAGESIZE, article.pagesize);
		// releaseDate must parse as an int, or Integer.parseInt throws NumberFormatException. When
		// it is null the column is left out and stays NULL.
		if (article.releaseDate != null)
			cvalues.put(RELEASEDATE, Integer.parseInt(article.releaseDate));
		cvalues.put(TITLE, article.title);
		cvalues.put(URL, article.url);
		cvalues.put(CATALOGID, pCATALOGID);
		if (article.releaseDate != null) {
			// Integer division by 31. For example, releaseDate 62 gives month 2, 45 gives 1 and 30
			// gives 0.
			int month = Integer.parseInt(article.releaseDate) / 31;
			if (Integer.parseInt(article.releaseDate) == 31) {
				month = 1;
			}
			cvalues.put(MONTH, month);
		}
		cvalues.put(LIKENUM, article.likeNum);
		return cvalues;
	}

	private ArticleBean cursor2Bean(Cursor cursor) {
		ArticleBean bean = new ArticleBean();
		bean.commentNum = cursor.getString(1);
		bean.countrecord = cursor.getString(2);
		bean.describe = cursor.getString(3);
		bean.id = cursor.getString(4);
		bean.img = cursor.getString(5);
		bean.nowpage = cursor.getString(6);
		bean.pagesize = cursor.getString(7);
		// Read back as text, so a stored 62 comes out as "62".
		bean.releaseDate = cursor.getString(8);
		bean.title = cursor.getString(9);
		bean.url = cursor.getString(10);
		bean.likeNum = cursor.getString(13);
		return bean;
	}

	// 查询所有数据，返回的cursor由调用方关闭
	public static Cursor fetchAllData(Context mcontext) {
		// The DAO is not closed here. Only the cursor is returned, ordered ascending by
		// releaseDate, and SQLite puts NULL dates first in that order.
		LamaXiaChuShouCangDAO dao = new LamaXiaChuShouCangDAO(mcontext);
		dao.checkDbOpen();
		String QUERY = "SELECT * from " + TABLE_NAME + " ORDER BY " + ORDEY_BY_FIELD;
		Cursor cursor = dao.query(QUERY, null);
		return cursor;
	}
}
