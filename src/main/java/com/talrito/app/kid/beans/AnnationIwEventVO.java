/*
 * Holds one community event for display: who did it, when, its text, and a detailBean whose class
 * depends on the event type inherited from IwEventVO. In AnnationIwEventVOList, Gson sets the
 * plain fields, detailBean is set afterwards with a class chosen from the type, and ParseBabyTool
 * receives the event when firstAnswerContent holds bracketed tool data.
 */
package com.talrito.app.kid.beans;

import com.talrito.app.kid.gears.iask2Bean.ReplayBean;

/**
 * 社区动态（妈妈动态、关注的人的动态、社区消息）
 * 事件类型 1:回答问题 2:赞了回答 3:送礼 4:收到礼物 5:关注用户 6:发表话题 7:加入圈子 8:同问话题
 * detailBean 按事件类型为 IwAnswerQuestionEventVO / IwPraiseAnswerEventVO / GiftEvent /
 * IwAttentionUserEventVO / IwPublishQuestionEventVO / IwJoinGroupEventVO；
 * firstAnswerContent 为内容前面的工具数据 "[...]"，解析后放在 tool 和 replayBean
 */
public class AnnationIwEventVO extends IwEventVO {

	private static final long serialVersionUID = 1L;

	private String user_id;
	private String user_name;
	private String user_img;
	private String user_lv;
	private String user_region;
	private String babyAge;
	private String createTime;
	/**
	 * Gson matches fields to JSON keys by name, so this field reads the key spelled anserContent.
	 */
	private String anserContent;
	private String firstAnswerContent;
	/**
	 * Gson fills this through the field name isDoctor, while the accessors are isDoctor and
	 * setDoctor.
	 */
	private boolean isDoctor;
	private BabyTool tool;
	private ReplayBean replayBean;
	/**
	 * Typed as Object because its class varies by event type, so callers must cast it. It stays
	 * null for unknown types or a missing detail, and removeNotShowData drops such events.
	 */
	private Object detailBean;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getUser_img() {
		return user_img;
	}

	public void setUser_img(String user_img) {
		this.user_img = user_img;
	}

	public String getUser_lv() {
		return user_lv;
	}

	public void setUser_lv(String user_lv) {
		this.user_lv = user_lv;
	}

	public String getUser_region() {
		return user_region;
	}

	public void setUser_region(String user_region) {
		this.user_region = user_region;
	}

	public String getBabyAge() {
		return babyAge;
	}

	public void setBabyAge(String babyAge) {
		this.babyAge = babyAge;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getAnserContent() {
		return anserContent;
	}

	public void setAnserContent(String anserContent) {
		this.anserContent = anserContent;
	}

	public String getFirstAnswerContent() {
		return firstAnswerContent;
	}

	public void setFirstAnswerContent(String firstAnswerContent) {
		this.firstAnswerContent = firstAnswerContent;
	}

	public boolean isDoctor() {
		return isDoctor;
	}

	public void setDoctor(boolean isDoctor) {
		this.isDoctor = isDoctor;
	}

	public BabyTool getTool() {
		return tool;
	}

	public void setTool(BabyTool tool) {
		this.tool = tool;
	}

	public ReplayBean getReplayBean() {
		return replayBean;
	}

	public void setReplayBean(ReplayBean replayBean) {
		this.replayBean = replayBean;
	}

	public Object getDetailBean() {
		return detailBean;
	}

	public void setDetailBean(Object detailBean) {
		this.detailBean = detailBean;
	}
}
