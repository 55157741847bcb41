// Stand-in for the app's backend: the answer a handler gives.
package com.talrito.standin;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonElement;

/** Status, body (sent UTF-8), content type and Set-Cookie values. */
public class Reply {
	public int status = 200;
	public String body = "";
	/** when set, sent as is in place of body (files) */
	public byte[] bytes;
	public String contentType = "application/json;charset=UTF-8";
	public List<String> cookies = new ArrayList<String>();

	public static Reply json(JsonElement e) {
		Reply r = new Reply();
		r.body = e.toString();
		return r;
	}

	public static Reply text(String s) {
		Reply r = new Reply();
		r.body = s;
		r.contentType = "text/plain;charset=UTF-8";
		return r;
	}

	public static Reply xml(String s) {
		Reply r = new Reply();
		r.body = s;
		r.contentType = "application/xml;charset=UTF-8";
		return r;
	}

	public static Reply bytes(byte[] b, String contentType) {
		Reply r = new Reply();
		r.bytes = b;
		r.contentType = contentType;
		return r;
	}

	public static Reply status(int status) {
		Reply r = new Reply();
		r.status = status;
		return r;
	}
}
