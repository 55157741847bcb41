/*
 * Reads and writes two boolean flags in the preferences file export_foottodiary. Each call reopens
 * the file from the given Context, and both flags read as false until they are set.
 */
package com.talrito.app.kid.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class ExportFootToDiary {

	public static final String LABEL = "export_foottodiary";
	private static final String EXPORT_FOOT="export_diary_ok";
	private static final String DIV_DIARYPHONE_TOONE="div_diary_phone_to_one";
	
	public static void setExportFootToDiary(Context context,boolean value){
		// Mode 0 is Context.MODE_PRIVATE, and commit writes the change synchronously before
		// returning.
		SharedPreferences.Editor editor = context.getSharedPreferences(LABEL, 0).edit();
		editor.putBoolean(EXPORT_FOOT, value);
		editor.commit();
	}
	
	public static boolean getExportFootToDiary(Context context){
		return context.getSharedPreferences(LABEL, 0).getBoolean(EXPORT_FOOT, false);
	}
	
	/**是否手环圈点数和日记圈点数一致**/
	public static void setDivDiaryPhoneToOney(Context context,boolean value){
		SharedPreferences.Editor editor = context.getSharedPreferences(LABEL, 0).edit();
		editor.putBoolean(DIV_DIARYPHONE_TOONE, value);
		editor.commit();
	}
	
	/**
	 * Stays false until setDivDiaryPhoneToOney has stored true.
	 */
	public static boolean getDivDiaryPhoneToOney(Context context){
		return context.getSharedPreferences(LABEL, 0).getBoolean(DIV_DIARYPHONE_TOONE, false);
	}
}
