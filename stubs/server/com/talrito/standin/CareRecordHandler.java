// Stand-in for the app's backend: the baby-care tool records (feeding, sleep, diaper, temperature, growth).
package com.talrito.standin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * /rest2/util/{add,modify,delete,query}/{diaper,sleep,feedingbottle,breastmilk,foodsupp,bodytemp,height,weight,headcircum,
 * account,seedoctor,medication,allergy}.
 * The body is a JSON array of {"UtilXxx":{"clientId":..,...}}; records are kept per user (the session's user, else the
 * deviceId header) and per kind, keyed by clientId. add/modify/delete answer {"result":"success"} (the app checks for
 * "success" in a 200 body); query gives back the stored records in the same wrapped form, oldest first, those with a
 * clientId above the one asked for (0 = all), at most pageNum of them.
 */
public class CareRecordHandler implements Handler {

	static final String[] KINDS = { "diaper", "sleep", "feedingbottle", "breastmilk", "foodsupp", "bodytemp", "height",
			"weight", "headcircum", "account", "seedoctor", "medication", "allergy" };
	static final String[] OPS = { "add", "modify", "delete", "query" };

	@Override
	public String[] paths() {
		List<String> p = new ArrayList<String>();
		for (String op : OPS) {
			for (String k : KINDS) {
				p.add("/rest2/util/" + op + "/" + k);
			}
		}
		return p.toArray(new String[0]);
	}

	@Override
	public boolean needsSession(String path) {
		return false;
	}

	@Override
	public Reply handle(Req req) throws Exception {
		String[] parts = req.path.split("/");
		// "", "rest2", "util", op, kind
		if (parts.length < 5) {
			return Reply.status(404);
		}
		String op = parts[3];
		String kind = parts[4];
		String owner = req.user != null ? req.user.id : "device:" + req.header("deviceId");
		List<JsonObject> list = StandInServer.store.list(owner, "util/" + kind);
		JsonElement body = req.json();
		JsonArray items = new JsonArray();
		if (body.isJsonArray()) {
			items = body.getAsJsonArray();
		} else if (body.isJsonObject()) {
			items.add(body);
		}
		if ("query".equals(op)) {
			return query(list, items);
		}
		if (items.size() == 0) {
			return Reply.status(400);
		}
		synchronized (StandInServer.store) {
			for (JsonElement e : items) {
				if (!e.isJsonObject()) {
					return Reply.status(400);
				}
				for (Map.Entry<String, JsonElement> w : e.getAsJsonObject().entrySet()) {
					if (!w.getValue().isJsonObject()) {
						return Reply.status(400);
					}
					JsonObject rec = w.getValue().getAsJsonObject();
					String id = Req.str(rec, "clientId");
					if (id.length() == 0) {
						return Reply.status(400);
					}
					JsonObject old = find(list, w.getKey(), id);
					if ("add".equals(op)) {
						// the same record sent again (sync after a lost reply) replaces the stored one
						if (old != null) {
							list.remove(old);
						}
						list.add(wrap(w.getKey(), rec));
					} else if ("modify".equals(op)) {
						if (old == null) {
							return Reply.status(404);
						}
						JsonObject stored = old.getAsJsonObject(w.getKey());
						for (Map.Entry<String, JsonElement> f : rec.entrySet()) {
							stored.add(f.getKey(), f.getValue());
						}
					} else if ("delete".equals(op)) {
						if (old == null) {
							return Reply.status(404);
						}
						list.remove(old);
					} else {
						return Reply.status(404);
					}
				}
			}
		}
		JsonObject ok = new JsonObject();
		ok.addProperty("result", "success");
		return Reply.json(ok);
	}

	private Reply query(List<JsonObject> list, JsonArray items) {
		long after = 0;
		int max = Integer.MAX_VALUE;
		if (items.size() > 0 && items.get(0).isJsonObject()) {
			for (Map.Entry<String, JsonElement> w : items.get(0).getAsJsonObject().entrySet()) {
				if (w.getValue().isJsonObject()) {
					after = Req.num(w.getValue().getAsJsonObject(), "clientId", 0);
					max = Req.num(w.getValue().getAsJsonObject(), "pageNum", Integer.MAX_VALUE);
				}
			}
		}
		JsonArray out = new JsonArray();
		for (JsonObject o : StandInServer.store.copy(list)) {
			if (out.size() >= max) {
				break;
			}
			for (Map.Entry<String, JsonElement> w : o.entrySet()) {
				if (clientId(w.getValue().getAsJsonObject()) > after) {
					out.add(o.deepCopy());
				}
			}
		}
		return Reply.json(out);
	}

	private static long clientId(JsonObject rec) {
		try {
			return Long.parseLong(Req.str(rec, "clientId").trim());
		} catch (NumberFormatException e) {
			return Long.MAX_VALUE;
		}
	}

	private static JsonObject find(List<JsonObject> list, String key, String id) {
		for (Iterator<JsonObject> it = list.iterator(); it.hasNext();) {
			JsonObject o = it.next();
			JsonObject rec = o.getAsJsonObject(key);
			if (rec != null && id.equals(Req.str(rec, "clientId"))) {
				return o;
			}
		}
		return null;
	}

	private static JsonObject wrap(String key, JsonObject rec) {
		JsonObject o = new JsonObject();
		o.add(key, rec.deepCopy());
		return o;
	}
}
