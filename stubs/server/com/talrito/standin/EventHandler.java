// Stand-in for the app's backend: the "expert online" events (活动) and their Q&A.
package com.talrito.standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Events are the editors' content: data file key "eventDetails": [{"id","name","s_date","e_date","lotteryDate",
 * "status" ("1" registration open, "2" ended),"type","img","newimg","background","isHome","leastChips",
 * "intro":[{"subIntro":{"subTitle","subContent"}}],"doctors":[{"name","hospital","title","department","intro","img"}]}],
 * dates "yyyy-MM-dd HH:mm:ss".
 * /rest2/event/detail/{id} -> {"event":{...}};
 * /rest2/event/join {"userEvent":{"userid","eventid"}}: the user joins (stored; kept once);
 * /rest2/event/lucky/{id} -> [{"user":{"nickname","ranking"}}]: once the lottery date has passed, the winners are
 * drawn once among the users who joined (1 first, 2 second, 3 third prizes) and kept;
 * /rest2/event/ask {"qaQuestion":{...,"eventid"}} and /rest2/event/answer {"qaAnswer":{"content","questionid"}}:
 * the questions and answers go to store.shared("questions") / ("answers") (type "4" and "eventid" on questions);
 * /rest2/event/newQList/{id} (newest 10) and /rest2/event/qList/{id} {"qaQuestion":{"askDate"}} (the 10 before
 * askDate) -> [{"question":{..., "answerList":[...]}}]; /rest2/qa/qDetail/{qid} -> {"question":{...}}.
 * /rest2/event/lottery {"userEvent":{"userid","eventid"}} -> {"myResult":{"code","lotteryInfo"}}: the prize level
 * (1..3) once drawn, -3 drawn without a prize for him, -2 unknown event or not joined, 0 not drawn yet;
 * /rest2/event/remind -> [{"event":{"id","remind","s_date","e_date","type","version"}}]: the events whose data has a
 * "remind" text and that have not ended ("version" defaults to "0", "type" 1 info / 2 registration).
 */
public class EventHandler implements Handler {

	static final int PAGE_SIZE = 10;
	/** reward points for asking and answering in an event */
	static final int ASK_CHIPS = 5, ANSWER_CHIPS = 2;

	public String[] paths() {
		return new String[] { "/rest2/event/detail", "/rest2/event/lucky", "/rest2/event/join", "/rest2/event/newQList",
				"/rest2/event/qList", "/rest2/event/ask", "/rest2/event/answer", "/rest2/qa/qDetail", "/rest2/event/lottery",
				"/rest2/event/remind" };
	}

	public boolean needsSession(String path) {
		return path.startsWith("/rest2/event/join") || path.startsWith("/rest2/event/ask")
				|| path.startsWith("/rest2/event/answer");
	}

	public Reply handle(Req req) {
		String p = req.path;
		if (p.startsWith("/rest2/event/detail")) {
			JsonObject ev = event(req.tail("/rest2/event/detail"));
			return ev == null ? Reply.json(new JsonObject()) : Reply.json(Iask.wrap("event", ev));
		} else if (p.startsWith("/rest2/event/lucky")) {
			return Reply.json(lucky(req.tail("/rest2/event/lucky")));
		} else if (p.startsWith("/rest2/event/join")) {
			return join(req);
		} else if (p.startsWith("/rest2/event/newQList")) {
			return Reply.json(questions(req.tail("/rest2/event/newQList"), ""));
		} else if (p.startsWith("/rest2/event/qList")) {
			JsonObject b = req.obj("qaQuestion");
			String id = req.tail("/rest2/event/qList");
			return Reply.json(questions(id.length() > 0 ? id : Req.str(b, "eventid"), Req.str(b, "askDate")));
		} else if (p.startsWith("/rest2/event/ask")) {
			return ask(req);
		} else if (p.startsWith("/rest2/event/answer")) {
			return answer(req);
		} else if (p.startsWith("/rest2/event/lottery")) {
			return lottery(req);
		} else if (p.startsWith("/rest2/event/remind")) {
			return remind();
		}
		JsonObject q = Iask.question(req.tail("/rest2/qa/qDetail").trim());
		return q == null ? Reply.json(new JsonObject()) : Reply.json(Iask.wrap("question", full(q)));
	}

	/** the event of the data file, null when unknown */
	static JsonObject event(String id) {
		for (JsonElement e : StandInServer.data.list("eventDetails")) {
			if (e.isJsonObject() && Req.str(e.getAsJsonObject(), "id").equals(id)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private static String code(String wrapper, String code, Store.User u) {
		JsonObject r = new JsonObject();
		r.addProperty("code", code);
		r.addProperty("chips", String.valueOf(Iask.chips(u)));
		return Iask.wrap(wrapper, r).toString();
	}

	private Reply join(Req req) {
		JsonObject b = req.obj("userEvent");
		String eid = Req.str(b, "eventid");
		JsonObject ev = event(eid);
		JsonObject r = new JsonObject();
		if (ev == null || !"1".equals(Req.str(ev, "status"))) {
			r.addProperty("processResult", "-1");
			return Reply.json(Iask.wrap("userEvent", r));
		}
		List<JsonObject> joins = Iask.store().list("event" + eid, "joins");
		synchronized (Iask.store()) {
			boolean already = false;
			for (JsonObject j : joins) {
				already |= Req.str(j, "userid").equals(req.user.id);
			}
			if (!already) {
				JsonObject j = new JsonObject();
				j.addProperty("userid", req.user.id);
				j.addProperty("date", Iask.now());
				joins.add(j);
			}
		}
		r.addProperty("processResult", "1");
		return Reply.json(Iask.wrap("userEvent", r));
	}

	/** the winners; drawn once, after the lottery date, among the users who joined */
	private JsonArray lucky(String eid) {
		JsonObject ev = event(eid);
		List<JsonObject> winners = Iask.store().list("event" + eid, "winners");
		synchronized (Iask.store()) {
			String lottery = ev == null ? "" : Req.str(ev, "lotteryDate");
			if (winners.isEmpty() && lottery.length() > 0 && Iask.now().compareTo(lottery) >= 0) {
				List<JsonObject> pool = new ArrayList<JsonObject>(Iask.store().list("event" + eid, "joins"));
				Collections.shuffle(pool, new Random(eid.hashCode()));
				int[] ranks = { 1, 2, 2, 3, 3, 3 };
				for (int i = 0; i < pool.size() && i < ranks.length; i++) {
					JsonObject w = new JsonObject();
					w.addProperty("userid", Req.str(pool.get(i), "userid"));
					w.addProperty("ranking", String.valueOf(ranks[i]));
					winners.add(w);
				}
			}
		}
		JsonArray out = new JsonArray();
		for (JsonObject w : Iask.store().copy(winners)) {
			JsonObject u = new JsonObject();
			u.addProperty("nickname", Iask.nick(Iask.store().userById(Req.str(w, "userid"))));
			u.addProperty("ranking", Req.str(w, "ranking"));
			out.add(Iask.wrap("user", u));
		}
		return out;
	}

	/** a question with its answers, in the shape IAskParse reads */
	private static JsonObject full(JsonObject q) {
		JsonObject o = q.deepCopy();
		o.addProperty("attDate", Req.str(q, "lastActiveDate"));
		JsonArray answers = new JsonArray();
		for (JsonObject a : Iask.answers(Req.str(q, "id"))) {
			answers.add(a);
		}
		o.add("answerList", answers);
		return o;
	}

	/** the event's questions, newest first, the page after askDate ("" for the first page) */
	private JsonArray questions(String eid, String before) {
		List<JsonObject> sel = new ArrayList<JsonObject>();
		for (JsonObject q : Iask.questions()) {
			if (Req.str(q, "eventid").equals(eid) && (before.length() == 0 || Req.str(q, "askDate").compareTo(before) < 0)) {
				sel.add(q);
			}
		}
		Collections.sort(sel, new Comparator<JsonObject>() {
			public int compare(JsonObject a, JsonObject b) {
				return Req.str(b, "askDate").compareTo(Req.str(a, "askDate"));
			}
		});
		JsonArray out = new JsonArray();
		for (int i = 0; i < sel.size() && i < PAGE_SIZE; i++) {
			out.add(Iask.wrap("question", full(sel.get(i))));
		}
		return out;
	}

	private static void author(JsonObject o, Store.User u) {
		o.addProperty("userid", u.id);
		o.addProperty("username", Iask.nick(u));
		o.addProperty("img", Iask.info(u, "img", ""));
		o.addProperty("region", Iask.info(u, "region", ""));
		o.addProperty("userLevel", Iask.info(u, "lv", "1"));
	}

	private Reply ask(Req req) {
		JsonObject b = req.obj("qaQuestion");
		String eid = Req.str(b, "eventid");
		JsonObject ev = event(eid);
		String content = Req.str(b, "content");
		if (ev == null || "2".equals(Req.str(ev, "status")) || content.trim().length() == 0) {
			return Reply.text(code("askResult", "-1", req.user));
		}
		String now = Iask.now();
		JsonObject q = new JsonObject();
		q.addProperty("id", String.valueOf(Iask.store().nextId()));
		q.addProperty("eventid", eid);
		q.addProperty("type", "4");
		q.addProperty("content", content);
		q.addProperty("pay", "0");
		q.addProperty("age", Iask.info(req.user, "age", ""));
		q.addProperty("askDate", now);
		q.addProperty("lastActiveDate", now);
		q.addProperty("answerNum", "0");
		q.addProperty("sameNum", "0");
		q.addProperty("subCount", "0");
		q.addProperty("isPicture", "0");
		q.addProperty("isTop", "0");
		q.addProperty("doctorSign", "0");
		q.addProperty("channelId", "");
		q.addProperty("channelName", Req.str(ev, "name"));
		author(q, req.user);
		Iask.store().add(Iask.store().shared("questions"), q);
		Iask.addChips(req.user, ASK_CHIPS);
		JsonObject r = new JsonObject();
		r.addProperty("code", "1");
		r.addProperty("chips", String.valueOf(ASK_CHIPS));
		return Reply.json(Iask.wrap("askResult", r));
	}

	private Reply answer(Req req) {
		JsonObject b = req.obj("qaAnswer");
		JsonObject q = Iask.question(Req.str(b, "questionid"));
		String content = Req.str(b, "content");
		if (q == null || content.trim().length() == 0) {
			return Reply.text(code("answerResult", "-1", req.user));
		}
		String now = Iask.now();
		JsonObject a = new JsonObject();
		a.addProperty("id", String.valueOf(Iask.store().nextId()));
		a.addProperty("questionid", Req.str(q, "id"));
		a.addProperty("content", content);
		a.addProperty("answerDate", now);
		a.addProperty("isBest", "0");
		a.addProperty("isTop", "0");
		a.addProperty("likeNum", "0");
		a.addProperty("reNum", "0");
		a.addProperty("reAnswer", "");
		String doctor = Iask.info(req.user, "isDoctor", "");
		a.addProperty("type", "true".equals(doctor) || "1".equals(doctor) ? "2" : "1");
		author(a, req.user);
		synchronized (Iask.store()) {
			Iask.store().shared("answers").add(a);
			q.addProperty("answerNum", String.valueOf(Req.num(q, "answerNum", 0) + 1));
			q.addProperty("lastActiveDate", now);
		}
		Iask.addChips(req.user, ANSWER_CHIPS);
		JsonObject r = new JsonObject();
		r.addProperty("code", "1");
		r.addProperty("chips", String.valueOf(ANSWER_CHIPS));
		return Reply.json(Iask.wrap("answerResult", r));
	}

	private Reply lottery(Req req) {
		JsonObject b = req.obj("userEvent");
		String eid = Req.str(b, "eventid");
		String uid = Req.str(b, "userid");
		JsonObject ev = event(eid);
		boolean joined = false;
		for (JsonObject j : Iask.store().copy(Iask.store().list("event" + eid, "joins"))) {
			joined |= Req.str(j, "userid").equals(uid);
		}
		String code;
		if (ev == null || !joined) {
			code = "-2";
		} else {
			lucky(eid);
			List<JsonObject> winners = Iask.store().copy(Iask.store().list("event" + eid, "winners"));
			if (winners.isEmpty()) {
				code = "0";
			} else {
				code = "-3";
				for (JsonObject w : winners) {
					if (Req.str(w, "userid").equals(uid)) {
						code = Req.str(w, "ranking");
					}
				}
			}
		}
		JsonObject r = new JsonObject();
		r.addProperty("code", code);
		r.addProperty("lotteryInfo", ev == null ? "" : Req.str(ev, "name"));
		return Reply.json(Iask.wrap("myResult", r));
	}

	private Reply remind() {
		JsonArray out = new JsonArray();
		String now = Iask.now();
		for (JsonElement e : StandInServer.data.list("eventDetails")) {
			if (!e.isJsonObject()) {
				continue;
			}
			JsonObject ev = e.getAsJsonObject();
			if (Req.str(ev, "remind").length() == 0 || Req.str(ev, "e_date").compareTo(now) <= 0) {
				continue;
			}
			JsonObject o = new JsonObject();
			o.addProperty("id", Req.str(ev, "id"));
			o.addProperty("remind", Req.str(ev, "remind"));
			o.addProperty("s_date", Req.str(ev, "s_date"));
			o.addProperty("e_date", Req.str(ev, "e_date"));
			o.addProperty("type", Req.str(ev, "type").length() > 0 ? Req.str(ev, "type") : "1");
			o.addProperty("version", Req.str(ev, "version").length() > 0 ? Req.str(ev, "version") : "0");
			out.add(Iask.wrap("event", o));
		}
		return Reply.json(out);
	}
}
