/*
 * Turns a JSON reply into a received-gift list holding the gift records plus two text fields.
 * parse builds a plain Gson instance and maps the whole string onto a new ReceivedsGiftList by
 * field name, so the JSON keys must be recordType, receiveds and presentAndReplyCount; the object
 * parse is called on stays unchanged.
 */
package com.talrito.app.kid.gears.iask2Bean;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.ArrayList;

import net.talrito.http.interfaces.IJsonParser;

//已收礼物列表
public class ReceivedsGiftList  implements Serializable,IJsonParser{

	private static final long serialVersionUID = 1L;

	private String recordType;//页码

	/**
	 * The getter and setter use the name receivedsBean, but Gson matches the JSON key receiveds to
	 * this field.
	 */
	private ArrayList<ReceivedsBean> receiveds;//收礼列表

	private String presentAndReplyCount;//送礼数目
	
	public String getRecordType() {
		return recordType;
	}

	public void setRecordType(String recordType) {
		this.recordType = recordType;
	}

	public String getPresentAndReplyCount() {
		return presentAndReplyCount;
	}

	public void setPresentAndReplyCount(String presentAndReplyCount) {
		this.presentAndReplyCount = presentAndReplyCount;
	}

	public ArrayList<ReceivedsBean> getReceivedsBean() {
		return receiveds;
	}

	public void setReceivedsBean(ArrayList<ReceivedsBean> receivedsBean) {
		this.receiveds = receivedsBean;
	}

	@Override
	public IJsonParser parse(String str) throws Exception {
		ReceivedsGiftList receivedsGiftList = null;
		// Null input returns null instead of throwing; malformed JSON makes fromJson throw, and
		// that exception passes to the caller.
		if (str != null) {
			GsonBuilder b = new GsonBuilder();
			Gson gson = b.create();
			receivedsGiftList = gson.fromJson(str, ReceivedsGiftList.class);
		}
		return receivedsGiftList;
	}
}
