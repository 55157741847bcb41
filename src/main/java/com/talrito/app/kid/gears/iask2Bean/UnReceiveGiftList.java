/*
 * Turns a JSON reply into the list of gifts not yet received, with the same record type and count
 * strings as the received list. parse builds a plain Gson instance and creates a new
 * UnReceiveGiftList by field name, so the array must sit under the key unreceiveds; the object
 * parse is called on stays unchanged.
 */
package com.talrito.app.kid.gears.iask2Bean;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.ArrayList;

import net.talrito.http.interfaces.IJsonParser;

//我未收礼物
public class UnReceiveGiftList implements Serializable ,IJsonParser{

	private static final long serialVersionUID = 1L;

	private String recordType;
	private ArrayList<Unreceiveds> unreceiveds;
	private String presentAndReplyCount;
	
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
	public ArrayList<Unreceiveds> getUnreceiveds() {
		return unreceiveds;
	}
	public void setUnreceiveds(ArrayList<Unreceiveds> unreceiveds) {
		this.unreceiveds = unreceiveds;
	}
	
	@Override
	public IJsonParser parse(String str) throws Exception {
		UnReceiveGiftList unReceiveGiftList = null;
		// Null input returns null; malformed JSON makes fromJson throw, and the declared throws
		// passes that on.
		if (str != null) {
			GsonBuilder b = new GsonBuilder();
			Gson gson = b.create();
			unReceiveGiftList = gson.fromJson(str, UnReceiveGiftList.class);
		}
		return unReceiveGiftList;
	}
}
