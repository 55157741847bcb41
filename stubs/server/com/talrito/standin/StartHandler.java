// Stand-in for the app's backend: the start-up paths (client start, push token, install, version info).
package com.talrito.standin;

import com.google.gson.JsonObject;

/** /rest2/startClient, /rest2/user/saveToken, /rest2/instalType, /rest2/client/info/ */
public class StartHandler implements Handler {

	public String[] paths() {
		return new String[] { "/rest2/startClient", "/rest2/user/saveToken", "/rest2/instalType", "/rest2/client/info" };
	}

	public boolean needsSession(String path) {
		return false;
	}

	public Reply handle(Req req) {
		Store store = StandInServer.store;
		String device = req.header("deviceId") == null ? "" : req.header("deviceId");
		if (req.path.startsWith("/rest2/startClient")) {
			// {"startRP":{"userId":N}}: one start record a device
			JsonObject rec = req.obj("startRP").deepCopy();
			rec.addProperty("deviceId", device);
			rec.addProperty("time", System.currentTimeMillis());
			store.add(store.list(device, "starts"), rec);
			return ok();
		}
		if (req.path.startsWith("/rest2/user/saveToken")) {
			// {"PushToken":{"token","userId","app"}}: the token of a device, replaced on each save
			JsonObject rec = req.obj("PushToken").deepCopy();
			if (Req.str(rec, "token").length() == 0) {
				return code("-1");
			}
			synchronized (store) {
				store.shared("pushTokens").removeIf(o -> Req.str(o, "token").equals(Req.str(rec, "token")));
				store.shared("pushTokens").add(rec);
			}
			return ok();
		}
		if (req.path.startsWith("/rest2/instalType")) {
			// {"installRP":{"deviceId","version"}}
			JsonObject rec = req.obj("installRP").deepCopy();
			rec.addProperty("time", System.currentTimeMillis());
			store.add(store.shared("installs"), rec);
			return ok();
		}
		// /rest2/client/info/ {"versionInfo":{"version","type"}}: the newest client from the data file
		JsonObject o = new JsonObject();
		o.add("ClientInfo", StandInServer.data.obj("clientInfo"));
		return Reply.json(o);
	}

	static Reply ok() {
		return code("1");
	}

	/** {"myResult":{"code":c}} */
	static Reply code(String c) {
		JsonObject r = new JsonObject();
		r.addProperty("code", c);
		JsonObject o = new JsonObject();
		o.add("myResult", r);
		return Reply.json(o);
	}
}
