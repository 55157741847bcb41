// Stand-in for the app's backend: the community's person pages, follows, data privacy and unread-message counts.
package com.talrito.standin;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * /rest2/user/homepage[/<uid>] (UserVO), /rest2/attention/{1 follow | 2 unfollow}, /rest2/attention/{fans,idols}[/<uid>],
 * /rest2/tool/{getPrivacy,setPrivacy}, /rest2/pm/messageStatus, /rest2/qa/edit (own profile).
 * Follows are store.list(uid, "idols") records {userid} (and store.shared("follows") {fan,idol}); the unread counts
 * come from MessageHandler (letters, notices) and FeedHandler (events about the user).
 */
public class PersonHandler implements Handler {
	static final String[] PRIVACY = { "heightWeight", "feed", "diary", "accounts", "temperature", "casehistory" };

	@Override
	public String[] paths() {
		return new String[] { "/rest2/user/homepage", "/rest2/attention/", "/rest2/tool/getPrivacy", "/rest2/tool/setPrivacy",
				"/rest2/pm/messageStatus", "/rest2/qa/edit" };
	}

	@Override
	public boolean needsSession(String path) {
		return true;
	}

	static boolean follows(String uid, String target) {
		for (JsonObject o : Iask.store().copy(Iask.store().list(uid, "idols"))) {
			if (Req.str(o, "userid").equals(target)) {
				return true;
			}
		}
		return false;
	}

	/** 1 none, 2 I follow him, 3 he follows me, 4 both */
	static String relation(String me, String him) {
		boolean a = follows(me, him), b = follows(him, me);
		return a && b ? "4" : a ? "2" : b ? "3" : "1";
	}

	static List<String> fans(String uid) {
		List<String> l = new ArrayList<String>();
		for (JsonObject m : Iask.store().copy(Iask.store().shared("follows"))) {
			if (Req.str(m, "idol").equals(uid)) {
				l.add(Req.str(m, "fan"));
			}
		}
		return l;
	}

	static List<String> idols(String uid) {
		List<String> l = new ArrayList<String>();
		for (JsonObject o : Iask.store().copy(Iask.store().list(uid, "idols"))) {
			l.add(Req.str(o, "userid"));
		}
		return l;
	}

	@Override
	public Reply handle(Req req) throws Exception {
		String p = req.path;
		Store.User me = req.user;
		if (p.startsWith("/rest2/user/homepage")) {
			String uid = Iask.seg(p, "/rest2/user/homepage/", 0);
			Store.User u = uid.length() == 0 ? me : Iask.store().userById(uid);
			if (u == null) {
				return Iask.none();
			}
			if (!u.id.equals(me.id)) {
				Iask.store().add(Iask.store().list(u.id, "visits"), Iask.wrap("userid", new com.google.gson.JsonPrimitive(me.id)));
			}
			return Reply.json(Iask.wrap("userVO", homepage(u, me)));
		} else if (p.startsWith("/rest2/attention/1") || p.startsWith("/rest2/attention/2")) {
			String target = Req.str(req.obj("userRO"), "userid");
			if (Iask.store().userById(target) != null && !target.equals(me.id)) {
				synchronized (Iask.store()) {
					boolean follow = p.startsWith("/rest2/attention/1");
					List<JsonObject> idols = Iask.store().list(me.id, "idols");
					List<JsonObject> all = Iask.store().shared("follows");
					if (follow && !follows(me.id, target)) {
						JsonObject o = new JsonObject();
						o.addProperty("userid", target);
						idols.add(o);
						JsonObject f = new JsonObject();
						f.addProperty("fan", me.id);
						f.addProperty("idol", target);
						all.add(f);
					} else if (!follow) {
						idols.removeIf(o -> Req.str(o, "userid").equals(target));
						all.removeIf(f -> Req.str(f, "fan").equals(me.id) && Req.str(f, "idol").equals(target));
					}
				}
			}
			return Reply.json(Iask.code("attentionResultVO", "code", relation(me.id, target)));
		} else if (p.startsWith("/rest2/attention/fans") || p.startsWith("/rest2/attention/idols")) {
			boolean fans = p.startsWith("/rest2/attention/fans");
			String uid = Iask.seg(p, fans ? "/rest2/attention/fans/" : "/rest2/attention/idols/", 0);
			if (uid.length() == 0) {
				uid = me.id;
			}
			List<String> ids = fans ? fans(uid) : idols(uid);
			JsonObject b = req.obj("baseRO");
			int count = Math.max(1, Req.num(b, "count", 20));
			int start = (Math.max(1, Req.num(b, "pageIndex", 1)) - 1) * count;
			JsonArray out = new JsonArray();
			for (int i = ids.size() - 1 - start; i >= 0 && i > ids.size() - 1 - start - count; i--) {
				Store.User u = Iask.store().userById(ids.get(i));
				if (u != null) {
					JsonObject vo = new JsonObject();
					vo.addProperty("uid", u.id);
					vo.addProperty("nickName", Iask.nick(u));
					vo.addProperty("imageUrl", Iask.info(u, "img", ""));
					vo.addProperty("age", Iask.info(u, "age", ""));
					vo.addProperty("level", Iask.info(u, "lv", "1"));
					vo.addProperty("region", Iask.info(u, "region", ""));
					vo.addProperty("sign", Iask.info(u, "qmd", ""));
					out.add(Iask.wrap("userVO", vo));
				}
			}
			return Reply.json(out);
		} else if (p.startsWith("/rest2/tool/getPrivacy")) {
			return Reply.json(Iask.wrap("userToolPrivacyVO", privacy(me)));
		} else if (p.startsWith("/rest2/tool/setPrivacy")) {
			JsonObject b = req.obj("userToolPrivacyRO");
			JsonObject pv = privacy(me);
			for (String k : PRIVACY) {
				if (b.has(k)) {
					pv.addProperty(k, Req.str(b, k));
				}
			}
			return Reply.json(Iask.code("privacyResultVO", "code", 1));
		} else if (p.startsWith("/rest2/qa/edit")) {
			// {"qaUser":{nickname,sex,birthday,region,qmd,userid}}
			JsonObject b = req.obj("qaUser");
			synchronized (Iask.store()) {
				for (String k : new String[] { "nickname", "sex", "birthday", "region", "qmd" }) {
					if (b.has(k)) {
						me.info.addProperty(k, Req.str(b, k));
					}
				}
			}
			return Reply.json(Iask.code("myResult", "code", 1));
		} else if (p.startsWith("/rest2/pm/messageStatus")) {
			int notices = MessageHandler.unreadNotices(me.id), letters = MessageHandler.unreadLetters(me.id);
			JsonObject vo = new JsonObject();
			vo.addProperty("msgTotalNum", FeedHandler.aboutMeCount(me.id));
			vo.addProperty("unreadNotifyNum", notices);
			vo.addProperty("unreadPersonalMsgNum", letters);
			return Reply.json(Iask.wrap("messageStatusVO", vo));
		}
		return Reply.status(404);
	}

	/** the user's privacy switches ("1" shown, "0" hidden), all shown at first */
	static JsonObject privacy(Store.User u) {
		synchronized (Iask.store()) {
			List<JsonObject> l = Iask.store().list(u.id, "privacy");
			if (l.isEmpty()) {
				JsonObject o = new JsonObject();
				for (String k : PRIVACY) {
					o.addProperty(k, "1");
				}
				l.add(o);
			}
			return l.get(0);
		}
	}

	private JsonObject homepage(Store.User u, Store.User me) {
		int topics = 0, replies = 0, praise = 0, gifts = 0;
		for (JsonObject q : Iask.questions()) {
			if (Req.str(q, "userid").equals(u.id)) {
				topics++;
			}
		}
		for (JsonObject a : Iask.store().copy(Iask.store().shared("answers"))) {
			if (Req.str(a, "userid").equals(u.id)) {
				replies++;
				praise += Req.num(a, "likeNum", 0);
			}
		}
		for (JsonObject g : Iask.store().copy(Iask.store().shared("giftRecords"))) {
			if (Req.str(g, "recipientId").equals(u.id)) {
				gifts++;
			}
		}
		JsonObject vo = new JsonObject();
		vo.addProperty("uid", u.id);
		vo.addProperty("nickName", Iask.nick(u));
		vo.addProperty("imageUrl", Iask.info(u, "img", ""));
		vo.addProperty("sex", Iask.info(u, "sex", "0"));
		vo.addProperty("age", Iask.info(u, "age", ""));
		vo.addProperty("region", Iask.info(u, "region", ""));
		vo.addProperty("sign", Iask.info(u, "qmd", ""));
		vo.addProperty("level", Iask.info(u, "lv", "1"));
		vo.addProperty("visibleCount", String.valueOf(Iask.store().copy(Iask.store().list(u.id, "visits")).size()));
		vo.addProperty("babyBirthday", Iask.info(u, "birthday", ""));
		vo.addProperty("giftCount", String.valueOf(gifts));
		vo.addProperty("integral", String.valueOf(Iask.chips(u)));
		vo.addProperty("praise", String.valueOf(praise));
		vo.addProperty("fansCount", String.valueOf(fans(u.id).size()));
		vo.addProperty("idolsCount", String.valueOf(idols(u.id).size()));
		vo.addProperty("topicCount", String.valueOf(topics));
		vo.addProperty("replyCount", String.valueOf(replies));
		// 用户资料里的关注状态从对方看（客户端把 2 和 3 对调）
		vo.addProperty("attentionStatus", relation(u.id, me.id));
		vo.addProperty("isDoctor", "true".equals(Iask.info(u, "isDoctor", "")));
		return vo;
	}
}
