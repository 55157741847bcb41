// Stand-in for the app's backend: the /api/v1 paths of the doctor, advert and discover screens (ask a doctor,
// doctors' campaigns, catalogs, adverts, article pages, uploads).
package com.talrito.standin;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * /api/v1 (client ApiClient): GET parameters in the query, POST as a UTF-8 form, uploads as multipart (field
 * "file"). An access_token names a session of the Store; an unknown one answers {"error":20007} (expired), none
 * is a guest. Lists answer {"list":[..],"next_cursor","total_number"} paged by cursor/count.
 * Editors' content from the data file: "apiDoctors" (actor_id, display_name, profile{...}), "campaigns"
 * (campaign_id, title, description, start_time, end_time in seconds, doctor_id), "clinicTags", "clinicQuestions"
 * (questions with their "answer"), "catalogs" (catalog_id, catalog_type, tag, title, intro, topic_ids),
 * "adverts" ({key: [ads]}), "apiArticles" (article_id, title, intro, contents), "hotTopics".
 * Questions and posts that clients send are stored ("v1_questions", "v1_posts"), and so are the feeding tool's
 * records and the height/weight/head measures ("v1_nursing", "v1_bodies" per user), with day/week reports
 * computed from them.
 */
public class ApiV1Handler implements Handler {

	private static final String Q = "v1_questions";
	private static final String P = "v1_posts";
	/**
	 * Uploaded files exist only in this static map, keyed by their full /api/v1/files/ path, so
	 * they are gone once the server process ends.
	 */
	private static final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private static boolean seeded;

	@Override
	public String[] paths() {
		return new String[] { "/api/v1/profession/", "/api/v1/doctors", "/api/v1/clinic/", "/api/v1/catalogs",
				"/api/v1/advertising", "/api/v1/pages/index/doctorsays", "/api/v1/articles/", "/api/v1/topics/hot",
				"/api/v1/topics/posts/", "/api/v1/upload", "/api/v1/files/", "/api/v1/nursing", "/api/v1/bodies" };
	}

	@Override
	public boolean needsSession(String path) {
		return false;
	}

	@Override
	public Reply handle(Req req) throws Exception {
		Map<String, String> p = params(req);
		String token = p.get("access_token");
		Store.User user = null;
		if (token != null && token.length() > 0) {
			user = StandInServer.store.session(token);
			if (user == null) {
				return error(20007, "access token expired");
			}
		}
		// Seeding runs on the first request to any of these paths, before routing, so the editors'
		// questions are listed even when nothing has been posted yet.
		seed();
		String path = req.path;
		boolean post = "POST".equals(req.method);
		if (path.startsWith("/api/v1/files/")) {
			byte[] b;
			synchronized (files) {
				b = files.get(path);
			}
			return b == null ? Reply.status(404) : Reply.bytes(b, "image/jpeg");
		}
		if (path.equals("/api/v1/upload") && post) {
			return upload(req);
		}
		if (path.equals("/api/v1/profession/campaigns")) {
			JsonArray all = new JsonArray();
			for (JsonElement c : StandInServer.data.list("campaigns")) {
				all.add(campaign(c.getAsJsonObject()));
			}
			return Reply.json(page(all, p, "total_number"));
		}
		if (path.startsWith("/api/v1/profession/campaigns/")) {
			JsonObject c = find(StandInServer.data.list("campaigns"), "campaign_id", tail(path, 4));
			if (c == null) {
				return Reply.status(404);
			}
			Reply r = Reply.text("<html><body><h3>" + Req.str(c, "title") + "</h3><p>" + Req.str(c, "description")
					+ "</p></body></html>");
			r.contentType = "text/html;charset=UTF-8";
			return r;
		}
		if (path.startsWith("/api/v1/profession/")) {
			String campaignId = tail(path, 3);
			JsonObject c = find(StandInServer.data.list("campaigns"), "campaign_id", campaignId);
			if (c == null) {
				return error(404, "no such campaign");
			}
			if (path.endsWith("/topics") && post) {
				return Reply.json(ask(user, campaignId, p));
			}
			JsonObject o = page(questions(campaignId, p, user), p, "total_number");
			o.add("profession_campaign", campaign(c));
			return Reply.json(o);
		}
		if (path.equals("/api/v1/doctors")) {
			return Reply.json(page(StandInServer.data.list("apiDoctors"), p, "total_number"));
		}
		if (path.startsWith("/api/v1/doctors/profile/")) {
			JsonObject d = find(StandInServer.data.list("apiDoctors"), "actor_id", tail(path, 4));
			if (d == null) {
				return error(404, "no such doctor");
			}
			JsonObject o = new JsonObject();
			o.add("doctor", d);
			return Reply.json(o);
		}
		if (path.equals("/api/v1/clinic/tags")) {
			JsonObject o = new JsonObject();
			o.add("tags", StandInServer.data.list("clinicTags"));
			return Reply.json(o);
		}
		if (path.equals("/api/v1/clinic/0/questions") || path.equals("/api/v1/clinic/0/questions/latest")) {
			JsonObject o = page(questions("0", p, user), p, "total_number");
			String doctor = p.get("answer_actor_id");
			if (doctor != null) {
				o.add("actor", find(StandInServer.data.list("apiDoctors"), "actor_id", doctor));
			}
			return Reply.json(o);
		}
		if (path.equals("/api/v1/clinic/0/topics") && post) {
			return Reply.json(ask(user, "0", p));
		}
		if (path.startsWith("/api/v1/clinic/0/topics/")) {
			JsonObject topic = question(tail(path, 5));
			if (topic == null) {
				return error(404, "no such topic");
			}
			JsonArray list = new JsonArray();
			for (JsonObject post2 : StandInServer.store.copy(StandInServer.store.shared(P))) {
				if (Req.str(post2, "topic_id").equals(Req.str(topic, "topic_id"))) {
					list.add(post2);
				}
			}
			JsonObject o = page(list, p, "total_number");
			o.add("topic", topic);
			return Reply.json(o);
		}
		if (path.startsWith("/api/v1/topics/posts/") && post) {
			JsonObject topic = question(tail(path, 4));
			if (topic == null) {
				topic = GroupV1Handler.topic(tail(path, 4));
			}
			if (topic == null) {
				return error(404, "no such topic");
			}
			JsonObject reply = post(topic, user, message(p), fileMetas(p.get("file_ids"), req), false);
			return Reply.json(reply);
		}
		if (path.equals("/api/v1/advertising")) {
			JsonObject o = new JsonObject();
			String keys = p.get("keys") == null ? "" : p.get("keys");
			for (String key : keys.split(",")) {
				JsonElement ads = StandInServer.data.obj("adverts").get(key);
				JsonArray list = new JsonArray();
				for (JsonElement ad : ads != null && ads.isJsonArray() ? ads.getAsJsonArray() : new JsonArray()) {
					JsonObject a = ad.getAsJsonObject().deepCopy();
					if (Req.str(a, "url").startsWith("/")) { // a page of this server: its address as the client reached it
						a.addProperty("url", "http://" + req.header("Host") + Req.str(a, "url"));
					}
					list.add(a);
				}
				o.add(key, list);
			}
			return Reply.json(o);
		}
		if (path.startsWith("/api/v1/catalogs/")) {
			JsonObject c = find(StandInServer.data.list("catalogs"), "catalog_id", tail(path, 3));
			if (c == null) {
				return error(404, "no such catalog");
			}
			JsonObject o = new JsonObject();
			o.add("catalog", catalog(c));
			return Reply.json(o);
		}
		if (path.equals("/api/v1/catalogs")) {
			JsonArray all = new JsonArray();
			for (JsonElement c : StandInServer.data.list("catalogs")) {
				if (p.get("tag") == null || p.get("tag").equals(Req.str(c.getAsJsonObject(), "tag"))) {
					all.add(catalog(c.getAsJsonObject()));
				}
			}
			return Reply.json(page(all, p, "total_number"));
		}
		if (path.equals("/api/v1/pages/index/doctorsays")) {
			JsonArray all = new JsonArray();
			for (JsonElement a : StandInServer.data.list("apiArticles")) {
				all.add(a);
			}
			for (JsonElement c : StandInServer.data.list("catalogs")) {
				if ("clinic".equals(Req.str(c.getAsJsonObject(), "tag"))) {
					all.add(catalog(c.getAsJsonObject()));
				}
			}
			return Reply.json(page(all, p, "total_count"));
		}
		if (path.startsWith("/api/v1/articles/")) {
			JsonObject a = find(StandInServer.data.list("apiArticles"), "article_id", tail(path, 3));
			if (a == null) {
				return Reply.status(404);
			}
			Reply r = Reply.text("<html><body><h3>" + Req.str(a, "title") + "</h3>" + Req.str(a, "contents")
					+ "</body></html>");
			r.contentType = "text/html;charset=UTF-8";
			return r;
		}
		if (path.startsWith("/api/v1/nursing") || path.startsWith("/api/v1/bodies")) {
			return records(req, p, user);
		}
		if (path.equals("/api/v1/topics/hot")) {
			JsonArray hot = new JsonArray();
			hot.addAll(StandInServer.data.list("hotTopics"));
			java.util.List<JsonObject> pictured = StandInServer.store.copy(StandInServer.store.shared(Q));
			pictured.addAll(StandInServer.store.copy(StandInServer.store.shared("v1_group_topics")));
			// Hot topics are the editors' list followed by every stored question and group topic
			// that has at least one picture, those sorted by most replies first.
			pictured.removeIf(t -> !t.has("file_metas") || !t.get("file_metas").isJsonArray() || t.getAsJsonArray("file_metas").size() == 0);
			pictured.sort((a, b) -> Req.num(b, "reply_count", 0) - Req.num(a, "reply_count", 0));
			for (JsonObject t : pictured) {
				hot.add(t);
			}
			JsonObject o = page(hot, p, "total_number");
			o.add("prev_cursor", o.get("previous_cursor"));
			return Reply.json(o);
		}
		return Reply.status(404);
	}

	// ---- the feeding tool's records and height/weight/head measures (per user; guests share "guest") ----

	private static Reply records(Req req, Map<String, String> p, Store.User user) {
		boolean nursing = req.path.startsWith("/api/v1/nursing");
		java.util.List<JsonObject> list = StandInServer.store.list(user == null ? "guest" : user.id, nursing ? "v1_nursing" : "v1_bodies");
		String typeKey = nursing ? "nursing_type" : "type";
		if ("POST".equals(req.method)) {
			JsonObject r = new JsonObject();
			r.addProperty("id", StandInServer.store.nextId());
			long now = System.currentTimeMillis() / 1000;
			r.addProperty("create_time", now);
			// Form fields are added after id and create_time, so a client that posts either field
			// replaces the server's value.
			for (Map.Entry<String, String> e : p.entrySet()) {
				if (!e.getKey().equals("access_token")) {
					r.add(e.getKey(), number(e.getValue()));
				}
			}
			if (!nursing) {
				r.add("record_time", r.get("time") != null ? r.get("time") : r.get("create_time"));
			}
			StandInServer.store.add(list, r);
			return Reply.json(r);
		}
		if ("DELETE".equals(req.method)) {
			String id = tail(req.path, 3);
			synchronized (StandInServer.store) {
				for (java.util.Iterator<JsonObject> it = list.iterator(); it.hasNext();) {
					if (String.valueOf(Req.num(it.next(), "id", -1)).equals(id)) {
						it.remove();
						return Reply.json(new JsonObject());
					}
				}
			}
			return error(404, "no such record");
		}
		java.util.List<JsonObject> all = StandInServer.store.copy(list);
		if (req.path.endsWith("/reports/day") || req.path.endsWith("/reports/week")) {
			// For reports, page counts periods (days or weeks), not records, from 0, with 20
			// periods per page by default.
			return Reply.json(report(all, req.path.endsWith("/week"), num(p.get("page"), 0), num(p.get("count"), 20)));
		}
		int type = num(p.get("type"), 0);
		JsonArray out = new JsonArray();
		for (int i = all.size() - 1; i >= 0; i--) {
			if (type == 0 || Req.num(all.get(i), typeKey, -1) == type) {
				out.add(all.get(i));
			}
		}
		return Reply.json(page(out, p, "total_number"));
	}

	/** day (or week) totals of the feeding records, newest period first; page/count pick the periods */
	private static JsonArray report(java.util.List<JsonObject> all, boolean week, int pageNo, int count) {
		java.util.TreeMap<Long, JsonObject> periods = new java.util.TreeMap<Long, JsonObject>(java.util.Collections.reverseOrder());
		for (JsonObject r : all) {
			java.util.Calendar c = java.util.Calendar.getInstance();
			c.setTimeInMillis((long) r.get("create_time").getAsDouble() * 1000);
			c.set(java.util.Calendar.HOUR_OF_DAY, 0);
			c.set(java.util.Calendar.MINUTE, 0);
			c.set(java.util.Calendar.SECOND, 0);
			c.set(java.util.Calendar.MILLISECOND, 0);
			if (week) {
				// Week starts follow the first day of the week of the JVM's default locale, and
				// days follow its default time zone, so the same records can fall into other
				// periods on another server.
				c.set(java.util.Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());
			}
			long start = c.getTimeInMillis() / 1000;
			JsonObject t = periods.get(start);
			if (t == null) {
				t = new JsonObject();
				if (week) {
					t.addProperty("start", start);
					t.addProperty("end", start + 7 * 86400 - 1);
				} else {
					t.addProperty("date", start);
				}
				periods.put(start, t);
			}
			int nt = Req.num(r, "nursing_type", 0);
			int excrete = (int) (r.has("excrete_type") ? r.get("excrete_type").getAsDouble() : 0);
			int duration = (int) (r.has("duration") ? r.get("duration").getAsDouble() : 0);
			if (nt == 1) {
				add(t, "urine_and_defecate_count", 1);
				if (excrete == 1 || excrete == 2) {
					add(t, excrete == 1 ? "urine_count" : "defecate_count", 1);
				}
			} else if (nt == 2) {
				add(t, "sleep_count", 1);
				add(t, "sleep_time_amount", duration);
			} else if (nt == 3) {
				add(t, "feed_formula_count", 1);
				add(t, "feed_formula_amount", (int) (r.has("amount") ? r.get("amount").getAsDouble() : 0));
			} else if (nt == 4) {
				add(t, "feed_all_breast_count", 1);
				add(t, "feed_all_breast_amount", duration);
			}
		}
		JsonArray out = new JsonArray();
		int i = 0;
		for (JsonObject t : periods.values()) {
			// With page 1 and count 20, periods 20 to 39 in newest-first order are returned.
			if (i >= pageNo * count && i < (pageNo + 1) * count) {
				out.add(t);
			}
			i++;
		}
		return out;
	}

	/** a form value as a JSON number (whole numbers as integers), or as text */
	private static JsonElement number(String v) {
		try {
			return new com.google.gson.JsonPrimitive(Long.parseLong(v));
		} catch (NumberFormatException e) {
			try {
				return new com.google.gson.JsonPrimitive(Double.parseDouble(v));
			} catch (NumberFormatException e2) {
				return new com.google.gson.JsonPrimitive(v);
			}
		}
	}

	private static void add(JsonObject o, String key, int n) {
		o.addProperty(key, (o.has(key) ? o.get(key).getAsInt() : 0) + n);
	}

	// ---- questions and posts ----

	/** the editors' questions (with their answers) go into the store once, as if asked by clients */
	private static synchronized void seed() {
		if (seeded) {
			return;
		}
		seeded = true;
		for (JsonElement e : StandInServer.data.list("clinicQuestions")) {
			JsonObject q = e.getAsJsonObject().deepCopy();
			JsonElement answer = q.remove("answer");
			StandInServer.store.add(StandInServer.store.shared(Q), q);
			JsonObject first = new JsonObject();
			first.addProperty("post_id", StandInServer.store.nextId());
			first.add("topic_id", q.get("topic_id"));
			first.add("message", q.get("title"));
			first.add("post_time", q.get("post_time"));
			first.addProperty("is_answer", false);
			first.add("post_actor", q.get("post_actor"));
			StandInServer.store.add(StandInServer.store.shared(P), first);
			if (answer != null && answer.isJsonObject()) {
				JsonObject a = answer.getAsJsonObject().deepCopy();
				a.addProperty("post_id", StandInServer.store.nextId());
				a.add("topic_id", q.get("topic_id"));
				a.addProperty("is_answer", true);
				StandInServer.store.add(StandInServer.store.shared(P), a);
				q.add("answer", a);
			}
		}
	}

	/** a question by id, null when unknown */
	private static JsonObject question(String id) {
		for (JsonObject q : StandInServer.store.copy(StandInServer.store.shared(Q))) {
			if (Req.str(q, "topic_id").equals(id)) {
				return q;
			}
		}
		return null;
	}

	/** the questions of a campaign ("0" = the clinic) filtered as the request asks, newest first */
	private static JsonArray questions(String campaignId, Map<String, String> p, Store.User user) {
		List<JsonObject> all = StandInServer.store.copy(StandInServer.store.shared(Q));
		JsonArray out = new JsonArray();
		for (int i = all.size() - 1; i >= 0; i--) {
			JsonObject q = all.get(i);
			if (!Req.str(q, "campaign_id").equals(campaignId) && !"0".equals(campaignId)) {
				continue;
			}
			if (p.get("answer_status") != null && q.get("answer") == null) {
				continue; // 2,3 = answered
			}
			if (p.get("tag") != null && !p.get("tag").equals(Req.str(q, "tag"))) {
				continue;
			}
			String poster = p.get("post_actor_id");
			if (poster != null && !poster.equals(actorId(q.getAsJsonObject("post_actor")))) {
				continue;
			}
			String doctor = p.get("answer_actor_id");
			if (doctor != null && (q.get("answer") == null
					|| !doctor.equals(actorId(q.getAsJsonObject("answer").getAsJsonObject("post_actor"))))) {
				continue;
			}
			out.add(q);
		}
		return out;
	}

	private static String actorId(JsonObject actor) {
		return actor == null ? "" : Req.str(actor, "actor_id");
	}

	/** a new question from a client (campaignId "0" = the clinic); answers the new topic */
	private static JsonObject ask(Store.User user, String campaignId, Map<String, String> p) {
		String message = message(p);
		JsonObject q = new JsonObject();
		q.addProperty("topic_id", StandInServer.store.nextId());
		q.addProperty("campaign_id", campaignId);
		q.addProperty("title", message);
		q.addProperty("reply_count", 0);
		q.addProperty("view_count", 0);
		q.addProperty("post_time", String.valueOf(System.currentTimeMillis() / 1000));
		q.addProperty("is_anonymous", "1".equals(p.get("is_anonymous")) ? 1 : 0);
		JsonArray metas = fileMetas(p.get("file_ids"), null);
		q.addProperty("has_image", metas.size() > 0);
		q.add("file_metas", metas);
		q.add("post_actor", actor(user));
		q.addProperty("post_actor_display_name", Req.str(q.getAsJsonObject("post_actor"), "display_name"));
		StandInServer.store.add(StandInServer.store.shared(Q), q);
		post(q, user, message, metas, true);
		return q;
	}

	/** a post under a question (the question's own text first, then follow-ups) */
	private static JsonObject post(JsonObject topic, Store.User user, String message, JsonArray metas, boolean first) {
		JsonObject post = new JsonObject();
		post.addProperty("post_id", StandInServer.store.nextId());
		post.add("topic_id", topic.get("topic_id"));
		post.addProperty("message", message);
		post.addProperty("post_time", String.valueOf(System.currentTimeMillis() / 1000));
		post.addProperty("is_answer", false);
		post.addProperty("has_image", metas.size() > 0);
		post.add("file_metas", metas);
		post.add("post_actor", actor(user));
		StandInServer.store.add(StandInServer.store.shared(P), post);
		if (!first) {
			synchronized (StandInServer.store) {
				topic.addProperty("reply_count", Req.num(topic, "reply_count", 0) + 1);
			}
		}
		return post;
	}

	private static JsonObject actor(Store.User user) {
		JsonObject a = new JsonObject();
		a.addProperty("actor_id", user == null ? "0" : user.id);
		// A poster's display name here is the account's username, not the display_name set through
		// the profile.
		a.addProperty("display_name", user == null ? "游客" : user.username);
		return a;
	}

	/** the message as sent: the client URL-encodes it before the form does */
	private static String message(Map<String, String> p) {
		String m = p.get("message") == null ? "" : p.get("message");
		try {
			return URLDecoder.decode(m, "UTF-8");
		} catch (Exception e) {
			return m;
		}
	}

	// ---- uploads ----

	private Reply upload(Req req) {
		byte[] body = req.raw;
		// The body is not split into parts: the file is the bytes after the first blank line and
		// before the last CRLF-- mark, whatever the part's name, and it is always served as
		// image/jpeg.
		int start = indexOf(body, "\r\n\r\n".getBytes(), 0);
		int end = start < 0 ? -1 : lastIndexOf(body, "\r\n--".getBytes());
		if (start < 0 || end <= start) {
			return error(400, "no file");
		}
		// For a body whose headers end with the blank line at index 100 and whose last CRLF-- mark
		// starts at 1104, the file is bytes 104 to 1103, 1000 bytes.
		byte[] file = new byte[end - start - 4];
		System.arraycopy(body, start + 4, file, 0, file.length);
		long id = StandInServer.store.nextId();
		synchronized (files) {
			files.put("/api/v1/files/" + id, file);
		}
		return Reply.json(meta(String.valueOf(id), req));
	}

	private static JsonObject meta(String id, Req req) {
		String url = (req == null ? "" : UploadHandler.base(req)) + "/api/v1/files/" + id;
		JsonObject u = new JsonObject();
		u.addProperty("url", url);
		JsonObject urls = new JsonObject();
		for (String size : new String[] { "origin", "big", "middle", "small" }) {
			urls.add(size, u);
		}
		JsonObject m = new JsonObject();
		m.addProperty("file_id", Integer.parseInt(id));
		m.addProperty("file_name", id + ".jpg");
		m.addProperty("mime_type", "image/jpeg");
		m.addProperty("is_image", true);
		m.add("download_urls", urls);
		return m;
	}

	/** metas of the uploaded files named "7,9" (unknown ids left out) */
	private static JsonArray fileMetas(String ids, Req req) {
		JsonArray out = new JsonArray();
		if (ids == null) {
			return out;
		}
		for (String id : ids.split(",")) {
			id = id.trim();
			boolean known;
			synchronized (files) {
				known = files.containsKey("/api/v1/files/" + id);
			}
			if (known) {
				out.add(meta(id, req));
			}
		}
		return out;
	}

	private static int indexOf(byte[] b, byte[] pat, int from) {
		outer: for (int i = from; i <= b.length - pat.length; i++) {
			for (int j = 0; j < pat.length; j++) {
				if (b[i + j] != pat[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private static int lastIndexOf(byte[] b, byte[] pat) {
		int last = -1;
		for (int i = indexOf(b, pat, 0); i >= 0; i = indexOf(b, pat, i + 1)) {
			last = i;
		}
		return last;
	}

	// ---- content from the data file ----

	private static JsonObject campaign(JsonObject c) {
		JsonObject o = c.deepCopy();
		JsonObject d = find(StandInServer.data.list("apiDoctors"), "actor_id", Req.str(c, "doctor_id"));
		if (d != null) {
			o.add("doctor", d);
		}
		return o;
	}

	/** a catalog with its topics as items ({item: question, answer: its answer}) */
	private static JsonObject catalog(JsonObject c) {
		JsonObject o = c.deepCopy();
		JsonArray items = new JsonArray();
		JsonArray ids = c.has("topic_ids") && c.get("topic_ids").isJsonArray() ? c.getAsJsonArray("topic_ids")
				: new JsonArray();
		for (JsonElement id : ids) {
			JsonObject q = question(id.getAsString());
			if (q == null) {
				continue;
			}
			JsonObject item = new JsonObject();
			item.addProperty("item_type", 1);
			item.add("item_id", q.get("topic_id"));
			item.addProperty("sort", items.size());
			item.add("item", q);
			if (q.get("answer") != null) {
				item.add("answer", q.get("answer"));
			}
			items.add(item);
		}
		o.remove("topic_ids");
		o.add("items", items);
		return o;
	}

	private static JsonObject find(JsonArray list, String key, String value) {
		for (JsonElement e : list) {
			if (e.isJsonObject() && Req.str(e.getAsJsonObject(), key).equals(value)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	// ---- request helpers ----

	/** one page of a list by cursor (start index) and count: {list, previous_cursor, next_cursor, <total>} */
	private static JsonObject page(JsonArray all, Map<String, String> p, String totalKey) {
		int cursor = num(p.get("cursor"), 0);
		// With no count, the rest of the list is one page; cursor 10 and count 5 over 12 items
		// give items 10 and 11 and next_cursor 12.
		int count = num(p.get("count"), all.size());
		JsonArray list = new JsonArray();
		for (int i = cursor; i < all.size() && list.size() < count; i++) {
			list.add(all.get(i));
		}
		JsonObject o = new JsonObject();
		o.add("list", list);
		o.addProperty("previous_cursor", cursor);
		o.addProperty("next_cursor", cursor + list.size());
		o.addProperty(totalKey, all.size());
		return o;
	}

	private static int num(String s, int def) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return def;
		}
	}

	/** the last-but-n segment: tail("/api/v1/doctors/profile/7", 4) = "7" (segments after "" counted from 0) */
	private static String tail(String path, int index) {
		String[] s = path.split("/");
		// For "/api/v1/catalogs/3" the split gives "", "api", "v1", "catalogs", "3", so index 3
		// reads s[4] = "3"; a segment past the end gives "".
		return index + 1 < s.length ? s[index + 1] : "";
	}

	private static Reply error(int code, String desc) {
		JsonObject o = new JsonObject();
		o.addProperty("error", code);
		o.addProperty("desc", desc);
		return Reply.json(o);
	}

	/** query parameters, plus the form fields of a POST (UTF-8) */
	private static Map<String, String> params(Req req) throws Exception {
		Map<String, String> p = new HashMap<String, String>(req.query);
		String type = req.header("Content-Type");
		if ("POST".equals(req.method) && type != null && type.startsWith("application/x-www-form-urlencoded")) {
			String form = new String(req.raw, "UTF-8");
			for (String kv : form.split("&")) {
				int eq = kv.indexOf('=');
				if (eq > 0) {
					p.put(URLDecoder.decode(kv.substring(0, eq), "UTF-8"), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return p;
	}
}
