package com.talrito.app.kid.gears.iask2Bean;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.ArrayList;

import net.talrito.http.interfaces.IJsonParser;

/**
 * 类名 AllGiftsList
 * 介绍： 获取iask2首页“全部礼物”响应参数和解析参数
 */
public class AllGiftsList implements Serializable,IJsonParser{
	/**
	 * Fixed version id. Changing it makes AllGiftsList data serialized under the old id fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 8959447160793661131L;
	/**
	 * recordType  0 典藏  1 全部
	 */
	private String recordType;
	/**
	 * presentAndReplyCount 总人数
	 */
	private String presentAndReplyCount;
	/**
	 * 礼物及回复列表
	 */
	private ArrayList<PresentsAndReplys> presentsAndReplys;
	/**
	 * @return the recordType
	 */
	public String getRecordType() {
		return recordType;
	}
	/**
	 * @param recordType the recordType to set
	 */
	public void setRecordType(String recordType) {
		this.recordType = recordType;
	}
	/**
	 * @return the presentAndReplyCount
	 */
	public String getPresentAndReplyCount() {
		return presentAndReplyCount;
	}
	/**
	 * @param presentAndReplyCount the presentAndReplyCount to set
	 */
	public void setPresentAndReplyCount(String presentAndReplyCount) {
		this.presentAndReplyCount = presentAndReplyCount;
	}
	/**
	 * @return the presentsAndReplys
	 */
	public ArrayList<PresentsAndReplys> getPresentsAndReplys() {
		return presentsAndReplys;
	}
	/**
	 * @param presentsAndReplys the presentsAndReplys to set
	 */
	public void setPresentsAndReplys(ArrayList<PresentsAndReplys> presentsAndReplys) {
		this.presentsAndReplys = presentsAndReplys;
	}
	@Override
	public IJsonParser parse(String arg0) throws Exception {
		 Log.e("chen", "--------------arg0:"+arg0);
		AllGiftsList allGiftsList = null;
		if(arg0 != null){
			GsonBuilder gb = new GsonBuilder();
			Gson g = gb.create();
			// Gson matches JSON keys to the field names, so renaming recordType,
			// presentAndReplyCount or presentsAndReplys stops that key from being filled.
			allGiftsList = g.fromJson(arg0,AllGiftsList.class);
		}
		return allGiftsList;
		
	}
}
