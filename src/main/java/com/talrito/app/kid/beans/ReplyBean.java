/*
 * Holds one reply with its time, circle name, praise text and contents, built either by Gson in
 * ReplyVOList or through the five-argument constructor. ReplyVOList moves a leading bracketed part
 * of contents into contentsForTool and keeps the rest in contents.
 */
package com.talrito.app.kid.beans;

import java.io.Serializable;

/**
 * 回复内容
 */
public class ReplyBean implements Serializable
{
	private static final long serialVersionUID = -2516669205568813050L;
	private String replyTime;
	private String circleName;
	private String praise;
	private String replyId;
	private String contents;
	private String contentsForTool;
	 
    /**
     * Gson can build the object through this constructor, so every field starts null before the
     * JSON values are applied.
     */
    public ReplyBean(){    	
    }
    
    /**
     * Leaves contentsForTool null; only the split in ReplyVOList sets it.
     */
    public ReplyBean(String replyId,String contents,String replyTime,String circleName,String praise){
    	this.replyId=replyId;
    	this.contents=contents;
    	this.replyTime=replyTime;
    	this.circleName=circleName;
    	this.praise=praise;
    }
   
    public String getContentsForTool() {
		return contentsForTool;
	}

	public void setContentsForTool(String contentsForTool) {
		this.contentsForTool = contentsForTool;
	}

	public String getReplyId() {
		return replyId;
	}
	
	public void setReplyId(String replyId) {
		this.replyId = replyId;
	}
	
	public String getContents() {
		return contents;
	}
	
	public void setContents(String contents) {
		this.contents = contents;
	}
	
	public String getCircleName() {
		return circleName;
	}

	public void setCircleName(String circleName) {
		this.circleName = circleName;
	}

	public String getReplyTime() {
		return replyTime;
	}

	public void setReplyTime(String replyTime) {
		this.replyTime = replyTime;
	}

	public String getPraise() {
		return praise;
	}

	public void setPraise(String praise) {
		this.praise = praise;
	}
  
}
