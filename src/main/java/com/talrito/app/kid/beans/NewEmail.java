/*
 * Holds one chat message from the latest-activity feed, filled by Gson in NewEmailList by matching
 * JSON keys to field names. If the raw text began with a bracketed prefix, content afterwards
 * holds only the text after the first ']'. That prefix is passed with this object to
 * ParseBabyTool.
 */
package com.talrito.app.kid.beans;

import com.talrito.app.kid.gears.iask2Bean.ReplayBean;

import java.io.Serializable;

/**
 * 最新动态--聊天信息
 */
public class NewEmail implements Serializable {
	
	private static final long serialVersionUID = -8969804451649103464L;
	
    private String mid; // 消息系统mid
    private String content; // 内容
    /**
     * Because this is an int, it reads 0 when the JSON has no sendState key.
     */
    private int sendState;  //发送状态
    
    private SendUserObj sendUserObj; // 发送用户,可以为null
    private RelatedUserObj relatedUserObj; // 聊点用户,可以为null
    
    private String updateTime;//发送时间
    
    /**
     * tool and replayBean are filled by Gson only from nested objects under the same keys.
     */
    private BabyTool tool;
    private ReplayBean replayBean;
    private String localId;
    public String getLocalId() {
		return localId;
	}
	public void setLocalId(String localId) {
		this.localId = localId;
	}
	public ReplayBean getReplayBean() {
		return replayBean;
	}
	public void setReplayBean(ReplayBean replayBean) {
		this.replayBean = replayBean;
	}
	public BabyTool getTool() {
		return tool;
	}
	public void setTool(BabyTool tool) {
		this.tool = tool;
	}
    
	public String getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public int getSendState() {
		return sendState;
	}
	public void setSendState(int sendState) {
		this.sendState = sendState;
	}
	public String getMid() {
		return mid;
	}
	public void setMid(String mid) {
		this.mid = mid;
	}
	public RelatedUserObj getRelatedUserObj() {
		return relatedUserObj;
	}
	public void setRelatedUserObj(RelatedUserObj relatedUserObj) {
		this.relatedUserObj = relatedUserObj;
	}
	public SendUserObj getSendUserObj() {
		return sendUserObj;
	}
	public void setSendUserObj(SendUserObj sendUserObj) {
		this.sendUserObj = sendUserObj;
	}
    
}
