/*
 * Detail used for both publish-topic and same-question events, types "6" and "8", which the list
 * parser maps to this one class. Every field is a string named after the JSON key Gson reads into
 * it.
 */
package com.talrito.app.kid.beans;

import java.io.Serializable;

/**
 * 事件详情：发表话题（eventType 6）或同问话题（eventType 8）；pay 为悬赏积分
 */
public class IwPublishQuestionEventVO implements Serializable {

	private static final long serialVersionUID = 1L;
	private String q_id;
	private String q_content;
	private String answerNum;
	private String group_name;
	/**
	 * Reward points as text; parse it before comparing, since as strings "10" sorts before "9".
	 */
	private String pay;
	private String topicType;

	public String getQ_id() {
		return q_id;
	}

	public void setQ_id(String q_id) {
		this.q_id = q_id;
	}

	public String getQ_content() {
		return q_content;
	}

	public void setQ_content(String q_content) {
		this.q_content = q_content;
	}

	public String getAnswerNum() {
		return answerNum;
	}

	public void setAnswerNum(String answerNum) {
		this.answerNum = answerNum;
	}

	public String getGroup_name() {
		return group_name;
	}

	public void setGroup_name(String group_name) {
		this.group_name = group_name;
	}

	public String getPay() {
		return pay;
	}

	public void setPay(String pay) {
		this.pay = pay;
	}

	public String getTopicType() {
		return topicType;
	}

	public void setTopicType(String topicType) {
		this.topicType = topicType;
	}

}
