/*
 * Detail of an answered-question event, which Gson fills from detailBean when the event type is
 * "1". Gson maps JSON keys to field names, so renaming a field breaks parsing. answerNum is a
 * string, so the count arrives as text and must be parsed before any arithmetic.
 */
package com.talrito.app.kid.beans;

import java.io.Serializable;

/**
 * 事件详情：回答了问题（eventType 1）
 */
public class IwAnswerQuestionEventVO implements Serializable {

	private static final long serialVersionUID = 1L;
	private String question_id;
	private String answer_id;
	private String answer_content;
	private String answerNum;
	private String group_name;

	public String getQuestion_id() {
		return question_id;
	}

	public void setQuestion_id(String question_id) {
		this.question_id = question_id;
	}

	public String getAnswer_id() {
		return answer_id;
	}

	public void setAnswer_id(String answer_id) {
		this.answer_id = answer_id;
	}

	public String getAnswer_content() {
		return answer_content;
	}

	public void setAnswer_content(String answer_content) {
		this.answer_content = answer_content;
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

}
