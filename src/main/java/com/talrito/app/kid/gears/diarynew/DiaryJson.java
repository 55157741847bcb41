/*
 * Turns server replies into MotherNewDiaryBean objects or a status string. Each parser unwraps a
 * UtilDiary object and reads fields through getString. The contains tests scan the raw reply text,
 * so a field is read whenever its key appears anywhere in the reply. Parse errors are logged
 * through QLog, and the bean or list built so far is returned.
 */
package com.talrito.app.kid.gears.diarynew;

import com.talrito.app.base.QLog;
import com.talrito.app.kid.sqlite.bean.MotherNewDiaryBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DiaryJson {
	
	/**
	 * Always returns a bean, which is left unfilled for malformed input, so callers judge success
	 * by processResult.
	 */
	public static MotherNewDiaryBean addDiaryBean(String data){
		MotherNewDiaryBean bean=new MotherNewDiaryBean();
		try {
			JSONObject obj = (new JSONObject(data)).getJSONObject("UtilDiary");
			obj.toString();
				if(data.contains("id"))
				bean.id = getString(obj, "id");
				if(data.contains("imageUrl"))
				bean.photos=getString(obj, "imageUrl");
				if(data.contains("processResult"))
				bean.processResult=getString(obj, "processResult");
				if(data.contains("diaryContent"))
				bean.content=getString(obj, "diaryContent");
				if(data.contains("diaryType"))
				bean.type=getString(obj, "diaryType");
				if(data.contains("diaryDate"))
				bean.time=getString(obj, "diaryDate");
		} catch (Exception e) {
			QLog.debug(e.toString());
		}
		return bean;
	}
	
	/**
	 * Returns processResult, "" when that key is absent, or null when the reply has no UtilDiary
	 * object.
	 */
	public static String deltDiary(String data){
		String result=null;
		try {
			JSONObject obj = (new JSONObject(data)).getJSONObject("UtilDiary");
			result=getString(obj, "processResult");
		} catch (Exception e) {
			QLog.debug(e.toString());
		}
		return result;
	}
	
	/**
	 * Reads the same six fields as addDiaryBean.
	 */
	public static MotherNewDiaryBean editDiary(String data){
		MotherNewDiaryBean bean=new MotherNewDiaryBean();
		try {
			JSONObject obj = (new JSONObject(data)).getJSONObject("UtilDiary");
			obj.toString();
			if(data.contains("imageUrl"))
			bean.photos=getString(obj, "imageUrl");
			if(data.contains("processResult"))
			bean.processResult=getString(obj, "processResult");
			if(data.contains("diaryDate"))
			bean.time=getString(obj, "diaryDate");
			if(data.contains("id"))
			bean.id = getString(obj, "id");
			if(data.contains("diaryContent"))
			bean.content=getString(obj, "diaryContent");
			if(data.contains("diaryType"))
			bean.type=getString(obj, "diaryType");
		} catch (Exception e) {
			QLog.debug(e.toString());
		}
		return bean;
	}
	
	public static  ArrayList<MotherNewDiaryBean> searchDiary(String data){
		ArrayList<MotherNewDiaryBean> list = new ArrayList<MotherNewDiaryBean>();
		try {
			JSONArray jsonArray = new JSONArray(data);
			for (int i = 0; i < jsonArray.length(); i++) {
		    // optJSONObject yields null for an element that is not an object, and the chained call
		    // then throws, ending the loop with the items read so far.
		    JSONObject obj = jsonArray.optJSONObject(i).getJSONObject("UtilDiary");
		    if(obj==null){
		    	continue;
		    }
			obj.toString();
			// Tests the whole reply, so processResult appearing anywhere skips every element and
			// returns an empty list.
			if(data.contains("processResult")){
				continue;
			}
				MotherNewDiaryBean bean=new MotherNewDiaryBean();
				if(data.contains("diaryDate"))
				bean.time = getString(obj, "diaryDate");
				if(data.contains("id"))
				bean.id=getString(obj, "id");
				if(data.contains("imageUrl"))
				bean.photos=getString(obj, "imageUrl");
				if(data.contains("sImageUrl"))
				bean.sImageUrl=getString(obj, "sImageUrl");
				if(data.contains("diaryContent"))
				bean.content=getString(obj, "diaryContent");
				if(data.contains("diaryType"))
				bean.type=getString(obj, "diaryType");
				// The fallback "1" applies only when diaryType is absent from the whole reply; a
				// key missing from just this element gives "".
				if(bean.type==null){bean.type="1";}
				list.add(bean);
			}
		} catch (Exception e) {
			QLog.debug(e.toString());
		}
		return list;
	}
	
	/**
	 * Yields "" instead of throwing when the key is missing.
	 */
	public static String getString(JSONObject obj, String key) {
		String reuslt = "";
		try {
			reuslt = obj.getString(key);
		} catch (Exception e) {
		}
		return reuslt;
	}

	
	

}
