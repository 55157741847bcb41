/*
 * Groups tool data attached to a post into four lists by kind: height, weight, head and
 * temperature records, pictures and diary, accounting, and feeding. Every list starts empty, so
 * readers can iterate it without a null check unless a setter replaces it with null.
 */
package com.talrito.app.kid.beans;

import com.talrito.app.kid.gears.iask2Bean.AccountingToolBean;
import com.talrito.app.kid.gears.iask2Bean.AngelLogBean;
import com.talrito.app.kid.gears.iask2Bean.BabyHWHTBean;
import com.talrito.app.kid.gears.iask2Bean.FeedingToolBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 内容里附带的工具数据，按种类分开：身高体重头围体温、图片和日记、记账、喂养
 */
public class BabyTool implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<BabyHWHTBean> babyHWHTBeans = new ArrayList<BabyHWHTBean>();
	private List<AngelLogBean> angelLogBean = new ArrayList<AngelLogBean>();
	private List<AccountingToolBean> accountingToolBeans = new ArrayList<AccountingToolBean>();
	private List<FeedingToolBean> feedingToolBeans = new ArrayList<FeedingToolBean>();

	public List<BabyHWHTBean> getBabyHWHTBeans() {
		return babyHWHTBeans;
	}

	/**
	 * Each setter stores the caller's list itself, not a copy, so later changes to that list show
	 * here.
	 */
	public void setBabyHWHTBeans(List<BabyHWHTBean> babyHWHTBeans) {
		this.babyHWHTBeans = babyHWHTBeans;
	}

	public List<AngelLogBean> getAngelLogBean() {
		return angelLogBean;
	}

	public void setAngelLogBean(List<AngelLogBean> angelLogBean) {
		this.angelLogBean = angelLogBean;
	}

	public List<AccountingToolBean> getAccountingToolBeans() {
		return accountingToolBeans;
	}

	public void setAccountingToolBeans(List<AccountingToolBean> accountingToolBeans) {
		this.accountingToolBeans = accountingToolBeans;
	}

	public List<FeedingToolBean> getFeedingToolBeans() {
		return feedingToolBeans;
	}

	public void setFeedingToolBeans(List<FeedingToolBean> feedingToolBeans) {
		this.feedingToolBeans = feedingToolBeans;
	}
}
