/*
 * Describes one gift in the not-yet-received list, with the same eleven fields as the
 * received-gift record: both dates, code, gift, state, giver, recipient, id, info and both
 * messages. Each private field has a plain getter and setter with no checks, and Gson fills the
 * fields by name when the enclosing list is parsed.
 */
package com.talrito.app.kid.gears.iask2Bean;

import com.talrito.app.kid.beans.UserVO;

import java.io.Serializable;

public class Unreceiveds implements Serializable{

	private static final long serialVersionUID = 1L;

	/**
	 * Dates stay as the text the reply sends; no date parsing happens here.
	 */
	private String presentDate;
	private String code;
	private GiftBean gift;
	/**
	 * State is text, so callers compare it as a string; nothing here converts it.
	 */
	private String giftState;
	/**
	 * Giver and recipient are separate user objects, and either is null if the reply leaves it
	 * out.
	 */
	private UserVO giver;
	private String id;
	private String info;
	private String presentMsg;
	private String receiveDate;
	private String receiveMsg;
	private UserVO recipient;
	
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public GiftBean getGift() {
		return gift;
	}
	public void setGift(GiftBean gift) {
		this.gift = gift;
	}
	public String getGiftState() {
		return giftState;
	}
	public void setGiftState(String giftState) {
		this.giftState = giftState;
	}
	public UserVO getGiver() {
		return giver;
	}
	public void setGiver(UserVO giver) {
		this.giver = giver;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getInfo() {
		return info;
	}
	public void setInfo(String info) {
		this.info = info;
	}
	public String getPresentDate() {
		return presentDate;
	}
	public void setPresentDate(String presentDate) {
		this.presentDate = presentDate;
	}
	public String getPresentMsg() {
		return presentMsg;
	}
	public void setPresentMsg(String presentMsg) {
		this.presentMsg = presentMsg;
	}
	public String getReceiveDate() {
		return receiveDate;
	}
	public void setReceiveDate(String receiveDate) {
		this.receiveDate = receiveDate;
	}
	public String getReceiveMsg() {
		return receiveMsg;
	}
	public void setReceiveMsg(String receiveMsg) {
		this.receiveMsg = receiveMsg;
	}
	public UserVO getRecipient() {
		return recipient;
	}
	public void setRecipient(UserVO recipient) {
		this.recipient = recipient;
	}
	
}
