/*
 * Holds one catalog with two entry lists. Gson fills items from the JSON key items, and
 * HomeBean.parse fills catalogItems by reading that same items array a second time as
 * CatalogTopicItem objects.
 */
package com.talrito.app.kid.models;

import java.io.Serializable;
import java.util.List;

public class CatalogBean implements Serializable {

	private static final long serialVersionUID = 4182652168790146626L;
	private int catalog_id=0;
	/**
	 * HomeBean re-reads a group_catalogs entry's items as topic items only when catalog_type is 1.
	 */
	private int catalog_type=0;
	private String tag=null;
	private String title=null;
	private String intro=null;
	private int file_id=0;
	private String url=null;
	/**
	 * The sort value is kept as sent; nothing in this class orders by it.
	 */
	private int sort=0;
	private List<CatalogItemBean> catalogItems=null;//临时存的CatalogItemBean
	public List<CatalogItemBean> getCatalogItems() {
		return catalogItems;
	}
	public void setCatalogItems(List<CatalogItemBean> catalogItems) {
		this.catalogItems = catalogItems;
	}
	/**
	 * Gson builds these entries as plain CatalogItemBean, the declared element type, so any item
	 * or answer payload in the JSON is dropped here; read catalogItems to get those.
	 */
	private List<CatalogItemBean> items=null;
	private FileMetas file_meta=null;
	public int getCatalog_id() {
		return catalog_id;
	}
	public int getCatalog_type() {
		return catalog_type;
	}
	public int getFile_id() {
		return file_id;
	}
	public FileMetas getFile_meta() {
		return file_meta;
	}
	public String getIntro() {
		return intro;
	}
	public List<CatalogItemBean> getItems() {
		return items;
	}
	public int getSort() {
		return sort;
	}
	public String getTag() {
		return tag;
	}
	public String getTitle() {
		return title;
	}
	public String getUrl() {
		return url;
	}
	public void setCatalog_id(int catalog_id) {
		this.catalog_id = catalog_id;
	}
	public void setCatalog_type(int catalog_type) {
		this.catalog_type = catalog_type;
	}
	public void setFile_id(int file_id) {
		this.file_id = file_id;
	}
	public void setFile_meta(FileMetas file_meta) {
		this.file_meta = file_meta;
	}
	public void setIntro(String intro) {
		this.intro = intro;
	}
	public void setItems(List<CatalogItemBean> items) {
		this.items = items;
	}
	public void setSort(int sort) {
		this.sort = sort;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
