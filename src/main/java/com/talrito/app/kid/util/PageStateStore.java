/*
 * Keeps position values as ints in the "page_state" preferences file. load reads all of them back
 * and save writes a map over the file.
 */
package com.talrito.app.kid.util;

import java.util.HashMap;
import java.util.Map;

import android.content.SharedPreferences;

import com.talrito.app.base.GlobalContext;

/**
 * 浏览位置的保存：键（话题 id、"layer" 等）对应一个整数，存在 "page_state" 里。
 */
public class PageStateStore {

	private static final String PREFS = "page_state";

	private static SharedPreferences prefs() {
		return GlobalContext.mContext.getSharedPreferences(PREFS, 0);
	}

	/** 保存的全部位置，没有时为空表 */
	public static Map<String, Integer> load() {
		Map<String, Integer> map = new HashMap<String, Integer>();
		// Only Integer values are kept, so values of any other type in the file are skipped.
		for (Map.Entry<String, ?> e : prefs().getAll().entrySet()) {
			if (e.getValue() instanceof Integer) {
				map.put(e.getKey(), (Integer) e.getValue());
			}
		}
		return map;
	}

	public static void save(Map<String, Integer> state) {
		SharedPreferences.Editor editor = prefs().edit();
		// Keys that are not in the map keep their stored values, so saving merges rather than
		// replaces. Null values are skipped.
		for (Map.Entry<String, Integer> e : state.entrySet()) {
			if (e.getValue() != null) {
				editor.putInt(e.getKey(), e.getValue());
			}
		}
		editor.commit();
	}
}
