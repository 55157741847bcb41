// Stand-in for the app's backend: gifts. The catalogue comes from the data file (key "gifts": {id,name,cost,reward,
// imgUrl,introduce,giftbook,type,count,deadline}); what users give and open is stored.
package com.talrito.standin;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * GET /rest2/gift/getGiftList/<uid>, POST /rest2/gift/presentGift (cost taken from the giver's chips),
 * GET /rest2/gift/giftsList/<uid>/{1 unopened | 2 received | 3 history}/<lastRecordId>/<count>,
 * POST /rest2/gift/receiveGift (the reward goes to the recipient's chips).
 */
public class GiftHandler implements Handler {

	@Override
	public String[] paths() {
		return new String[] { "/rest2/gift/" };
	}

	@Override
	public boolean needsSession(String path) {
		return path.startsWith("/rest2/gift/presentGift") || path.startsWith("/rest2/gift/receiveGift");
	}

	static JsonArray catalogue() {
		JsonArray a = new JsonArray();
		for (JsonElement e : StandInServer.data.list("gifts")) {
			a.add(e);
		}
		return a;
	}

	static JsonObject gift(String id) {
		for (JsonElement e : StandInServer.data.list("gifts")) {
			if (e.isJsonObject() && Req.str(e.getAsJsonObject(), "id").equals(id)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** USERVO inside gifts: {uid,nickName,imageUrl} */
	static JsonObject userVo(String uid) {
		Store.User u = Iask.store().userById(uid);
		JsonObject o = new JsonObject();
		o.addProperty("uid", uid);
		o.addProperty("nickName", u == null ? "" : Iask.nick(u));
		o.addProperty("imageUrl", Iask.info(u, "img", ""));
		return o;
	}

	@Override
	public Reply handle(Req req) throws Exception {
		String p = req.path;
		if (p.startsWith("/rest2/gift/getGiftList")) {
			JsonObject r = new JsonObject();
			r.addProperty("result", 1);
			r.addProperty("resultMsg", "");
			r.add("gifts", catalogue());
			return Reply.json(r);
		} else if (p.startsWith("/rest2/gift/presentGift")) {
			return present(req);
		} else if (p.startsWith("/rest2/gift/giftsList/")) {
			return records(req);
		} else if (p.startsWith("/rest2/gift/receiveGift")) {
			JsonObject b = req.obj("giftRO");
			JsonObject r = new JsonObject();
			r.addProperty("result", 2);
			r.addProperty("resultMsg", "礼物不存在");
			synchronized (Iask.store()) {
				for (JsonObject g : Iask.store().shared("giftRecords")) {
					if (Req.str(g, "id").equals(Req.str(b, "giftRecordId")) && Req.str(g, "recipientId").equals(req.user.id)
							&& "0".equals(Req.str(g, "giftState"))) {
						g.addProperty("giftState", "1");
						g.addProperty("receiveDate", String.valueOf(System.currentTimeMillis()));
						Iask.addChips(req.user, Req.num(g.getAsJsonObject("gift"), "reward", 0));
						r.addProperty("result", 0);
						r.addProperty("resultMsg", "");
					}
				}
			}
			return Reply.json(r);
		}
		return Reply.status(404);
	}

	private Reply present(Req req) {
		JsonObject b = req.obj("giftRO");
		JsonObject g = gift(Req.str(b, "giftId"));
		String to = Req.str(b, "recipientId");
		JsonObject r = new JsonObject();
		int cost = g == null ? 0 : Req.num(g, "cost", 0);
		if (g == null || Iask.store().userById(to) == null || to.equals(req.user.id) || cost > Iask.chips(req.user)) {
			r.addProperty("result", 2);
			r.addProperty("resultMsg", g != null && cost > Iask.chips(req.user) ? "积分不足" : "赠送失败");
			JsonObject dics = new JsonObject();
			dics.add("list", catalogue());
			r.add("giftDics", dics);
			return Reply.json(r);
		}
		Iask.addChips(req.user, -cost);
		JsonObject rec = new JsonObject();
		rec.addProperty("id", String.valueOf(Iask.store().nextId()));
		rec.addProperty("code", Req.str(b, "type"));
		rec.add("gift", g.deepCopy());
		rec.add("giver", userVo(req.user.id));
		rec.add("recipient", userVo(to));
		rec.addProperty("recipientId", to);
		rec.addProperty("giverId", req.user.id);
		rec.addProperty("giftState", "0");
		rec.addProperty("presentDate", String.valueOf(System.currentTimeMillis()));
		rec.addProperty("receiveDate", "");
		rec.addProperty("presentMsg", Iask.nick(req.user) + "送了" + Req.str(g, "name"));
		rec.addProperty("receiveMsg", "");
		rec.addProperty("info", b.has("questionId") ? "q" + Req.str(b, "questionId") : "a" + Req.str(b, "answerId"));
		Iask.store().add(Iask.store().shared("giftRecords"), rec);
		r.addProperty("result", 0);
		r.addProperty("resultMsg", "");
		return Reply.json(r);
	}

	/** the record lists of GiftActivity (newest first) */
	private Reply records(Req req) {
		String uid = Iask.seg(req.path, "/rest2/gift/giftsList/", 0);
		String type = Iask.seg(req.path, "/rest2/gift/giftsList/", 1);
		String last = Iask.seg(req.path, "/rest2/gift/giftsList/", 2);
		int count;
		try {
			count = Integer.parseInt(Iask.seg(req.path, "/rest2/gift/giftsList/", 3));
		} catch (NumberFormatException e) {
			count = 20;
		}
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject g : Iask.store().copy(Iask.store().shared("giftRecords"))) {
			boolean mine = Req.str(g, "recipientId").equals(uid);
			if ("1".equals(type) ? mine && "0".equals(Req.str(g, "giftState"))
					: "2".equals(type) ? mine && "1".equals(Req.str(g, "giftState"))
					: mine || Req.str(g, "giverId").equals(uid)) {
				l.add(0, g);
			}
		}
		int start = 0;
		if ("1".equals(type) && !"0".equals(last)) {
			for (int i = 0; i < l.size(); i++) {
				if (Req.str(l.get(i), "id").equals(last)) {
					start = i + 1;
				}
			}
		}
		JsonArray out = new JsonArray();
		for (int i = start; i < l.size() && i < start + count; i++) {
			JsonObject g = l.get(i).deepCopy();
			if ("3".equals(type)) {
				g.addProperty("name", Req.str(g.getAsJsonObject("gift"), "name"));
			}
			out.add(g);
		}
		JsonObject r = new JsonObject();
		r.addProperty("recordType", type);
		r.addProperty("presentAndReplyCount", String.valueOf(l.size()));
		r.add("1".equals(type) ? "unreceiveds" : "2".equals(type) ? "receiveds" : "presentsAndReplys", out);
		return Reply.json(r);
	}
}
