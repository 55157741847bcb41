package com.talrito.app.kid.gears.iask2Bean;

import java.io.Serializable;

/**
 * 类名  GiftEvent
 *  礼物相关的接口返回类型
 */
public class GiftEvent implements  Serializable{
    /**
     * 赠送礼物的id
     */
    private String giftid;
    /**
     * 赠送礼物的记录id
     */
    private String giftRecordsId;
    /**
     * 赠送者的id
     */
    private String giverId;
    /**
     * 礼物接受人的id
     */
    private String recipientId;
    /**
     * 赠送礼物的名字
     */
    private String giftname;
    /**
     * 赠送者的名字
     */
    private String giverName;
    /**
     * 礼物接受人的名字
     */
    private String recipierName;
    /**
     * 赠送礼物的url
     */
    private String giftUrl;
    /**
     * 赠送礼物说明
     */
    private String giftbook;
    /**
     * 赠送内容
     */
    private String content;
    /**
     * 礼物接受人的回答数量
     */
    private String answernum;
    /**
     * groupname, againstType and dataid have no descriptions. They are plain strings like the
     * other fields, each with its own getter and setter.
     */
    private String groupname;
    private String againstType;
    private String dataid;
	/**
	 * Fixed version id. Adding fields keeps older serialized GiftEvents readable, but changing
	 * this number makes them fail to load.
	 */
	private static final long serialVersionUID = -3275103751456072663L;
	/**
	 * @return the giftid
	 */
	public String getGiftid() {
		// No constructor or defaults are declared, so each field is null until its setter runs or
		// deserialization fills it.
		return giftid;
	}
	/**
	 * @param giftid the giftid to set
	 */
	public void setGiftid(String giftid) {
		this.giftid = giftid;
	}
	/**
	 * @return the giftRecordsId
	 */
	public String getGiftRecordsId() {
		return giftRecordsId;
	}
	/**
	 * @param giftRecordsId the giftRecordsId to set
	 */
	public void setGiftRecordsId(String giftRecordsId) {
		this.giftRecordsId = giftRecordsId;
	}
	/**
	 * @return the giverId
	 */
	public String getGiverId() {
		return giverId;
	}
	/**
	 * @param giverId the giverId to set
	 */
	public void setGiverId(String giverId) {
		this.giverId = giverId;
	}
	

	/**
	 * @return the recipientId
	 */
	public String getRecipientId() {
		return recipientId;
	}
	/**
	 * @param recipientId the recipientId to set
	 */
	public void setRecipientId(String recipientId) {
		this.recipientId = recipientId;
	}
	
	/**
	 * @return the giftname
	 */
	public String getGiftname() {
		return giftname;
	}
	/**
	 * @param giftname the giftname to set
	 */
	public void setGiftname(String giftname) {
		this.giftname = giftname;
	}
	/**
	 * @return the giverName
	 */
	public String getGiverName() {
		return giverName;
	}
	/**
	 * @param giverName the giverName to set
	 */
	public void setGiverName(String giverName) {
		this.giverName = giverName;
	}
	/**
	 * @return the recipierName
	 */
	public String getRecipierName() {
		return recipierName;
	}
	/**
	 * @param recipierName the recipierName to set
	 */
	public void setRecipierName(String recipierName) {
		this.recipierName = recipierName;
	}
	/**
	 * @return the giftUrl
	 */
	public String getGiftUrl() {
		return giftUrl;
	}
	/**
	 * @param giftUrl the giftUrl to set
	 */
	public void setGiftUrl(String giftUrl) {
		this.giftUrl = giftUrl;
	}
	/**
	 * @return the giftbook
	 */
	public String getGiftbook() {
		return giftbook;
	}
	/**
	 * @param giftbook the giftbook to set
	 */
	public void setGiftbook(String giftbook) {
		this.giftbook = giftbook;
	}
	/**
	 * @return the answernum
	 */
	public String getAnswernum() {
		// answernum is a string, so it must be parsed before any arithmetic.
		return answernum;
	}
	/**
	 * @param answernum the answernum to set
	 */
	public void setAnswernum(String answernum) {
		this.answernum = answernum;
	}
	/**
	 * @return the groupname
	 */
	public String getGroupname() {
		return groupname;
	}
	/**
	 * @param groupname the groupname to set
	 */
	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}
	/**
	 * @return the againstType
	 */
	public String getAgainstType() {
		return againstType;
	}
	/**
	 * @param reward the againstType to set
	 */
	public void setAgainstType(String reward) {
		// The parameter named reward is what is stored in againstType. No other field changes.
		this.againstType = reward;
	}
	
	/**
	 * @return the dataid
	 */
	public String getDataid() {
		return dataid;
	}
	/**
	 * @param dataid the dataid to set
	 */
	public void setDataid(String dataid) {
		this.dataid = dataid;
	}
	/**
	 * @return the content
	 */
	public String getContent() {
		// Each getter returns exactly what its setter last stored, with no copying or checks.
		return content;
	}
	/**
	 * @param content the content to set
	 */
	public void setContent(String content) {
		this.content = content;
	}
	
    
}
