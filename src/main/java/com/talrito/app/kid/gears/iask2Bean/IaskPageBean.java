/*
 * Holds one page of a paged server result: page position values (current, next and previous page,
 * start number, totals) and the page's items in jsonList. The class only stores what it is given,
 * so nothing checks that hasNextPage agrees with nextPage or totalPages, and whoever fills it must
 * keep them consistent.
 */
package com.talrito.app.kid.gears.iask2Bean;

import java.util.ArrayList;

/**
 * 分页结果（"page"），jsonList 放本页的条目（IaskQuestionBean 或 IaskPictureBean）
 */
public class IaskPageBean {

	private int currentPage;
	private boolean hasNextPage;
	private boolean hasPreviousPage;
	private int nextPage;
	private int pageSize;
	private int previousPage;
	private int startNum;
	private int channelType;
	private int totalPages;
	private int totalRows;
	/**
	 * Starts as an empty list, so a fresh page reads as having no items rather than null; the
	 * element type is Object so one list can carry either kind of item, and readers must cast.
	 */
	private ArrayList<Object> jsonList = new ArrayList<Object>();

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public boolean isHasNextPage() {
		return hasNextPage;
	}

	public void setHasNextPage(boolean hasNextPage) {
		this.hasNextPage = hasNextPage;
	}

	public boolean isHasPreviousPage() {
		return hasPreviousPage;
	}

	public void setHasPreviousPage(boolean hasPreviousPage) {
		this.hasPreviousPage = hasPreviousPage;
	}

	public int getNextPage() {
		return nextPage;
	}

	public void setNextPage(int nextPage) {
		this.nextPage = nextPage;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getPreviousPage() {
		return previousPage;
	}

	public void setPreviousPage(int previousPage) {
		this.previousPage = previousPage;
	}

	public int getStartNum() {
		return startNum;
	}

	public void setStartNum(int startNum) {
		this.startNum = startNum;
	}

	public int getChannelType() {
		return channelType;
	}

	public void setChannelType(int channelType) {
		this.channelType = channelType;
	}

	public int getTotalPages() {
		return totalPages;
	}

	public void setTotalPages(int totalPages) {
		this.totalPages = totalPages;
	}

	public int getTotalRows() {
		return totalRows;
	}

	public void setTotalRows(int totalRows) {
		this.totalRows = totalRows;
	}

	/**
	 * Returns the stored list itself, not a copy, so adding or removing items through it changes
	 * this page.
	 */
	public ArrayList<Object> getJsonList() {
		return jsonList;
	}

	/** 解析器用的写法（setJsonsList），与 getJsonList 同一字段 */
	public void setJsonsList(ArrayList<Object> jsonList) {
		// Replaces the reference outright; passing null makes getJsonList return null afterwards.
		this.jsonList = jsonList;
	}
}
