/*
 * Parses the baby tool feed into IwToolEventVO objects, each carrying a typed record. parse
 * returns a new list object. For each element it copies id and eventType by hand and picks the
 * record class by indexing DETAIL_CLASS with the numeric type. Gson then reads objdetail into that
 * class, and records that implement IConverBabyEvent convert their data before being stored.
 */
package com.talrito.app.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.talrito.app.base.interfacedef.IConverBabyEvent;

import java.io.Serializable;
import java.util.ArrayList;

import net.talrito.http.interfaces.IJsonParser;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 宝宝动态列表：[{"toolEventVO":{"id","eventType","objdetail":{...}}}]，"[]" 表示没有数据
 * objdetail 的字段与同步上传的 Util* 记录相同
 */
public class IwToolEventVOList implements Serializable, IJsonParser {

	private static final long serialVersionUID = 1L;

	/**
	 * Indexed by event type. Slot 0 is null, so type 1 maps to UtilAccount and type 14 to
	 * UtilHead, giving length 15.
	 */
	private static final Class<?>[] DETAIL_CLASS = { null, UtilAccount.class, UtilAllergy.class,
			UtilBottleFeeding.class, UtilBreastFeeding.class, UtilDiaper.class, UtilFood.class,
			UtilHeight.class, UtilSeeDoctor.class, UtilSleep.class, UtilTakeMedicine.class,
			UtilTemperature.class, UtilWeight.class, UtilDiary.class, UtilHead.class };

	private ArrayList<IwToolEventVO> list = new ArrayList<IwToolEventVO>();

	public ArrayList<IwToolEventVO> getList() {
		return list;
	}

	public void setList(ArrayList<IwToolEventVO> list) {
		this.list = list;
	}

	@Override
	public IJsonParser parse(String json) throws Exception {
		IwToolEventVOList result = new IwToolEventVOList();
		// A null or "[]" body returns an empty list without parsing.
		if (json == null || json.trim().equals("[]")) {
			return result;
		}
		Gson gson = new GsonBuilder().create();
		JSONArray array = new JSONArray(json);
		for (int i = 0; i < array.length(); i++) {
			// An element without the toolEventVO key throws, which stops the whole parse.
			JSONObject obj = array.getJSONObject(i).getJSONObject("toolEventVO");
			IwToolEventVO vo = new IwToolEventVO();
			vo.setId(obj.optString("id"));
			vo.setEventType(obj.optString("eventType"));
			int type;
			// A non-numeric or empty type, e.g. "" from a missing key, skips the element.
			try {
				type = Integer.parseInt(vo.getEventType());
			} catch (NumberFormatException e) {
				continue;
			}
			JSONObject detail = obj.optJSONObject("objdetail");
			// 未知类型或没有记录的不显示
			if (type < 1 || type >= DETAIL_CLASS.length || detail == null) {
				continue;
			}
			Object bean = gson.fromJson(detail.toString(), DETAIL_CLASS[type]);
			// Conversion runs before the record is stored, so the list holds only converted
			// records.
			if (bean instanceof IConverBabyEvent) {
				((IConverBabyEvent) bean).converBabyEventData();
			}
			vo.setObjdetail(bean);
			result.list.add(vo);
		}
		return result;
	}
}
