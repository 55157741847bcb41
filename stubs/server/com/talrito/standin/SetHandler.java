// Stand-in for the app's backend: the settings screens' recommended apps, push switches and "more" pages.
package com.talrito.standin;

import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * /rest2/appRecommendResource/getAppInfo/{type}: the data file's "apps" ([{"id","name","url","description","type","sort",
 * "thumbnail","startTime","endTime"}]) of that type; /rest2/pushmsg/getPushMsgSetting and setPushMsgSetting: a user's
 * enabled push types (1 拾趣, 2 育儿, 3 育苗, 4 身高体重; all enabled until set), kept per userId; /lmyr/more/{name}.html:
 * the data file's "morePages" {"disclaimer","aboutus"} (html).
 */
public class SetHandler implements Handler {

	static final String[] PUSH_KEYS = { "sqxx", "yettd", "ymtx", "sgtzjl" };

	public String[] paths() {
		return new String[] { "/rest2/appRecommendResource/getAppInfo/", "/rest2/pushmsg/getPushMsgSetting",
				"/rest2/pushmsg/setPushMsgSetting", "/lmyr/more/" };
	}

	public boolean needsSession(String path) {
		return false;
	}

	public Reply handle(Req req) {
		String p = req.path;
		if (p.startsWith("/rest2/appRecommendResource/getAppInfo/")) {
			String type = req.tail("/rest2/appRecommendResource/getAppInfo/");
			JsonArray out = new JsonArray();
			for (JsonObject a : MedicalHandler.all("apps")) {
				if (type.length() == 0 || Req.str(a, "type").length() == 0 || Req.str(a, "type").equals(type)) {
					out.add(ReaderHandler.wrap("AppRecommendInfo", a));
				}
			}
			return Reply.json(out);
		}
		if (p.startsWith("/lmyr/more/")) {
			String html = Req.str(StandInServer.data.obj("morePages"), req.tail("/lmyr/more/").replace(".html", ""));
			if (html.length() == 0) {
				return Reply.status(404);
			}
			Reply r = Reply.text("<html><head><meta charset=\"utf-8\"></head><body>" + html + "</body></html>");
			r.contentType = "text/html;charset=UTF-8";
			return r;
		}
		JsonObject in = req.obj("pushMsgRP");
		List<JsonObject> setting = StandInServer.store.list(Req.str(in, "userId"), "pushSetting");
		JsonObject out = new JsonObject();
		if (p.startsWith("/rest2/pushmsg/setPushMsgSetting")) {
			JsonObject s = new JsonObject();
			for (String k : PUSH_KEYS) {
				s.addProperty(k, "1".equals(Req.str(in, k)) ? "1" : "0");
			}
			synchronized (StandInServer.store) {
				setting.clear();
				setting.add(s);
			}
			out.addProperty("result", 1);
			out.addProperty("resultMsg", "");
		} else {
			JsonObject s = StandInServer.store.copy(setting).isEmpty() ? null : setting.get(0);
			JsonArray types = new JsonArray();
			for (int i = 0; i < PUSH_KEYS.length; i++) {
				if (s == null || "1".equals(Req.str(s, PUSH_KEYS[i]))) {
					types.add(i + 1);
				}
			}
			out.add("pushType", types);
		}
		return Reply.json(ReaderHandler.wrap("pushMsgRP", out));
	}
}
