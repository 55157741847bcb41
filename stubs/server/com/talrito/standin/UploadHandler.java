// Stand-in for the app's backend: uploaded images (posts' photos, avatars), kept in memory and served back on GET.
package com.talrito.standin;

import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonObject;

/**
 * POST /upLoad/upLoadImg/<millis>.jpg (raw JPEG) -> {"returnInfo":{"path":"<big>,<small>"}} (one stored copy serves both);
 * POST /files2/portrait/<uid>/jpg (raw JPEG) -> {"portraitResult":{"code":"1","url"}}, also the user's "img";
 * GET /upload/<id>.jpg, /portrait/<id>.jpg -> the bytes.
 */
public class UploadHandler implements Handler {
	private static final Map<String, byte[]> images = new HashMap<String, byte[]>();

	@Override
	public String[] paths() {
		return new String[] { "/upLoad/upLoadImg/", "/files2/portrait/", "/upload/", "/portrait/" };
	}

	@Override
	public boolean needsSession(String path) {
		// postFile sends no session: the portrait's owner is named in the path
		return false;
	}

	/** this server's base URL as the client reached it (the app prefixes image paths with its imgpath/server keys) */
	static String base(Req req) {
		String host = req.header("Host");
		return host == null ? "" : "http://" + host;
	}

	private static String put(String dir, byte[] b) {
		String path = dir + Iask.store().nextId() + ".jpg";
		synchronized (images) {
			images.put(path, b == null ? new byte[0] : b);
		}
		return path;
	}

	@Override
	public Reply handle(Req req) throws Exception {
		if (req.path.startsWith("/upLoad/upLoadImg/")) {
			String path = put("/upload/", req.raw);
			JsonObject r = new JsonObject();
			r.addProperty("path", path + "," + path);
			return Reply.json(Iask.wrap("returnInfo", r));
		}
		if (req.path.startsWith("/files2/portrait/")) {
			Store.User u = Iask.store().userById(Iask.seg(req.path, "/files2/portrait/", 0));
			if (u == null) {
				return Reply.json(Iask.code("portraitResult", "code", -1));
			}
			String path = put("/portrait/", req.raw);
			synchronized (Iask.store()) {
				u.info.addProperty("img", path);
			}
			JsonObject r = new JsonObject();
			r.addProperty("code", "1");
			r.addProperty("url", path);
			return Reply.json(Iask.wrap("portraitResult", r));
		}
		byte[] b;
		synchronized (images) {
			b = images.get(req.path);
		}
		return b == null ? Reply.status(404) : Reply.bytes(b, "image/jpeg");
	}
}
