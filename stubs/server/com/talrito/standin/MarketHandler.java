// Stand-in for the app's backend: the goods market (categories, goods, goods pages) and the user's Taobao account.
package com.talrito.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Content from the data file: "goodsSorts": [{"id","name","minDay","maxDay"}] (baby's age in days the category suits;
 * a name with "全部" lists every goods), "goods": [{"id","sort" (category id),"name","code","describe","img","price",
 * "payUrl","showUrl" (e.g. "/shop/goods/1.html"),"addChips","num","type","page" (html)}], "marketTips": {"tips1","tips2"}.
 * /rest2/business/sort/{babyDays}, /rest2/business/sortlist/{sortId}, /rest2/business/goods/{id}, /rest2/business/tips;
 * /rest2/user/taobao binds the session user's Taobao name (user info "taobaoid", given back by /rest2/qa/info);
 * /shop/goods/{id}.html is the goods page.
 */
public class MarketHandler implements Handler {

	public String[] paths() {
		return new String[] { "/rest2/business/", "/rest2/user/taobao", "/shop/goods/" };
	}

	public boolean needsSession(String path) {
		return path.startsWith("/rest2/user/taobao");
	}

	public Reply handle(Req req) {
		String p = req.path;
		if (p.startsWith("/rest2/user/taobao")) {
			String name = Req.str(req.obj("qaUser"), "taobaoid").trim();
			JsonObject r = new JsonObject();
			if (name.length() == 0) {
				r.addProperty("code", "-1");
			} else {
				synchronized (StandInServer.store) {
					req.user.info.addProperty("taobaoid", name);
				}
				r.addProperty("code", "1");
			}
			return Reply.json(ReaderHandler.wrap("myResult", r));
		}
		if (p.startsWith("/shop/goods/")) {
			JsonObject g = MedicalHandler.byId("goods", req.tail("/shop/goods/").replace(".html", ""));
			if (g == null || Req.str(g, "page").length() == 0) {
				return Reply.status(404);
			}
			Reply r = Reply.text("<html><head><meta charset=\"utf-8\"></head><body>" + Req.str(g, "page") + "</body></html>");
			r.contentType = "text/html;charset=UTF-8";
			return r;
		}
		if (p.startsWith("/rest2/business/sort/")) {
			int days = -1;
			try {
				days = Integer.parseInt(req.tail("/rest2/business/sort/"));
			} catch (NumberFormatException e) {
				// no age given: every category
			}
			JsonArray out = new JsonArray();
			for (JsonObject s : MedicalHandler.all("goodsSorts")) {
				if (days < 0 || (days >= Req.num(s, "minDay", 0) && days <= Req.num(s, "maxDay", Integer.MAX_VALUE))) {
					JsonObject o = new JsonObject();
					o.addProperty("id", Req.str(s, "id"));
					o.addProperty("name", Req.str(s, "name"));
					out.add(ReaderHandler.wrap("goodsSort", o));
				}
			}
			return Reply.json(out);
		}
		if (p.startsWith("/rest2/business/sortlist/")) {
			String sortId = req.tail("/rest2/business/sortlist/");
			JsonObject sort = MedicalHandler.byId("goodsSorts", sortId);
			boolean all = sort != null && Req.str(sort, "name").contains("全部");
			JsonArray out = new JsonArray();
			for (JsonObject g : MedicalHandler.all("goods")) {
				if (all || Req.str(g, "sort").equals(sortId)) {
					out.add(ReaderHandler.wrap("goods", shown(g)));
				}
			}
			return Reply.json(out);
		}
		if (p.startsWith("/rest2/business/goods/")) {
			JsonObject g = MedicalHandler.byId("goods", req.tail("/rest2/business/goods/"));
			return g == null ? Reply.status(404) : Reply.json(ReaderHandler.wrap("goods", shown(g)));
		}
		if (p.startsWith("/rest2/business/tips")) {
			JsonObject t = StandInServer.data.obj("marketTips");
			JsonObject o = new JsonObject();
			o.addProperty("tips1", Req.str(t, "tips1"));
			o.addProperty("tips2", Req.str(t, "tips2"));
			return Reply.json(ReaderHandler.wrap("tips", o));
		}
		return Reply.status(404);
	}

	/** the goods without its page */
	private static JsonObject shown(JsonObject g) {
		JsonObject c = g.deepCopy();
		c.remove("page");
		return c;
	}
}
