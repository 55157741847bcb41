/*
 * Base for one entry in a catalog: the entry's type, id and sort value. Subclasses such as
 * CatalogTopicItem and CatalogArticleItem add the payload object, and fields left out of the JSON
 * stay 0.
 */
package com.talrito.app.kid.models;

import java.io.Serializable;

public class CatalogItemBean implements Serializable {

	private static final long serialVersionUID = -3528126967292408644L;
	private int item_type=0;
	private int item_id=0;
	private int sort=0;
	public int getItem_id() {
		return item_id;
	}
	public int getItem_type() {
		return item_type;
	}
	public int getSort() {
		return sort;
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
