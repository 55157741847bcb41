// Stand-in for the app's backend: the user's baby info (name, birth date...).
package com.talrito.standin;

import java.util.List;

import com.google.gson.JsonObject;

/**
 * /rest2/baby/getbaby: the user's {"BabyInfoExt":{...}} ({} when none); /rest2/baby/setbaby {"BabyInfoExt":{...}}
 * stores it (replacing the earlier one).
 */
public class BabyHandler implements Handler {

	static final String GET_BABY = "/rest2/baby/getbaby";
	static final String SET_BABY = "/rest2/baby/setbaby";

	@Override
	public String[] paths() {
		return new String[] { GET_BABY, SET_BABY };
	}

	@Override
	public boolean needsSession(String path) {
		return true;
	}

	@Override
	public Reply handle(Req req) throws Exception {
		Store store = StandInServer.store;
		List<JsonObject> baby = store.list(req.user.id, "baby");
		if (req.path.startsWith(SET_BABY)) {
			JsonObject info = req.obj("BabyInfoExt");
			if (info.entrySet().isEmpty()) {
				return Reply.status(400);
			}
			JsonObject rec = new JsonObject();
			rec.add("BabyInfoExt", info);
			synchronized (store) {
				baby.clear();
				baby.add(rec);
			}
			JsonObject ok = new JsonObject();
			ok.addProperty("code", "1");
			return Reply.json(ok);
		}
		List<JsonObject> copy = store.copy(baby);
		return Reply.json(copy.isEmpty() ? new JsonObject() : copy.get(0));
	}
}
