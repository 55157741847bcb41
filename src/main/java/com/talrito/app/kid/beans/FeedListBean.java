/*
 * Decodes a page of care records into a list of Nursing objects, choosing the concrete subclass
 * for each entry from its nursing_type. Unlike the sibling beans, parse fills and returns this
 * instance: it first reads total_number and next_cursor, then appends one record for each list
 * element. parse never reads baby_profile, so it keeps whatever was set before.
 */
package com.talrito.app.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

import net.common.data.bean.ParsableBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedListBean implements Serializable ,ParsableBean{

	private static final long serialVersionUID = -1117537931038498609L;

	private BabyProfileBean baby_profile;
	/**
	 * Starts empty and parse appends to it, so calling parse twice on one instance keeps the first
	 * page's records too.
	 */
	private ArrayList<Nursing> list = new ArrayList<Nursing>();

	/**
	 * SerializedName ties these camel-case fields to their JSON keys for Gson, but parse reads the
	 * same keys by hand.
	 */
	@SerializedName("next_cursor")
	private int nextCursor;
	@SerializedName("total_number")
	private int totalNumber;

	public BabyProfileBean getBaby_profile() {
		return baby_profile;
	}

	public ArrayList<Nursing> getList() {
		return list;
	}

	public int getNextCursor() {
		return nextCursor;
	}

	public int getTotalNumber() {
		return totalNumber;
	}

	@Override
	public ParsableBean parse(String json) throws JSONException {

		if (json != null) {
			Gson gson = new GsonBuilder().create();
			JSONObject jsonObject = new JSONObject(json);
			// Both counters are required; a missing key throws JSONException before any record is
			// added.
			this.totalNumber = jsonObject.getInt("total_number");
			this.nextCursor = jsonObject.getInt("next_cursor");
			JSONArray jsonArray = null;
			// A missing or non-array list is only logged, so the bean returns with its counters
			// set and no new records.
			try {
				jsonArray = jsonObject.getJSONArray("list");
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (jsonArray != null) {
				Nursing nursing = null;
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject object = jsonArray.getJSONObject(i);
					// Each element must be an object with a nursing_type readable as an int, or
					// the loop throws midway with the earlier records already appended.
					int nursing_type = object.getInt("nursing_type");

					// pick the concrete record type by nursing_type
					switch (nursing_type) {
					case 1:
						// Gson receives the element's full text, so the fields of the subclass are
						// read from the same object that nursing_type came from.
						nursing = gson.fromJson(jsonArray.getString(i),
								Nappy.class);
						break;
					case 2:
						nursing = gson.fromJson(jsonArray.getString(i),
								Sleeping.class);
						break;
					case 3:
						nursing = gson.fromJson(jsonArray.getString(i),
								Feeding.class);
						break;
					case 4:
						nursing = gson.fromJson(jsonArray.getString(i),
								BreastFeeding.class);
						break;
					// Values outside 1 to 4, such as 0 or 5, still produce a record, decoded as
					// plain Nursing with no subclass fields.
					default:
						nursing = gson.fromJson(jsonArray.getString(i),
								Nursing.class);
						break;
					}

					list.add(nursing);
				}
			}
			return this;
		}
		return null;
	}

	public void setBaby_profile(BabyProfileBean baby_profile) {
		this.baby_profile = baby_profile;
	}

	public void setList(ArrayList<Nursing> list) {
		this.list = list;
	}

	public void setNextCursor(int nextCursor) {
		this.nextCursor = nextCursor;
	}

	public void setTotalNumber(int totalNumber) {
		this.totalNumber = totalNumber;
	}

}
