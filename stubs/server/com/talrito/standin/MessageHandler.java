// Stand-in for the app's backend: private letters between users and the official notices with their reply threads.
package com.talrito.standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Letters live in store.shared("pm") as {"mid","from","to","content","updateTime","read"}.
 * /rest2/pm/personalMessage {"personalMessageVO":{"count","pageIndex"}} -> [{"personalMessageVO":{...}}] one row a
 * correspondent, newest first ("[]" when none); /rest2/pm/chatMessage {"chatMessageVO":{"relatedUserId","count",
 * "queryDirection" (1 newer than mid, the latest when mid is ""; 2 older than mid),"mid"}} -> [{"chatMessageVO":{...}}]
 * oldest first, the correspondent's letters become read; /rest2/pm/sendChatMessage {"sendChatMessageVO":
 * {"recieveUserId","content"}} stores a letter.
 * Notices are the editors' content: data file key "notices": [{"notifyId","contents","notifyDate","photo","sourceName",
 * "sourceType","canReply"(bool)}], shown to every user; read flags and the users' replies are stored per user.
 * /rest2/notifi/mineNotify {"mineNotifyVO":{"count","pageIndex"}} -> [{"mineNotifyVO":{...,"readStatus"}}];
 * /rest2/notifi/notifyReply {"notifyReplyVO":{"notifyId","notifyReplyId","queryDirection","count"}} ->
 * {"notifyReplyVO":{"notifyData":{...},"notifyReplyData":[...],"processResult":"1"}} (marks the notice read);
 * /rest2/notifi/sendNotifyReply {"sendNotifyReplyVO":{"notifyId","contents"}} stores the user's reply.
 */
public class MessageHandler implements Handler {

	public String[] paths() {
		return new String[] { "/rest2/pm/personalMessage", "/rest2/pm/chatMessage", "/rest2/pm/sendChatMessage",
				"/rest2/notifi/" };
	}

	public boolean needsSession(String path) {
		return true;
	}

	public Reply handle(Req req) {
		String p = req.path;
		if (p.startsWith("/rest2/pm/personalMessage")) {
			return letters(req);
		} else if (p.startsWith("/rest2/pm/chatMessage")) {
			return chat(req);
		} else if (p.startsWith("/rest2/pm/sendChatMessage")) {
			return send(req);
		} else if (p.startsWith("/rest2/notifi/mineNotify")) {
			return notices(req);
		} else if (p.startsWith("/rest2/notifi/notifyReply")) {
			return thread(req);
		} else if (p.startsWith("/rest2/notifi/sendNotifyReply")) {
			return reply(req);
		}
		return Reply.status(404);
	}

	static List<JsonObject> pm() {
		return Iask.store().copy(Iask.store().shared("pm"));
	}

	/** letters to the user not read yet (for the unread badge) */
	public static int unreadLetters(String uid) {
		int n = 0;
		for (JsonObject m : pm()) {
			if (Req.str(m, "to").equals(uid) && !"1".equals(Req.str(m, "read"))) {
				n++;
			}
		}
		return n;
	}

	/** notices the user has not opened yet (for the unread badge) */
	public static int unreadNotices(String uid) {
		int n = 0;
		for (JsonObject o : notices()) {
			if (!read(uid, Req.str(o, "notifyId"))) {
				n++;
			}
		}
		return n;
	}

	private static long mid(JsonObject m) {
		try {
			return Long.parseLong(Req.str(m, "mid"));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static JsonArray pageOf(List<JsonObject> rows, JsonObject b, String wrapper) {
		int count = Math.max(1, Req.num(b, "count", 10));
		int start = Math.max(0, Req.num(b, "pageIndex", 1) - 1) * count;
		JsonArray out = new JsonArray();
		for (int i = start; i < rows.size() && i < start + count; i++) {
			out.add(Iask.wrap(wrapper, rows.get(i)));
		}
		return out;
	}

	private Reply letters(Req req) {
		String me = req.user.id;
		// the newest letter of each correspondent, newest correspondence first
		Map<String, JsonObject> last = new LinkedHashMap<String, JsonObject>();
		Map<String, Integer> unread = new LinkedHashMap<String, Integer>();
		List<JsonObject> all = pm();
		for (int i = all.size() - 1; i >= 0; i--) {
			JsonObject m = all.get(i);
			String other = me.equals(Req.str(m, "from")) ? Req.str(m, "to") : me.equals(Req.str(m, "to")) ? Req.str(m, "from") : null;
			if (other == null) {
				continue;
			}
			if (!last.containsKey(other)) {
				last.put(other, m);
				unread.put(other, 0);
			}
			if (me.equals(Req.str(m, "to")) && !"1".equals(Req.str(m, "read"))) {
				unread.put(other, unread.get(other) + 1);
			}
		}
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (Map.Entry<String, JsonObject> e : last.entrySet()) {
			Store.User u = Iask.store().userById(e.getKey());
			JsonObject r = new JsonObject();
			r.addProperty("id", Req.str(e.getValue(), "mid"));
			r.addProperty("newContents", Req.str(e.getValue(), "content"));
			r.addProperty("newMsgNum", String.valueOf(unread.get(e.getKey())));
			r.addProperty("userId", e.getKey());
			r.addProperty("userName", Iask.nick(u));
			r.addProperty("userPic", Iask.info(u, "img", ""));
			r.addProperty("pMessageDate", Req.str(e.getValue(), "updateTime"));
			rows.add(r);
		}
		return Reply.json(pageOf(rows, req.obj("personalMessageVO"), "personalMessageVO"));
	}

	private static JsonObject userObj(Store.User u, String id) {
		JsonObject o = new JsonObject();
		o.addProperty("userId", id);
		o.addProperty("userName", Iask.nick(u));
		o.addProperty("userPhotoUrl", Iask.info(u, "img", ""));
		return o;
	}

	private Reply chat(Req req) {
		JsonObject b = req.obj("chatMessageVO");
		String me = req.user.id;
		String other = Req.str(b, "relatedUserId");
		String anchor = Req.str(b, "mid");
		long at = anchor.length() == 0 ? -1 : Long.parseLong(anchor.trim());
		boolean older = "2".equals(Req.str(b, "queryDirection"));
		int count = Math.max(1, Req.num(b, "count", 10));
		List<JsonObject> talk = new ArrayList<JsonObject>();
		for (JsonObject m : pm()) {
			String f = Req.str(m, "from"), t = Req.str(m, "to");
			if ((f.equals(me) && t.equals(other)) || (f.equals(other) && t.equals(me))) {
				talk.add(m);
			}
		}
		List<JsonObject> sel = new ArrayList<JsonObject>();
		if (older) {
			for (JsonObject m : talk) {
				if (mid(m) < at) {
					sel.add(m);
				}
			}
			sel = sel.subList(Math.max(0, sel.size() - count), sel.size());
		} else if (at < 0) {
			sel = talk.subList(Math.max(0, talk.size() - count), talk.size());
		} else {
			for (JsonObject m : talk) {
				if (mid(m) > at) {
					sel.add(m);
				}
			}
		}
		JsonArray out = new JsonArray();
		synchronized (Iask.store()) {
			for (JsonObject m : sel) {
				if (Req.str(m, "to").equals(me)) {
					m.addProperty("read", "1");
				}
				String from = Req.str(m, "from");
				JsonObject o = new JsonObject();
				o.addProperty("mid", Req.str(m, "mid"));
				o.addProperty("content", Req.str(m, "content"));
				o.addProperty("sendState", 1);
				o.addProperty("updateTime", Req.str(m, "updateTime"));
				o.add("sendUserObj", userObj(Iask.store().userById(from), from));
				JsonObject rel = new JsonObject();
				rel.addProperty("userId", from.equals(me) ? other : me);
				o.add("relatedUserObj", rel);
				out.add(Iask.wrap("chatMessageVO", o));
			}
		}
		return Reply.json(out);
	}

	private Reply send(Req req) {
		JsonObject b = req.obj("sendChatMessageVO");
		String to = Req.str(b, "recieveUserId");
		String content = Req.str(b, "content");
		JsonObject r = new JsonObject();
		if (Iask.store().userById(to) == null || content.trim().length() == 0) {
			r.addProperty("processResult", "0");
			return Reply.json(Iask.wrap("sendChatMessageVO", r));
		}
		JsonObject m = new JsonObject();
		m.addProperty("mid", String.valueOf(Iask.store().nextId()));
		m.addProperty("from", req.user.id);
		m.addProperty("to", to);
		m.addProperty("content", content);
		m.addProperty("updateTime", Iask.now());
		m.addProperty("read", "0");
		Iask.store().add(Iask.store().shared("pm"), m);
		r.addProperty("processResult", "1");
		return Reply.json(Iask.wrap("sendChatMessageVO", r));
	}

	static List<JsonObject> notices() {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonElement e : StandInServer.data.list("notices")) {
			if (e.isJsonObject()) {
				l.add(e.getAsJsonObject());
			}
		}
		return l;
	}

	static JsonObject notice(String id) {
		for (JsonObject o : notices()) {
			if (Req.str(o, "notifyId").equals(id)) {
				return o;
			}
		}
		return null;
	}

	static boolean read(String uid, String notifyId) {
		for (JsonObject r : Iask.store().copy(Iask.store().list(uid, "noticesRead"))) {
			if (Req.str(r, "notifyId").equals(notifyId)) {
				return true;
			}
		}
		return false;
	}

	private static JsonObject noticeRow(JsonObject n, String uid) {
		JsonObject o = n.deepCopy();
		o.addProperty("readStatus", read(uid, Req.str(n, "notifyId")));
		if (!o.has("canReply")) {
			o.addProperty("canReply", false);
		}
		return o;
	}

	private Reply notices(Req req) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		List<JsonObject> all = notices();
		// newest first
		for (int i = all.size() - 1; i >= 0; i--) {
			rows.add(noticeRow(all.get(i), req.user.id));
		}
		return Reply.json(pageOf(rows, req.obj("mineNotifyVO"), "mineNotifyVO"));
	}

	private Reply thread(Req req) {
		JsonObject b = req.obj("notifyReplyVO");
		String nid = Req.str(b, "notifyId");
		JsonObject n = notice(nid);
		JsonObject vo = new JsonObject();
		if (n == null) {
			vo.addProperty("processResult", "-1");
			vo.add("notifyData", new JsonObject());
			return Reply.json(Iask.wrap("notifyReplyVO", vo));
		}
		if (!read(req.user.id, nid)) {
			JsonObject r = new JsonObject();
			r.addProperty("notifyId", nid);
			Iask.store().add(Iask.store().list(req.user.id, "noticesRead"), r);
		}
		String anchor = Req.str(b, "notifyReplyId").trim();
		long at = anchor.length() == 0 ? -1 : Long.parseLong(anchor);
		boolean older = "2".equals(Req.str(b, "queryDirection"));
		int count = Math.max(1, Req.num(b, "count", 10));
		List<JsonObject> all = new ArrayList<JsonObject>();
		for (JsonObject r : Iask.store().copy(Iask.store().list(req.user.id, "noticeReplies"))) {
			if (Req.str(r, "notifyId").equals(nid)) {
				all.add(r);
			}
		}
		List<JsonObject> sel = new ArrayList<JsonObject>();
		for (JsonObject r : all) {
			long id = Long.parseLong(Req.str(r, "notifyReplyId"));
			if (at < 0 || (older ? id < at : id > at)) {
				sel.add(r);
			}
		}
		if (older || at < 0) {
			sel = sel.subList(Math.max(0, sel.size() - count), sel.size());
		}
		JsonArray replies = new JsonArray();
		for (JsonObject r : sel) {
			replies.add(r);
		}
		vo.add("notifyData", noticeRow(n, req.user.id));
		vo.add("notifyReplyData", replies);
		vo.addProperty("processResult", "1");
		return Reply.json(Iask.wrap("notifyReplyVO", vo));
	}

	private Reply reply(Req req) {
		JsonObject b = req.obj("sendNotifyReplyVO");
		String nid = Req.str(b, "notifyId");
		JsonObject n = notice(nid);
		String content = Req.str(b, "contents");
		JsonObject r = new JsonObject();
		if (n == null || !"true".equals(Req.str(n, "canReply")) || content.trim().length() == 0) {
			r.addProperty("processResult", "0");
			return Reply.json(Iask.wrap("sendNotifyReplyVO", r));
		}
		r.addProperty("notifyId", nid);
		r.addProperty("notifyReplyId", String.valueOf(Iask.store().nextId()));
		r.addProperty("contents", content);
		r.addProperty("notifyReplyDate", Iask.now());
		r.addProperty("userName", Iask.nick(req.user));
		r.addProperty("userPhotoUrl", Iask.info(req.user, "img", ""));
		r.addProperty("replyType", "1");
		r.addProperty("processResult", "1");
		Iask.store().add(Iask.store().list(req.user.id, "noticeReplies"), r);
		return Reply.json(Iask.wrap("sendNotifyReplyVO", r));
	}
}
