// Stand-in for the app's backend: the Q&A community's questions, answers, lists, pictures, votes and "my posts".
package com.talrito.standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * /rest2/qa/ask, /rest2/qa/answer: store what the user posts (reward points taken from his chips);
 * /rest2/qa/qListNew/{1 answered | 2 not yet answered | 3/<gid> circle | 4[/<selection>] special topic}, /rest2/qa/questionTerminal/<qid>,
 * /rest2/qa/ptQDetail/<hostid>/<hosttype>, /rest2/qa/pictureList/<gid>: pages (0-based) computed from the store;
 * /rest2/vote/addVote: same-question (tarType 2) and answer praise (tarType 3), once a user (articles, tarType 1: ReaderHandler);
 * /rest2/topic/{topicInfo,sameAskTopicInfo}, /rest2/reply/replyInfo: the session user's posts.
 */
public class QaHandler implements Handler {
	static final int PAGE_SIZE = 10;
	/** rows a page of the question lists */
	static final int LIST_SIZE = 12;

	@Override
	public String[] paths() {
		return new String[] { "/rest2/qa/ask", "/rest2/qa/answer", "/rest2/qa/qListNew", "/rest2/qa/questionTerminal",
				"/rest2/qa/ptQDetail", "/rest2/qa/pictureList", "/rest2/vote/addVote", "/rest2/topic/", "/rest2/reply/replyInfo" };
	}

	@Override
	public boolean needsSession(String path) {
		return path.startsWith("/rest2/qa/ask") || path.startsWith("/rest2/qa/answer") || path.startsWith("/rest2/vote/")
				|| path.startsWith("/rest2/topic/") || path.startsWith("/rest2/reply/");
	}

	@Override
	public Reply handle(Req req) throws Exception {
		String p = req.path;
		if (p.startsWith("/rest2/qa/ask")) {
			return ask(req);
		} else if (p.startsWith("/rest2/qa/answer")) {
			return answer(req);
		} else if (p.startsWith("/rest2/qa/qListNew")) {
			return list(req);
		} else if (p.startsWith("/rest2/qa/questionTerminal")) {
			JsonObject b = req.obj("qaQuestion");
			String qid = Iask.seg(p, "/rest2/qa/questionTerminal/", 0);
			return Reply.json(detail(Iask.question(qid.length() > 0 ? qid : Req.str(b, "id")), Req.num(b, "order", 0),
					Req.num(b, "currentPage", 0)));
		} else if (p.startsWith("/rest2/qa/ptQDetail")) {
			return ptDetail(Iask.seg(p, "/rest2/qa/ptQDetail/", 0), Iask.seg(p, "/rest2/qa/ptQDetail/", 1));
		} else if (p.startsWith("/rest2/qa/pictureList")) {
			return pictures(req);
		} else if (p.startsWith("/rest2/vote/addVote")) {
			return vote(req);
		} else if (p.startsWith("/rest2/topic/")) {
			return topics(req, p.contains("sameAsk"));
		} else {
			return replies(req);
		}
	}

	/** the poster's public fields on a question or an answer */
	private static void author(JsonObject o, Store.User u, boolean anonymous) {
		o.addProperty("userid", u.id);
		o.addProperty("username", anonymous ? "匿名" : Iask.nick(u));
		o.addProperty("img", anonymous ? "" : Iask.info(u, "img", ""));
		o.addProperty("region", Iask.info(u, "region", ""));
		o.addProperty("userLevel", Iask.info(u, "lv", "1"));
	}

	/**
	 * the images of an imageInfoList ([{"type":"1","images":[paths]}]) go to the circle's picture wall: one record a
	 * post, its "uri" the full URLs joined by "," (the wall shows 1-3 of them in a row)
	 */
	private static int pictures(JsonObject body, String hostid, String hosttype, String groupid, String base) {
		StringBuilder uris = new StringBuilder();
		int n = 0;
		String type = "1";
		JsonElement l = body.get("imageInfoList");
		if (l == null || !l.isJsonArray()) {
			return 0;
		}
		for (JsonElement info : l.getAsJsonArray()) {
			if (!info.isJsonObject() || !info.getAsJsonObject().has("images")) {
				continue;
			}
			type = Req.str(info.getAsJsonObject(), "type");
			for (JsonElement img : info.getAsJsonObject().getAsJsonArray("images")) {
				uris.append(n++ > 0 ? "," : "").append(base).append(img.getAsString());
			}
		}
		if (n > 0) {
			JsonObject pic = new JsonObject();
			pic.addProperty("id", String.valueOf(Iask.store().nextId()));
			pic.addProperty("hostid", hostid);
			pic.addProperty("hosttype", hosttype);
			pic.addProperty("pictureType", type);
			pic.addProperty("uri", uris.toString());
			pic.addProperty("url", uris.toString());
			pic.addProperty("groupid", groupid);
			Iask.store().add(Iask.store().shared("pictures"), pic);
		}
		return n;
	}

	private Reply ask(Req req) {
		JsonObject b = req.obj("qaQuestion");
		Store.User u = req.user;
		int reward = Math.abs(Req.num(b, "pay", 0));
		if (reward > Iask.chips(u)) {
			return Reply.json(Iask.code("askResult", "code", -3));
		}
		if (reward > 200) {
			return Reply.json(Iask.code("askResult", "code", -4));
		}
		String gid = Req.str(b, "groupid");
		JsonObject g = Iask.group(gid);
		String qid = String.valueOf(Iask.store().nextId());
		JsonObject q = new JsonObject();
		q.addProperty("id", qid);
		author(q, u, "0".equals(Req.str(b, "isAnonymity")));
		q.addProperty("age", Iask.info(u, "age", ""));
		q.addProperty("answerNum", "0");
		q.addProperty("askDate", Iask.now());
		q.addProperty("lastActiveDate", Iask.now());
		q.addProperty("channelId", gid);
		q.addProperty("channelName", g == null ? "" : Req.str(g, "name"));
		q.addProperty("content", Req.str(b, "content"));
		String type = Req.str(b, "type").length() == 0 ? "1" : Req.str(b, "type");
		q.addProperty("type", type);
		// 医生圈的提问（type 2）在列表里用"疑难问诊"的行
		q.addProperty("doctorSign", "2".equals(type) ? "-1" : "0");
		q.addProperty("isTop", "0");
		q.addProperty("sameNum", "0");
		q.addProperty("pay", reward > 0 ? String.valueOf(reward) : "");
		q.addProperty("groupid", gid);
		q.add("answerList", new JsonArray());
		q.addProperty("isPicture", pictures(b, qid, "1", gid, UploadHandler.base(req)) > 0 ? "1" : "0");
		Iask.questions();
		Iask.store().add(Iask.store().shared("questions"), q);
		Iask.addChips(u, -reward);
		JsonObject r = new JsonObject();
		r.addProperty("code", "1");
		r.addProperty("questionid", qid);
		r.addProperty("chips", String.valueOf(Iask.chips(u)));
		return Reply.json(Iask.wrap("askResult", r));
	}

	private Reply answer(Req req) {
		JsonObject b = req.obj("qaAnswer");
		Store.User u = req.user;
		JsonObject q = Iask.question(Req.str(b, "questionid"));
		if (q == null) {
			return Reply.json(Iask.code("answerResult", "code", -1));
		}
		String aid = String.valueOf(Iask.store().nextId());
		JsonObject a = new JsonObject();
		a.addProperty("id", aid);
		a.addProperty("questionid", Req.str(q, "id"));
		author(a, u, "0".equals(Req.str(b, "isAnonymity")));
		a.addProperty("answerDate", Iask.now());
		a.addProperty("babyAge", Iask.info(u, "age", ""));
		a.addProperty("content", Req.str(b, "content"));
		a.addProperty("isBest", "0");
		a.addProperty("isTop", "0");
		a.addProperty("likeNum", "0");
		a.addProperty("reAnswer", Req.str(b, "reAnswerid"));
		a.addProperty("reNum", "0");
		a.addProperty("type", "true".equals(Iask.info(u, "isDoctor", "")) ? "2" : "1");
		JsonArray annex = new JsonArray();
		a.add("qaAnnexList", annex);
		pictures(b, aid, "2", Req.str(q, "groupid"), UploadHandler.base(req));
		for (JsonObject pic : Iask.store().copy(Iask.store().shared("pictures"))) {
			if (Req.str(pic, "hostid").equals(aid)) {
				annex.add(pic);
			}
		}
		synchronized (Iask.store()) {
			Iask.store().shared("answers").add(a);
			q.addProperty("answerNum", String.valueOf(Req.num(q, "answerNum", 0) + 1));
			q.addProperty("lastActiveDate", Iask.now());
			JsonObject re = Iask.answer(Req.str(b, "reAnswerid"));
			if (re != null) {
				re.addProperty("reNum", String.valueOf(Req.num(re, "reNum", 0) + 1));
			}
		}
		JsonObject r = new JsonObject();
		r.addProperty("code", "1");
		r.addProperty("answerid", aid);
		r.addProperty("chips", String.valueOf(Iask.chips(u)));
		return Reply.json(Iask.wrap("answerResult", r));
	}

	/** the list row of a question: its fields plus answerNum, without the answers */
	private static JsonObject row(JsonObject q) {
		JsonObject o = copy(q);
		o.add("answerList", new JsonArray());
		return o;
	}

	/** a copy of the question with its circle's topic count (subCount) */
	private static JsonObject copy(JsonObject q) {
		JsonObject o = q.deepCopy();
		int topics = 0;
		for (JsonObject t : Iask.questions()) {
			topics += Req.str(t, "groupid").equals(Req.str(q, "groupid")) ? 1 : 0;
		}
		o.addProperty("subCount", String.valueOf(topics));
		return o;
	}

	private Reply list(Req req) {
		String kind = Iask.seg(req.path, "/rest2/qa/qListNew/", 0);
		String id = Iask.seg(req.path, "/rest2/qa/qListNew/", 1);
		JsonObject b = req.obj("qaQuestion");
		int page = Req.num(b, "currentPage", 0);
		int order = Req.num(b, "order", 0);
		List<JsonObject> all = Iask.questions();
		List<JsonObject> sel = new ArrayList<JsonObject>();
		if ("3".equals(kind)) {
			String gid = id.length() > 0 ? id : Req.str(b, "groupid");
			JsonObject g = Iask.group(gid);
			String nature = g == null ? "" : Req.str(g, "greupNature");
			for (JsonObject q : all) {
				if (!Req.str(q, "groupid").equals(gid)) {
					continue;
				}
				// 第三种排序：2/5 类圈子只看有最佳回答的，其余只看圈主的帖子
				if (order == 2 && ("2".equals(nature) || "5".equals(nature))) {
					boolean best = false;
					for (JsonObject a : Iask.answers(Req.str(q, "id"))) {
						best |= "1".equals(Req.str(a, "isBest"));
					}
					if (!best) {
						continue;
					}
				} else if (order == 2 && g != null && !Req.str(q, "userid").equals(Req.str(g, "ownerId"))) {
					continue;
				}
				sel.add(q);
			}
			sortByDate(sel, "lastActiveDate", order != 1);
		} else if ("4".equals(kind)) {
			String s = id.length() > 0 ? id : Req.str(b, "selectionid");
			for (JsonObject q : all) {
				String qs = Req.str(q, "selectionid");
				if (qs.length() > 0 && (s.length() == 0 || s.equals(qs) || s.equals(Req.str(q, "groupid")))) {
					sel.add(q);
				}
			}
			sortByDate(sel, "askDate", true);
		} else {
			// 1 精选：已有回答的；2 抢答：还没有回答的（按提问时间，order 1 按最后回复时间）
			for (JsonObject q : all) {
				boolean answered = Req.num(q, "answerNum", 0) > 0;
				if ("1".equals(kind) == answered && !q.has("eventid")) {
					sel.add(q);
				}
			}
			sortByDate(sel, order == 1 ? "lastActiveDate" : "askDate", true);
		}
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject q : sel) {
			rows.add(row(q));
		}
		return Reply.json(Iask.page(rows, page, LIST_SIZE));
	}

	private static void sortByDate(List<JsonObject> l, final String key, final boolean newestFirst) {
		Collections.sort(l, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				int c = Req.str(a, key).compareTo(Req.str(b, key));
				if (c == 0) {
					c = Long.compare(Long.parseLong("0" + Req.str(a, "id").replaceAll("\\D", "")),
							Long.parseLong("0" + Req.str(b, "id").replaceAll("\\D", "")));
				}
				return newestFirst ? -c : c;
			}
		});
	}

	/**
	 * the answers of a question in the order asked: 0/1 oldest first, 2 newest first; in the circles whose data
	 * has viewOrders "1": 1 newest first, 2 only the asker's
	 */
	static List<JsonObject> orderedAnswers(JsonObject q, int order) {
		List<JsonObject> l = Iask.answers(Req.str(q, "id"));
		boolean view = "1".equals(Req.str(Iask.group(Req.str(q, "groupid")), "viewOrders"));
		if (view && order == 1) {
			Collections.reverse(l);
		} else if (view && order == 2) {
			List<JsonObject> own = new ArrayList<JsonObject>();
			for (JsonObject a : l) {
				if (Req.str(a, "userid").equals(Req.str(q, "userid"))) {
					own.add(a);
				}
			}
			l = own;
		} else if (order == 2) {
			Collections.reverse(l);
		}
		return l;
	}

	/** PAGE whose jsonList holds the question with one page of its answers; empty when the question is gone */
	static JsonObject detail(JsonObject q, int order, int page) {
		if (q == null) {
			return Iask.page(new ArrayList<JsonObject>(), 0, PAGE_SIZE);
		}
		List<JsonObject> answers = orderedAnswers(q, order);
		JsonObject pg = Iask.page(answers, page, PAGE_SIZE);
		JsonObject o = copy(q);
		o.add("answerList", pg.getAsJsonObject("page").get("jsonList"));
		JsonArray one = new JsonArray();
		one.add(o);
		pg.getAsJsonObject("page").add("jsonList", one);
		return pg;
	}

	private Reply ptDetail(String hostid, String hosttype) {
		if ("2".equals(hosttype)) {
			JsonObject a = Iask.answer(hostid);
			JsonObject q = a == null ? null : Iask.question(Req.str(a, "questionid"));
			int page = 0;
			if (q != null) {
				List<JsonObject> l = orderedAnswers(q, 0);
				for (int i = 0; i < l.size(); i++) {
					if (Req.str(l.get(i), "id").equals(hostid)) {
						page = i / PAGE_SIZE;
					}
				}
			}
			return Reply.json(detail(q, 0, page));
		}
		return Reply.json(detail(Iask.question(hostid), 0, 0));
	}

	private Reply pictures(Req req) {
		String gid = Iask.seg(req.path, "/rest2/qa/pictureList/", 0);
		JsonObject b = req.obj("qaQuestion");
		if (gid.length() == 0) {
			gid = Req.str(b, "groupid");
		}
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject p : Iask.store().copy(Iask.store().shared("pictures"))) {
			if (Req.str(p, "groupid").equals(gid)) {
				l.add(0, p);
			}
		}
		return Reply.json(Iask.page(l, Req.num(b, "currentPage", 0), 18));
	}

	private Reply vote(Req req) throws Exception {
		if ("1".equals(Req.str(req.obj("vote"), "tarType"))) {
			// 文章的赞（tarType 1）由读物那边记
			return ReaderHandler.vote(req);
		}
		JsonObject b = req.obj("vote");
		String tarType = Req.str(b, "tarType");
		String tarId = Req.str(b, "tarId");
		JsonObject target = "2".equals(tarType) ? Iask.question(tarId) : Iask.answer(tarId);
		if (target == null) {
			return Reply.json(Iask.code("voteResult", "code", -1));
		}
		List<JsonObject> votes = Iask.store().list(req.user.id, "votes");
		for (JsonObject v : Iask.store().copy(votes)) {
			if (Req.str(v, "tarType").equals(tarType) && Req.str(v, "tarId").equals(tarId)) {
				return Reply.json(Iask.code("voteResult", "code", -2));
			}
		}
		JsonObject v = new JsonObject();
		v.addProperty("tarType", tarType);
		v.addProperty("tarId", tarId);
		v.addProperty("date", Iask.now());
		synchronized (Iask.store()) {
			votes.add(v);
			String key = "2".equals(tarType) ? "sameNum" : "likeNum";
			target.addProperty(key, String.valueOf(Req.num(target, key, 0) + 1));
		}
		JsonObject r = new JsonObject();
		r.addProperty("code", "1");
		r.addProperty("chips", String.valueOf(Iask.chips(req.user)));
		return Reply.json(Iask.wrap("voteResult", r));
	}

	/** my topics (or the questions I "same-asked"): {"topicVO":{"topicCount","topicBean":[...]}} */
	private Reply topics(Req req, boolean sameAsk) {
		JsonObject b = req.obj("topicVO");
		List<JsonObject> mine = new ArrayList<JsonObject>();
		if (sameAsk) {
			for (JsonObject v : Iask.store().copy(Iask.store().list(req.user.id, "votes"))) {
				JsonObject q = "2".equals(Req.str(v, "tarType")) ? Iask.question(Req.str(v, "tarId")) : null;
				if (q != null) {
					mine.add(0, q);
				}
			}
		} else {
			for (JsonObject q : Iask.questions()) {
				if (Req.str(q, "userid").equals(req.user.id)) {
					mine.add(0, q);
				}
			}
		}
		JsonArray beans = new JsonArray();
		int count = Math.max(1, Req.num(b, "count", 20));
		int start = Math.max(0, Req.num(b, "pageIndex", 1) - 1) * count;
		for (int i = start; i < mine.size() && i < start + count; i++) {
			JsonObject q = mine.get(i);
			boolean doc = false;
			for (JsonObject a : Iask.answers(Req.str(q, "id"))) {
				doc |= "2".equals(Req.str(a, "type"));
			}
			JsonObject t = new JsonObject();
			t.addProperty("topicId", Req.str(q, "id"));
			t.addProperty("topicType", Req.str(q, "type"));
			t.addProperty("contents", Req.str(q, "content"));
			JsonObject ev = q.has("eventid") ? EventHandler.event(Req.str(q, "eventid")) : null;
			t.addProperty("eventName", ev == null ? "" : Req.str(ev, "name"));
			t.addProperty("circleName", Req.str(q, "channelName"));
			t.addProperty("sendTime", Req.str(q, "askDate"));
			t.addProperty("replyCount", Req.str(q, "answerNum"));
			t.addProperty("isDoctorReply", doc ? "1" : "0");
			beans.add(t);
		}
		JsonObject vo = new JsonObject();
		vo.addProperty("topicCount", String.valueOf(mine.size()));
		vo.add("topicBean", beans);
		return Reply.json(Iask.wrap("topicVO", vo));
	}

	/** my replies: {"replyVO":{"replyCount","replyBean":[{replyId,contents,circleName,replyTime,praise}]}} */
	private Reply replies(Req req) {
		JsonObject b = req.obj("replyVO");
		List<JsonObject> mine = new ArrayList<JsonObject>();
		for (JsonObject a : Iask.store().copy(Iask.store().shared("answers"))) {
			if (Req.str(a, "userid").equals(req.user.id)) {
				mine.add(0, a);
			}
		}
		JsonArray beans = new JsonArray();
		int count = Math.max(1, Req.num(b, "count", 20));
		int start = Math.max(0, Req.num(b, "pageIndex", 1) - 1) * count;
		for (int i = start; i < mine.size() && i < start + count; i++) {
			JsonObject a = mine.get(i);
			JsonObject q = Iask.question(Req.str(a, "questionid"));
			JsonObject r = new JsonObject();
			r.addProperty("replyId", Req.str(a, "id"));
			r.addProperty("contents", Req.str(a, "content"));
			r.addProperty("circleName", q == null ? "" : Req.str(q, "channelName"));
			r.addProperty("replyTime", Req.str(a, "answerDate"));
			r.addProperty("praise", Req.str(a, "likeNum"));
			beans.add(r);
		}
		JsonObject vo = new JsonObject();
		vo.addProperty("replyCount", String.valueOf(mine.size()));
		vo.add("replyBean", beans);
		return Reply.json(Iask.wrap("replyVO", vo));
	}
}
