/*
 * Holds one entry of a sorted catalog: a type code, an id, a sort key, the item itself as an
 * untyped Object, and an optional PostBean answer. It has no parse method, so it is filled only
 * through its setters.
 */
package com.talrito.app.kid.beans;

import java.io.Serializable;

public class CatalogItemBean implements Serializable {

	private static final long serialVersionUID = -3528126967292408644L;
	private int item_type = 0;
	private int item_id = 0;
	private int sort = 0;
	private Object item = null;
	private PostBean answer = null;

	public PostBean getAnswer() {
		return answer;
	}

	public Object getItem() {
		return item;
	}

	public int getItem_id() {
		return item_id;
	}

	public int getItem_type() {
		return item_type;
	}

	public int getSort() {
		return sort;
	}

	public void setAnswer(PostBean answer) {
		this.answer = answer;
	}

	public void setItem(Object item) {
		this.item = item;
	}

	public void setItem_id(int item_id) {
		this.item_id = item_id;
	}

	public void setItem_type(int item_type) {
		this.item_type = item_type;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

}
