// Stand-in for the app's backend (the real service cannot be had): a small working replacement on loopback,
// JDK com.sun.net.httpserver, in-memory Store, editors' content from a JSON data file (Data).
package com.talrito.standin;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Conventions of the app's backend: request bodies are GBK, ";jsessionid=xxx" in the path names the session
 * (else the JSESSIONID cookie), "?v=_3.3.0" is ignored, login sets the JSESSIONID cookie, a path needing a
 * session answers 599 when the session is unknown, JSON is compact.
 */
public class StandInServer {

	public static final int DEFAULT_PORT = 18080;

	/** THE registration list: one handler a family of paths (add one line for yours). */
	static final Handler[] HANDLERS = {
		new StartHandler(),
		new PushHandler(),
		new HomeHandler(),
		new UserHandler(),
		new BabyHandler(),
		new TongjiHandler(),
		new CareRecordHandler(),
		new QaHandler(), new GroupHandler(), new GiftHandler(), new PersonHandler(), new UploadHandler(),
		new EventHandler(), new MessageHandler(), new FeedHandler(),
		new DiaryHandler(),
		new MedicalHandler(), new ReaderHandler(), new MarketHandler(), new SetHandler(),
		new ApiV1Handler(),
		new AccountV1Handler(),
		new GroupV1Handler(),
		new EcmobileHandler(),
		new NetLocationHandler(),
	};

	public static final Store store = new Store();
	public static Data data = new Data();
	private static HttpServer server;

	/** starts the server once per JVM (later calls do nothing) */
	public static synchronized void start(int port, String dataFile) {
		if (server != null) {
			return;
		}
		try {
			data = Data.load(dataFile);
			// 官方消息的发送者：点开一条官方消息能看到他的个人中心
			for (JsonElement e : data.list("officialMessages")) {
				JsonObject a = e.getAsJsonObject().getAsJsonObject("from_actor");
				if (a != null) {
					store.addAccount(Req.str(a, "actor_id"), Req.str(a, "display_name"));
				}
			}
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
			server.createContext("/", StandInServer::serve);
			server.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "stand-in-server");
				t.setDaemon(true);
				return t;
			}));
			server.start();
		} catch (Exception e) {
			server = null;
			throw new RuntimeException("stand-in server: cannot start on port " + port, e);
		}
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	/** args: [port [data file]] */
	public static void main(String[] args) {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		start(port, args.length > 1 ? args[1] : null);
		System.out.println("stand-in server on 127.0.0.1:" + port);
	}

	static Handler find(String path) {
		Handler best = null;
		int len = -1;
		for (Handler h : HANDLERS) {
			for (String p : h.paths()) {
				if (path.startsWith(p) && p.length() > len) {
					best = h;
					len = p.length();
				}
			}
		}
		return best;
	}

	static void serve(HttpExchange ex) {
		Reply reply;
		try {
			Req req = new Req();
			req.method = ex.getRequestMethod();
			String path = ex.getRequestURI().getRawPath();
			int semi = path.indexOf(";jsessionid=");
			if (semi >= 0) {
				String rest = path.substring(semi + ";jsessionid=".length());
				int end = rest.indexOf(';');
				req.sessionId = end >= 0 ? rest.substring(0, end) : rest;
				path = path.substring(0, semi) + (end >= 0 ? rest.substring(end) : "");
			}
			req.path = URLDecoder.decode(path, "UTF-8");
			req.query = new HashMap<String, String>();
			String q = ex.getRequestURI().getRawQuery();
			if (q != null) {
				for (String kv : q.split("&")) {
					int eq = kv.indexOf('=');
					if (eq > 0) {
						req.query.put(URLDecoder.decode(kv.substring(0, eq), "UTF-8"), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
					}
				}
			}
			req.headers = new HashMap<String, String>();
			for (Map.Entry<String, java.util.List<String>> e : ex.getRequestHeaders().entrySet()) {
				req.headers.put(e.getKey(), e.getValue().isEmpty() ? "" : e.getValue().get(0));
			}
			if (req.sessionId.length() == 0 && req.header("Cookie") != null) {
				for (String c : req.header("Cookie").split(";")) {
					c = c.trim();
					if (c.startsWith("JSESSIONID=")) {
						req.sessionId = c.substring("JSESSIONID=".length());
					}
				}
			}
			req.raw = readAll(ex.getRequestBody());
			req.body = new String(req.raw, "GBK");
			req.user = store.session(req.sessionId);
			Handler h = find(req.path);
			if (h == null) {
				reply = Reply.status(404);
			} else if (req.user == null && h.needsSession(req.path)) {
				reply = Reply.status(599);
			} else {
				reply = h.handle(req);
			}
		} catch (Exception e) {
			e.printStackTrace();
			reply = Reply.status(500);
		}
		try {
			for (String c : reply.cookies) {
				ex.getResponseHeaders().add("Set-Cookie", c);
			}
			byte[] out = reply.bytes != null ? reply.bytes : reply.body == null ? new byte[0] : reply.body.getBytes("UTF-8");
			ex.getResponseHeaders().set("Content-Type", reply.contentType);
			ex.sendResponseHeaders(reply.status, out.length == 0 ? -1 : out.length);
			if (out.length > 0) {
				OutputStream os = ex.getResponseBody();
				os.write(out);
				os.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			ex.close();
		}
	}

	static byte[] readAll(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) != -1) {
			b.write(buf, 0, n);
		}
		return b.toByteArray();
	}
}
