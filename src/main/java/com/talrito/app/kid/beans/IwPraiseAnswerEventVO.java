/*
 * Detail of a praised-answer event, which Gson reads for event type "2". It has the answer_id,
 * answer_content and group_name fields of the answer event but no question id or answer count.
 */
package com.talrito.app.kid.beans;

import java.io.Serializable;

/**
 * 事件详情：赞了回答（eventType 2）
 */
public class IwPraiseAnswerEventVO implements Serializable {

	private static final long serialVersionUID = 1L;
	private String answer_id;
	private String answer_content;
	private String group_name;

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

	public String getGroup_name() {
		return group_name;
	}

	public void setGroup_name(String group_name) {
		this.group_name = group_name;
	}

}
