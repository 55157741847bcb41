/*
 * Describes one received gift record: sender and recipient, the gift, the messages exchanged, both
 * dates and the claim state. Every field is private and reached only through a plain getter and
 * setter pair with no checks or conversion, so a value read back is exactly the one set, null
 * included. The received-gift list holds these, and when that list is parsed Gson fills these
 * fields by matching JSON keys to field names.
 */
package com.talrito.app.kid.gears.iask2Bean;

import com.talrito.app.kid.beans.UserVO;

import java.io.Serializable;

public class ReceivedsBean  implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Message written when the gift was sent; the reply to it is kept separately in receiveMsg.
	 */
	private String presentMsg;
	
	private String id;//主键
	
	private String presentDate;//送礼时间
	
	private String receiveDate;//收礼时间
	
	private UserVO giver;//送礼人信息
	
	private GiftBean gift;	//礼物信息
	
	private String receiveMsg;//回复
	
	private String code;//礼物区区码
	
	/**
	 * Kept as text; the existing comment gives "1" and "0", and nothing here converts or checks
	 * the value.
	 */
	private String giftState;//1 已领取  0 未领取

	/**
	 * Recipient is a separate user object from giver, so one record can show both parties; either
	 * stays null if the reply omits it.
	 */
	private UserVO recipient;
	
	private String info;


	public String getPresentMsg() {
		return presentMsg;
	}

	public void setPresentMsg(String presentMsg) {
		this.presentMsg = presentMsg;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPresentDate() {
		return presentDate;
	}

	public void setPresentDate(String presentDate) {
		this.presentDate = presentDate;
	}

	public String getReceiveDate() {
		return receiveDate;
	}

	public void setReceiveDate(String receiveDate) {
		this.receiveDate = receiveDate;
	}

	public GiftBean getGift() {
		return gift;
	}

	public void setGift(GiftBean gift) {
		this.gift = gift;
	}

	public UserVO getGiver() {
		return giver;
	}

	public void setGiver(UserVO giver) {
		this.giver = giver;
	}

	public String getReceiveMsg() {
		return receiveMsg;
	}

	public void setReceiveMsg(String receiveMsg) {
		this.receiveMsg = receiveMsg;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public UserVO getRecipient() {
		return recipient;
	}

	public void setRecipient(UserVO recipient) {
		this.recipient = recipient;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getGiftState() {
		return giftState;
	}

	public void setGiftState(String giftState) {
		this.giftState = giftState;
	}

}
