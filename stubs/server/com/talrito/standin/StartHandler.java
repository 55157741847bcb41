// Stand-in for the app's backend: the start-up paths (client start, push token, install, version info).
package com.talrito.standin;

import com.google.gson.JsonObject;

/**
 * /rest2/startClient, /rest2/user/saveToken, /rest2/instalType, /rest2/client/info/, and GET /files/{name}: the client
 * files of the data file's "clientFiles" (name: content), e.g. the update a newer clientInfo's address names.
 */
public class StartHandler implements Handler {

	public String[] paths() {
		return new String[] { "/rest2/startClient", "/rest2/user/saveToken", "/rest2/instalType", "/rest2/client/info", "/files/" };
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
		if (req.path.startsWith("/files/")) {
			String content = Req.str(StandInServer.data.obj("clientFiles"), req.tail("/files/"));
			return content.length() == 0 ? Reply.status(404)
					: Reply.bytes(content.getBytes(java.nio.charset.StandardCharsets.UTF_8), "application/vnd.android.package-archive");
		}
		// /rest2/client/info/ {"versionInfo":{"version","type"}}: the newest client from the data file; an address on
		// this server is given in full, as the client downloads it as is
		JsonObject info = StandInServer.data.obj("clientInfo").deepCopy();
		if (Req.str(info, "address").startsWith("/")) {
			info.addProperty("address", UploadHandler.base(req) + Req.str(info, "address"));
		}
		JsonObject o = new JsonObject();
		o.add("ClientInfo", info);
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
