/*
 * Base event with an id and a string eventType, which both event lists use.
 */
package com.talrito.app.kid.beans;

import java.io.Serializable;

/**
 * 用户事件的基类：id 为事件的游标，eventType 为事件类型
 */
public class IwEventVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	/**
	 * Kept as text; one list compares it with "1" to "8", the other parses it as an integer.
	 */
	private String eventType;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getEventType() {
		return eventType;
	}

	public void setEventType(String eventType) {
		this.eventType = eventType;
	}
}
