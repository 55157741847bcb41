/*
 * Reads a JSON array whose entries each hold a "materialBooks" object with a "catalog" string and
 * a "material" array of objects with a "name". getGroups collects one catalog per entry and
 * getChilds one list of names per entry, so index i of both results refers to the same entry. Any
 * exception stops the loop and returns what was collected so far.
 */
package com.talrito.app.kid.gears.ireader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParseFoodData {
	public static List<String> getGroups(String data) {
		List<String> group = new ArrayList<String>();
		try {
			JSONArray array = new JSONArray(data);
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsnObj = array.getJSONObject(i).getJSONObject(
				        "materialBooks");
				// The cast requires "catalog" to be a JSON string; anything else throws and ends
				// the loop through the general catch.
				String catalog = (String) jsnObj.get("catalog");
				group.add(catalog);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return group;
	}

	public static List<List<String>> getChilds(String data) {
		List<List<String>> childs = new ArrayList<List<String>>();
		List<String> child;
		try {
			JSONArray array = new JSONArray(data);
			for (int i = 0; i < array.length(); i++) {
				// A fresh list per entry; an entry with an empty "material" array still adds an
				// empty list, keeping indices in step with getGroups.
				child = new ArrayList<String>();
				JSONObject jsnObj = array.getJSONObject(i).getJSONObject(
				        "materialBooks");
				JSONArray marray = (JSONArray) jsnObj.get("material");
				for (int j = 0; j < marray.length(); j++) {
					String name = marray.getJSONObject(j).getString("name");
					child.add(name);
				}
				childs.add(child);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return childs;
	}
}
