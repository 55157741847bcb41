// Stand-in for the app's backend: the home page's content (events, daily articles) and the question lists.
package com.talrito.standin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * /rest2/event/showsite: events of the data file ("events": [{"position","action","content","image","title","type","showId"}]);
 * /rest2/cmsarticle/getDateArticle: articles of the data file ("articles": [{"id","title","describe","img","url",
 * "releaseDate" (baby's day of age),"catalogId","type",...}]);
 * /rest2/qa/idxQList (latest): the questions users posted (QaHandler stores them and serves /rest2/qa/qListNew/*) and
 * the data file's, from Iask.questions(), as flat records with the fields the app reads (id, userid, username, content,
 * askDate "yyyy-MM-dd HH:mm:ss", lastActiveDate, answerNum, channelId, ...).
 */
public class HomeHandler implements Handler {

	/** rows of the latest questions */
	static final int PAGE_SIZE = 12;

	public String[] paths() {
		return new String[] { "/rest2/event/showsite", "/rest2/cmsarticle/getDateArticle", "/rest2/qa/idxQList" };
	}

	public boolean needsSession(String path) {
		return false;
	}

	public Reply handle(Req req) {
		if (req.path.startsWith("/rest2/event/showsite")) {
			// {"QaShowsite":{"position","picType"}} -> [{"QaShowsite":{...}}] of that position
			String pos = Req.str(req.obj("QaShowsite"), "position");
			JsonArray out = new JsonArray();
			for (JsonElement e : StandInServer.data.list("events")) {
				JsonObject ev = e.getAsJsonObject();
				if (pos.length() == 0 || pos.equals(Req.str(ev, "position"))) {
					JsonObject w = new JsonObject();
					w.add("QaShowsite", ev);
					out.add(w);
				}
			}
			return Reply.json(out);
		}
		if (req.path.startsWith("/rest2/cmsarticle/getDateArticle")) {
			// {"article":{"releaseDate","endDate","type"[,"catalogId"]}} -> [{"article":{...}}] released in that range of days
			JsonObject q = req.obj("article");
			int from = Req.num(q, "releaseDate", Integer.MIN_VALUE);
			int to = Req.num(q, "endDate", Integer.MAX_VALUE);
			JsonArray out = new JsonArray();
			for (JsonElement e : StandInServer.data.list("articles")) {
				JsonObject a = e.getAsJsonObject();
				int day = Req.num(a, "releaseDate", Integer.MIN_VALUE);
				if (day < from || day > to || !matches(q, a, "type") || !matches(q, a, "catalogId")) {
					continue;
				}
				JsonObject w = new JsonObject();
				w.add("article", a);
				out.add(w);
			}
			return Reply.json(out);
		}
		List<JsonObject> all = Iask.questions();
		JsonObject q = req.obj("qaQuestion");
		List<JsonObject> rows = new ArrayList<JsonObject>();
		// /rest2/qa/idxQList {"qaQuestion":{"askDate","birthday"}}: the latest questions asked before askDate
		String before = Req.str(q, "askDate");
		for (JsonObject o : all) {
			if (before.length() == 0 || Req.str(o, "askDate").compareTo(before) <= 0) {
				rows.add(o);
			}
		}
		rows.sort(newest("askDate"));
		return Reply.json(Store.page(rows, 1, PAGE_SIZE));
	}

	/** a filter field of the request matches the record (an empty filter matches all) */
	static boolean matches(JsonObject filter, JsonObject rec, String key) {
		String f = Req.str(filter, key);
		return f.length() == 0 || f.equals(Req.str(rec, key));
	}

	/** newest first by a "yyyy-MM-dd HH:mm:ss" field (then by askDate) */
	static Comparator<JsonObject> newest(String key) {
		return (a, b) -> {
			int c = Req.str(b, key).compareTo(Req.str(a, key));
			return c != 0 ? c : Req.str(b, "askDate").compareTo(Req.str(a, "askDate"));
		};
	}
}
