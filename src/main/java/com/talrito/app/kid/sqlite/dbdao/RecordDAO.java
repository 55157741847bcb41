/*
 * Keeps a record table of voice notes behind the IRecordDAO interface, one row per recording name
 * with a display date and a brief. addFileRecords rebuilds the table from the files in the
 * lmyr/record/voice folder on external storage. It clears all rows, sorts the file names by their
 * numeric prefix, and adds each through addRecord. update and delete find rows by recordName, and
 * findAll reads rows back by column name.
 */
package com.talrito.app.kid.sqlite.dbdao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;

import com.talrito.app.kid.R;
import com.talrito.app.kid.sqlite.AbstractDB;
import com.talrito.app.kid.sqlite.bean.RecordInfo;
import com.talrito.app.kid.sqlite.dbinterface.IRecordDAO;
import com.talrito.app.kid.util.ResoureUtil;
import com.talrito.app.kid.util.TimeUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RecordDAO extends AbstractDB implements IRecordDAO {
	
	public static final String KEY_ROWID = "_id";
	public static final String KEY_TITLE = "recordName";
	public static final String KEY_DATE = "recordDate";
	public static final String KEY_BRIEF = "recordBrief";
	public static final String KEY_UPDATE_TIME = "updatetime";
	
	public static final String TABALE_NAME = "record";

	
	
	/**
	 * No method here writes updatetime.
	 */
	public static final String create_table = "CREATE TABLE IF NOT EXISTS " + TABALE_NAME +
			"("+ KEY_ROWID +" INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_TITLE + " TEXT NOT NULL," +
			KEY_DATE + " TEXT," + KEY_BRIEF + " TEXT,"+KEY_UPDATE_TIME + " TEXT"+")";
	
	public RecordDAO(Context context) {
		super(context);
	}
	
	@Override
	public boolean addRecord(String recordName, String recordDate, String recordBrief) {
		ContentValues cv = new ContentValues();
		try{
			cv.put(KEY_TITLE, recordName);
			cv.put(KEY_DATE, recordDate);
			cv.put(KEY_BRIEF, recordBrief);
		}catch (Exception e){
			e.printStackTrace();
		}
		
		// Returns true regardless of what insert reports.
		insert(TABALE_NAME,null,cv);
		return true;
	}

	@Override
	public List<RecordInfo> findAll() {
		List<RecordInfo> recordList = new ArrayList<RecordInfo>();
		String sql = "select * from "+ TABALE_NAME;
		Cursor cursor = query(sql,null);
		while(cursor.moveToNext()){
			RecordInfo info = new RecordInfo();
			// Columns are looked up by name, so their order in create_table does not matter here.
			info.setRecordName(cursor.getString(cursor.getColumnIndex(KEY_TITLE)));
			info.setRecordBrief(cursor.getString(cursor.getColumnIndex(KEY_BRIEF)));
			info.setRecordDate(cursor.getString(cursor.getColumnIndex(KEY_DATE)));
			recordList.add(info);
		}
		cursor.close();
		return recordList;
	}

	@Override
	public boolean update(String recordName, String recordBrief) {
		// Matches by title, so every row sharing that name gets the new brief.
		String sql = "update record set "+KEY_BRIEF+" = ? where "+KEY_TITLE+" = ?";
		execute(sql, new String[]{recordBrief, recordName});
		return true;
	}

	@Override
	public boolean delete(String recordName) {
		String sql = "delete from " + TABALE_NAME + " where "+KEY_TITLE+" = ?";
		execute(sql, new String[]{recordName});
		return true;
	}
	@Override
	public boolean deleteAll() {
		String sql = "delete from " + TABALE_NAME;
		execute(sql);
		return true;
	}

	@Override
	public boolean addFileRecords() {
		
		File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/lmyr/record/voice");
        String[] fileNames = file.list();
        // The table is cleared before the folder is checked, so a missing or empty folder leaves
        // it empty; File.list() returns null when the path is not a directory.
        deleteAll();
        if (fileNames != null && fileNames.length > 0) {
        	int i = 0;
        	// sort file names by the numeric timestamp prefix
        	for (i = 0; i < fileNames.length; i++) { 
        		String temp = new String(); 
        		for (int j = i + 1; j < fileNames.length; j++) { 
        			// The key is the name minus its last 7 characters, parsed as a long, so a
        			// 20-character name uses its first 13. A shorter name or a non-digit key
        			// throws before any row is added. Swapping whenever i's key exceeds j's leaves
        			// position i holding the smallest remaining key, so the order is ascending.
        			if (Long.parseLong(fileNames[i].substring(0, fileNames[i].length()-7))>Long.parseLong(fileNames[j].substring(0, fileNames[j].length()-7))) { 
        				temp = fileNames[j]; 
        				fileNames[j] = fileNames[i]; 
        				fileNames[i] = temp; 
        			} 
        		} 
        	}
        	for (i = 0;i < fileNames.length; i++){	
        		// The date keeps everything but the last 4 characters and is then formatted by
        		// TimeUtil; rows are added oldest first, all with the same brief from the string
        		// resource.
        		String recordDate =fileNames[i].substring(0, fileNames[i].length()-4);
        		recordDate=TimeUtil.getTimeText(recordDate);
        		addRecord(fileNames[i], recordDate,ResoureUtil.getResoure().getString(R.string.rec_voice_note));
        	}
        }
		return true;
	}
}
