/*
 * Moves data from six older standalone SQLite files (photos, survey, collection, record, subs and
 * receiver) into the tables behind the current DAO classes. updateDatabaseTo2 runs the six
 * handlers in a fixed order on one background thread and returns at once. Each handler is
 * isolated: its exception is logged and the next handler still runs. A handler acts only if its
 * old file exists. It copies each row of its table or tables through the matching DAO, then closes
 * the old database and deletes the file, so that file is not migrated twice.
 */
package com.talrito.app.kid.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talrito.app.base.QLog;
import com.talrito.app.kid.sqlite.dbdao.CollectionDAO;
import com.talrito.app.kid.sqlite.dbdao.PhotoDAO;
import com.talrito.app.kid.sqlite.dbdao.RecordDAO;
import com.talrito.app.kid.sqlite.dbdao.SubscibeDAO;
import com.talrito.app.kid.sqlite.dbdao.SurveyDAO;
import com.talrito.app.kid.sqlite.dbdao.TemperatureDAO;

import java.io.File;

/**
 * 版本升级时，把本地数据库迁移到新的数据库
 */
public class DataBaseUpdate {
	/**
	 * Each handler appends its own file name to this directory path.
	 */
	static String Database =  "/data/data/com.talrito.app.kid/databases/";//数据库所在的目录
	public static void updateDatabaseTo2(final Context context){//数据库操作
		
		// A new thread is started on every call, and nothing signals when it ends, so the caller
		// cannot wait for the copy to finish.
		new Thread(){
			public void run(){
				try {
					handlePhotoDb(context);
				} catch (Exception e) {
					QLog.debug("DataBaseUpdate  handlePhotoDb", e.toString());
				}
				
				try {
					handleSurvey(context);
				} catch (Exception e) {
					QLog.debug("DataBaseUpdate handleSurvey", e.toString());
				}
				
				try {
					handleCollectionoDb(context);
				} catch (Exception e) {
					QLog.debug("DataBaseUpdate handleCollectionoDb", e.toString());
				}
				
				try {
					handleRecordDb(context);
				} catch (Exception e) {
					QLog.debug("DataBaseUpdate handleRecordDb", e.toString());
				}
				
				try {
					handleSubsDb(context);
				} catch (Exception e) {
					QLog.debug("DataBaseUpdate handleSubsDb", e.toString());
				}
				try {
					handleReceiverDb(context);
				} catch (Exception e) {
					QLog.debug("DataBaseUpdate handleReceiverDb", e.toString());
				}
				
			}
		}.start();
		
		
	}

	/**
	 * 迁移体温测量数据库
	 * @param context
	 */
	private static void handleReceiverDb(Context context) {
		String dbname = Database + "receiver.db";
		File dbfile = new File(dbname);
		// The exists check comes first because openOrCreateDatabase would otherwise create an
		// empty file.
		if(dbfile.exists()){
			SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbname, null);
			Cursor cur = db.rawQuery("select * from  temperature", null);
			// moveToFirst is false for an empty table. In that case no DAO is created, but the old
			// file is still closed and deleted below.
			if(cur != null && cur.moveToFirst()){
				TemperatureDAO rd = new TemperatureDAO(context, "temperature");
				do{
					String name = cur.getString(cur.getColumnIndex("name"));
					String age = cur.getString(cur.getColumnIndex("age"));
					String sex = cur.getString(cur.getColumnIndex("sex"));
					String measurement = cur.getString(cur.getColumnIndex("measurement"));
					String date = cur.getString(cur.getColumnIndex("date"));
					String time = cur.getString(cur.getColumnIndex("time"));
					String remark = cur.getString(cur.getColumnIndex("remark"));
					String update_time = cur.getString(cur.getColumnIndex("update_time"));
					// Only these eight columns are copied, as strings. Any other column of the old
					// table, such as a row id, is not carried over.
					String INSERT = "INSERT INTO  temperature(name, age, sex, measurement, date, time, remark, update_time) values(?,?,?,?,?,?,?,?);";
					// The String array is passed as the Object[] bind arguments of the
					// parameterized execute.
					rd.execute(INSERT, new String[]{name, age, sex, measurement, date, time, remark, update_time});
				}while(cur.moveToNext());
				// The DAO is closed only on the path that created it.
				rd.close();
			}
			if(cur != null){
				cur.close();
			}
			db.close();
			// This line is reached only when every row was copied. An exception earlier leaves the
			// old file in place.
			dbfile.delete();
		}
	}

	/**
	 * 专题库
	 * @param context
	 */
	private static void handleSubsDb(Context context) {
		String dbname = Database + "subs.db";
		File dbfile = new File(dbname);
		if(dbfile.exists()){
			SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbname, null);
			Cursor cur = db.rawQuery("select * from  isubs", null);
			if(cur != null && cur.moveToFirst()){
				// Rows are inserted one at a time through insertSubs, with no surrounding
				// transaction.
				SubscibeDAO sd = new SubscibeDAO(context);
				do{
					String topiccode = cur.getString(cur.getColumnIndex("topiccode"));
					String topicname = cur.getString(cur.getColumnIndex("topicname"));
					String isactive = cur.getString(cur.getColumnIndex("isactive"));
					sd.insertSubs(topiccode, topicname, isactive);
				}while(cur.moveToNext());
				sd.close();
			}
			if(cur != null){
				cur.close();
			}
			
			db.close();
			dbfile.delete();
		}
	}

	/**
	 * 迁移日历备忘录
	 * @param context
	 */
	private static void handleRecordDb(Context context) {
		String dbname = Database + "record.db";
		File dbfile = new File(dbname);
		if(dbfile.exists()){
			SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbname, null);
			Cursor cur = db.rawQuery("select * from  record", null);
			if(cur != null && cur.moveToFirst()){
				// Each memo row goes through addRecord with its name, date and brief.
				RecordDAO rd = new RecordDAO(context);
				do{
					String recordName = cur.getString(cur.getColumnIndex("recordName"));
					String recordDate = cur.getString(cur.getColumnIndex("recordDate"));
					String recordBrief = cur.getString(cur.getColumnIndex("recordBrief"));
					rd.addRecord(recordName, recordDate, recordBrief);
				}while(cur.moveToNext());
				rd.close();
			}
			if(cur != null){
				cur.close();
			}
			
			db.close();
			dbfile.delete();
		}
	}

	/**
	 * 收藏库
	 * @param context
	 */
	private static void handleCollectionoDb(Context context) {
		String dbname = Database + "collection.db";
		File dbfile = new File(dbname);
		if(dbfile.exists()){
			SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbname, null);
			Cursor cur = db.rawQuery("select * from  mycollection", null);
			if(cur != null && cur.moveToFirst()){
				CollectionDAO cd = new CollectionDAO(context);
				do{
					// type is the only column read as an int; the rest are copied as strings.
					int type = cur.getInt(cur.getColumnIndex("type"));
					String title = cur.getString(cur.getColumnIndex("title"));
					String titleicon = cur.getString(cur.getColumnIndex("titleicon"));
					String guide = cur.getString(cur.getColumnIndex("guide"));
					String uri = cur.getString(cur.getColumnIndex("uri"));
					String date = cur.getString(cur.getColumnIndex("date"));
					String topicname = cur.getString(cur.getColumnIndex("topicname"));
					cd.insertCollection(type, title, titleicon, guide, uri, date, topicname);
				}while(cur.moveToNext());
				cd.close();
			}
			if(cur != null){
				cur.close();
			}
			db.close();
			dbfile.delete();
		}
	}

	/**
	 * 测量库
	 * @param context
	 */
	private static void handleSurvey(Context context) {
		String dbname = Database + "survey.db";
		File dbfile = new File(dbname);
		if(dbfile.exists()){
			SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbname, null);
			// Height, weight and head-circumference tables share one column layout, so one loop
			// copies all three.
			String[] table = {"stature", "weight", "headsize"};//身高,体重,头围表
			for(int i = 0; i < 3; i++){
				// The table name is concatenated from the fixed array above. Each table gets its
				// own SurveyDAO, bound to that table.
				Cursor cur = db.rawQuery("select * from  " + table[i], null);
				if(cur != null && cur.moveToFirst()){
					SurveyDAO sd = new SurveyDAO(context, table[i]);
					do{
						String name = cur.getString(cur.getColumnIndex("name"));
						String age = cur.getString(cur.getColumnIndex("age"));
						String sex = cur.getString(cur.getColumnIndex("sex"));
						String survey = cur.getString(cur.getColumnIndex("survey"));
						String date = cur.getString(cur.getColumnIndex("date"));
						String image = cur.getString(cur.getColumnIndex("image"));
						String image_intro = cur.getString(cur.getColumnIndex("image_intro"));
						String update_time = cur.getString(cur.getColumnIndex("update_time"));
						// The target table has the same name as the source table.
						String INSERT = "INSERT INTO  "+ table[i] +"(name,age,sex,survey,date,image,image_intro,update_time) values(?,?,?,?,?,?,?,?);";
						sd.execute(INSERT, new String[]{name, age, sex, survey, date, image, image_intro, update_time});
						
					}while(cur.moveToNext());
					sd.close();
				}
				if(cur != null){
					cur.close();
				}
				
			}
			db.close();
			dbfile.delete();
		}
		
	}

	/**
	 * 照片库
	 * @param context
	 */
	private static void handlePhotoDb(Context context) {
		String dbname = Database + "photos.db";
		File dbfile = new File(dbname);
		if(dbfile.exists()){
			SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbname, null);
			Cursor cur = db.rawQuery("select * from  babyphotos", null);
			if(cur != null && cur.moveToFirst()){
				// Each photo row goes through insertPhoto. Only path strings are copied, not the
				// image files.
				PhotoDAO pd = new PhotoDAO(context);
				do{
					String photoname = cur.getString(cur.getColumnIndex("photoname"));
					String photopath = cur.getString(cur.getColumnIndex("photopath"));
					String photodate = cur.getString(cur.getColumnIndex("photodate"));
					String phototheme = cur.getString(cur.getColumnIndex("phototheme"));
					String photodescribe = cur.getString(cur.getColumnIndex("photodescribe"));
					pd.insertPhoto(photoname, photopath, photodate, phototheme, photodescribe);
				}while(cur.moveToNext());
				pd.close();
			}
			if(cur != null){
				cur.close();
			}
			db.close();
			dbfile.delete();
		}
		
		
		
	}
	
	

}
