// Stand-in for the app's backend: shared helpers of the Q&A community handlers (QaHandler, GroupHandler,
// GiftHandler, PersonHandler): users' public fields, circles, questions and answers in the Store.
package com.talrito.standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Questions live in store.shared("questions"), answers in store.shared("answers"), pictures in store.shared("pictures"). */
class Iask {

	static Store store() {
		return StandInServer.store;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/** a field of the user's profile (the login reply's fields), def when absent */
	static String info(Store.User u, String key, String def) {
		if (u == null) {
			return def;
		}
		String v = Req.str(u.info, key);
		return v.length() == 0 ? def : v;
	}

	static String nick(Store.User u) {
		return info(u, "nickname", u == null ? "" : u.username);
	}

	static int chips(Store.User u) {
		try {
			return Integer.parseInt(info(u, "chips", "0"));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static void addChips(Store.User u, int n) {
		synchronized (store()) {
			u.info.addProperty("chips", String.valueOf(chips(u) + n));
		}
	}

	/** the circles the editors set up (data file key "groups": {id,name,logo,content,ownerId,ownerName,greupNature,viewOrders}) */
	static JsonObject group(String id) {
		for (JsonElement e : StandInServer.data.list("groups")) {
			if (e.isJsonObject() && id != null && id.equals(Req.str(e.getAsJsonObject(), "id"))) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	static List<JsonObject> groups() {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonElement e : StandInServer.data.list("groups")) {
			if (e.isJsonObject()) {
				l.add(e.getAsJsonObject());
			}
		}
		return l;
	}

	/** the questions: the data file's "questions" (editors' special-topic posts) are put in the store once */
	static List<JsonObject> questions() {
		List<JsonObject> q = store().shared("questions");
		synchronized (store()) {
			if (store().shared("seeded").isEmpty()) {
				store().shared("seeded").add(new JsonObject());
				for (JsonElement e : StandInServer.data.list("questions")) {
					if (e.isJsonObject()) {
						JsonObject o = e.getAsJsonObject().deepCopy();
						// the app parses question ids as numbers
						if (!Req.str(o, "id").matches("\\d+")) {
							o.addProperty("id", String.valueOf(store().nextId()));
						}
						q.add(o);
					}
				}
			}
		}
		return store().copy(q);
	}

	static JsonObject question(String id) {
		for (JsonObject q : questions()) {
			if (Req.str(q, "id").equals(id)) {
				return q;
			}
		}
		return null;
	}

	/** the answers of a question, oldest first */
	static List<JsonObject> answers(String qid) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject a : store().copy(store().shared("answers"))) {
			if (Req.str(a, "questionid").equals(qid)) {
				l.add(a);
			}
		}
		return l;
	}

	static JsonObject answer(String id) {
		for (JsonObject a : store().copy(store().shared("answers"))) {
			if (Req.str(a, "id").equals(id)) {
				return a;
			}
		}
		return null;
	}

	static boolean isMember(String uid, String gid) {
		for (JsonObject m : store().copy(store().shared("groupMembers"))) {
			if (Req.str(m, "groupid").equals(gid) && Req.str(m, "userid").equals(uid)) {
				return true;
			}
		}
		return false;
	}

	static List<JsonObject> members(String gid) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject m : store().copy(store().shared("groupMembers"))) {
			if (Req.str(m, "groupid").equals(gid)) {
				l.add(m);
			}
		}
		return l;
	}

	/** QAGROUP as the app parses it, with counts from the store and checkJoin for the user */
	static JsonObject groupVo(JsonObject g, Store.User u) {
		JsonObject o = new JsonObject();
		String gid = Req.str(g, "id");
		for (String k : new String[] { "id", "name", "logo", "content", "ownerId", "ownerName", "greupNature" }) {
			o.addProperty(k, Req.str(g, k));
		}
		int topics = 0, replies = 0, pictures = 0;
		for (JsonObject q : questions()) {
			if (Req.str(q, "groupid").equals(gid)) {
				topics++;
				replies += answers(Req.str(q, "id")).size();
			}
		}
		for (JsonObject p : store().copy(store().shared("pictures"))) {
			if (Req.str(p, "groupid").equals(gid)) {
				pictures++;
			}
		}
		o.addProperty("memberCount", String.valueOf(members(gid).size()));
		o.addProperty("subCount", String.valueOf(topics));
		o.addProperty("replyCount", String.valueOf(replies));
		o.addProperty("pictureCount", String.valueOf(pictures));
		o.addProperty("checkJoin", String.valueOf(u != null && isMember(u.id, gid)));
		return o;
	}

	/**
	 * One page (0-based) in the app's PAGE shape:
	 * {"page":{currentPage,hasNextPage,hasPreviousPage,nextPage,pageSize,previousPage,startNum,channelType,totalPages,totalRows,jsonList}}
	 */
	static JsonObject page(List<? extends JsonElement> all, int pageNo, int size) {
		int total = all.size();
		int pages = (total + size - 1) / size;
		if (pageNo < 0) {
			pageNo = 0;
		}
		int start = pageNo * size;
		JsonArray items = new JsonArray();
		for (int i = start; i < total && i < start + size; i++) {
			items.add(all.get(i));
		}
		JsonObject p = new JsonObject();
		p.addProperty("currentPage", pageNo);
		p.addProperty("hasNextPage", pageNo < pages - 1);
		p.addProperty("hasPreviousPage", pageNo > 0);
		p.addProperty("nextPage", pageNo < pages - 1 ? pageNo + 1 : pageNo);
		p.addProperty("pageSize", size);
		p.addProperty("previousPage", pageNo > 0 ? pageNo - 1 : 0);
		p.addProperty("startNum", start);
		p.addProperty("channelType", 0);
		p.addProperty("totalPages", pages);
		p.addProperty("totalRows", total);
		p.add("jsonList", items);
		JsonObject o = new JsonObject();
		o.add("page", p);
		return o;
	}

	static JsonObject wrap(String key, JsonElement e) {
		JsonObject o = new JsonObject();
		o.add(key, e);
		return o;
	}

	static JsonObject code(String wrapper, String codeKey, Object code) {
		JsonObject c = new JsonObject();
		c.addProperty(codeKey, String.valueOf(code));
		return wrap(wrapper, c);
	}

	/** {"processResult":-1}: "no data" for the list replies that are JSON arrays otherwise */
	static Reply none() {
		JsonObject o = new JsonObject();
		o.addProperty("processResult", -1);
		return Reply.json(o);
	}

	/** a path segment after a prefix: seg("/rest2/qa/qListNew/3/12", "/rest2/qa/qListNew/", 1) = "12" */
	static String seg(String path, String prefix, int i) {
		String[] s = (path.length() > prefix.length() ? path.substring(prefix.length()) : "").split("/");
		return i < s.length ? s[i] : "";
	}
}
