/*
 * Serializable record of one gift exchange: the gift, the giving and receiving UserVO, a name, and
 * dates and messages for presenting and receiving. Only gift has a setter; every other field has a
 * getter alone and is null after construction.
 */
package com.talrito.app.kid.gears.iask2Bean;

import com.talrito.app.kid.beans.UserVO;

import java.io.Serializable;

public class PresentsAndReplys implements Serializable {

	private static final long serialVersionUID = -9106082267845725865L;

	private GiftBean gift;
	private UserVO giver;
	private UserVO recipient;
	private String name;

	private String presentDate;
	private String receiveDate;
	private String presentMsg;
	private String receiveMsg;

	public GiftBean getGift() {
		return gift;
	}

	public void setGift(GiftBean gift) {
		this.gift = gift;
	}

	public UserVO getGiver() {
		return giver;
	}

	public UserVO getRecipient() {
		return recipient;
	}

	public String getName() {
		return name;
	}

	public String getPresentDate() {
		return presentDate;
	}

	public String getReceiveDate() {
		return receiveDate;
	}

	public String getPresentMsg() {
		return presentMsg;
	}

	public String getReceiveMsg() {
		return receiveMsg;
	}
	

}
