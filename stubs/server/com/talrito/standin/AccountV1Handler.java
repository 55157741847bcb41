// Stand-in for the app's backend: the /api/v1 (and /api/v2) account paths of the login and register screens
// (password, phone-code, QQ/Weibo and anonymous login, phone registration, password reset, first profile, app init),
// plus the settings page's app list and the registration agreement (editor content from the data file).
package com.talrito.standin;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Accounts of the /api/v1 client. A login or registration answers {access_token, actor_id, actor_type, expires_in,
 * refresh_token}, the access token being a Store session. Confirm codes sent "by SMS" are kept in the shared
 * list "v1_confirm_codes" ({phone, code, purpose, time}); no SMS or mail service is reachable, so a mail reset is
 * only recorded ("v1_mail_resets"). A QQ/Weibo grant names the account "qq:openid" / "weibo:uid".
 */
public class AccountV1Handler implements Handler {

	static final String CODES = "v1_confirm_codes";
	private static final int RESEND_SECONDS = 60;
	private static final Random random = new Random();

	@Override
	public String[] paths() {
		return new String[] { "/api/v1/oauth2/access_token", "/api/v2/oauth2/access_token", "/api/v1/anonymous",
				"/api/v1/application/init", "/api/v1/users/native/confirm_code/", "/api/v2/phone_confirm/confirm",
				"/api/v2/register/phone", "/api/v1/membership/", "/api/v1/pages/tutorial/profile",
				"/api/v1/users/weibo/register", "/api/v1/users/qq/register", "/api/v1/apps", "/api/v1/help/agreements/" };
	}

	@Override
	public boolean needsSession(String path) {
		return false;
	}

	@Override
	public Reply handle(Req req) throws Exception {
		Map<String, String> p = params(req);
		String path = req.path;
		Store store = StandInServer.store;
		String token = p.get("access_token");
		Store.User user = token == null || token.length() == 0 ? null : store.session(token);
		boolean needsUser = path.equals("/api/v1/pages/tutorial/profile") || path.equals("/api/v1/application/init");
		// Only the profile and init paths read the user, and they answer 20007 for a token the
		// Store does not know; with no token at all, init reports a guest and profile answers
		// 20008.
		if (needsUser && token != null && token.length() > 0 && user == null) {
			return error(20007, "access token expired");
		}
		if (path.equals("/api/v1/apps")) {
			JsonObject o = new JsonObject();
			o.add("apps", StandInServer.data.list("apps"));
			return Reply.json(o);
		}
		if (path.startsWith("/api/v1/help/agreements/")) {
			String html = Req.str(StandInServer.data.obj("v1Agreements"), req.tail("/api/v1/help/agreements/"));
			return html.length() == 0 ? Reply.status(404) : Reply.bytes(html.getBytes("UTF-8"), "text/html; charset=UTF-8");
		}
		if (path.equals("/api/v1/oauth2/access_token") || path.equals("/api/v2/oauth2/access_token")) {
			String grant = p.get("grant_type");
			if ("password".equals(grant)) {
				Store.User u = store.userByName(nz(p.get("identity")));
				if (u == null || !u.pwdMd5.equals(Store.md5(nz(p.get("password"))))) {
					return error(21301, "用户名或密码错误");
				}
				return Reply.json(login(u, "user"));
			}
			if ("phone".equals(grant)) {
				String phone = nz(p.get("phone"));
				if (!checkCode(phone, p.get("confirm_code"), "login")) {
					return error(21302, "验证码错误");
				}
				Store.User u = store.userByName(phone);
				if (u == null) {
					// A first phone login makes the account with a random number as its password,
					// so that account can sign in only by code until its password is reset.
					u = store.addUser(phone, Long.toString(random.nextLong()));
					u.info.addProperty("display_name", phone);
				}
				return Reply.json(login(u, "user"));
			}
			if ("qq".equals(grant) || "weibo".equals(grant)) {
				return Reply.json(login(thirdParty(grant, p), "user"));
			}
			return error(21303, "不支持的登录方式");
		}
		if (path.equals("/api/v1/users/weibo/register") || path.equals("/api/v1/users/qq/register")) {
			return Reply.json(login(thirdParty(path.contains("weibo") ? "weibo" : "qq", p), "user"));
		}
		if (path.equals("/api/v1/anonymous")) {
			Store.User u = store.addUser("anonymous-" + store.nextId(), Long.toString(random.nextLong()));
			u.info.addProperty("anonymous", true);
			u.info.addProperty("display_name", "游客");
			JsonObject o = new JsonObject();
			o.addProperty("anonymous_id", u.id);
			o.addProperty("anonymous_token", store.openSession(u, p.get("device_id")));
			o.addProperty("display_name", "游客");
			o.addProperty("created_time", String.valueOf(System.currentTimeMillis() / 1000));
			return Reply.json(o);
		}
		if (path.equals("/api/v1/application/init")) {
			JsonObject o = new JsonObject();
			o.addProperty("loggedin", user != null && !user.info.has("anonymous"));
			o.addProperty("tutorial", user != null && !user.info.has("anonymous") && !user.info.has("baby_birthday") ? 1 : 0);
			o.addProperty("alias", user == null ? "" : user.id);
			o.addProperty("anonymous", user != null && user.info.has("anonymous") ? user.id : "");
			o.add("jpush_tags", new JsonArray());
			return Reply.json(o);
		}
		if (path.equals("/api/v2/phone_confirm/confirm")) {
			return sendCode(nz(p.get("phone")), "login");
		}
		if (path.startsWith("/api/v1/users/native/confirm_code/")) {
			String[] parts = path.substring("/api/v1/users/native/confirm_code/".length()).split("/");
			return codeStep(parts, p, "register", null);
		}
		if (path.equals("/api/v2/register/phone")) {
			String phone = nz(p.get("phone"));
			String password = nz(p.get("password"));
			if (store.userByName(phone) != null) {
				return error(21304, "该手机号已注册");
			}
			if (password.length() < 6 || password.length() > 16) {
				return error(21305, "密码格式不对");
			}
			if (!checkCode(phone, p.get("confirm_code"), "register")) {
				return error(21302, "验证码错误");
			}
			Store.User u = store.addUser(phone, password);
			u.info.addProperty("display_name", decode(nz(p.get("display_name"))));
			u.info.addProperty("phone", phone);
			return Reply.json(login(u, "user"));
		}
		if (path.startsWith("/api/v1/membership/resetpasswordbyphone/")) {
			String[] parts = path.substring("/api/v1/membership/resetpasswordbyphone/".length()).split("/");
			if (store.userByName(parts[0]) == null) {
				return error(21306, "该手机号未注册");
			}
			if (parts.length == 1 && p.containsKey("pwd")) {
				String pwd = p.get("pwd");
				if (pwd.length() < 6 || pwd.length() > 16) {
					return error(21305, "密码格式不对");
				}
				if (!checkCode(parts[0], p.get("token"), "reset")) {
					return error(21302, "验证码错误");
				}
				Store.User u = store.userByName(parts[0]);
				u.pwdMd5 = Store.md5(pwd);
				store.closeSessions(u);
				return ok();
			}
			return codeStep(parts, p, "reset", "token");
		}
		if (path.equals("/api/v1/membership/resetpasswordbyemail")) {
			JsonObject rec = new JsonObject();
			rec.addProperty("email", nz(p.get("email")));
			rec.addProperty("time", System.currentTimeMillis());
			store.add(store.shared("v1_mail_resets"), rec);
			return ok();
		}
		if (path.equals("/api/v1/pages/tutorial/profile")) {
			if (user == null) {
				return error(20008, "请先登录");
			}
			for (String k : new String[] { "display_name", "baby_birthday", "region", "gender", "signature" }) {
				if (p.containsKey(k)) {
					user.info.addProperty(k, decode(p.get(k)));
				}
			}
			return ok();
		}
		return Reply.status(404);
	}

	/** the account of a QQ openid / Weibo uid (the sign-in service's token is taken as given), made at its first sign-in */
	private static Store.User thirdParty(String kind, Map<String, String> p) {
		String name = kind + ":" + nz(p.get("qq".equals(kind) ? "qq_openid" : "weibo_uid"));
		Store.User u = StandInServer.store.userByName(name);
		if (u == null) {
			u = StandInServer.store.addUser(name, Long.toString(random.nextLong()));
			u.info.addProperty("display_name", p.containsKey("display_name") ? decode(p.get("display_name")) : name);
		}
		return u;
	}

	/** {phone} sends a code; {phone}/timeleft tells the wait; {phone}/verify checks the code in codeKey */
	private Reply codeStep(String[] parts, Map<String, String> p, String purpose, String codeKey) {
		String phone = parts[0];
		if (parts.length == 1) {
			return sendCode(phone, purpose);
		}
		if ("timeleft".equals(parts[1])) {
			JsonObject last = lastCode(phone, purpose);
			long left = last == null ? 0
					: RESEND_SECONDS - (System.currentTimeMillis() - last.get("time").getAsLong()) / 1000;
			JsonObject o = new JsonObject();
			o.addProperty("time_left", Math.max(0, left));
			return Reply.json(o);
		}
		if ("verify".equals(parts[1])) {
			String code = p.get(codeKey == null ? "code" : codeKey);
			return checkCode(phone, code, purpose) ? ok() : error(21302, "验证码错误");
		}
		return Reply.status(404);
	}

	/** keeps a new 6-digit code for the phone, unless the last one is younger than the resend wait */
	private Reply sendCode(String phone, String purpose) {
		if (!phone.matches("[0-9]{11}")) {
			return error(21307, "手机号有误");
		}
		JsonObject last = lastCode(phone, purpose);
		if (last != null && System.currentTimeMillis() - last.get("time").getAsLong() < RESEND_SECONDS * 1000L) {
			return error(21308, "验证码已发送，请稍后再试");
		}
		JsonObject rec = new JsonObject();
		rec.addProperty("phone", phone);
		rec.addProperty("purpose", purpose);
		rec.addProperty("code", String.format("%06d", random.nextInt(1000000)));
		rec.addProperty("time", System.currentTimeMillis());
		StandInServer.store.add(StandInServer.store.shared(CODES), rec);
		return ok();
	}

	private JsonObject lastCode(String phone, String purpose) {
		List<JsonObject> all = StandInServer.store.copy(StandInServer.store.shared(CODES));
		for (int i = all.size() - 1; i >= 0; i--) {
			JsonObject c = all.get(i);
			if (phone.equals(Req.str(c, "phone")) && purpose.equals(Req.str(c, "purpose"))) {
				return c;
			}
		}
		return null;
	}

	private boolean checkCode(String phone, String code, String purpose) {
		JsonObject last = lastCode(phone, purpose);
		// Only the newest code stored for this phone and purpose counts, compared after trimming;
		// no expiry is checked and the record is not removed when it passes, so the same code is
		// accepted again.
		return last != null && code != null && code.trim().equals(Req.str(last, "code"));
	}

	private static JsonObject login(Store.User u, String type) {
		JsonObject o = new JsonObject();
		o.addProperty("access_token", StandInServer.store.openSession(u, null));
		o.addProperty("actor_id", u.id);
		o.addProperty("actor_type", type);
		o.addProperty("expires_in", 30 * 24 * 3600);
		o.addProperty("refresh_token", StandInServer.store.openSession(u, "refresh"));
		return o;
	}

	/** the register and profile screens URL-encode names once more before the form encoding */
	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	private static String nz(String s) {
		return s == null ? "" : s;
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
		if ("POST".equals(req.method) && type != null && type.startsWith("application/x-www-form-urlencoded")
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
