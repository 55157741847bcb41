// Stand-in for the app's backend: the shop (ECMobile) paths the shop screens call, /ecmobile/?url=cart/list
// (the signed-in user's cart, kept per user in the Store list "ec_cart").
package com.talrito.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * The shop client names the call in the "url" query parameter and sends the /api/v1 access token in an
 * "access_token" header. Answers {"status":{"succeed":1|0,"error_code"},"data":{...}}.
 */
public class EcmobileHandler implements Handler {

	@Override
	public String[] paths() {
		return new String[] { "/ecmobile/" };
	}

	@Override
	public boolean needsSession(String path) {
		return false;
	}

	@Override
	public Reply handle(Req req) throws Exception {
		String call = req.query.get("url") == null ? "" : req.query.get("url");
		String token = req.header("access_token");
		Store.User user = token == null || token.length() == 0 ? null : StandInServer.store.session(token);
		JsonObject status = new JsonObject();
		JsonObject o = new JsonObject();
		o.add("status", status);
		if (user == null) {
			status.addProperty("succeed", 0);
			status.addProperty("error_code", 100);
			o.addProperty("error", 100);
			return Reply.json(o);
		}
		if (call.equals("cart/list")) {
			JsonArray goods = new JsonArray();
			double total = 0;
			for (JsonObject g : StandInServer.store.copy(StandInServer.store.list(user.id, "ec_cart"))) {
				goods.add(g);
				total += Double.parseDouble(Req.str(g, "goods_price")) * Req.num(g, "goods_number", 1);
			}
			JsonObject data = new JsonObject();
			data.add("goods_list", goods);
			data.addProperty("total_price", String.format(java.util.Locale.US, "%.2f", total));
			status.addProperty("succeed", 1);
			o.add("data", data);
			return Reply.json(o);
		}
		return Reply.status(404);
	}
}
