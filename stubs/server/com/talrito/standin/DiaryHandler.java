// Stand-in for the app's backend: the diary (私密手记) entries (their images are uploaded to UploadHandler).
package com.talrito.standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * /rest2/util/{add,modify,delete,query}/diary: bodies {"UtilDiary":{...}} (the query body may carry trailing
 * junk after the object: the first JSON object is read). Entries are kept per user (else per deviceId header).
 * add/modify answer {"UtilDiary":{id,imageUrl,sImageUrl,diaryType,diaryContent,diaryDate,processResult:"1"}},
 * delete {"UtilDiary":{"id","processResult":"1"|"0"}}. query filters by diaryType ("0" or "" = all) and
 * startTime..endTime on diaryDate, newest first, PAGE entries a page (pageNum from 0); no entry gives
 * {"nullValue":true}.
 */
public class DiaryHandler implements Handler {

	static final int PAGE = 20;

	@Override
	public String[] paths() {
		return new String[] { "/rest2/util/add/diary", "/rest2/util/modify/diary", "/rest2/util/delete/diary",
				"/rest2/util/query/diary" };
	}

	@Override
	public boolean needsSession(String path) {
		return false;
	}

	@Override
	public Reply handle(Req req) throws Exception {
		String op = req.path.split("/")[3];
		String owner = req.user != null ? req.user.id : "device:" + req.header("deviceId");
		List<JsonObject> list = StandInServer.store.list(owner, "util/diary");
		JsonObject in = firstObject(req.body);
		JsonObject d = in != null && in.get("UtilDiary") != null && in.get("UtilDiary").isJsonObject()
				? in.getAsJsonObject("UtilDiary") : null;
		if (d == null) {
			return Reply.status(400);
		}
		if ("query".equals(op)) {
			return query(list, d);
		}
		JsonObject out;
		synchronized (StandInServer.store) {
			if ("add".equals(op)) {
				out = new JsonObject();
				out.addProperty("id", String.valueOf(StandInServer.store.nextId()));
				copyFields(d, out);
				list.add(out);
			} else {
				out = find(list, Req.str(d, "id"));
				if ("delete".equals(op)) {
					JsonObject r = new JsonObject();
					r.addProperty("id", Req.str(d, "id"));
					r.addProperty("processResult", out != null && list.remove(out) ? "1" : "0");
					return wrap(r);
				}
				if (out == null) {
					JsonObject r = new JsonObject();
					r.addProperty("id", Req.str(d, "id"));
					r.addProperty("processResult", "0");
					return wrap(r);
				}
				copyFields(d, out);
			}
			out = out.deepCopy();
		}
		out.addProperty("processResult", "1");
		return wrap(out);
	}

	private static void copyFields(JsonObject from, JsonObject to) {
		for (String k : new String[] { "imageUrl", "diaryType", "diaryContent", "diaryDate", "source" }) {
			if (from.get(k) != null) {
				to.addProperty(k, Req.str(from, k));
			}
		}
		to.addProperty("sImageUrl", Req.str(to, "imageUrl"));
	}

	private Reply query(List<JsonObject> list, JsonObject q) {
		String type = Req.str(q, "diaryType");
		long start = time(Req.str(q, "startTime"));
		long end = Req.str(q, "endTime").length() == 0 ? Long.MAX_VALUE : time(Req.str(q, "endTime"));
		int page = Math.max(0, Req.num(q, "pageNum", 0));
		List<JsonObject> hits = new ArrayList<JsonObject>();
		for (JsonObject e : StandInServer.store.copy(list)) {
			long t = time(Req.str(e, "diaryDate"));
			if ((type.length() == 0 || "0".equals(type) || type.equals(Req.str(e, "diaryType"))) && t >= start && t <= end) {
				hits.add(e);
			}
		}
		Collections.sort(hits, new Comparator<JsonObject>() {
			public int compare(JsonObject a, JsonObject b) {
				return Long.compare(time(Req.str(b, "diaryDate")), time(Req.str(a, "diaryDate")));
			}
		});
		JsonArray out = new JsonArray();
		for (int i = page * PAGE; i < hits.size() && i < (page + 1) * PAGE; i++) {
			JsonObject w = new JsonObject();
			w.add("UtilDiary", hits.get(i).deepCopy());
			out.add(w);
		}
		if (out.size() == 0) {
			JsonObject none = new JsonObject();
			none.addProperty("nullValue", true);
			return Reply.json(none);
		}
		return Reply.json(out);
	}

	/** "y-M-d[ H:m[:s]]" (padded or not) as a comparable number yyyyMMddHHmmss; 0 when empty */
	static long time(String s) {
		String[] f = s.trim().split("[^0-9]+");
		long v = 0;
		int[] scale = { 10000, 100, 100, 100, 100, 100 };
		for (int i = 0; i < 6; i++) {
			long n = 0;
			if (i < f.length && f[i].length() > 0) {
				n = Long.parseLong(f[i]);
			}
			v = v * scale[i] + n;
		}
		return v;
	}

	/** the first JSON object of the text (the app's query body has trailing characters after it) */
	static JsonObject firstObject(String body) {
		if (body == null) {
			return null;
		}
		int start = body.indexOf('{');
		if (start < 0) {
			return null;
		}
		int depth = 0;
		boolean str = false;
		for (int i = start; i < body.length(); i++) {
			char c = body.charAt(i);
			if (str) {
				if (c == '\\') {
					i++;
				} else if (c == '"') {
					str = false;
				}
			} else if (c == '"') {
				str = true;
			} else if (c == '{') {
				depth++;
			} else if (c == '}' && --depth == 0) {
				try {
					return com.google.gson.JsonParser.parseString(body.substring(start, i + 1)).getAsJsonObject();
				} catch (Exception e) {
					return null;
				}
			}
		}
		return null;
	}

	private static JsonObject find(List<JsonObject> list, String id) {
		for (JsonObject e : list) {
			if (id.equals(Req.str(e, "id"))) {
				return e;
			}
		}
		return null;
	}

	private static Reply wrap(JsonObject o) {
		JsonObject r = new JsonObject();
		r.add("UtilDiary", o);
		return Reply.json(r);
	}
}
