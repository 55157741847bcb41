/*
 * Holds one saved article as read from the collection table. It has an int row id and type, plus
 * text fields for title, icon, guide, link, date and topic name. It has no logic, so whoever fills
 * it decides what type and the date text mean.
 */
package com.talrito.app.kid.sqlite.bean;

/**
 * 收藏的文章（mycollection 表的一行）。
 */
public class CollectionInfo {

	/**
	 * An int row id, unlike the String rowid used by the record beans.
	 */
	private int rowId;
	private int type;
	private String title;
	private String titleicon;
	private String guide;
	private String uri;
	private String date;
	private String topicName;

	public int getRowId() {
		return rowId;
	}

	public void setRowId(int rowId) {
		this.rowId = rowId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitleicon() {
		return titleicon;
	}

	public void setTitleicon(String titleicon) {
		this.titleicon = titleicon;
	}

	public String getGuide() {
		return guide;
	}

	public void setGuide(String guide) {
		this.guide = guide;
	}

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTopicName() {
		return topicName;
	}

	public void setTopicName(String topicName) {
		this.topicName = topicName;
	}
}
