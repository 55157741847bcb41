// Stand-in for the app's backend: the reader's catalog articles, recipe search, article likes and article pages.
package com.talrito.standin;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Content from the data file: "articles" (as HomeHandler: {"id","title","describe","img","url","releaseDate" (baby's day
 * of age),"catalogId" (2 daily, 3 mother's reading, 4 parent-child, 5 recipes),"likeNum","commentNum","content" (html),
 * and for recipes "lmxc": "ingredient,ingredient"}) and "materialBooks": [{"catalog","material":[{"name"}]}].
 * /rest2/cmsarticle/getCatalogArticle/{catalog}: the catalog's articles released in the asked days, oldest first (the app turns the list round);
 * /rest2/cmsarticle/getMaterialList: the ingredient groups; /rest2/cmsarticle/getKeyWordcmsArticle: the articles whose
 * extName field (e.g. "lmxc") names the ingredient; /rest2/vote/cancelVote and {@link #vote}: a user's article likes
 * (store.shared("articleLikes"), counted into likeNum); /cmsFile/htm/{url}: the article page.
 */
public class ReaderHandler implements Handler {

	static final String LIKES = "articleLikes";

	public String[] paths() {
		return new String[] { "/rest2/cmsarticle/getCatalogArticle/", "/rest2/cmsarticle/getMaterialList",
				"/rest2/cmsarticle/getKeyWordcmsArticle", "/rest2/vote/cancelVote", "/cmsFile/htm/" };
	}

	public boolean needsSession(String path) {
		return path.startsWith("/rest2/vote/");
	}

	public Reply handle(Req req) {
		String p = req.path;
		if (p.startsWith("/cmsFile/htm/")) {
			String url = req.tail("/cmsFile/htm/");
			for (JsonObject a : MedicalHandler.all("articles")) {
				if (Req.str(a, "url").equals(url) && Req.str(a, "content").length() > 0) {
					Reply r = Reply.text("<html><head><meta charset=\"utf-8\"><title>" + MedicalHandler.esc(Req.str(a, "title"))
							+ "</title></head><body>" + Req.str(a, "content") + "</body></html>");
					r.contentType = "text/html;charset=UTF-8";
					return r;
				}
			}
			return Reply.status(404);
		}
		if (p.startsWith("/rest2/cmsarticle/getMaterialList")) {
			JsonArray out = new JsonArray();
			for (JsonObject m : MedicalHandler.all("materialBooks")) {
				out.add(wrap("materialBooks", m));
			}
			return Reply.json(out);
		}
		if (p.startsWith("/rest2/vote/cancelVote")) {
			JsonObject v = req.obj("vote");
			int removed = 0;
			List<JsonObject> likes = StandInServer.store.shared(LIKES);
			synchronized (StandInServer.store) {
				for (JsonObject l : new ArrayList<JsonObject>(likes)) {
					if (Req.str(l, "userid").equals(req.user.id) && Req.str(l, "tarId").equals(Req.str(v, "tarId"))) {
						likes.remove(l);
						removed++;
					}
				}
			}
			JsonObject r = new JsonObject();
			r.addProperty("@code", removed > 0 ? 1 : -1);
			return Reply.json(wrap("myResult", r));
		}
		List<JsonObject> found = new ArrayList<JsonObject>();
		JsonObject q = req.obj("article");
		if (p.startsWith("/rest2/cmsarticle/getCatalogArticle/")) {
			String catalog = req.tail("/rest2/cmsarticle/getCatalogArticle/");
			int from = Req.num(q, "releaseDate", Integer.MIN_VALUE);
			int to = Req.num(q, "endDate", Integer.MAX_VALUE);
			for (JsonObject a : MedicalHandler.all("articles")) {
				int day = Req.num(a, "releaseDate", Integer.MIN_VALUE);
				if (Req.str(a, "catalogId").equals(catalog) && day >= from && day <= to) {
					found.add(a);
				}
			}
			found.sort((a, b) -> Integer.compare(Req.num(a, "releaseDate", 0), Req.num(b, "releaseDate", 0)));
		} else {
			// getKeyWordcmsArticle {"article":{"extName","extValue","type"}}
			String field = Req.str(q, "extName"), value = Req.str(q, "extValue").trim();
			for (JsonObject a : MedicalHandler.all("articles")) {
				for (String v : Req.str(a, field).split("[,，]")) {
					if (value.length() > 0 && v.trim().equals(value)) {
						found.add(a);
						break;
					}
				}
			}
		}
		JsonArray out = new JsonArray();
		for (JsonObject a : found) {
			JsonObject c = a.deepCopy();
			c.remove("content");
			c.addProperty("likeNum", String.valueOf(Req.num(a, "likeNum", 0) + likes(Req.str(a, "id"))));
			out.add(wrap("article", c));
		}
		return Reply.json(out);
	}

	/** /rest2/vote/addVote with tarType 1 (an article): {"voteResult":{"code":1}}, -2 when already liked, -1 no such article */
	public static Reply vote(Req req) {
		JsonObject v = req.obj("vote");
		String id = Req.str(v, "tarId");
		if (MedicalHandler.byId("articles", id) == null) {
			return Reply.json(wrap("voteResult", code(-1)));
		}
		List<JsonObject> likes = StandInServer.store.shared(LIKES);
		synchronized (StandInServer.store) {
			for (JsonObject l : likes) {
				if (Req.str(l, "userid").equals(req.user.id) && Req.str(l, "tarId").equals(id)) {
					return Reply.json(wrap("voteResult", code(-2)));
				}
			}
			JsonObject l = new JsonObject();
			l.addProperty("userid", req.user.id);
			l.addProperty("tarId", id);
			likes.add(l);
		}
		return Reply.json(wrap("voteResult", code(1)));
	}

	private static int likes(String articleId) {
		int n = 0;
		for (JsonObject l : StandInServer.store.copy(StandInServer.store.shared(LIKES))) {
			if (Req.str(l, "tarId").equals(articleId)) {
				n++;
			}
		}
		return n;
	}

	private static JsonObject code(int c) {
		JsonObject o = new JsonObject();
		o.addProperty("code", c);
		return o;
	}

	static JsonObject wrap(String key, JsonElement inner) {
		JsonObject o = new JsonObject();
		o.add(key, inner);
		return o;
	}
}
