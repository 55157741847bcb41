// Stand-in for the app's backend: the shop (ECMobile) paths the shop screens call under /ecmobile/?url=...:
// user/signin and user/signup (a session of the store's users), home/data (banners from the data file) and the
// banner pages, cart/list (the signed-in user's cart, Store list "ec_cart"), flow/checkOrder (cart, payment and
// shipping choices from the data file), flow/done (the cart becomes an order, Store list "ec_orders") and
// order/list (the user's orders of one status).
package com.talrito.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The shop client names the call in the "url" query parameter and sends the /api/v1 access token in an
 * "access_token" header; posts are forms. Answers {"status":{"succeed":1|0,"error_code","error_desc"},"data":{...}}.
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

	private static Reply fail(int code, String desc) {
		JsonObject status = new JsonObject();
		status.addProperty("succeed", 0);
		status.addProperty("error_code", code);
		status.addProperty("error_desc", desc);
		JsonObject o = new JsonObject();
		o.add("status", status);
		o.addProperty("error", code);
		return Reply.json(o);
	}

	private static Reply ok(JsonObject data) {
		JsonObject status = new JsonObject();
		status.addProperty("succeed", 1);
		JsonObject o = new JsonObject();
		o.add("status", status);
		o.add("data", data);
		return Reply.json(o);
	}

	private static Map<String, String> form(String body) throws Exception {
		Map<String, String> m = new HashMap<String, String>();
		for (String kv : (body == null ? "" : body).split("&")) {
			int eq = kv.indexOf('=');
			if (eq > 0) {
				m.put(URLDecoder.decode(kv.substring(0, eq), "UTF-8"), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
			}
		}
		return m;
	}

	private static JsonObject find(String key, String idField, String id) {
		for (JsonElement e : StandInServer.data.list(key)) {
			if (Req.str(e.getAsJsonObject(), idField).equals(id)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	@Override
	public Reply handle(Req req) throws Exception {
		String call = req.query.get("url") == null ? "" : req.query.get("url");
		String base = "http://" + req.header("Host") + "/ecmobile/?url=";
		if (call.equals("home/data")) {
			JsonArray player = new JsonArray();
			for (JsonElement e : StandInServer.data.list("ec_banners")) {
				JsonObject b = e.getAsJsonObject(), p = new JsonObject(), photo = new JsonObject();
				p.addProperty("description", Req.str(b, "description"));
				p.addProperty("url", base + "banner&id=" + Req.str(b, "id"));
				photo.addProperty("url", Req.str(b, "photo"));
				p.add("photo", photo);
				player.add(p);
			}
			JsonObject data = new JsonObject();
			data.add("player", player);
			return ok(data);
		}
		if (call.equals("banner")) {
			JsonObject b = find("ec_banners", "id", req.query.get("id"));
			if (b == null) {
				return Reply.status(404);
			}
			Reply r = Reply.text("<html><head><title>" + Req.str(b, "description") + "</title></head><body>"
					+ Req.str(b, "content") + "</body></html>");
			r.contentType = "text/html;charset=UTF-8";
			return r;
		}
		if (call.equals("user/signin") || call.equals("user/signup")) {
			Map<String, String> f = form(req.body);
			String name = f.get("name") == null ? "" : f.get("name"), pwd = f.get("password") == null ? "" : f.get("password");
			Store.User u = StandInServer.store.userByName(name);
			if (call.equals("user/signup")) {
				if (u != null || name.length() == 0 || pwd.length() == 0) {
					return fail(11, "用户名已存在");
				}
				u = StandInServer.store.addUser(name, pwd);
			} else if (u == null || !u.pwdMd5.equals(Store.md5(pwd))) {
				return fail(6, "用户名或密码错误");
			}
			JsonObject session = new JsonObject(), data = new JsonObject();
			session.addProperty("sid", StandInServer.store.openSession(u, null));
			session.addProperty("uid", u.id);
			data.add("session", session);
			return ok(data);
		}
		String token = req.header("access_token");
		Store.User user = token == null || token.length() == 0 ? null : StandInServer.store.session(token);
		if (user == null) {
			return fail(100, "请先登录");
		}
		List<JsonObject> cart = StandInServer.store.list(user.id, "ec_cart");
		JsonArray goods = new JsonArray();
		double total = 0;
		for (JsonObject g : StandInServer.store.copy(cart)) {
			goods.add(g);
			total += Double.parseDouble(Req.str(g, "goods_price")) * Req.num(g, "goods_number", 1);
		}
		JsonObject data = new JsonObject();
		if (call.equals("cart/list") || call.equals("flow/checkOrder")) {
			if (call.equals("flow/checkOrder")) {
				if (goods.size() == 0) {
					return fail(10, "购物车是空的");
				}
				data.add("payment_list", StandInServer.data.list("ec_payments"));
				data.add("shipping_list", StandInServer.data.list("ec_shippings"));
			}
			data.add("goods_list", goods);
			data.addProperty("total_price", String.format(Locale.US, "%.2f", total));
			return ok(data);
		}
		if (call.equals("flow/done")) {
			Map<String, String> f = form(req.body);
			JsonObject pay = find("ec_payments", "pay_id", f.get("pay_id"));
			JsonObject ship = find("ec_shippings", "shipping_id", f.get("shipping_id"));
			if (goods.size() == 0 || pay == null || ship == null) {
				return fail(10, goods.size() == 0 ? "购物车是空的" : "请选择支付方式和配送方式");
			}
			JsonObject order = new JsonObject();
			long id = StandInServer.store.nextId();
			order.addProperty("order_id", String.valueOf(id));
			order.addProperty("order_sn", "EC" + id);
			order.addProperty("subject", Req.str(goods.get(0).getAsJsonObject(), "goods_name") + (goods.size() > 1 ? "等" : ""));
			order.addProperty("desc", goods.size() + "种商品，" + Req.str(ship, "shipping_name"));
			order.addProperty("order_amount", String.format(Locale.US, "%.2f",
					total + Double.parseDouble(Req.str(ship, "shipping_fee")) + Double.parseDouble(Req.str(pay, "pay_fee"))));
			order.addProperty("pay_code", Req.str(pay, "pay_code"));
			order.addProperty("status", Req.num(pay, "is_cod", 0) == 1 ? "await_ship" : "await_pay");
			StandInServer.store.add(StandInServer.store.list(user.id, "ec_orders"), order);
			synchronized (StandInServer.store) {
				cart.clear();
			}
			data.addProperty("order_id", String.valueOf(id));
			data.add("order_info", order);
			return ok(data);
		}
		if (call.equals("order/list")) {
			JsonArray orders = new JsonArray();
			for (JsonObject o : StandInServer.store.copy(StandInServer.store.list(user.id, "ec_orders"))) {
				if (Req.str(o, "status").equals(req.query.get("type"))) {
					orders.add(o);
				}
			}
			data.add("orders", orders);
			return ok(data);
		}
		return Reply.status(404);
	}
}
