// Stand-in for the app's backend: one request as the handlers see it.
package com.talrito.standin;

import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** A request: path without ";jsessionid=" and query, body decoded as GBK, the session's user (or null). */
public class Req {
	public String method;
	public String path;
	public Map<String, String> query;
	public Map<String, String> headers;
	public String body;
	/** the body's bytes as sent (uploads) */
	public byte[] raw;
	/** session id the client sent (path or cookie), "" when none */
	public String sessionId = "";
	/** the logged-in user of the session, null when none */
	public Store.User user;

	public String header(String name) {
		for (Map.Entry<String, String> e : headers.entrySet()) {
			if (e.getKey().equalsIgnoreCase(name)) {
				return e.getValue();
			}
		}
		return null;
	}

	/** true when the client asked for XML (Accept: application/xml) */
	public boolean wantsXml() {
		String a = header("Accept");
		return a != null && a.contains("xml");
	}

	/** the body as JSON (JsonNull when empty or not JSON) */
	public JsonElement json() {
		try {
			JsonElement e = JsonParser.parseString(body == null ? "" : body);
			return e == null ? com.google.gson.JsonNull.INSTANCE : e;
		} catch (Exception ex) {
			return com.google.gson.JsonNull.INSTANCE;
		}
	}

	/** the body's object under the given wrapper key, e.g. obj("user") of {"user":{...}}; empty object when absent */
	public JsonObject obj(String key) {
		JsonElement e = json();
		if (e.isJsonObject() && e.getAsJsonObject().get(key) != null && e.getAsJsonObject().get(key).isJsonObject()) {
			return e.getAsJsonObject().getAsJsonObject(key);
		}
		return new JsonObject();
	}

	/** last segment of the path after the given prefix, e.g. "1" of /rest2/qa/qListNew/1 */
	public String tail(String prefix) {
		String t = path.length() > prefix.length() ? path.substring(prefix.length()) : "";
		while (t.startsWith("/")) {
			t = t.substring(1);
		}
		return t;
	}

	/** a string field of a JSON object, "" when absent */
	public static String str(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		return e == null || e.isJsonNull() ? "" : (e.isJsonPrimitive() ? e.getAsString() : e.toString());
	}

	/** an int field (number or numeric string), def when absent or not a number */
	public static int num(JsonObject o, String key, int def) {
		try {
			return Integer.parseInt(str(o, key).trim());
		} catch (Exception e) {
			return def;
		}
	}
}
