// Stand-in for the app's backend: accounts (sign-up with a phone code, login, password reset, profile).
package com.talrito.standin;

import java.util.List;
import java.util.Random;

import com.google.gson.JsonObject;

/**
 * /rest2/user/getRegCode, /rest2/user/register, /rest2/user/login/{0|1}, /rest2/user/authCode, /rest2/user/reset,
 * /rest2/qa/green, /rest2/qa/info, /rest/user/reActive. Login sends the MD5 of the password, register and reset the plain password:
 * the user keeps the MD5. There is no mail service here: an e-mail account is active once registered. There is no SMS: a phone code is kept in store.list(username, "authCode") (and printed).
 */
public class UserHandler implements Handler {

	private final Random random = new Random();

	public String[] paths() {
		return new String[] { "/rest2/user/getRegCode", "/rest2/user/register", "/rest2/user/login", "/rest2/user/authCode",
				"/rest2/user/reset", "/rest2/qa/green", "/rest2/qa/info", "/rest/user/reActive" };
	}

	public boolean needsSession(String path) {
		return path.startsWith("/rest2/qa/");
	}

	public Reply handle(Req req) {
		Store store = StandInServer.store;
		JsonObject in = req.obj("user");
		String username = Req.str(in, "username").trim();
		if (req.path.startsWith("/rest2/user/login")) {
			// {"user":{"username","pwd":md5,"appType","authCode2"}}; /1 forces out the sessions of other devices
			Store.User u = store.userByName(username);
			if (u == null || !u.pwdMd5.equalsIgnoreCase(Req.str(in, "pwd"))) {
				return userCode("-2");
			}
			String device = req.header("deviceId") == null ? "" : req.header("deviceId");
			if (req.path.endsWith("/1")) {
				store.closeSessions(u);
			} else if (store.sessionElsewhere(u, device)) {
				return userCode("-4");
			}
			String sid = store.openSession(u, device);
			Reply r = Reply.json(wrap("user", profile(u)));
			r.cookies.add("JSESSIONID=" + sid + "; Path=/");
			return r;
		}
		if (req.path.startsWith("/rest2/user/getRegCode")) {
			// {"user":{"username"}}: a code for a new phone number
			if (!username.matches("1\\d{10}")) {
				return StartHandler.code("-1");
			}
			if (store.userByName(username) != null) {
				return StartHandler.code("-2");
			}
			sendCode(username);
			return StartHandler.ok();
		}
		if (req.path.startsWith("/rest2/user/register")) {
			// {"user":{"username","pwd","nickname","inviteCode","source","region","authCode1","appType","authCode2"}}
			String pwd = Req.str(in, "pwd");
			if (username.length() == 0 || pwd.length() == 0) {
				return StartHandler.code("-1");
			}
			Store.User inviter = null;
			String invite = Req.str(in, "inviteCode").trim();
			synchronized (store) {
				if (store.userByName(username) != null) {
					return StartHandler.code("-4");
				}
				if (username.indexOf('@') == -1 && !codeMatches(username, Req.str(in, "authCode1"))) {
					return StartHandler.code("-5");
				}
				if (invite.length() > 0) {
					inviter = byInviteCode(invite);
					if (inviter == null) {
						return StartHandler.code("-3");
					}
				}
				Store.User u = store.addUser(username, pwd);
				JsonObject i = u.info;
				i.addProperty("nickname", Req.str(in, "nickname"));
				i.addProperty("qmd", "");
				i.addProperty("inviteCode", "K" + u.id);
				i.addProperty("chips", "0");
				i.addProperty("inviteNum", "0");
				i.addProperty("useNum", "0");
				i.addProperty("region", Req.str(in, "region"));
				i.addProperty("img", "");
				i.addProperty("sex", "");
				i.addProperty("age", "");
				i.addProperty("lv", "1");
				i.addProperty("birthday", "");
				i.addProperty("taobaoid", "");
				if (inviter != null) {
					inviter.info.addProperty("inviteNum", String.valueOf(Req.num(inviter.info, "inviteNum", 0) + 1));
					i.addProperty("useNum", "1");
				}
				store.list(username, "authCode").clear();
				JsonObject r = new JsonObject();
				r.addProperty("code", "1");
				r.addProperty("userid", u.id);
				return Reply.json(wrap("myResult", r));
			}
		}
		if (req.path.startsWith("/rest/user/reActive")) {
			// {"user":{"username":email}}: the activation mail again (-3 not registered, -4 already active)
			return username.length() == 0 ? StartHandler.code("-1") : StartHandler.code(store.userByName(username) == null ? "-3" : "-4");
		}
		if (req.path.startsWith("/rest2/user/authCode")) {
			// {"user":{"username"}}: a code to reset the password of an existing account
			if (store.userByName(username) == null) {
				return StartHandler.code("-1");
			}
			sendCode(username);
			return StartHandler.ok();
		}
		if (req.path.startsWith("/rest2/user/reset")) {
			// {"user":{"username","pwd","authCode1"}}
			Store.User u = store.userByName(username);
			String pwd = Req.str(in, "pwd");
			if (u == null || pwd.length() == 0 || !codeMatches(username, Req.str(in, "authCode1"))) {
				return StartHandler.code("-1");
			}
			synchronized (store) {
				u.pwdMd5 = Store.md5(pwd);
				store.list(username, "authCode").clear();
			}
			return StartHandler.ok();
		}
		// /rest2/qa/green {"qaUser":{"userid"}} and /rest2/qa/info (the session's user): {"user":{...}}
		Store.User u = req.user;
		String id = Req.str(req.obj("qaUser"), "userid");
		if (req.path.startsWith("/rest2/qa/green") && id.length() > 0 && store.userById(id) != null) {
			u = store.userById(id);
		}
		return Reply.json(wrap("user", profile(u)));
	}

	/** the account as the app reads it: {"code":"1","userid",...profile fields...,"sTimeout":"30"} */
	static JsonObject profile(Store.User u) {
		JsonObject o = new JsonObject();
		o.addProperty("code", "1");
		o.addProperty("userid", u.id);
		o.addProperty("username", u.username);
		o.addProperty("chips", "0"); // a new account's points
		synchronized (StandInServer.store) {
			for (String k : u.info.keySet()) {
				o.add(k, u.info.get(k).deepCopy());
			}
		}
		o.addProperty("sTimeout", "30");
		return o;
	}

	static JsonObject wrap(String key, JsonObject inner) {
		JsonObject o = new JsonObject();
		o.add(key, inner);
		return o;
	}

	static Reply userCode(String code) {
		JsonObject r = new JsonObject();
		r.addProperty("code", code);
		return Reply.json(wrap("user", r));
	}

	/** keeps a fresh 6-digit code for the user name (the SMS the real service would send) */
	private void sendCode(String username) {
		String code = String.format("%06d", random.nextInt(1000000));
		Store store = StandInServer.store;
		synchronized (store) {
			List<JsonObject> l = store.list(username, "authCode");
			l.clear();
			JsonObject o = new JsonObject();
			o.addProperty("code", code);
			l.add(o);
		}
		System.out.println("stand-in server: code for " + username + ": " + code);
	}

	private static boolean codeMatches(String username, String code) {
		Store store = StandInServer.store;
		synchronized (store) {
			List<JsonObject> l = store.list(username, "authCode");
			return !l.isEmpty() && Req.str(l.get(0), "code").equals(code.trim());
		}
	}

	private static Store.User byInviteCode(String invite) {
		// user ids are numbers after "K"
		Store.User u = invite.startsWith("K") ? StandInServer.store.userById(invite.substring(1)) : null;
		return u != null && invite.equals(Req.str(u.info, "inviteCode")) ? u : null;
	}
}
