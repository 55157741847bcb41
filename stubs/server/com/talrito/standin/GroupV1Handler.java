// Stand-in for the app's backend: the /api/v1 paths of the circle, message and person-centre screens (groups and
// their topics, likes, favourites, reports, official messages, follows, a person's page and lists).
package com.talrito.standin;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * Groups ("circles") come from the data file ("apiGroups": group_id, group_name, description, notice, icon_url,
 * topic_options, post_options) and so do the official messages ("officialMessages": official_id,
 * message_type_id 1 official / 2 activity, content, created_time, from_actor). What clients do is stored: memberships
 * ("v1_group_members"), sign-ins ("v1_group_signins"), topics ("v1_group_topics"), likes, favourites, reports,
 * follows and person-page visits. Replies to a topic are ApiV1Handler's "v1_posts" (same topic_id). Lists answer
 * {"list","next_cursor","total_number"} paged by cursor/count. An access_token names a Store session; an
 * unknown one answers {"error":20007}.
 */
public class GroupV1Handler implements Handler {

	static final String TOPICS = "v1_group_topics";
	private static final String MEMBERS = "v1_group_members";
	private static final String SIGNINS = "v1_group_signins";
	private static final String LIKES = "v1_likes";
	private static final String FAVORITES = "v1_favorites";
	private static final String INFORMS = "v1_informs";
	private static final String FOLLOWS = "v1_follows";
	private static final String POSTS = "v1_posts";
	private static final String BLOCKS = "v1_blacklist";
	private static final String DIARIES = "v1_diaries";
	private static final String DIALOGUES = "v1_dialogues";
	private static final String MESSAGES = "v1_pm_messages";

	@Override
	public String[] paths() {
		return new String[] { "/api/v1/groups", "/api/v1/likes", "/api/v1/favorites", "/api/v1/official/messages",
				"/api/v1/users/", "/api/v1/friendship/", "/api/v1/topics", "/api/v1/posts", "/api/v1/pages/inbox",
				"/api/v1/diaries", "/api/v1/pm/", "/api/v1/pages/notification", "/api/v1/newsfeeds/friends",
				"/api/v1/likes/gained", "/api/v1/likes/new/count", "/api/v1/ladders/users/", "/api/v1/notifications/mark" };
	}

	@Override
	public boolean needsSession(String path) {
		return false;
	}

	/** a group topic by id, null when none (also used for replies posted to /api/v1/topics/posts/{id}) */
	public static JsonObject topic(String id) {
		for (JsonObject t : store().copy(store().shared(TOPICS))) {
			if (Req.str(t, "topic_id").equals(id)) {
				return t;
			}
		}
		return null;
	}

	@Override
	public Reply handle(Req req) throws Exception {
		Map<String, String> p = params(req);
		String token = p.get("access_token");
		Store.User user = null;
		if (token != null && token.length() > 0) {
			user = store().session(token);
			if (user == null) {
				return error(20007, "access token expired");
			}
		}
		String path = req.path;
		String m = req.method;
		String[] seg = path.substring(1).split("/"); // api, v1, ...
		boolean mutating = !"GET".equals(m);
		if (mutating && user == null && !path.startsWith("/api/v1/groups/") && !path.equals("/api/v1/groups")) {
			return error(20008, "请先登录");
		}
		if (path.equals("/api/v1/groups") || path.equals("/api/v1/groups/self")) {
			JsonArray all = new JsonArray();
			for (JsonObject g : groups()) {
				if (path.endsWith("/self") && !isMember(g, user)) {
					continue;
				}
				all.add(group(g, user));
			}
			return Reply.json(page(all, p));
		}
		if (path.startsWith("/api/v1/groups/members/")) {
			JsonObject g = groupById(seg[4]);
			if (g == null) {
				return error(404, "no such group");
			}
			if ("GET".equals(m)) {
				JsonArray list = new JsonArray();
				for (JsonObject rec : store().copy(store().shared(MEMBERS))) {
					if (Req.str(rec, "group_id").equals(seg[4])) {
						list.add(actor(store().userById(Req.str(rec, "actor_id")), user));
					}
				}
				return Reply.json(page(list, p));
			}
			if (user == null) {
				return error(20008, "请先登录");
			}
			if ("POST".equals(m)) {
				if (!isMember(g, user)) {
					JsonObject rec = new JsonObject();
					rec.addProperty("group_id", seg[4]);
					rec.addProperty("actor_id", user.id);
					store().add(store().shared(MEMBERS), rec);
				}
			} else {
				removeWhere(MEMBERS, "group_id", seg[4], "actor_id", user.id);
			}
			return ok();
		}
		if (path.startsWith("/api/v1/groups/registration/")) {
			if (user == null) {
				return error(20008, "请先登录");
			}
			if (!isMember(groupById(seg[4]), user)) {
				return error(20009, "请先加入圈子");
			}
			if (!signedToday(seg[4], user)) {
				JsonObject rec = new JsonObject();
				rec.addProperty("group_id", seg[4]);
				rec.addProperty("actor_id", user.id);
				rec.addProperty("day", today());
				store().add(store().shared(SIGNINS), rec);
			}
			return ok();
		}
		if (path.startsWith("/api/v1/groups/") && seg.length >= 4) {
			JsonObject g = groupById(seg[3]);
			if (g == null) {
				return error(404, "no such group");
			}
			if (seg.length == 4) {
				return Reply.json(group(g, user));
			}
			if (seg[4].equals("informs")) {
				JsonObject rec = new JsonObject();
				rec.addProperty("group_id", seg[3]);
				rec.addProperty("actor_id", user == null ? "" : user.id);
				for (String k : new String[] { "item_id", "item_type", "item_category" }) {
					rec.addProperty(k, p.get(k) == null ? "" : p.get(k));
				}
				store().add(store().shared(INFORMS), rec);
				return ok();
			}
			if (seg[4].equals("topics") && seg.length == 5) {
				if ("POST".equals(m)) {
					if (user == null) {
						return error(20008, "请先登录");
					}
					return Reply.json(newTopic(seg[3], user, p, req));
				}
				JsonObject o = page(topics(seg[3], p, user), p);
				o.add("group", group(g, user));
				return Reply.json(o);
			}
			if (seg[4].equals("topics") && seg.length >= 6) {
				JsonObject t = topic(seg[5]);
				if (t == null) {
					return error(404, "no such topic");
				}
				JsonObject o = page(posts(seg[5], user), p);
				o.add("topic", topicOut(t, user));
				o.add("group", group(g, user));
				o.addProperty("is_favorite", has(FAVORITES, user, Req.str(t, "topic_id")));
				return Reply.json(o);
			}
			return Reply.status(404);
		}
		if (path.equals("/api/v1/likes") || path.equals("/api/v1/favorites")) {
			String kind = path.endsWith("likes") ? LIKES : FAVORITES;
			if ("GET".equals(m)) {
				JsonArray list = new JsonArray();
				for (JsonObject rec : store().copy(store().shared(kind))) {
					JsonObject t = topic(Req.str(rec, "target_id"));
					if (t != null && user != null && Req.str(rec, "actor_id").equals(user.id)) {
						JsonObject f = new JsonObject();
						f.addProperty("favorite_id", Req.num(rec, "target_id", 0));
						f.add("topic", topicOut(t, user));
						f.add("group", group(groupById(Req.str(t, "group_id")), user));
						list.add(f);
					}
				}
				return Reply.json(page(list, p));
			}
			String target = p.get("target_id") == null ? "" : p.get("target_id");
			if ("POST".equals(m)) {
				if (!has(kind, user, target)) {
					JsonObject rec = new JsonObject();
					rec.addProperty("actor_id", user.id);
					rec.addProperty("target_id", target);
					rec.addProperty("verb", p.get("verb") == null ? "" : p.get("verb"));
					rec.addProperty("time", System.currentTimeMillis());
					store().add(store().shared(kind), rec);
				}
			} else {
				removeWhere(kind, "actor_id", user.id, "target_id", target);
			}
			return ok();
		}
		if (path.equals("/api/v1/official/messages")) {
			String type = p.get("message_type_id") == null ? "1" : p.get("message_type_id");
			JsonArray list = new JsonArray();
			for (JsonElement e : StandInServer.data.list("officialMessages")) {
				if (type.equals(Req.str(e.getAsJsonObject(), "message_type_id"))) {
					list.add(e);
				}
			}
			return Reply.json(page(list, p));
		}
		if (path.equals("/api/v1/users/pushtoken/settings")) {
			if (user == null) {
				return error(20008, "请先登录");
			}
			JsonObject o = user.info.has("push") ? user.info.getAsJsonObject("push") : new JsonObject();
			if ("POST".equals(m)) {
				for (String k : new String[] { "community", "article" }) {
					if (p.containsKey(k)) {
						o.addProperty(k, parse(p.get(k), 1));
					}
				}
				user.info.add("push", o);
			}
			JsonObject out = new JsonObject();
			out.addProperty("community", Req.num(o, "community", 1));
			out.addProperty("article", Req.num(o, "article", 1));
			out.addProperty("status", 1);
			return Reply.json(out);
		}
		if (path.equals("/api/v1/notifications/mark")) {
			if (user != null) {
				user.info.addProperty("seen_" + (p.get("group") == null ? "" : p.get("group")), System.currentTimeMillis());
			}
			return ok();
		}
		if (path.equals("/api/v1/pages/notification") || path.equals("/api/v1/likes/new/count")) {
			if (user == null) {
				return error(20008, "请先登录");
			}
			int fans = newFollowers(user).size();
			int likes = gainedLikes(user).size();
			if (path.endsWith("/count")) {
				JsonObject o = new JsonObject();
				o.addProperty("count", likes);
				return Reply.json(o);
			}
			JsonArray list = new JsonArray();
			String[][] groups = { { "follow", String.valueOf(fans) }, { "like", String.valueOf(likes) } };
			for (int i = 0; i < groups.length; i++) {
				JsonObject row = new JsonObject();
				row.addProperty("group", groups[i][0]);
				row.addProperty("verb", i + 1);
				row.addProperty("unread_count", Integer.parseInt(groups[i][1]));
				row.addProperty("is_read", "0".equals(groups[i][1]));
				list.add(row);
			}
			JsonObject o = page(list, p);
			o.addProperty("new_follower_count", fans);
			o.addProperty("new_likes_count", likes);
			return Reply.json(o);
		}
		if (path.equals("/api/v1/likes/gained")) {
			if (user == null) {
				return error(20008, "请先登录");
			}
			return Reply.json(page(gainedLikes(user), p));
		}
		if (path.equals("/api/v1/newsfeeds/friends")) {
			// topics posted by the people I follow, newest first
			JsonArray list = new JsonArray();
			List<JsonObject> all = store().copy(store().shared(TOPICS));
			for (int i = all.size() - 1; i >= 0 && user != null; i--) {
				JsonObject t = all.get(i);
				String owner = Req.str(t, "owner_id");
				if (!"1".equals(Req.str(t, "is_anonymous")) && follows(user.id, owner)) {
					JsonObject row = new JsonObject();
					row.add("actor", actor(store().userById(owner), user));
					row.addProperty("created_time", Req.str(t, "post_time"));
					row.addProperty("verb", 1);
					JsonObject extra = new JsonObject();
					extra.add("topic_id", t.get("topic_id"));
					extra.addProperty("title", Req.str(t, "title"));
					row.add("extra_context", extra);
					list.add(row);
				}
			}
			return Reply.json(page(list, p));
		}
		if (path.startsWith("/api/v1/ladders/users/")) {
			// active: most topics and replies; latest: the newest posters
			final Map<String, Integer> score = new java.util.LinkedHashMap<String, Integer>();
			for (JsonObject t : store().copy(store().shared(TOPICS))) {
				score.merge(Req.str(t, "owner_id"), 1, Integer::sum);
			}
			for (JsonObject post : store().copy(store().shared(POSTS))) {
				score.merge(Req.str(post.getAsJsonObject("post_actor"), "actor_id"), 1, Integer::sum);
			}
			List<String> ids = new ArrayList<String>(score.keySet());
			ids.removeIf(id -> store().userById(id) == null);
			if (path.endsWith("/active")) {
				ids.sort((a, b) -> score.get(b) - score.get(a));
			} else {
				ids.sort((a, b) -> Long.compare(Long.parseLong(b), Long.parseLong(a)));
			}
			JsonArray list = new JsonArray();
			for (String id : ids) {
				list.add(actor(store().userById(id), user));
			}
			return Reply.json(page(list, p));
		}
		if (path.startsWith("/api/v1/users/") && seg.length == 5) {
			// /users/{id|self}/profile, /category, /baby_profile; POST to self stores the fields sent
			Store.User who = "self".equals(seg[3]) ? user : store().userById(seg[3]);
			if (who == null) {
				return error(user == null ? 20008 : 404, "no such user");
			}
			String key = seg[4];
			if ("POST".equals(m)) {
				if (who != user) {
					return error(20010, "只能修改自己的资料");
				}
				JsonObject o = who.info.has(key) ? who.info.getAsJsonObject(key) : new JsonObject();
				for (Map.Entry<String, String> e : p.entrySet()) {
					if (!e.getKey().equals("access_token")) {
						o.addProperty(e.getKey(), decode(e.getValue()));
					}
				}
				if (p.containsKey("avatar_file_id")) {
					o.add("avatar", meta(UploadHandler.base(req) + "/api/v1/files/" + p.get("avatar_file_id")));
				}
				who.info.add(key, o);
				if (key.equals("profile") && p.containsKey("display_name")) {
					who.info.addProperty("display_name", decode(p.get("display_name")));
				}
				return ok();
			}
			JsonObject o = new JsonObject();
			JsonObject stored = who.info.has(key) ? who.info.getAsJsonObject(key).deepCopy() : new JsonObject();
			if (key.equals("profile") && !stored.has("display_name")) {
				stored.addProperty("display_name", name(who));
			}
			o.add(key, stored);
			o.addProperty("error", 0);
			return Reply.json(o);
		}
		if (path.startsWith("/api/v1/users/") && seg.length == 4) {
			Store.User who = store().userById(seg[3]);
			if (who == null && "0".equals(seg[3])) {
				who = user;
			}
			if (who == null) {
				return error(404, "no such user");
			}
			if (user == null || !user.id.equals(who.id)) {
				store().add(store().list(who.id, "visits"), Iask.wrap("userid", new JsonPrimitive(user == null ? "" : user.id)));
			}
			return Reply.json(person(who, user));
		}
		if (path.startsWith("/api/v1/friendship/")) {
			// /friendship/self/following/{id}, /friendship/{self|id}/followers, /friendship/{self|id}/friends
			Store.User who = "self".equals(seg[3]) ? user : store().userById(seg[3]);
			if (seg.length == 5 && seg[4].equals("blacklist")) {
				String other = p.get("actor_id") == null ? "" : p.get("actor_id");
				if ("POST".equals(m)) {
					JsonObject rec = new JsonObject();
					rec.addProperty("from", user.id);
					rec.addProperty("to", other);
					store().add(store().shared(BLOCKS), rec);
				} else {
					removeWhere(BLOCKS, "from", user.id, "to", other);
				}
				return ok();
			}
			if (seg.length >= 6 && seg[4].equals("following")) {
				if ("POST".equals(m)) {
					if (!follows(user.id, seg[5])) {
						JsonObject rec = new JsonObject();
						rec.addProperty("from", user.id);
						rec.addProperty("to", seg[5]);
						rec.addProperty("time", System.currentTimeMillis());
						store().add(store().shared(FOLLOWS), rec);
					}
				} else {
					removeWhere(FOLLOWS, "from", user.id, "to", seg[5]);
				}
				return ok();
			}
			if (who == null) {
				return Reply.json(page(new JsonArray(), p));
			}
			if (seg.length == 6 && seg[4].equals("followers") && seg[5].equals("new")) {
				if ("DELETE".equals(m)) {
					user.info.addProperty("seen_follow", System.currentTimeMillis());
					return ok();
				}
				JsonArray list = new JsonArray();
				for (JsonObject rec : newFollowers(who)) {
					JsonObject row = new JsonObject();
					row.add("follower_actor", actor(store().userById(Req.str(rec, "from")), user));
					row.addProperty("is_friend", user != null && follows(user.id, Req.str(rec, "from")));
					list.add(row);
				}
				return Reply.json(page(list, p));
			}
			boolean followers = seg.length >= 5 && seg[4].equals("followers");
			JsonArray list = new JsonArray();
			for (JsonObject rec : store().copy(store().shared(FOLLOWS))) {
				String other = followers ? (Req.str(rec, "to").equals(who.id) ? Req.str(rec, "from") : null)
						: (Req.str(rec, "from").equals(who.id) ? Req.str(rec, "to") : null);
				if (other != null) {
					JsonObject row = new JsonObject();
					row.add(followers ? "follower_actor" : "friend_actor", actor(store().userById(other), user));
					row.addProperty("is_friend", user != null && follows(user.id, other));
					list.add(row);
				}
			}
			return Reply.json(page(list, p));
		}
		if (path.equals("/api/v1/topics")) {
			String poster = p.get("post_actor_id");
			JsonArray list = new JsonArray();
			List<JsonObject> all = store().copy(store().shared(TOPICS));
			for (int i = all.size() - 1; i >= 0; i--) {
				if (poster == null || poster.equals(Req.str(all.get(i).getAsJsonObject("post_actor"), "actor_id"))) {
					list.add(topicOut(all.get(i), user));
				}
			}
			return Reply.json(page(list, p));
		}
		if (path.equals("/api/v1/posts")) {
			// by poster (post_actor_id), or the replies to the topics of an owner (parent_post_actor_id); "null" is none
			String poster = "null".equals(p.get("post_actor_id")) ? null : p.get("post_actor_id");
			String parent = p.get("parent_post_actor_id");
			JsonArray list = new JsonArray();
			for (JsonObject post : store().copy(store().shared(POSTS))) {
				JsonObject t = topic(Req.str(post, "topic_id"));
				if (t != null && (parent == null || parent.length() == 0 || parent.equals(Req.str(t, "owner_id")))
						&& (poster == null || poster.length() == 0
						|| poster.equals(Req.str(post.getAsJsonObject("post_actor"), "actor_id")))) {
					JsonObject o = post.deepCopy();
					o.add("group", group(groupById(Req.str(t, "group_id")), user));
					list.add(o);
				}
			}
			return Reply.json(page(list, p));
		}
		if (path.startsWith("/api/v1/diaries")) {
			return diaries(seg, m, p, user, req);
		}
		if (path.startsWith("/api/v1/pm/")) {
			if (user == null) {
				return error(20008, "请先登录");
			}
			return pm(seg, m, p, user, req);
		}
		if (path.equals("/api/v1/pages/inbox")) {
			JsonObject o = new JsonObject();
			int letters = 0;
			for (JsonElement d : user == null ? new JsonArray() : dialogues(user)) {
				letters += d.getAsJsonObject().get("new_message_count").getAsInt();
			}
			o.addProperty("new_messages_count", letters);
			int fans = 0;
			for (JsonObject rec : store().copy(store().shared(FOLLOWS))) {
				if (user != null && Req.str(rec, "to").equals(user.id)) {
					fans++;
				}
			}
			o.addProperty("notification_count", fans);
			o.addProperty("expired", user == null);
			return Reply.json(o);
		}
		return Reply.status(404);
	}

	// ---- groups ----

	private static List<JsonObject> groups() {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonElement e : StandInServer.data.list("apiGroups")) {
			out.add(e.getAsJsonObject());
		}
		return out;
	}

	private static JsonObject groupById(String id) {
		for (JsonObject g : groups()) {
			if (Req.str(g, "group_id").equals(id)) {
				return g;
			}
		}
		return null;
	}

	private static boolean isMember(JsonObject g, Store.User user) {
		if (g == null || user == null) {
			return false;
		}
		for (JsonObject rec : store().copy(store().shared(MEMBERS))) {
			if (Req.str(rec, "group_id").equals(Req.str(g, "group_id")) && Req.str(rec, "actor_id").equals(user.id)) {
				return true;
			}
		}
		return false;
	}

	private static boolean signedToday(String groupId, Store.User user) {
		for (JsonObject rec : store().copy(store().shared(SIGNINS))) {
			if (Req.str(rec, "group_id").equals(groupId) && Req.str(rec, "actor_id").equals(user.id)
					&& Req.str(rec, "day").equals(today())) {
				return true;
			}
		}
		return false;
	}

	/** the group as the client reads it (Listinfobean), with counts and the caller's state computed */
	private static JsonObject group(JsonObject g, Store.User user) {
		if (g == null) {
			return null;
		}
		JsonObject o = g.deepCopy();
		String id = Req.str(g, "group_id");
		int members = 0;
		for (JsonObject rec : store().copy(store().shared(MEMBERS))) {
			if (Req.str(rec, "group_id").equals(id)) {
				members++;
			}
		}
		int topics = 0;
		for (JsonObject t : store().copy(store().shared(TOPICS))) {
			if (Req.str(t, "group_id").equals(id)) {
				topics++;
			}
		}
		o.addProperty("member_count", members);
		o.addProperty("topic_count", topics);
		o.addProperty("is_member", isMember(g, user));
		o.addProperty("is_registration", user != null && signedToday(id, user));
		if (g.has("icon_url")) {
			o.add("icon_file_meta", meta(Req.str(g, "icon_url")));
		}
		return o;
	}

	// ---- topics and posts ----

	private static JsonObject newTopic(String groupId, Store.User user, Map<String, String> p, Req req) {
		JsonObject t = new JsonObject();
		t.addProperty("topic_id", store().nextId());
		t.addProperty("group_id", Integer.parseInt(groupId));
		t.addProperty("source_id", groupId);
		t.addProperty("title", decode(p.get("message")));
		t.addProperty("post_time", String.valueOf(System.currentTimeMillis() / 1000));
		t.addProperty("reply_count", 0);
		boolean anonymous = "1".equals(p.get("is_anonymous"));
		t.addProperty("is_anonymous", anonymous ? "1" : "0");
		t.add("post_actor", actor(anonymous ? null : user, null));
		t.addProperty("post_actor_display_name", anonymous ? "匿名" : name(user));
		t.addProperty("owner_id", user.id);
		JsonArray metas = new JsonArray();
		if (p.get("file_ids") != null) {
			String base = UploadHandler.base(req);
			for (String id : p.get("file_ids").split(",")) {
				if (id.trim().length() > 0) {
					metas.add(meta(base + "/api/v1/files/" + id.trim()));
				}
			}
		}
		t.add("file_metas", metas);
		t.addProperty("has_image", metas.size() > 0);
		store().add(store().shared(TOPICS), t);
		JsonObject o = new JsonObject();
		o.addProperty("result", 1);
		o.add("topic", t);
		return o;
	}

	/** the topics of a group: sort 1 newest, 2 latest reply, 3 same age (newest), 4 with pictures only */
	private static JsonArray topics(String groupId, Map<String, String> p, Store.User user) {
		List<JsonObject> all = store().copy(store().shared(TOPICS));
		List<JsonObject> mine = new ArrayList<JsonObject>();
		for (int i = all.size() - 1; i >= 0; i--) {
			JsonObject t = all.get(i);
			if (!Req.str(t, "group_id").equals(groupId)) {
				continue;
			}
			if ("4".equals(p.get("sort")) && t.getAsJsonArray("file_metas").size() == 0) {
				continue;
			}
			mine.add(t);
		}
		if ("2".equals(p.get("sort"))) {
			final Map<String, Long> last = new HashMap<String, Long>();
			for (JsonObject post : store().copy(store().shared(POSTS))) {
				last.put(Req.str(post, "topic_id"), Long.parseLong(Req.str(post, "post_time")));
			}
			mine.sort((a, b) -> Long.compare(last.getOrDefault(Req.str(b, "topic_id"), Long.parseLong(Req.str(b, "post_time"))),
					last.getOrDefault(Req.str(a, "topic_id"), Long.parseLong(Req.str(a, "post_time")))));
		}
		JsonArray out = new JsonArray();
		for (JsonObject t : mine) {
			out.add(topicOut(t, user));
		}
		return out;
	}

	private static JsonObject topicOut(JsonObject t, Store.User user) {
		JsonObject o = t.deepCopy();
		o.remove("owner_id");
		String id = Req.str(t, "topic_id");
		o.addProperty("likes_count", String.valueOf(countTargets(LIKES, id)));
		o.addProperty("favorites_count", String.valueOf(countTargets(FAVORITES, id)));
		o.addProperty("is_like", has(LIKES, user, id));
		o.addProperty("is_favorite", has(FAVORITES, user, id));
		o.add("group", group(groupById(Req.str(t, "group_id")), user));
		return o;
	}

	/** the replies of a topic, oldest first, numbered from floor 2 (floor 1 is the topic) */
	private static JsonArray posts(String topicId, Store.User user) {
		JsonArray out = new JsonArray();
		int layer = 2;
		for (JsonObject post : store().copy(store().shared(POSTS))) {
			if (!Req.str(post, "topic_id").equals(topicId)) {
				continue;
			}
			JsonObject o = post.deepCopy();
			o.addProperty("layer", layer++);
			String id = Req.str(post, "post_id");
			o.addProperty("likes_count", countTargets(LIKES, id));
			o.addProperty("is_like", has(LIKES, user, id));
			o.addProperty("post_actor_display_name", Req.str(post.getAsJsonObject("post_actor"), "display_name"));
			out.add(o);
		}
		return out;
	}

	// ---- people ----

	private static String name(Store.User u) {
		if (u == null) {
			return "匿名";
		}
		String n = Req.str(u.info, "display_name");
		return n.length() > 0 ? n : u.username;
	}

	private static boolean follows(String from, String to) {
		for (JsonObject rec : store().copy(store().shared(FOLLOWS))) {
			if (Req.str(rec, "from").equals(from) && Req.str(rec, "to").equals(to)) {
				return true;
			}
		}
		return false;
	}

	/** an actor as the lists read it; relation (seen by me): 0 none, 1 I follow, 2 follows me, 3 both */
	private static JsonObject actor(Store.User u, Store.User me) {
		JsonObject a = new JsonObject();
		a.addProperty("actor_id", u == null ? 0 : Integer.parseInt(u.id));
		a.addProperty("user_id", u == null ? 0 : Integer.parseInt(u.id));
		a.addProperty("display_name", name(u));
		if (u != null && me != null && !u.id.equals(me.id)) {
			int r = (follows(me.id, u.id) ? 1 : 0) + (follows(u.id, me.id) ? 2 : 0);
			a.addProperty("relation", r);
		}
		JsonObject profile = new JsonObject();
		if (u != null) {
			for (String k : new String[] { "region", "signature", "gender" }) {
				if (u.info.has(k)) {
					profile.add(k, u.info.get(k));
				}
			}
		}
		a.add("profile", profile);
		return a;
	}

	private static JsonObject person(Store.User who, Store.User me) {
		JsonObject o = new JsonObject();
		o.add("actor", actor(who, me));
		int fans = 0, friends = 0;
		for (JsonObject rec : store().copy(store().shared(FOLLOWS))) {
			if (Req.str(rec, "to").equals(who.id)) {
				fans++;
			}
			if (Req.str(rec, "from").equals(who.id)) {
				friends++;
			}
		}
		o.addProperty("fans_count", fans);
		o.addProperty("friends_count", friends);
		JsonArray topics = new JsonArray();
		for (JsonObject t : store().copy(store().shared(TOPICS))) {
			if (who.id.equals(Req.str(t, "owner_id")) && !"1".equals(Req.str(t, "is_anonymous"))) {
				topics.add(topicOut(t, me));
			}
		}
		o.addProperty("topics_count", topics.size());
		o.add("topics", topics);
		JsonArray posts = new JsonArray();
		for (JsonObject post : store().copy(store().shared(POSTS))) {
			JsonObject t = topic(Req.str(post, "topic_id"));
			if (who.id.equals(Req.str(post.getAsJsonObject("post_actor"), "actor_id")) && t != null) {
				JsonObject o2 = post.deepCopy();
				o2.add("group", group(groupById(Req.str(t, "group_id")), me));
				posts.add(o2);
			}
		}
		o.addProperty("posts_count", posts.size());
		o.add("posts", posts);
		int favorites = 0;
		for (JsonObject rec : store().copy(store().shared(FAVORITES))) {
			if (Req.str(rec, "actor_id").equals(who.id)) {
				favorites++;
			}
		}
		o.addProperty("favorites_count", favorites);
		JsonArray diaries = new JsonArray();
		List<JsonObject> all = store().copy(store().shared(DIARIES));
		all.removeIf(d -> !Req.str(d, "actor_id").equals(who.id));
		for (int i = all.size() - 1; i >= 0 && diaries.size() < 3; i--) {
			diaries.add(all.get(i));
		}
		o.addProperty("diaries_count", all.size());
		o.add("diaries", diaries);
		o.addProperty("visit_count", store().copy(store().list(who.id, "visits")).size());
		return o;
	}

	// ---- notifications ----

	/** follows of the user made after the last time the follow notices were seen */
	private static List<JsonObject> newFollowers(Store.User user) {
		long seen = user.info.has("seen_follow") ? user.info.get("seen_follow").getAsLong() : 0;
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject rec : store().copy(store().shared(FOLLOWS))) {
			if (Req.str(rec, "to").equals(user.id) && rec.has("time") && rec.get("time").getAsLong() > seen) {
				out.add(rec);
			}
		}
		return out;
	}

	/** likes others gave to the user's topics and replies, newest first, as PraiseBean rows */
	private static JsonArray gainedLikes(Store.User user) {
		JsonArray out = new JsonArray();
		List<JsonObject> likes = store().copy(store().shared(LIKES));
		for (int i = likes.size() - 1; i >= 0; i--) {
			JsonObject like = likes.get(i);
			String target = Req.str(like, "target_id");
			JsonObject post = null;
			JsonObject t = topic(target);
			if (t != null && user.id.equals(Req.str(t, "owner_id"))) {
				post = new JsonObject();
				post.add("topic_id", t.get("topic_id"));
				post.add("post_id", t.get("topic_id"));
				post.addProperty("message", Req.str(t, "title"));
				post.addProperty("layer", 1);
				post.add("group", group(groupById(Req.str(t, "group_id")), user));
			} else {
				for (JsonObject p2 : store().copy(store().shared(POSTS))) {
					if (Req.str(p2, "post_id").equals(target) && user.id.equals(Req.str(p2.getAsJsonObject("post_actor"), "actor_id"))) {
						post = p2.deepCopy();
						JsonObject pt = topic(Req.str(p2, "topic_id"));
						if (pt != null) {
							post.add("group", group(groupById(Req.str(pt, "group_id")), user));
						}
					}
				}
			}
			if (post != null && !Req.str(like, "actor_id").equals(user.id)) {
				JsonObject row = new JsonObject();
				row.add("actor", actor(store().userById(Req.str(like, "actor_id")), user));
				row.addProperty("created_time", String.valueOf(like.has("time") ? like.get("time").getAsLong() / 1000 : 0));
				row.add("post", post);
				row.addProperty("verb_key", "like");
				out.add(row);
			}
		}
		return out;
	}

	// ---- angel diaries ----

	/** GET /diaries/{self|id} by day, newest first; POST /diaries/self (file_ids); DELETE /diaries/self/{id} */
	private static Reply diaries(String[] seg, String m, Map<String, String> p, Store.User user, Req req) {
		if ("POST".equals(m) || "DELETE".equals(m)) {
			if (user == null) {
				return error(20008, "请先登录");
			}
			if ("DELETE".equals(m)) {
				removeWhere(DIARIES, "actor_id", user.id, "diary_id", seg.length > 4 ? seg[4] : "");
				return ok();
			}
			String base = UploadHandler.base(req);
			for (String id : (p.get("file_ids") == null ? "" : p.get("file_ids")).split(",")) {
				if (id.trim().length() == 0) {
					continue;
				}
				JsonObject d = new JsonObject();
				d.addProperty("diary_id", store().nextId());
				d.addProperty("actor_id", user.id);
				d.addProperty("actor_display_name", name(user));
				d.addProperty("created_time", System.currentTimeMillis() / 1000);
				JsonArray metas = new JsonArray();
				JsonObject m2 = meta(base + "/api/v1/files/" + id.trim());
				m2.addProperty("file_name", id.trim() + ".jpg");
				metas.add(m2);
				d.add("file_metas", metas);
				store().add(store().shared(DIARIES), d);
			}
			return ok();
		}
		String owner = seg.length > 3 && !"self".equals(seg[3]) ? seg[3] : (user == null ? "" : user.id);
		java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd");
		Map<String, JsonObject> days = new java.util.LinkedHashMap<String, JsonObject>();
		List<JsonObject> all = store().copy(store().shared(DIARIES));
		for (int i = all.size() - 1; i >= 0; i--) {
			JsonObject d = all.get(i);
			if (!Req.str(d, "actor_id").equals(owner)) {
				continue;
			}
			String date = day.format(new java.util.Date(d.get("created_time").getAsLong() * 1000));
			JsonObject group = days.get(date);
			if (group == null) {
				group = new JsonObject();
				group.addProperty("date", date);
				group.add("list", new JsonArray());
				days.put(date, group);
			}
			group.getAsJsonArray("list").add(d);
		}
		JsonArray list = new JsonArray();
		for (JsonObject g : days.values()) {
			list.add(g);
		}
		return Reply.json(page(list, p));
	}

	// ---- private messages ----

	/** the dialogue between two users, made on first use; its id serves both sides */
	private static JsonObject dialogue(String a, String b, boolean create) {
		for (JsonObject d : store().copy(store().shared(DIALOGUES))) {
			String x = Req.str(d, "a"), y = Req.str(d, "b");
			if ((x.equals(a) && y.equals(b)) || (x.equals(b) && y.equals(a))) {
				return d;
			}
		}
		if (!create) {
			return null;
		}
		JsonObject d = new JsonObject();
		d.addProperty("dialogue_id", store().nextId());
		d.addProperty("a", a);
		d.addProperty("b", b);
		return store().add(store().shared(DIALOGUES), d);
	}

	private static JsonObject dialogueById(String id) {
		for (JsonObject d : store().copy(store().shared(DIALOGUES))) {
			if (Req.str(d, "dialogue_id").equals(id)) {
				return d;
			}
		}
		return null;
	}

	private static boolean blocked(String from, String to) {
		for (JsonObject rec : store().copy(store().shared(BLOCKS))) {
			if (Req.str(rec, "from").equals(from) && Req.str(rec, "to").equals(to)) {
				return true;
			}
		}
		return false;
	}

	/** the user's dialogues as the letters list reads them, each with its last letter and its unread count */
	private static JsonArray dialogues(Store.User user) {
		JsonArray list = new JsonArray();
		for (JsonObject d : store().copy(store().shared(DIALOGUES))) {
			String other = Req.str(d, "a").equals(user.id) ? Req.str(d, "b")
					: (Req.str(d, "b").equals(user.id) ? Req.str(d, "a") : null);
			if (other == null) {
				continue;
			}
			JsonObject last = null;
			int unread = 0;
			for (JsonObject msg : store().copy(store().shared(MESSAGES))) {
				if (Req.str(msg, "dialogue_id").equals(Req.str(d, "dialogue_id"))) {
					last = msg;
					if (!Req.str(msg, "from").equals(user.id) && !msg.has("read_" + user.id)) {
						unread++;
					}
				}
			}
			JsonObject row = new JsonObject();
			row.add("actor_dialogue_id", d.get("dialogue_id"));
			row.add("dialogue_id", d.get("dialogue_id"));
			row.add("last_message", last == null ? null : pmOut(last, user));
			row.addProperty("last_updated_time", last == null ? "" : Req.str(last, "created_time"));
			row.addProperty("new_message_count", unread);
			row.add("owner_actor", actor(user, user));
			row.add("target_actor", actor(store().userById(other), user));
			list.add(row);
		}
		return list;
	}

	private static Reply pm(String[] seg, String m, Map<String, String> p, Store.User user, Req req) {
		// /pm/dialogues (POST actor_id), /pm/inbox, /pm/dialogues/{id}, /pm/dialogues/{id}/messages (POST)
		if (seg.length == 4 && seg[3].equals("dialogues") && "POST".equals(m)) {
			String other = p.get("actor_id") == null ? "" : p.get("actor_id");
			if (store().userById(other) == null) {
				return error(404, "no such user");
			}
			JsonObject d = dialogue(user.id, other, true);
			JsonObject o = new JsonObject();
			o.add("dialogue_id", d.get("dialogue_id"));
			JsonArray ids = new JsonArray();
			ids.add(Integer.parseInt(user.id));
			ids.add(Integer.parseInt(other));
			o.add("actor_ids", ids);
			return Reply.json(o);
		}
		if (seg.length == 4 && seg[3].equals("inbox")) {
			return Reply.json(page(dialogues(user), p));
		}
		JsonObject d = seg.length >= 5 ? dialogueById(seg[4]) : null;
		if (d == null || (!Req.str(d, "a").equals(user.id) && !Req.str(d, "b").equals(user.id))) {
			return error(404, "no such dialogue");
		}
		String other = Req.str(d, "a").equals(user.id) ? Req.str(d, "b") : Req.str(d, "a");
		if (seg.length == 6 && seg[5].equals("messages") && "POST".equals(m)) {
			if (blocked(other, user.id)) {
				return error(20011, "对方已拒收你的私信");
			}
			JsonObject msg = new JsonObject();
			msg.addProperty("message_id", store().nextId());
			msg.add("dialogue_id", d.get("dialogue_id"));
			msg.addProperty("from", user.id);
			msg.addProperty("content", decode(p.get("content")));
			msg.addProperty("attachment_type", p.get("file_ids") == null ? 0 : 1);
			JsonArray files = new JsonArray();
			if (p.get("file_ids") != null) {
				files.add(meta(UploadHandler.base(req) + "/api/v1/files/" + p.get("file_ids")));
			}
			msg.add("attachment_files", files);
			msg.addProperty("created_time", String.valueOf(System.currentTimeMillis() / 1000));
			store().add(store().shared(MESSAGES), msg);
			return ok();
		}
		JsonArray list = new JsonArray();
		for (JsonObject msg : store().copy(store().shared(MESSAGES))) {
			if (Req.str(msg, "dialogue_id").equals(Req.str(d, "dialogue_id"))) {
				if ("1".equals(p.get("mark_read"))) {
					synchronized (store()) {
						msg.addProperty("read_" + user.id, true);
					}
				}
				list.add(pmOut(msg, user));
			}
		}
		JsonObject o = page(list, p);
		o.addProperty("current_actor_id", Integer.parseInt(user.id));
		o.add("target_actor", actor(store().userById(other), user));
		o.addProperty("is_blocked", blocked(user.id, other));
		return Reply.json(o);
	}

	private static JsonObject pmOut(JsonObject msg, Store.User me) {
		JsonObject o = msg.deepCopy();
		o.add("from_actor", actor(store().userById(Req.str(msg, "from")), me));
		o.add("actor_dialogue_id", msg.get("dialogue_id"));
		for (String k : new ArrayList<String>(o.keySet())) {
			if (k.startsWith("read_")) {
				o.remove(k);
			}
		}
		return o;
	}

	// ---- helpers ----

	private static boolean has(String kind, Store.User user, String target) {
		if (user == null) {
			return false;
		}
		for (JsonObject rec : store().copy(store().shared(kind))) {
			if (Req.str(rec, "actor_id").equals(user.id) && Req.str(rec, "target_id").equals(target)) {
				return true;
			}
		}
		return false;
	}

	/** how many users have the target in their likes/favourites */
	private static int countTargets(String kind, String target) {
		int n = 0;
		for (JsonObject rec : store().copy(store().shared(kind))) {
			if (Req.str(rec, "target_id").equals(target)) {
				n++;
			}
		}
		return n;
	}

	private static void removeWhere(String kind, String k1, String v1, String k2, String v2) {
		List<JsonObject> l = store().shared(kind);
		synchronized (store()) {
			l.removeIf(r -> Req.str(r, k1).equals(v1) && Req.str(r, k2).equals(v2));
		}
	}

	private static JsonObject meta(String url) {
		JsonObject u = new JsonObject();
		u.addProperty("url", url);
		JsonObject urls = new JsonObject();
		for (String size : new String[] { "origin", "big", "middle", "small" }) {
			urls.add(size, u);
		}
		JsonObject m = new JsonObject();
		m.addProperty("is_image", true);
		m.add("download_urls", urls);
		return m;
	}

	private static String today() {
		return new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
	}

	private static Store store() {
		return StandInServer.store;
	}

	/** one page of a list: cursor (offset; start_id when no cursor) and count (default 20) */
	private static JsonObject page(JsonArray all, Map<String, String> p) {
		int cursor = parse(p.get("cursor"), parse(p.get("start_id"), 0));
		int count = parse(p.get("count"), 20);
		JsonArray list = new JsonArray();
		for (int i = cursor; i < all.size() && i < cursor + count; i++) {
			list.add(all.get(i));
		}
		JsonObject o = new JsonObject();
		o.add("list", list);
		o.addProperty("next_cursor", Math.min(all.size(), cursor + count));
		o.addProperty("total_number", all.size());
		return o;
	}

	private static int parse(String s, int def) {
		try {
			return Integer.parseInt(s);
		} catch (Exception e) {
			return def;
		}
	}

	/** the screens URL-encode a message once more before the form encoding */
	private static String decode(String s) {
		if (s == null) {
			return "";
		}
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	private static Reply ok() {
		JsonObject o = new JsonObject();
		o.addProperty("error", 0);
		o.addProperty("result", 1);
		return Reply.json(o);
	}

	private static Reply error(int code, String desc) {
		JsonObject o = new JsonObject();
		o.addProperty("error", code);
		o.addProperty("desc", desc);
		return Reply.json(o);
	}

	private static Map<String, String> params(Req req) throws Exception {
		Map<String, String> p = new HashMap<String, String>(req.query);
		String type = req.header("Content-Type");
		if (!"GET".equals(req.method) && type != null && type.startsWith("application/x-www-form-urlencoded")
				&& req.raw != null) {
			for (String kv : new String(req.raw, "UTF-8").split("&")) {
				int eq = kv.indexOf('=');
				if (eq > 0) {
					p.put(URLDecoder.decode(kv.substring(0, eq), "UTF-8"), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return p;
	}
}
