/*
 * Parses the community event feed into AnnationIwEventVO objects and records whether any came
 * back. parse builds a fresh list object rather than filling this one. It splits each element into
 * the event body, read by Gson, and its detailBean, read afterwards with a class chosen from the
 * event type. removeNotShowData can then drop events left without a detail.
 */
package com.talrito.app.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.talrito.app.kid.gears.iask2Bean.GiftEvent;
import com.talrito.app.kid.util.ParseBabyTool;

import java.io.Serializable;
import java.util.ArrayList;

import net.talrito.http.interfaces.IJsonParser;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 社区动态列表：[{"annationIwEventVO":{...,"detailBean":{...}}}]，"[]" 表示没有数据
 */
public class AnnationIwEventVOList implements Serializable, IJsonParser {

	private static final long serialVersionUID = 1L;

	private ArrayList<AnnationIwEventVO> list = new ArrayList<AnnationIwEventVO>();
	/**
	 * True when the response was null, "[]", or parsed to no events.
	 */
	private boolean isNullData = false;

	public ArrayList<AnnationIwEventVO> getList() {
		return list;
	}

	public void setList(ArrayList<AnnationIwEventVO> list) {
		this.list = list;
	}

	public boolean isNullData() {
		return isNullData;
	}

	public void setNullData(boolean isNullData) {
		this.isNullData = isNullData;
	}

	/**
	 * 去掉不能显示的数据（未知的事件类型或没有详情），返回留下的
	 */
	public ArrayList<AnnationIwEventVO> removeNotShowData() {
		ArrayList<AnnationIwEventVO> shown = new ArrayList<AnnationIwEventVO>();
		for (AnnationIwEventVO vo : list) {
			// Events of unknown type are dropped here too, since parse never sets a detail for
			// them.
			if (vo.getDetailBean() != null) {
				shown.add(vo);
			}
		}
		// Replaces the stored list, so later getList calls see only the kept events.
		list = shown;
		return list;
	}

	/**
	 * 事件类型对应的详情类
	 */
	private static Class<?> detailClass(String eventType) {
		if ("1".equals(eventType)) {
			return IwAnswerQuestionEventVO.class;
		} else if ("2".equals(eventType)) {
			return IwPraiseAnswerEventVO.class;
		} else if ("3".equals(eventType) || "4".equals(eventType)) {
			return GiftEvent.class;
		} else if ("5".equals(eventType)) {
			return IwAttentionUserEventVO.class;
		} else if ("6".equals(eventType) || "8".equals(eventType)) {
			return IwPublishQuestionEventVO.class;
		} else if ("7".equals(eventType)) {
			return IwJoinGroupEventVO.class;
		}
		return null;
	}

	@Override
	public IJsonParser parse(String json) throws Exception {
		AnnationIwEventVOList result = new AnnationIwEventVOList();
		// A null or "[]" body returns at once with isNullData set; "[ ]" with a space skips this
		// check but still ends with no events.
		if (json == null || json.trim().equals("[]")) {
			result.isNullData = true;
			return result;
		}
		Gson gson = new GsonBuilder().create();
		JSONArray array = new JSONArray(json);
		for (int i = 0; i < array.length(); i++) {
			// An element without the annationIwEventVO key throws, which stops the whole parse.
			JSONObject obj = array.getJSONObject(i).getJSONObject("annationIwEventVO");
			JSONObject detail = obj.optJSONObject("detailBean");
			// Removed before Gson runs, since Gson would fill the Object field with a generic map;
			// the detail is read below into its proper class.
			obj.remove("detailBean");
			AnnationIwEventVO vo = gson.fromJson(obj.toString(), AnnationIwEventVO.class);
			// e.g. eventType "4" maps to GiftEvent, while "9" maps to null, so the detail stays
			// unset.
			Class<?> cls = detailClass(vo.getEventType());
			if (detail != null && cls != null) {
				vo.setDetailBean(gson.fromJson(detail.toString(), cls));
			}
			// 工具数据 "[...]" 在 firstAnswerContent 里
			String first = vo.getFirstAnswerContent();
			// Only text that both starts with "[" and ends with "]" goes to ParseBabyTool.
			if (first != null && first.startsWith("[") && first.endsWith("]")) {
				ParseBabyTool.getIntance().settingReplayTool(gson, vo, first);
			}
			result.list.add(vo);
		}
		// An empty array that slips past the check above also counts as no data.
		result.isNullData = result.list.isEmpty();
		return result;
	}
}
