/*
 * Builds one day's timeline of baby-care records for display. getList reads diaper, sleep, bottle,
 * breast and complementary-food rows between DateUtil's minimum and maximum millis for the given
 * day. It turns each row into a WeiYanDataBean with a type tag and a readable summary from a
 * getTyptTip overload, and sortByTime orders the result newest first. With divtime set, a sleep
 * that runs past midnight leaves a next-day part in the static divday table, which is shared by
 * all instances and merged into later calls for that next day.
 */
package com.talrito.app.kid.gears.weiyan;

import android.content.Context;

import com.talrito.app.kid.sqlite.bean.BabySleepBean;
import com.talrito.app.kid.sqlite.bean.BottleFeedBean;
import com.talrito.app.kid.sqlite.bean.BreastFeedBean;
import com.talrito.app.kid.sqlite.bean.ChangeDiapersBean;
import com.talrito.app.kid.sqlite.bean.ComplementaryFeedBean;
import com.talrito.app.kid.sqlite.dbdao.BabySleepDAO;
import com.talrito.app.kid.sqlite.dbdao.BottleFeedDAO;
import com.talrito.app.kid.sqlite.dbdao.BreastFeedDAO;
import com.talrito.app.kid.sqlite.dbdao.ChangeDiapersDAO;
import com.talrito.app.kid.sqlite.dbdao.ComplementaryFeedDAO;
import com.talrito.app.kid.util.CalendarUtil;
import com.talrito.app.kid.util.DateUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

public class WeiYanUntil {
	/**
	 * Split-off after-midnight sleep parts, keyed "s" plus the sleep row id, so each sleep has at
	 * most one entry and splitting it again replaces the old one.
	 */
	static Hashtable<String, WeiYanDataBean> divday = new Hashtable<String, WeiYanDataBean>();
	public Context mContext;
	public WeiYanUntil(Context context) {
		mContext = context;
	}
	/**
	 * Exchange sort: each later bean with an equal or later time is swapped into position i, so
	 * the list ends in descending time order. Example: times 1, 3, 2 become 3, 1, 2 after i=0,
	 * then 3, 2, 1 after i=1.
	 */
	public ArrayList<WeiYanDataBean> sortByTime(long time,boolean divtime) {
		ArrayList<WeiYanDataBean> list = getList(time,divtime);
		for (int i = 0; i < list.size(); i++) {
			for (int j = i + 1; j < list.size(); j++) {
				if (list.get(i).time <= list.get(j).time) {
					WeiYanDataBean bean = list.get(j);
					list.set(j, list.get(i));
					list.set(i, bean);
				}
			}
		}
		return list;
	}

	/**
	 * Returns the day's records unsorted: diapers, sleeps, bottles, breast feeds, foods, then
	 * split sleep parts. Each DAO is opened, queried and closed before the next, and each returned
	 * list must be non-null because size() is called on it.
	 */
	private ArrayList<WeiYanDataBean> getList(long time, boolean divtime) {
		// Any instant in a day yields the same date string, so minmills and maxmills are the same
		// for the whole day; they go to every DAO and bound the divday checks.
		String date = CalendarUtil.getDateFromLong(time);
		long minmills = DateUtil.getMillsMin(date);
		long maxmills = DateUtil.getMillsMax(date);
		ArrayList<WeiYanDataBean> beanlist = new ArrayList<WeiYanDataBean>();

		// 换片的记录
		ChangeDiapersDAO diaperDao = new ChangeDiapersDAO(mContext);
		ArrayList<ChangeDiapersBean> diaperlist = diaperDao.findByDate(minmills, maxmills);
		diaperDao.close();

		// 睡眠的记录
		BabySleepDAO sleepDao = new BabySleepDAO(mContext);
		ArrayList<BabySleepBean> sleeplist = sleepDao.findByDate(minmills, maxmills);
		sleepDao.close();
		// 瓶喂的记录
		BottleFeedDAO bottleDao = new BottleFeedDAO(mContext);
		ArrayList<BottleFeedBean> bottlelist = bottleDao.findByDate(minmills, maxmills);
		bottleDao.close();
		// 母乳的记录
		BreastFeedDAO breastDao = new BreastFeedDAO(mContext);
		ArrayList<BreastFeedBean> breastlist = breastDao.findByDate(minmills, maxmills);
		breastDao.close();

		// 辅食的数据库操作
		ComplementaryFeedDAO feeddao = new ComplementaryFeedDAO(mContext);
		ArrayList<ComplementaryFeedBean> feedlist = feeddao.findByDate(minmills, maxmills);
		feeddao.close();
		if (diaperlist.size() > 0) {
			for (ChangeDiapersBean bean : diaperlist) {
				WeiYanDataBean databean = new WeiYanDataBean();
				databean.id = bean.rowid;
				databean.type = "diaper";
				databean.content = getTyptTip(bean);
				databean.time = bean.time;
				beanlist.add(databean);
			}
		}

		if (divtime) {
			// 先去掉由这一天入睡拆出的次日部分, 再按现有记录重新拆分, 删除或修改过的睡眠不留旧的部分
			for (java.util.Iterator<WeiYanDataBean> it = divday.values().iterator(); it.hasNext();) {
				long t = it.next().time;
				if (t > maxmills && t <= maxmills + 24 * 60 * 60 * 1000L) {
					it.remove();
				}
			}
		}
		if (sleeplist.size() > 0) {
			for (BabySleepBean bean : sleeplist) {
				WeiYanDataBean databean = new WeiYanDataBean();
				databean.id = bean.rowid;
				databean.type = "sleep";
				databean.content = getTyptTip(bean);
				databean.time = bean.sleepStart;
				// The sleep summary is "HH:mm入睡 时长" plus sleepLong, so element 1 of this split is
				// the stored duration text.
				String longtime = databean.content.split("时长")[1];
				// Only durations given in whole hours ("N小时...") are split.
				if (divtime&&longtime.contains("小时")) {
					// Needs the duration as "N小时M分钟": with no minutes part lot[1] does not exist,
					// and non-numeric text makes parseInt throw, ending getList with an exception.
					String[] lot = longtime.split("小时");
					Date d = new Date();
					d.setTime(databean.time);
					int hour = d.getHours();
					int minute = d.getMinutes() + Integer.parseInt(lot[1].replace("分钟", ""));
					// minute adds the start minutes to the duration's. Example: start 22:30, "5小时30分钟":
					// 5 + 22 + 1 = 28 > 24. That gives a next-day part "00:00入睡 时长4小时0分钟", since
					// 5 - (24 - 22) + 1 = 4 and 60 % 60 = 0. An end at exactly midnight is split too,
					// giving a part of 0 hours 0 minutes.
					if (Integer.parseInt(lot[0]) + hour + minute / 60 >= 24) {
						WeiYanDataBean bean0 = new WeiYanDataBean();
						// setDate past a month's last day rolls over into the next month. Only
						// hours and minutes are cleared, so the start's seconds and milliseconds
						// stay in bean0.time.
						d.setDate(d.getDate() + 1);
						d.setHours(0);
						d.setMinutes(0);
						bean0.time = d.getTime();
						bean0.content = "00:00入睡 时长"
								+ (Integer.parseInt(lot[0]) - (24 - hour) + minute / 60)
								+ "小时" + minute % 60 + "分钟";
						bean0.type = "sleep";
						// bean0 gets no id and is not added to this day's list, only stored for
						// the next day.
						divday.put("s"+databean.id, bean0);
					}
				}
				beanlist.add(databean);
			}
		}
		if (bottlelist.size() > 0) {
			for (BottleFeedBean bean : bottlelist) {
				WeiYanDataBean databean = new WeiYanDataBean();
				databean.id = bean.rowid;
				databean.type = "bottle";
				databean.content = getTyptTip(bean);
				databean.time = bean.drinkStart;
				beanlist.add(databean);
			}
		}

		if (breastlist.size() > 0) {
			for (BreastFeedBean bean : breastlist) {
				WeiYanDataBean databean = new WeiYanDataBean();
				databean.id = bean.rowid;
				databean.type = "breast";
				databean.content = getTyptTip(bean);
				databean.time = bean.drinkStart;
				beanlist.add(databean);
			}
		}

		if (feedlist.size() > 0) {
			for (ComplementaryFeedBean bean : feedlist) {
				WeiYanDataBean databean = new WeiYanDataBean();
				databean.id = bean.rowid;
				databean.type = "food";
				databean.time = bean.time;
				databean.content = getTyptTip(bean);

				beanlist.add(databean);
			}
		}
		// Adds split parts stored by earlier calls that fall inside this day. A day shows
		// a sleep's after-midnight part only if the day the sleep started was loaded first with
		// divtime.
		if(divtime)
		{
			Enumeration<String> keys = divday.keys();
			while(keys.hasMoreElements())
			{
				String key = keys.nextElement();
				// The beans added are the same objects held in divday; the half-open range leaves
				// out a part timed exactly at maxmills.
				long stime = divday.get(key).time;
				if(stime>=minmills &&stime<maxmills)
				{
				   beanlist.add(divday.get(key));
				}
			}
		}
		return beanlist;
	}

	/**
	 * Food text with every '#' removed, e.g. "#米粉#" becomes "米粉".
	 */
	private String getTyptTip(ComplementaryFeedBean bean) {
		String content = bean.food.replace("#", "");
		return content;
	}

	/**
	 * left_right_long wins over left_long, which wins over right_long; with none set only the
	 * start time, "开始吃母乳 " and the spit note remain. isSpits must be non-null, and only exactly
	 * "no" gives 无吐奶.
	 */
	private String getTyptTip(BreastFeedBean breastBean) {
		String result = "";
		if (breastBean.left_right_long != null) {
			result += "左侧+右侧时长" + breastBean.left_right_long;
		} else {
			if (breastBean.left_long != null)
				result = "左侧时长" + breastBean.left_long;
			else if (breastBean.right_long != null)
				result = "右侧时长" + breastBean.right_long;
		}
		String start = new SimpleDateFormat("HH:mm").format(breastBean.drinkStart);
		result = start + "开始吃母乳 " + result;
		if (breastBean.isSpits.equals("no")) {
			result += " 无吐奶。";
		} else {
			result += " 有吐奶。";
		}
		return result;
	}

	/**
	 * Capacity text loses every '/'. isSpits must be non-null; only exactly "true" gives 有吐奶.
	 */
	private String getTyptTip(BottleFeedBean bottleBean) {
		String content = new SimpleDateFormat("HH:mm").format(bottleBean.drinkStart)
				+ "开始喝" + bottleBean.type_capacity.replace("/", "")
				+ " 时长" + bottleBean.drinkLong + "分钟";
		if (bottleBean.isSpits.equals("true")) {
			content += " 有吐奶";
		} else {
			content += " 无吐奶";
		}
		return content;
	}

	/**
	 * getList splits this text on "时长" to read the duration back, so changing this format changes
	 * the midnight split.
	 */
	private String getTyptTip(BabySleepBean bean) {
		String content = new SimpleDateFormat("HH:mm")
				.format(bean.sleepStart) + "入睡 时长" + bean.sleepLong;
		return content;
	}

	/**
	 * Null parts are skipped but the spacing around them stays: type null, color "黄", shape null,
	 * overflow "否", note "" gives "黄  无溢出". overflow must be non-null; anything not starting with
	 * "是" counts as no overflow.
	 */
	private String getTyptTip(ChangeDiapersBean bean) {
		StringBuffer sb = new StringBuffer();
		if (bean.type != null) {
			sb.append(bean.type).append(" ");
		}
		if (bean.color != null) {
			sb.append(bean.color).append(" ");
		}
		if (bean.shape != null) {
			sb.append(bean.shape);
		}

		if (bean.overflow.startsWith("是")) {
			sb.append(" ").append("有溢出");
		} else {
			sb.append(" ").append("无溢出");
		}

		if (bean.note != null && bean.note.length() > 0) {
			sb.append(" ").append(bean.note);
		}

		return sb.toString();
	}

}
