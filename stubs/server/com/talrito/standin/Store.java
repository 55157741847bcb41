// Stand-in for the app's backend: the in-memory store (users, sessions, record lists); lost when the JVM ends.
package com.talrito.standin;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Users, sessions and generic record lists: per owner (a user id, a device id...) and shared ones. */
public class Store {

	public static class User {
		public String id;
		public String username;
		/** MD5 (lower-case hex) of the password: login sends it, register/reset send the plain password */
		public String pwdMd5;
		/** the profile fields given back in {"user":{...}} (nickname, qmd, region, img, sex, ...) */
		public JsonObject info = new JsonObject();
	}

	private final AtomicLong ids = new AtomicLong(1000);
	private final Map<String, User> usersByName = new LinkedHashMap<String, User>();
	private final Map<String, User> usersById = new HashMap<String, User>();
	/** session id -> {user id, device id} */
	private final Map<String, String[]> sessions = new HashMap<String, String[]>();
	private final Map<String, List<JsonObject>> lists = new HashMap<String, List<JsonObject>>();

	public long nextId() {
		return ids.incrementAndGet();
	}

	public synchronized User addUser(String username, String plainPwd) {
		User u = new User();
		u.id = String.valueOf(nextId());
		u.username = username;
		u.pwdMd5 = md5(plainPwd);
		usersByName.put(username, u);
		usersById.put(u.id, u);
		return u;
	}

	/** an account with the given id that no one logs on to (the official sender of the data file's messages) */
	public synchronized User addAccount(String id, String name) {
		User u = new User();
		u.id = id;
		u.username = name;
		u.pwdMd5 = "";
		u.info.addProperty("display_name", name);
		usersById.put(id, u);
		return u;
	}

	public synchronized User userByName(String username) {
		return usersByName.get(username);
	}

	public synchronized User userById(String id) {
		return usersById.get(id);
	}

	/** a new session for the user on a device; its id goes out as the JSESSIONID cookie */
	public synchronized String openSession(User u, String deviceId) {
		String sid = UUID.randomUUID().toString().replace("-", "").toUpperCase();
		sessions.put(sid, new String[] { u.id, deviceId == null ? "" : deviceId });
		return sid;
	}

	/** the user of a session, null when the session is unknown (expired) */
	public synchronized User session(String sid) {
		String[] s = sid == null ? null : sessions.get(sid);
		return s == null ? null : usersById.get(s[0]);
	}

	/** whether the user has a live session on another device */
	public synchronized boolean sessionElsewhere(User u, String deviceId) {
		for (String[] s : sessions.values()) {
			if (s[0].equals(u.id) && !s[1].equals(deviceId == null ? "" : deviceId)) {
				return true;
			}
		}
		return false;
	}

	/** ends every session of the user (a forced login from another device) */
	public synchronized void closeSessions(User u) {
		sessions.values().removeIf(s -> s[0].equals(u.id));
	}

	/** drops every session (as if they had expired): the next call needing one gets 599 */
	public synchronized void expireSessions() {
		sessions.clear();
	}

	/** the record list of an owner (user id, device id, ...) for a kind; created empty */
	public synchronized List<JsonObject> list(String owner, String kind) {
		String key = owner + "/" + kind;
		List<JsonObject> l = lists.get(key);
		if (l == null) {
			l = new ArrayList<JsonObject>();
			lists.put(key, l);
		}
		return l;
	}

	/** a list shared by all users (e.g. "questions" posted in the community) */
	public List<JsonObject> shared(String kind) {
		return list("*", kind);
	}

	/** adds a record to a list (under the store's lock) and returns it */
	public JsonObject add(List<JsonObject> list, JsonObject rec) {
		synchronized (this) {
			list.add(rec);
		}
		return rec;
	}

	/** a copy of a list, taken under the store's lock */
	public synchronized List<JsonObject> copy(List<JsonObject> list) {
		return new ArrayList<JsonObject>(list);
	}

	/**
	 * One page of a list in the shape the app parses:
	 * {"page":{"currentPage","hasNextPage","hasPreviousPage","nextPage","pageSize","previousPage","startNum","totalPages","totalRows","jsonList":[..]}}
	 */
	public static JsonObject page(List<? extends JsonElement> all, int pageNo, int pageSize) {
		if (pageNo < 1) {
			pageNo = 1;
		}
		if (pageSize < 1) {
			pageSize = 10;
		}
		int total = all.size();
		int pages = (total + pageSize - 1) / pageSize;
		int start = (pageNo - 1) * pageSize;
		JsonArray items = new JsonArray();
		for (int i = start; i < total && i < start + pageSize; i++) {
			items.add(all.get(i));
		}
		JsonObject p = new JsonObject();
		p.addProperty("currentPage", pageNo);
		p.addProperty("hasNextPage", pageNo < pages);
		p.addProperty("hasPreviousPage", pageNo > 1);
		p.addProperty("nextPage", pageNo < pages ? pageNo + 1 : pageNo);
		p.addProperty("pageSize", pageSize);
		p.addProperty("previousPage", pageNo > 1 ? pageNo - 1 : 1);
		p.addProperty("startNum", start);
		p.addProperty("totalPages", pages);
		p.addProperty("totalRows", total);
		p.add("jsonList", items);
		JsonObject o = new JsonObject();
		o.add("page", p);
		return o;
	}

	/** MD5 as lower-case hex (the app's password hash) */
	public static String md5(String s) {
		try {
			byte[] b = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte x : b) {
				sb.append(String.format("%02x", x & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
