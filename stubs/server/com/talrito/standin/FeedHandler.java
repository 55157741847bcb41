// Stand-in for the app's backend: the community timelines (a user's doings, the doings of the users one follows,
// the doings about oneself) and a baby's record timeline, all computed from what the other handlers stored.
package com.talrito.standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Events: 1 answered a question, 2 praised an answer, 3 gave a gift, 4 received a gift, 5 followed a user,
 * 6 posted a question, 7 joined a circle, 8 same-asked a question; read from store.shared("questions"/"answers"/
 * "giftRecords"/"follows"/"groupMembers") and each user's list "votes". Each event's id is its record's id (records
 * without one get an "evid" the first time they are seen), newer events having larger ids.
 * /rest2/event/trends[/{uid}] (the user's own), /rest2/event/attList (the users the session user follows),
 * /rest2/event/msgList (others' doings about the session user: answers to his questions, gifts to him, follows of him)
 * {"iwUserEventRO":{"queryDirection" ("2" = older than userEventid),"userEventid","count"}} ->
 * [{"annationIwEventVO":{...,"detailBean":{...}}}], "[]" when none.
 * /rest2/tool/babyTrends[/{uid}] {"toolEventRO":{"pageIndex","count"[,"toolEventid"]}} -> [{"toolEventVO":{"id",
 * "eventType","objdetail"}}] from the records the app synced (store.list(uid, "util/<kind>")), newest first; another
 * user's records follow his privacy switches.
 */
public class FeedHandler implements Handler {

	public String[] paths() {
		return new String[] { "/rest2/event/trends", "/rest2/event/attList", "/rest2/event/msgList", "/rest2/tool/babyTrends" };
	}

	public boolean needsSession(String path) {
		return true;
	}

	public Reply handle(Req req) {
		String p = req.path;
		if (p.startsWith("/rest2/tool/babyTrends")) {
			String uid = req.tail("/rest2/tool/babyTrends");
			return babyTrends(req, uid.length() > 0 ? uid : req.user.id);
		}
		List<JsonObject> events;
		if (p.startsWith("/rest2/event/trends")) {
			String uid = req.tail("/rest2/event/trends");
			events = doings(uid.length() > 0 ? uid : req.user.id, true);
		} else if (p.startsWith("/rest2/event/attList")) {
			events = new ArrayList<JsonObject>();
			for (JsonObject o : Iask.store().copy(Iask.store().list(req.user.id, "idols"))) {
				events.addAll(doings(Req.str(o, "userid"), false));
			}
		} else {
			events = aboutMe(req.user.id);
		}
		JsonObject b = req.obj("iwUserEventRO");
		return Reply.json(page(events, "2".equals(Req.str(b, "queryDirection")) ? Req.str(b, "userEventid") : "",
				Req.num(b, "count", 10), "annationIwEventVO"));
	}

	/** the number of events about the user (for the unread badge's total) */
	public static int aboutMeCount(String uid) {
		return aboutMe(uid).size();
	}

	/** a record's event id: its own id, else one given the first time it is seen */
	static long evid(JsonObject rec, String key) {
		synchronized (Iask.store()) {
			if (key != null && Req.str(rec, key).length() > 0) {
				try {
					return Long.parseLong(Req.str(rec, key));
				} catch (NumberFormatException e) {
					// falls through to an own id
				}
			}
			if (Req.str(rec, "evid").length() == 0) {
				rec.addProperty("evid", String.valueOf(Iask.store().nextId()));
				if (Req.str(rec, "date").length() == 0) {
					rec.addProperty("date", Iask.now());
				}
			}
			return Long.parseLong(Req.str(rec, "evid"));
		}
	}

	private static JsonObject event(long id, String type, String actor, String time, JsonObject detail) {
		Store.User u = Iask.store().userById(actor);
		JsonObject e = new JsonObject();
		e.addProperty("id", String.valueOf(id));
		e.addProperty("eventType", type);
		e.addProperty("user_id", actor);
		e.addProperty("user_name", Iask.nick(u));
		e.addProperty("user_img", Iask.info(u, "img", ""));
		e.addProperty("user_lv", Iask.info(u, "lv", "1"));
		e.addProperty("user_region", Iask.info(u, "region", ""));
		e.addProperty("babyAge", Iask.info(u, "age", ""));
		e.addProperty("createTime", time);
		String doctor = Iask.info(u, "isDoctor", "");
		e.addProperty("isDoctor", "true".equals(doctor) || "1".equals(doctor));
		e.add("detailBean", detail);
		return e;
	}

	/** splits "[tool json]text" as the app's parsers do: content text, and the tool part (or "") */
	private static void content(JsonObject e, String content) {
		String first = "";
		String text = content;
		int end = content.indexOf(']');
		if (content.startsWith("[{") && end > 0) {
			first = content.substring(0, end + 1);
			text = content.substring(end + 1);
		}
		e.addProperty("anserContent", text);
		e.addProperty("firstAnswerContent", first);
	}

	private static JsonObject questionDetail(JsonObject q) {
		JsonObject d = new JsonObject();
		d.addProperty("q_id", Req.str(q, "id"));
		d.addProperty("q_content", Req.str(q, "content"));
		d.addProperty("answerNum", String.valueOf(Req.num(q, "answerNum", 0)));
		d.addProperty("group_name", Req.str(q, "channelName"));
		d.addProperty("pay", String.valueOf(Req.num(q, "pay", 0)));
		d.addProperty("topicType", Req.str(q, "type"));
		return d;
	}

	private static JsonObject answered(JsonObject a) {
		JsonObject q = Iask.question(Req.str(a, "questionid"));
		JsonObject d = new JsonObject();
		d.addProperty("question_id", Req.str(a, "questionid"));
		d.addProperty("answer_id", Req.str(a, "id"));
		d.addProperty("answer_content", Req.str(a, "content"));
		d.addProperty("answerNum", q == null ? "0" : String.valueOf(Req.num(q, "answerNum", 0)));
		d.addProperty("group_name", q == null ? "" : Req.str(q, "channelName"));
		JsonObject e = event(Long.parseLong(Req.str(a, "id")), "1", Req.str(a, "userid"), Req.str(a, "answerDate"), d);
		content(e, Req.str(a, "content"));
		return e;
	}

	private static JsonObject gift(JsonObject g, String type) {
		String info = Req.str(g, "info");
		String dataid = info.length() > 1 ? info.substring(1) : "";
		JsonObject gift = g.has("gift") && g.get("gift").isJsonObject() ? g.getAsJsonObject("gift") : new JsonObject();
		Store.User giver = Iask.store().userById(Req.str(g, "giverId"));
		Store.User to = Iask.store().userById(Req.str(g, "recipientId"));
		JsonObject host = info.startsWith("q") ? Iask.question(dataid) : Iask.answer(dataid);
		JsonObject q = info.startsWith("q") ? host : host == null ? null : Iask.question(Req.str(host, "questionid"));
		JsonObject d = new JsonObject();
		d.addProperty("giftid", Req.str(gift, "id"));
		d.addProperty("giftRecordsId", Req.str(g, "id"));
		d.addProperty("giverId", Req.str(g, "giverId"));
		d.addProperty("recipientId", Req.str(g, "recipientId"));
		d.addProperty("giftname", Req.str(gift, "name"));
		d.addProperty("giverName", Iask.nick(giver));
		d.addProperty("recipierName", Iask.nick(to));
		d.addProperty("giftUrl", Req.str(gift, "imgUrl"));
		d.addProperty("giftbook", Req.str(g, "presentMsg"));
		d.addProperty("content", host == null ? "" : Req.str(host, "content"));
		d.addProperty("answernum", q == null ? "0" : String.valueOf(Req.num(q, "answerNum", 0)));
		d.addProperty("groupname", q == null ? "" : Req.str(q, "channelName"));
		d.addProperty("againstType", info.startsWith("q") ? "1" : "2");
		d.addProperty("dataid", dataid);
		String time = Req.str(g, "presentDate");
		try {
			time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Long.parseLong(time)));
		} catch (NumberFormatException e) {
			// keeps the stored text
		}
		String actor = "3".equals(type) ? Req.str(g, "giverId") : Req.str(g, "recipientId");
		JsonObject e = event(Long.parseLong(Req.str(g, "id")), type, actor, time, d);
		content(e, Req.str(g, "presentMsg"));
		return e;
	}

	private static JsonObject followed(JsonObject f) {
		Store.User idol = Iask.store().userById(Req.str(f, "idol"));
		JsonObject d = new JsonObject();
		d.addProperty("user_id", Req.str(f, "idol"));
		d.addProperty("user_name", Iask.nick(idol));
		d.addProperty("user_img", Iask.info(idol, "img", ""));
		long id = evid(f, null);
		JsonObject e = event(id, "5", Req.str(f, "fan"), Req.str(f, "date"), d);
		content(e, "关注了" + Iask.nick(idol));
		return e;
	}

	/** the user's doings; anonymous posts are shown only on one's own timeline */
	static List<JsonObject> doings(String uid, boolean own) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		if (Iask.store().userById(uid) == null) {
			return l;
		}
		for (JsonObject q : Iask.questions()) {
			if (Req.str(q, "userid").equals(uid) && (own || !"匿名".equals(Req.str(q, "username")))) {
				JsonObject e = event(Long.parseLong(Req.str(q, "id")), "6", uid, Req.str(q, "askDate"), questionDetail(q));
				content(e, Req.str(q, "content"));
				l.add(e);
			}
		}
		for (JsonObject a : Iask.store().copy(Iask.store().shared("answers"))) {
			if (Req.str(a, "userid").equals(uid) && (own || !"匿名".equals(Req.str(a, "username")))) {
				l.add(answered(a));
			}
		}
		for (JsonObject v : Iask.store().copy(Iask.store().list(uid, "votes"))) {
			String tarId = Req.str(v, "tarId");
			if ("3".equals(Req.str(v, "tarType")) && Iask.answer(tarId) != null) {
				JsonObject a = Iask.answer(tarId);
				JsonObject q = Iask.question(Req.str(a, "questionid"));
				JsonObject d = new JsonObject();
				d.addProperty("answer_id", tarId);
				d.addProperty("answer_content", Req.str(a, "content"));
				d.addProperty("group_name", q == null ? "" : Req.str(q, "channelName"));
				JsonObject e = event(evid(v, null), "2", uid, Req.str(v, "date"), d);
				content(e, Req.str(a, "content"));
				l.add(e);
			} else if ("2".equals(Req.str(v, "tarType")) && Iask.question(tarId) != null) {
				JsonObject q = Iask.question(tarId);
				JsonObject e = event(evid(v, null), "8", uid, Req.str(v, "date"), questionDetail(q));
				content(e, Req.str(q, "content"));
				l.add(e);
			}
		}
		for (JsonObject g : Iask.store().copy(Iask.store().shared("giftRecords"))) {
			if (Req.str(g, "giverId").equals(uid)) {
				l.add(gift(g, "3"));
			} else if (own && Req.str(g, "recipientId").equals(uid)) {
				l.add(gift(g, "4"));
			}
		}
		for (JsonObject f : Iask.store().copy(Iask.store().shared("follows"))) {
			if (Req.str(f, "fan").equals(uid)) {
				l.add(followed(f));
			}
		}
		for (JsonObject m : Iask.store().copy(Iask.store().shared("groupMembers"))) {
			if (Req.str(m, "userid").equals(uid)) {
				JsonObject g = Iask.group(Req.str(m, "groupid"));
				JsonObject d = new JsonObject();
				d.addProperty("groupId", Req.str(m, "groupid"));
				d.addProperty("groupName", g == null ? "" : Req.str(g, "name"));
				d.addProperty("groupImg", g == null ? "" : Req.str(g, "logo"));
				JsonObject e = event(evid(m, null), "7", uid, Req.str(m, "date"), d);
				content(e, "加入了" + Req.str(d, "groupName"));
				l.add(e);
			}
		}
		return l;
	}

	/** others' doings about the user: answers to his questions, gifts to him, follows of him */
	static List<JsonObject> aboutMe(String uid) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject a : Iask.store().copy(Iask.store().shared("answers"))) {
			JsonObject q = Iask.question(Req.str(a, "questionid"));
			if (q != null && Req.str(q, "userid").equals(uid) && !Req.str(a, "userid").equals(uid)) {
				l.add(answered(a));
			}
		}
		for (JsonObject g : Iask.store().copy(Iask.store().shared("giftRecords"))) {
			if (Req.str(g, "recipientId").equals(uid)) {
				l.add(gift(g, "3"));
			}
		}
		for (JsonObject f : Iask.store().copy(Iask.store().shared("follows"))) {
			if (Req.str(f, "idol").equals(uid)) {
				l.add(followed(f));
			}
		}
		return l;
	}

	/** newest first; the page after the given id ("" = the newest page) */
	private static JsonArray page(List<JsonObject> events, String afterId, int count, String wrapper) {
		Collections.sort(events, new Comparator<JsonObject>() {
			public int compare(JsonObject a, JsonObject b) {
				return Long.compare(Long.parseLong(Req.str(b, "id")), Long.parseLong(Req.str(a, "id")));
			}
		});
		long before = Long.MAX_VALUE;
		try {
			before = afterId.trim().length() == 0 ? Long.MAX_VALUE : Long.parseLong(afterId.trim());
		} catch (NumberFormatException e) {
			// the newest page
		}
		JsonArray out = new JsonArray();
		for (JsonObject e : events) {
			if (Long.parseLong(Req.str(e, "id")) < before && out.size() < Math.max(1, count)) {
				out.add(Iask.wrap(wrapper, e));
			}
		}
		return out;
	}

	/** synced record kinds -> (event type, wrapper key, date key, privacy switch) */
	static final String[][] TOOLS = { { "diaper", "5", "UtilDiaper", "testDate", "feed" },
			{ "sleep", "9", "UtilSleep", "testDate", "feed" }, { "feedingbottle", "3", "UtilBottleFeeding", "testDate", "feed" },
			{ "breastmilk", "4", "UtilBreastFeeding", "testDate", "feed" }, { "foodsupp", "6", "UtilFood", "testDate", "feed" },
			{ "bodytemp", "11", "UtilTemperature", "testDate", "temperature" },
			{ "height", "7", "UtilHeight", "testDate", "heightWeight" }, { "weight", "12", "UtilWeight", "testDate", "heightWeight" },
			{ "headcircum", "14", "UtilHead", "testDate", "heightWeight" }, { "account", "1", "UtilAccount", "testDate", "accounts" },
			{ "allergy", "2", "UtilAllergy", "time", "casehistory" }, { "seedoctor", "8", "UtilSeeDoctor", "visitTime", "casehistory" },
			{ "medicine", "10", "UtilTakeMedicine", "startTime", "casehistory" }, { "diary", "13", "UtilDiary", "diaryDate", "diary" } };

	private Reply babyTrends(Req req, String uid) {
		JsonObject privacy = uid.equals(req.user.id) || Iask.store().userById(uid) == null ? null
				: PersonHandler.privacy(Iask.store().userById(uid));
		List<JsonObject> events = new ArrayList<JsonObject>();
		for (String[] t : TOOLS) {
			if (privacy != null && "0".equals(Req.str(privacy, t[4]))) {
				continue;
			}
			for (JsonObject w : Iask.store().copy(Iask.store().list(uid, "util/" + t[0]))) {
				JsonElement rec = w.get(t[2]);
				if (rec == null || !rec.isJsonObject()) {
					continue;
				}
				JsonObject e = new JsonObject();
				e.addProperty("id", String.valueOf(evid(w, null)));
				e.addProperty("eventType", t[1]);
				e.add("objdetail", rec);
				e.addProperty("date", Req.str(rec.getAsJsonObject(), t[3]));
				events.add(e);
			}
		}
		// newest record first, then by id
		Collections.sort(events, new Comparator<JsonObject>() {
			public int compare(JsonObject a, JsonObject b) {
				int c = Req.str(b, "date").compareTo(Req.str(a, "date"));
				return c != 0 ? c : Long.compare(Long.parseLong(Req.str(b, "id")), Long.parseLong(Req.str(a, "id")));
			}
		});
		JsonObject b = req.obj("toolEventRO");
		int count = Math.max(1, Req.num(b, "count", 10));
		int start = Math.max(0, Req.num(b, "pageIndex", 1) - 1) * count;
		JsonArray out = new JsonArray();
		for (int i = start; i < events.size() && i < start + count; i++) {
			JsonObject e = events.get(i);
			e.remove("date");
			out.add(Iask.wrap("toolEventVO", e));
		}
		return Reply.json(out);
	}
}
