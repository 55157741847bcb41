/*
 * Reads a JSON array whose elements each wrap an AppRecommendInfo object into AppInfor records,
 * keeping ids under 100 at the front of the list.
 */
package com.talrito.app.kid.parser;

import com.talrito.app.kid.gears.set.AppInfor;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSonParse {
	public static ArrayList<AppInfor> parseApplist(String input) {
		ArrayList<AppInfor> list = new ArrayList<AppInfor>();
		try {
			JSONArray rootArray = new JSONArray(input);
			int applength = rootArray.length();
			for (int i = 0; i < applength; i++) {
				JSONObject obj = (JSONObject) rootArray.get(i);
				obj = obj.getJSONObject("AppRecommendInfo");
				AppInfor infor = new AppInfor();
				infor.description = getJString(obj, "description");
				infor.endTime = getJString(obj, "endTime");
				infor.id = getJString(obj, "id");
				infor.name = getJString(obj, "name");
				infor.sort = getJString(obj, "sort");
				infor.startTime = getJString(obj, "startTime");
				infor.thumbnail = getJString(obj, "thumbnail");
				infor.type = getJString(obj, "type");
				infor.url = getJString(obj, "url");

				// Each low id is inserted at index 0, so low ids end up in reverse input order:
				// ids 5, 200, 7 give 7, 5, 200.
				if (Integer.parseInt(infor.id) < 100) {
					list.add(0, infor);
				} else {
					list.add(infor);
				}
			}
		} catch (Exception e) {

		}
		// Any failure, including a non-numeric id, stops the loop and returns the records gathered
		// so far.
		return list;
	}

	/**
	 * A missing or unreadable key yields an empty string instead of throwing.
	 */
	private static String getJString(JSONObject obj, String key) {
		String results = "";
		try {
			results = obj.getString(key);
		} catch (Exception e) {
		}
		return results;
	}
}
