/*
 * Persists a single account profile in the SQLite table iask_account. insertData first reads the
 * table through fetchAllData. If a username is present it rewrites row 1 through updateData;
 * otherwise it inserts a new row, so the table holds one account. bean2ContentValue maps the bean
 * onto every column except rowid, and fetchAllData maps the columns back by index.
 */
package com.talrito.app.kid.sqlite.dbdao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.talrito.app.kid.sqlite.AbstractDB;
import com.talrito.app.kid.sqlite.bean.IAskAccountBean;

public class IAaskAccountDAO extends AbstractDB {
	
	public final static String TABLE_NAME = "iask_account";
	public final static String ROWID = "rowid";
	public final static String USERNAME = "username";
	public final static String PASS = "pass";
	public final static String INVITATION = "invitaion"; //邀请码
	public final static String NICKNAME = "nickname"; //昵称
	public final static String GENDER = "gender"; //性别
	public final static String HEADPATH = "headserverpath"; //头像路径
	public final static String SIGNATURE = "signature"; //个性签名
	public final static String SERVERID = "serverid"; 
	public final static String CITY = "city";
	public final static String CHIPS = "chips";
	public final static String HEADLOCALPATH = "headlocalpath";
	public final static String INVITENUM = "inviteNum";
	public final static String USENUM = "useNum";
	public final static String CHANENUM = "changenum";
	public final static String AGE = "age";
	public final static String LV = "lv";
	public final static String BIRTH_DAY = "birthday";
	
	/**
	 * Every column is TEXT, including the counters and age, and fetchAllData reads them by
	 * position: username at 1 through birthday at 17.
	 */
	public static final String create_table =
		    "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" ("+ROWID+" INTEGER PRIMARY KEY AUTOINCREMENT,"
		    +USERNAME+" TEXT,"+PASS+" TEXT,"+INVITATION+" TEXT,"
		    +NICKNAME+" TEXT,"+GENDER+" TEXT,"+HEADPATH+" TEXT,"+SIGNATURE+" TEXT,"
		    +SERVERID+" TEXT,"+CITY+" TEXT,"+CHIPS+" TEXT,"+HEADLOCALPATH+" TEXT,"
		    +INVITENUM+" TEXT,"+USENUM+" TEXT,"+CHANENUM+" TEXT,"
		    +AGE+" TEXT,"+LV+" TEXT,"+BIRTH_DAY+" TEXT)";

	public IAaskAccountDAO(Context context) {
		super(context);
	}

	public String getTableName() {
		return TABLE_NAME;
	}

	public void insertData(IAskAccountBean data) {
		//只保存一条账号记录，已存在则覆盖第一行
		IAskAccountBean bean = fetchAllData();
		// A non-null username means a stored account was read, so row 1 is overwritten in place
		// instead of a second row being added.
		if(bean.username!=null){
			updateData("1", data);
		}else{
			ContentValues cv = bean2ContentValue(data);
			insert(TABLE_NAME, null, cv);
		}
	}

	private void updateData(String id, IAskAccountBean data) {
		ContentValues cv = bean2ContentValue(data);
		// The id is quoted into the where clause as a literal; the only caller in this class
		// passes "1".
		update(TABLE_NAME, cv, ROWID+"='"+id+"'", null);
	}

	public IAskAccountBean fetchAllData() {
		// Every read here ends with close(), so the database is checked open before querying.
		checkDbOpen();
		String QUERY="SELECT * from "+ TABLE_NAME;
		Cursor cursor;
		try {
			cursor=query(QUERY, null);
		} catch (IllegalStateException e) {
			cursor=query(QUERY, null);
		}  
		IAskAccountBean bean = new IAskAccountBean();
	    // Each row overwrites the same bean, so with several rows the last one wins; with none,
	    // the bean is returned as newly constructed.
	    while(cursor.moveToNext()){
	    	// Index 0 is rowid and is skipped, so the returned bean carries no rowid.
	    	bean.username = cursor.getString(1);
	    	bean.pass = cursor.getString(2);
	    	bean.invitation = cursor.getString(3);
	    	bean.nickname = cursor.getString(4);
	    	bean.gender = cursor.getString(5);
	    	bean.headserverpath = cursor.getString(6);
	    	bean.signature= cursor.getString(7);
	    	bean.serverid = cursor.getString(8);
	    	bean.city = cursor.getString(9);
	    	bean.chips = cursor.getString(10);
	    	bean.headlocalpath = cursor.getString(11);
	    	bean.inviteNum = cursor.getString(12);
	    	bean.useNum = cursor.getString(13);
	    	bean.changeNum = cursor.getString(14);
	    	bean.age = cursor.getString(15);
	    	bean.lv = cursor.getString(16);
	    	bean.birthday = cursor.getString(17);
	    }
		cursor.close();
		close();
		return bean;
	}
	
	private ContentValues bean2ContentValue(IAskAccountBean data) {
		// rowid is not put, so an insert gets an AUTOINCREMENT id and the update of row 1 keeps
		// its rowid.
		ContentValues cvalues = new ContentValues(); 
		cvalues.put(USERNAME, data.username);
		cvalues.put(PASS, data.pass);
		cvalues.put(INVITATION, data.invitation);
		cvalues.put(NICKNAME, data.nickname);
		cvalues.put(GENDER, data.gender);
		cvalues.put(HEADPATH, data.headserverpath);
		cvalues.put(SIGNATURE, data.signature);
		cvalues.put(SERVERID, data.serverid);
		cvalues.put(CITY, data.city);
		cvalues.put(CHIPS, data.chips);
		cvalues.put(HEADLOCALPATH, data.headlocalpath);
		cvalues.put(INVITENUM, data.inviteNum);
		cvalues.put(USENUM, data.useNum);
		cvalues.put(CHANENUM, data.changeNum);
		cvalues.put(AGE, data.age);
		cvalues.put(LV, data.lv);
		cvalues.put(BIRTH_DAY, data.birthday);
		return cvalues;
	}

}
