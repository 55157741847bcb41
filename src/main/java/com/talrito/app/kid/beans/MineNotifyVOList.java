/*
 * Turns a JSON array of wrapper objects, each holding a "mineNotifyVO" member, into a list of
 * MineNotifyVO. After parse the caller reads the outcome from three places. These are the list,
 * isNullData for an exact "[]" response, and isParseError when an entry reports a processResult of
 * "-1".
 */
package com.talrito.app.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.ArrayList;

import net.talrito.http.interfaces.IJsonParser;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我通知的信息集合
 */
public class MineNotifyVOList implements Serializable, IJsonParser {
	private static final long serialVersionUID = 1484218870289528966L;
	/**
	 * Stays null until parse builds it, and is set back to null when an error entry is found.
	 */
	private ArrayList<MineNotifyVO> list;
	private boolean isNullData = false;
	private boolean isParseError=false;
	public boolean isParseError() {
		return isParseError;
	}
	public void setParseError(boolean isParseError) {
		this.isParseError = isParseError;
	}
	public boolean isNullData() {
		return isNullData;
	}
	public void setNullData(boolean isNullData) {
		this.isNullData = isNullData;
	}
	public ArrayList<MineNotifyVO> getList() {
		return list;
	}
	public void setList(ArrayList<MineNotifyVO> list) {
		this.list = list;
	}
	
	@Override
	public IJsonParser parse(String josn) throws Exception {
		if(josn==null||!josn.equals("[]")){
			list=new ArrayList<MineNotifyVO>();
			GsonBuilder builder=new GsonBuilder();
			Gson gson=builder.create();
			JSONArray array=new JSONArray(josn);
			for(int index=0;index<array.length();index++){
				JSONObject obj=array.getJSONObject(index);
				JSONObject obj_mineNotifyVO=obj.getJSONObject("mineNotifyVO");
				if(obj_mineNotifyVO.has("processResult")){
					// One failing entry throws away the whole list, including entries already
					// parsed before it.
					if(obj_mineNotifyVO.getString("processResult").equals("-1")){
						list=null;
						isParseError=true;
						return this;
					}
				}
				// The same member is read again as text so that Gson can map it onto MineNotifyVO.
				String notify=obj.getString("mineNotifyVO");
				MineNotifyVO vo=gson.fromJson(notify, MineNotifyVO.class);
				list.add(vo);
			}
			return this;
		}else{
			// Only the exact string "[]" reaches this branch, and list keeps whatever it held
			// before.
			this.isNullData=true;
			return this;
		}
	

	}
}
