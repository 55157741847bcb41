/*
 * Records album photo entries in the babyphotos table. A shared instance comes from getInstance,
 * alongside the public constructor. Inserts, deletes and description updates go through the
 * AbstractDB helpers, while getAllPhoto hands back an open Cursor that the caller owns. close()
 * closes pcursor, when set, before closing the database.
 */
package com.talrito.app.kid.sqlite.dbdao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.talrito.app.kid.sqlite.AbstractDB;

/**
 * 
 * 婴儿相册地址记录访问数据库接口
 * 需要单例模式
 */
public class PhotoDAO extends AbstractDB {
			
		public static final String TABLE_NAME ="babyphotos";
		public static final String PHOTO_ID = "_id";
		public static final String PHOTO_NAME = "photoname";//文件名
		public static final String PHOTO_PATH = "photopath";//照片路径
		public static final String PHOTO_DATE = "photodate";//文件日期
		public static final String PHOTO_THEME = "phototheme";//文件主题
		public static final String PHOTO_DESCRIBE = "photodescribe";//文件描述
		/**
		 * Created on the first getInstance call and kept in this static field; the context from
		 * that first call is the one it holds.
		 */
		private static PhotoDAO instance = null;
		public static final String create_table =
				"CREATE TABLE IF NOT EXISTS " + TABLE_NAME +
				"(" + PHOTO_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ PHOTO_NAME + " TEXT NOT NULL," 
					+ PHOTO_PATH + " TEXT NOT NULL,"
				    + PHOTO_DATE + " TEXT NOT NULL,"
				    + PHOTO_THEME  + " TEXT NOT NULL,"
				    + PHOTO_DESCRIBE + " TEXT NOT NULL"
				    + ")";
		/**
		 * Closed by close() whenever it is non-null.
		 */
		public Cursor pcursor;
		
		public PhotoDAO(Context context) {
			super(context);
		}
		/*
		 * 单例模式  获取PhotoDAO数据操作类的实例
		 */
		public static synchronized PhotoDAO getInstance(Context context){
			// Because the method is synchronized, two threads cannot both see null and build two
			// instances.
			if(instance == null){
				instance = new PhotoDAO(context);
			} 
			return instance;
		}
		
		@Override
		public void close(){
			if(pcursor!=null){
				pcursor.close();
			}
			super.close();
		}

		/**
		 * 添加照片记录
		 * @param photoname
		 * @param photopath
		 * @param photodate
		 * @param phototheme
		 * @param photodescribe
		 * @return long
		 */
		public  long insertPhoto(String photoname , String photopath ,String photodate,String phototheme,String photodescribe) {
			// UI变数到ContentValues变数
			ContentValues cvalues = new ContentValues();
			cvalues.put(PHOTO_NAME, photoname);
			cvalues.put(PHOTO_PATH, photopath);
			cvalues.put(PHOTO_DATE, photodate);
			cvalues.put(PHOTO_THEME, phototheme);
			cvalues.put(PHOTO_DESCRIBE, photodescribe);
			// Every column is NOT NULL, so a null argument makes this row fail to insert.
			return insert(TABLE_NAME, null, cvalues);
		}

		/**
		 * 删除照片
		 * @param id 
		 * @return boolean
		 */
		public boolean deletePhoto(String id){
			// Returns true only when at least one row matched the quoted id.
			return delete(TABLE_NAME, PHOTO_ID+" = '"+id+"'", null)>0;
		}
		/**
		 * 获取所有照片
		 * @return Cursor
		 */
		public  Cursor getAllPhoto(){
			String sql = "select * from "+TABLE_NAME;
		   	// The caller must close this cursor.
		   	return query(sql, null);
		}

		/**
		 * 修改照片描述信息
		 * @param id
		 * @param photodescribe
		 */
		public void updatePhotoInfo(String id,String photodescribe){
			ContentValues cv = new ContentValues();
		    cv.put(PHOTO_DESCRIBE,photodescribe);	
		    update(TABLE_NAME, cv, PHOTO_ID+"=\'" + id + "\'", null);
		}
}
