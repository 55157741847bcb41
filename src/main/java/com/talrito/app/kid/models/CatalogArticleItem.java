/*
 * Catalog entry whose payload is an ArticleBean, added to the type, id and sort that it inherits
 * from CatalogItemBean.
 */
package com.talrito.app.kid.models;

public class CatalogArticleItem extends CatalogItemBean{

	private static final long serialVersionUID = -6988792258323835083L;
	
	private ArticleBean item=null;

	public ArticleBean getItem() {
		return item;
	}

	public void setItem(ArticleBean item) {
		this.item = item;
	}

}
