/*
 * Catalog entry carrying a topic and an answer; HomeBean.parse deserializes a catalog's items
 * array into a list of these so that Gson also fills the item and answer objects.
 */
package com.talrito.app.kid.models;

import com.talrito.app.kid.beans.TopicAndPostBean;

public class CatalogTopicItem extends CatalogItemBean{

	private static final long serialVersionUID = -5256961995004120407L;
	private TopicBean item=null;
	private TopicAndPostBean answer=null;
	public TopicAndPostBean getAnswer() {
		return answer;
	}
	public TopicBean getItem() {
		return item;
	}
	public void setAnswer(TopicAndPostBean answer) {
		this.answer = answer;
	}
	public void setItem(TopicBean item) {
		this.item = item;
	}

}
