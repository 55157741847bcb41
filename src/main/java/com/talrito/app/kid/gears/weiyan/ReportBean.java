/*
 * Serializable report record that groups, under an id and a type string, lists of breast-feeding,
 * sleep, diaper, complementary-food and bottle-feeding records.
 */
package com.talrito.app.kid.gears.weiyan;

import com.talrito.app.kid.sqlite.bean.BabySleepBean;
import com.talrito.app.kid.sqlite.bean.BottleFeedBean;
import com.talrito.app.kid.sqlite.bean.BreastFeedBean;
import com.talrito.app.kid.sqlite.bean.ChangeDiapersBean;
import com.talrito.app.kid.sqlite.bean.ComplementaryFeedBean;

import java.io.Serializable;
import java.util.ArrayList;

public class ReportBean implements Serializable {
	
	/**
	 *  报告实体
	 */
	private static final long serialVersionUID = -5371717194329381046L;
	public String id;
	public String type;
	/**
	 * The lists stay null until assigned, and their element types must also be serializable for
	 * the bean to serialize.
	 */
	public ArrayList<BreastFeedBean> breastList;
	public ArrayList<BabySleepBean> sleepList;
	public ArrayList<ChangeDiapersBean> diaperList;
	public ArrayList<ComplementaryFeedBean> foodlist;
	public ArrayList<BottleFeedBean> bottleList;
}
