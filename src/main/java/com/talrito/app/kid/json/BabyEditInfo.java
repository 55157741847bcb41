/*
 * Reads baby profile fields from a JSON response whose BabyInfoExt entry is parsed as a nested
 * JSON object. Each key that is present is copied into its field, and absent keys keep their
 * defaults. The getters only expose the stored values.
 */
package com.talrito.app.kid.json;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class BabyEditInfo {
	private String birthDate ="";
	private String name = "";
	private int sex =0;
	private String father ="";
	private String mother = "";
	private String height = "";
	private String weight = "";
	private String bolld = "";
	private String allergic = "";
	
	/**
	 * A null string leaves every field at its default. The top-level value must be a JSON object.
	 * BabyInfoExt is read as text with getString and parsed a second time, so either a nested
	 * object or a string holding JSON is accepted.
	 */
	public BabyEditInfo(String jsonString) throws JSONException {
		if(jsonString!=null){
			JSONTokener jsonParser = new JSONTokener(jsonString);
			JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
			if(jsonObject.has("BabyInfoExt")){
				String BabyInfo =  jsonObject.getString("BabyInfoExt");
				JSONTokener babyParser = new JSONTokener(BabyInfo);
				JSONObject babyObject = (JSONObject) babyParser.nextValue();
				if(babyObject.has("birthDate"))
					birthDate = babyObject.getString("birthDate");
				if(babyObject.has("name"))
					name = babyObject.getString("name");
				if(babyObject.has("sex"))
					sex = babyObject.getInt("sex");
				if(babyObject.has("father"))
					father = babyObject.getString("father");
				if(babyObject.has("mother"))
					mother = babyObject.getString("mother");
				if(babyObject.has("height"))
					height = babyObject.getString("height");
				if(babyObject.has("weight"))
					weight = babyObject.getString("weight");
				if(babyObject.has("bolld"))
					bolld = babyObject.getString("bolld");
				if(babyObject.has("allergic"))
					allergic = babyObject.getString("allergic");
			}
		}
	}
	public String getBirthDate() {
		return birthDate;
	}
	public String getName() {
		return name;
	}
	public int getSex() {
		return sex;
	}
	/**
	 * True only when sex is 0, which is also the value when the key is absent.
	 */
	public boolean isSex(){
		return sex == 0;
	}
	public String getFather() {
		return father;
	}
	public String getMother() {
		return mother;
	}
	public String getHeight() {
		return height;
	}
	public String getWeight() {
		return weight;
	}
	public String getBolld() {
		return bolld;
	}
	public String getAllergic() {
		return allergic;

	}

	

}
