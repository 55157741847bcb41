// Stand-in for the app's backend: the push messages polled by the app (queued per user) and the editors' messages.
package com.talrito.standin;

import java.util.Iterator;
import java.util.List;

import com.google.gson.JsonObject;

/**
 * /rest2/pushmsg/checkPush {"pushMsgRo":{"action":"tool://..","fg":"1"}}: gives (and removes) the oldest message queued for
 * the session's user with that action, "" when none. Other handlers queue messages with {@link #queue}.
 * /rest2/message/info (GET) -> {"message-tooldatalist":{"tooldatalist":[{"id","message"}]}}: the editors' messages of
 * the data file ("pushMessages": [{"id" (a number),"message"}]).
 */
public class PushHandler implements Handler {

	public String[] paths() {
		return new String[] { "/rest2/pushmsg/checkPush", "/rest2/message/info" };
	}

	public boolean needsSession(String path) {
		return path.startsWith("/rest2/pushmsg/checkPush");
	}

	public Reply handle(Req req) {
		if (req.path.startsWith("/rest2/message/info")) {
			return Reply.json(Iask.wrap("message-tooldatalist", Iask.wrap("tooldatalist", StandInServer.data.list("pushMessages"))));
		}
		String action = Req.str(req.obj("pushMsgRo"), "action");
		Store store = StandInServer.store;
		synchronized (store) {
			List<JsonObject> q = store.list(req.user.id, "push");
			for (Iterator<JsonObject> it = q.iterator(); it.hasNext();) {
				JsonObject m = it.next();
				if (action.length() == 0 || action.equals(Req.str(m, "action"))) {
					it.remove();
					return Reply.json(m);
				}
			}
		}
		return Reply.text("");
	}

	/**
	 * queues a message for a user: {"action","fg":"1","title","pushId","abs":{"alert"},"params":{...}}
	 * (params: recordId, type, title, version, catalogId, url, name, state as the action needs)
	 */
	public static JsonObject queue(String userId, String action, String title, String alert, JsonObject params) {
		Store store = StandInServer.store;
		JsonObject m = new JsonObject();
		m.addProperty("action", action);
		m.addProperty("fg", "1");
		m.addProperty("pushId", String.valueOf(store.nextId()));
		m.addProperty("title", title);
		JsonObject abs = new JsonObject();
		abs.addProperty("alert", alert);
		m.add("abs", abs);
		m.add("params", params == null ? new JsonObject() : params);
		return store.add(store.list(userId, "push"), m);
	}
}
