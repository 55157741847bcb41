// Stand-in for the app's backend: usage statistics and opinions the app sends.
package com.talrito.standin;

import com.google.gson.JsonObject;

/**
 * /rest2/tj/pv {"TongJi":{"message"}} and /rest2/tj/opinion: the posted object is stored per device (deviceId
 * header) under "tongji" or "opinion"; the answer {"code":"1"} tells the app it was taken.
 */
public class TongjiHandler implements Handler {

	static final String PV = "/rest2/tj/pv";
	static final String OPINION = "/rest2/tj/opinion";

	@Override
	public String[] paths() {
		return new String[] { PV, OPINION };
	}

	@Override
	public boolean needsSession(String path) {
		return false;
	}

	@Override
	public Reply handle(Req req) throws Exception {
		if (!req.json().isJsonObject()) {
			return Reply.status(400);
		}
		String device = req.header("deviceId") == null ? "" : req.header("deviceId");
		Store store = StandInServer.store;
		store.add(store.list(device, req.path.startsWith(PV) ? "tongji" : "opinion"), req.json().getAsJsonObject());
		JsonObject o = new JsonObject();
		o.addProperty("code", "1");
		return Reply.json(o);
	}
}
