/*
 * Stores the options of cascading picker wheels as rows keyed by wheel name. Top-level rows carry
 * parent "-1", and deeper rows carry their parent's value text. Each insert method adds one row.
 * The getters return one level as a String array, or the children of several parents as a jagged
 * array, and then call the inherited close().
 */
package com.talrito.app.kid.sqlite.dbdao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.talrito.app.kid.sqlite.AbstractDB;

/**
 * 控制扩展的滚轮数据
 */
public class ExtandsWheelDAO extends AbstractDB {
	
	public static final String TABLE_NAME = "extendwhell"; // 表名
	public static final String WHEEL_NAME = "w_name";
	public static final String PARENT = "parent";//上一级
	public static final String VALUE = "rowvalue";
	public static final String ROWID = "rowdid"; // 表字段行id
	public static final String WHELLNAME_MOTHERCOUNT = "mother_count";//母乳滚轮时间
	
	private static final String ORDEY_BY_FIELD = ROWID;
	
	public static final String create_table = "CREATE TABLE IF NOT EXISTS extendwhell ("
		+ "rowdid INTEGER PRIMARY KEY AUTOINCREMENT,"
		+ "parent TEXT,"
		+ "rowvalue TEXT,"
		+ "w_name TEXT"
		+ ")";

	public ExtandsWheelDAO(Context ctx) {
		super(ctx);
	}
	
	/**
	 * 存放第一层
	 * @param whellName
	 * @param value
	 */
	public void insertLeveOne(String whellName, String value){
		ContentValues cvalues = new ContentValues();
		
		cvalues.put(WHEEL_NAME, whellName);
		// The "-1" marker is what getOneLevel filters on to find top-level options.
		cvalues.put(PARENT, "-1");
		cvalues.put(VALUE, value);
		insert(TABLE_NAME, null, cvalues);
	}
	
	
	
	/**
	 * 存放第2~N级
	 * @param whellName
	 * @param value
	 * @param parentValue
	 */
	public void insertLeveTwoOrMore(String whellName, String value, String parentValue){
		ContentValues cvalues = new ContentValues();
		cvalues.put(WHEEL_NAME, whellName);
		// A child points to its parent by the parent's value text, not its key. Two parents with
		// the same value under one wheel therefore share children.
		cvalues.put(PARENT, parentValue);
		cvalues.put(VALUE, value);
		insert(TABLE_NAME, null, cvalues);
	}
	
	
	/**
	 * 查询第一级，并判断是否需要添加一个选项
	 * @param whellName
	 * @param addtip 添加一个选项
	 * @return
	 */
	public String[] getOneLevel(String whellName,String addtip){
		
		 String QUERY=" SELECT "
			 + " "
			 +" * "
			 + " "
			 +" FROM "
			 + " "
			 +TABLE_NAME
			 + " "
			 +" WHERE "
			 + " "
			 +WHEEL_NAME 
			 + " "
			 +"= ? AND "
			 +PARENT
			 +" =-1";
		 Cursor cursor = query(QUERY, new String[] { String.valueOf(whellName) });
		 int i = 0;
		 String[] type=  null;
		 // With addtip, one extra slot is allocated and filled after the rows. Three stored
		 // options plus "add" give four entries, with "add" last.
		 if(addtip == null) {
			 type = new String[cursor.getCount()];
		 } else {
			 type = new String[cursor.getCount() + 1];
		 }
		 while (cursor.moveToNext()) {
			type[i] = cursor.getString(cursor.getColumnIndex(VALUE));
			i++;
		}
		 if(addtip != null) {
			 type[i] = addtip;
		 }
		cursor.close();
		close();
		return type;
	}
	
	/**
	 * 返回多层的值，并映射好对应的parent
	 * @param whellName
	 * @param parent
	 * @return
	 */
	public String[][] getTwoOrMoreLevel(String whellName,String addtip,String[] parent) {
		String[][] type = new String[parent.length][];
		// The last entry of parent is not queried and gets an array holding only addtip. parent
		// needs at least one element, or the assignment after the loop throws.
		for (int j = 0; j < parent.length - 1; j++) {
			String QUERY = "SELECT " + " " + " * " + " " + " from " + " "
					+ TABLE_NAME + " " + " where " + " " + WHEEL_NAME + " "
					+ "= ? and " + "" + PARENT + " " + " = ?"
					+ " ORDER BY " + ROWID;
			Cursor cursor = query(QUERY, new String[] { String.valueOf(whellName), String.valueOf(parent[j]) });
			int i = 0;
			// Each child array has one extra slot that takes addtip after the children, which are
			// ordered by insertion key.
			type[j] = new String[cursor.getCount() + 1];
			while (cursor.moveToNext()) {
				type[j][i] = cursor.getString(cursor.getColumnIndex(VALUE));
				i++;
			}
			type[j][i] = addtip;
			cursor.close();
		}
		type[parent.length - 1] = new String[]{addtip};
	
		close();
		return type;
	}
	
	public String[][] getRealTwoOrMoreLevel(String whellName,String[] parent) {
		String[][] type = new String[parent.length][];
		// Every parent is queried here and no tip is added, so a parent with no children gets an
		// empty array.
		for (int j = 0; j < parent.length; j++) {
			String QUERY = "SELECT " + " " + " * " + " " + " from " + " "
					+ TABLE_NAME + " " + " where " + " " + WHEEL_NAME + " "
					+ "= ? and " + "" + PARENT + " " + " = ?"
					+ " ORDER BY " + ROWID;
			Cursor cursor = query(QUERY, new String[] { String.valueOf(whellName), String.valueOf(parent[j]) });
			int i = 0;
			type[j] = new String[cursor.getCount()];
			while (cursor.moveToNext()) {
				type[j][i] = cursor.getString(cursor.getColumnIndex(VALUE));
				i++;
			}
			cursor.close();
		}
	
		close();
		return type;
	}
	
	
	
	
}
