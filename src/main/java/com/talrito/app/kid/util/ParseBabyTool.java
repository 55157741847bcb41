/*
 * Reads a JSON array of tool items, turns each into a Gson bean according to its "t" field, and
 * collects the beans in a new BabyTool. The item with t 0 becomes the reply bean. The tool and the
 * reply are set on the message object only when it is one of the four known types; any other
 * object is left untouched. A single shared instance is reached through getIntance.
 */
package com.talrito.app.kid.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.Gson;
import com.talrito.app.kid.beans.AnnationIwEventVO;
import com.talrito.app.kid.beans.BabyTool;
import com.talrito.app.kid.beans.MineNotifyVO;
import com.talrito.app.kid.beans.NewEmail;
import com.talrito.app.kid.beans.NotifyReplyData;
import com.talrito.app.kid.gears.iask2Bean.AccountingToolBean;
import com.talrito.app.kid.gears.iask2Bean.AngelLogBean;
import com.talrito.app.kid.gears.iask2Bean.BabyHWHTBean;
import com.talrito.app.kid.gears.iask2Bean.FeedingToolBean;
import com.talrito.app.kid.gears.iask2Bean.ReplayBean;

/**
 * 解析内容前面的工具数据 "[{...},{...}]"：每项按 t 分类——0 引用的回复，1-4 身高体重头围体温，
 * 5 图片、6 日记，7/9 喂养，8/10 记账——放进 BabyTool，与引用的回复一起设到消息对象上。
 */
public class ParseBabyTool {

	private static ParseBabyTool instance;

	private static final String[] HWHT_NAME = { "", "身高", "体重", "头围", "体温" };
	private static final String[] HWHT_UNIT = { "", "cm", "kg", "cm", "度" };

	public static synchronized ParseBabyTool getIntance() {
		if (instance == null) {
			instance = new ParseBabyTool();
		}
		return instance;
	}

	/** 工具数据不是 JSON 数组时不设置 */
	public void settingReplayTool(Gson gson, Object vo, String toolJson) {
		BabyTool tool = new BabyTool();
		ReplayBean replay = null;
		try {
			JSONArray array = new JSONArray(toolJson);
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.optJSONObject(i);
				if (obj == null) {
					continue;
				}
				// optString turns both a numeric and a string "t" into text, so {"t":2} and
				// {"t":"2"} take the same branch. An item without "t" gets "" and matches no
				// branch.
				String t = obj.optString("t");
				String json = obj.toString();
				if ("0".equals(t)) {
					// If there are several t=0 items, the last one wins.
					replay = gson.fromJson(json, ReplayBean.class);
				} else if ("1".equals(t) || "2".equals(t) || "3".equals(t) || "4".equals(t)) {
					BabyHWHTBean b = gson.fromJson(json, BabyHWHTBean.class);
					// k is always 1 to 4 here, so index 0 of HWHT_NAME and HWHT_UNIT is never
					// used. For t=2 with d "12.5", the tip ends with the name at index 2 followed
					// by " 12.5kg".
					int k = Integer.parseInt(t);
					b.setTip(obj.optString("n") + " " + DateUtil.getDayTip(obj.optString("r")) + "  "
							+ HWHT_NAME[k] + " " + obj.optString("d") + HWHT_UNIT[k]);
					tool.getBabyHWHTBeans().add(b);
				} else if ("5".equals(t) || "6".equals(t)) {
					tool.getAngelLogBean().add(gson.fromJson(json, AngelLogBean.class));
				} else if ("7".equals(t) || "9".equals(t)) {
					tool.getFeedingToolBeans().add(gson.fromJson(json, FeedingToolBean.class));
				} else if ("8".equals(t) || "10".equals(t)) {
					tool.getAccountingToolBeans().add(gson.fromJson(json, AccountingToolBean.class));
				}
			}
		} catch (JSONException e) {
			return;
		}
		if (vo instanceof NewEmail) {
			((NewEmail) vo).setTool(tool);
			((NewEmail) vo).setReplayBean(replay);
		} else if (vo instanceof MineNotifyVO) {
			((MineNotifyVO) vo).setTool(tool);
			((MineNotifyVO) vo).setReplayBean(replay);
		} else if (vo instanceof NotifyReplyData) {
			((NotifyReplyData) vo).setTool(tool);
			((NotifyReplyData) vo).setReplayBean(replay);
		} else if (vo instanceof AnnationIwEventVO) {
			((AnnationIwEventVO) vo).setTool(tool);
			((AnnationIwEventVO) vo).setReplayBean(replay);
		}
	}
}
