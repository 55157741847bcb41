// Stand-in for the app's backend: the community's circles (set up by the editors in the data file, key "groups"),
// membership, members, the doctor team (data key "groupDoctors"), daily sign-in and reports.
package com.talrito.standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * /rest2/group/query/{groupList,groupInfo,searchGroupList,groupMemberList,groupDocMemberList,sign},
 * /rest2/group/add/{sign,report}, /rest2/user/group/{1 join | 2 leave}/<gid>.
 * List replies are arrays of {"QaGroup":{..}} / {"QaGroupMember":{..}}, or {"processResult":-1} when a page is empty.
 */
public class GroupHandler implements Handler {
	static final int PAGE_SIZE = 10;
	static final int SIGN_CHIPS = 5;

	@Override
	public String[] paths() {
		return new String[] { "/rest2/group/", "/rest2/user/group/" };
	}

	@Override
	public boolean needsSession(String path) {
		return path.startsWith("/rest2/user/group/") || path.startsWith("/rest2/group/add/")
				|| path.startsWith("/rest2/group/query/sign") || path.contains("groupList");
	}

	@Override
	public Reply handle(Req req) throws Exception {
		String p = req.path;
		if (p.startsWith("/rest2/user/group/")) {
			return joinLeave(req);
		} else if (p.contains("/searchGroupList")) {
			String name = Req.str(req.obj("QaGroup"), "name").trim();
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject g : Iask.groups()) {
				if (name.length() > 0 && (Req.str(g, "name").contains(name) || Req.str(g, "content").contains(name))) {
					l.add(g);
				}
			}
			return groups(l, 0, req.user);
		} else if (p.contains("/groupList")) {
			JsonObject b = req.obj("QaGroup");
			List<JsonObject> l = new ArrayList<JsonObject>();
			boolean justMe = "true".equals(Req.str(b, "justMe"));
			for (JsonObject g : Iask.groups()) {
				if (!justMe || Iask.isMember(req.user.id, Req.str(g, "id"))) {
					l.add(g);
				}
			}
			return groups(l, Req.num(b, "pageNum", 0), req.user);
		} else if (p.contains("/groupInfo")) {
			JsonObject g = Iask.group(Req.str(req.obj("QaGroup"), "id"));
			return g == null ? Iask.none() : Reply.json(Iask.wrap("QaGroup", Iask.groupVo(g, req.user)));
		} else if (p.contains("/groupMemberList")) {
			return members(req);
		} else if (p.contains("/groupDocMemberList")) {
			JsonObject b = req.obj("QaGroupMember");
			JsonArray out = new JsonArray();
			List<JsonObject> docs = new ArrayList<JsonObject>();
			for (JsonElement e : StandInServer.data.list("groupDoctors")) {
				if (e.isJsonObject() && Req.str(e.getAsJsonObject(), "groupId").equals(Req.str(b, "id"))) {
					docs.add(e.getAsJsonObject());
				}
			}
			int start = Req.num(b, "pageNum", 0) * PAGE_SIZE;
			for (int i = start; i < docs.size() && i < start + PAGE_SIZE; i++) {
				JsonObject d = new JsonObject();
				for (String k : new String[] { "docId", "docName", "docTitle", "docHospital", "docInfo", "docImage", "docUrl" }) {
					d.addProperty(k, Req.str(docs.get(i), k));
				}
				out.add(Iask.wrap("QaGroupMember", d));
			}
			return out.size() == 0 ? Iask.none() : Reply.json(out);
		} else if (p.startsWith("/rest2/group/query/sign")) {
			return signInfo(req.user);
		} else if (p.startsWith("/rest2/group/add/sign")) {
			JsonObject r = new JsonObject();
			if (signedOn(req.user, Iask.today())) {
				r.addProperty("processResult", -1);
			} else {
				JsonObject s = new JsonObject();
				s.addProperty("date", Iask.today());
				Iask.store().add(Iask.store().list(req.user.id, "signs"), s);
				Iask.addChips(req.user, SIGN_CHIPS);
				r.addProperty("processResult", 1);
			}
			return Reply.json(Iask.wrap("CircleSign", r));
		} else if (p.startsWith("/rest2/group/add/report")) {
			JsonObject rep = req.obj("CircleReport").deepCopy();
			rep.addProperty("userid", req.user.id);
			rep.addProperty("date", Iask.now());
			Iask.store().add(Iask.store().shared("reports"), rep);
			return Reply.json(Iask.code("CircleReport", "processResult", 1));
		}
		return Reply.status(404);
	}

	/** one page of circles, newest activity marked in "changedata" */
	private Reply groups(List<JsonObject> l, int page, Store.User u) {
		JsonArray out = new JsonArray();
		int start = page * PAGE_SIZE;
		for (int i = start; i < l.size() && i < start + PAGE_SIZE; i++) {
			JsonObject vo = Iask.groupVo(l.get(i), u);
			String last = "";
			for (JsonObject q : Iask.questions()) {
				if (Req.str(q, "groupid").equals(Req.str(vo, "id")) && Req.str(q, "lastActiveDate").compareTo(last) > 0) {
					last = Req.str(q, "lastActiveDate");
				}
			}
			vo.addProperty("changedata", last);
			out.add(Iask.wrap("QaGroup", vo));
		}
		return out.size() == 0 ? Iask.none() : Reply.json(out);
	}

	private Reply joinLeave(Req req) {
		String op = Iask.seg(req.path, "/rest2/user/group/", 0);
		String gid = Iask.seg(req.path, "/rest2/user/group/", 1);
		JsonObject g = Iask.group(gid);
		int code;
		if ("1".equals(op)) {
			if (g == null) {
				code = -3;
			} else if (Iask.isMember(req.user.id, gid)) {
				code = -2;
			} else {
				JsonObject m = new JsonObject();
				m.addProperty("groupid", gid);
				m.addProperty("userid", req.user.id);
				m.addProperty("date", Iask.now());
				Iask.store().add(Iask.store().shared("groupMembers"), m);
				code = 1;
			}
		} else {
			code = -2;
			synchronized (Iask.store()) {
				List<JsonObject> l = Iask.store().shared("groupMembers");
				for (int i = l.size() - 1; i >= 0; i--) {
					if (Req.str(l.get(i), "groupid").equals(gid) && Req.str(l.get(i), "userid").equals(req.user.id)) {
						l.remove(i);
						code = 1;
					}
				}
			}
		}
		return Reply.json(Iask.code("groupResult", "code", code));
	}

	private Reply members(Req req) {
		JsonObject b = req.obj("QaGroupMember");
		String gid = Req.str(b, "id");
		JsonObject g = Iask.group(gid);
		List<JsonObject> l = Iask.members(gid);
		JsonArray out = new JsonArray();
		int start = Req.num(b, "pageNum", 0) * PAGE_SIZE;
		for (int i = start; i < l.size() && i < start + PAGE_SIZE; i++) {
			Store.User u = Iask.store().userById(Req.str(l.get(i), "userid"));
			if (u == null) {
				continue;
			}
			JsonObject m = new JsonObject();
			m.addProperty("userId", u.id);
			m.addProperty("name", Iask.nick(u));
			m.addProperty("imgage", Iask.info(u, "img", ""));
			m.addProperty("babyAge", Iask.info(u, "age", ""));
			m.addProperty("level", Iask.info(u, "lv", "1"));
			m.addProperty("memberType", g != null && u.id.equals(Req.str(g, "ownerId")) ? "1" : "0");
			m.addProperty("region", Iask.info(u, "region", ""));
			m.addProperty("sign", Iask.info(u, "qmd", ""));
			m.addProperty("isDoctorMember", Iask.info(u, "isDoctor", "false"));
			out.add(Iask.wrap("QaGroupMember", m));
		}
		return out.size() == 0 ? Iask.none() : Reply.json(out);
	}

	private static boolean signedOn(Store.User u, String day) {
		for (JsonObject s : Iask.store().copy(Iask.store().list(u.id, "signs"))) {
			if (Req.str(s, "date").equals(day)) {
				return true;
			}
		}
		return false;
	}

	/** {"CircleSign":{checkSign (signed today), countDay (days in a row so far), chips (today's reward), tipContent}} */
	private Reply signInfo(Store.User u) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		boolean today = signedOn(u, f.format(c.getTime()));
		if (!today) {
			c.add(Calendar.DAY_OF_MONTH, -1);
		}
		int days = 0;
		while (signedOn(u, f.format(c.getTime()))) {
			days++;
			c.add(Calendar.DAY_OF_MONTH, -1);
		}
		JsonObject s = new JsonObject();
		s.addProperty("checkSign", today);
		s.addProperty("countDay", days);
		s.addProperty("chips", SIGN_CHIPS);
		s.addProperty("tipContent", "每天签到可领取" + SIGN_CHIPS + "积分");
		return Reply.json(Iask.wrap("CircleSign", s));
	}
}
