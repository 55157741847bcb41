/*
 * Sends the same JSON body through the app's two HTTP paths to a local HTTP server, then checks
 * each recorded request. Each body must decode from GBK back to the original text. Each lmyrmd5
 * header must equal the MD5 of the device id, that request's own lmyr value and its client's key.
 * The server base url points at the local server only during the test and is put back in finally.
 */
package com.talrito.app.http;

import static org.junit.Assert.assertEquals;

import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;
import com.talrito.app.base.GlobalContext;
import com.talrito.app.kid.Host;
import com.talrito.net.manager.TaskManager;
import com.talrito.net.manager.Wxxr;

import net.talrito.dataparse.model.DataParseError;
import net.talrito.dataparse.model.DataState;
import net.talrito.http.interfaces.ITag;

/**
 * Issue 3: both HTTP clients sign each call for the server: header lmyrmd5 is the MD5 of the device id, the
 * time sent as lmyr and the client's key; bodies go out in GBK.
 */
@RunWith(RobolectricTestRunner.class)
public class SignatureTest {

	private static String md5(String s) throws Exception {
		// Gives lower-case hex padded to 32 digits, so a digest that starts with zero bytes still
		// matches the header; the signum of 1 keeps the BigInteger positive.
		return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))));
	}

	@Test
	public void eachCallIsSignedWithTheMd5OfDeviceTimeAndKeyAndSendsItsBodyInGbk() throws Exception {
		Host.prepare(Host.DATA);
		List<Headers> seen = new CopyOnWriteArrayList<Headers>();
		List<String> bodies = new CopyOnWriteArrayList<String>();
		// Port 0 takes any free loopback port. The handler records each body and its headers, then
		// replies with the two-byte body {}, which matches the declared length.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 5);
		server.createContext("/", ex -> {
			bodies.add(new String(ex.getRequestBody().readAllBytes(), "GBK"));
			seen.add(ex.getRequestHeaders());
			ex.sendResponseHeaders(200, 2);
			ex.getResponseBody().write("{}".getBytes());
			ex.close();
		});
		server.start();
		String base = GlobalContext.PROJECT_SERVER_PHASE2;
		GlobalContext.PROJECT_SERVER_PHASE2 = "http://127.0.0.1:" + server.getAddress().getPort();
		try {
			String body = "{\"note\":\"宝宝第一次叫妈妈\"}";
			new HttpResource().post("/rest2/qa/green", body);
			TaskManager.startHttpRequest(Wxxr.getInstance().getJPTJlist("/rest2/qa/green", body, null), new ITag<Object>() {
				public void refreshUI(Object data, DataState state) {
				}

				public boolean refreshError(DataParseError error) {
					return true;
				}

				public void refreshCancel() {
				}
			}, Object.class);
			// Either call may complete after its method returns, so the test polls for up to five
			// seconds until both requests have arrived.
			for (int i = 0; i < 50 && seen.size() < 2; i++) {
				Thread.sleep(100);
			}
		} finally {
			GlobalContext.PROJECT_SERVER_PHASE2 = base;
			server.stop(0);
		}
		assertEquals(2, seen.size());
		assertEquals("[{\"note\":\"宝宝第一次叫妈妈\"}, {\"note\":\"宝宝第一次叫妈妈\"}]", bodies.toString());
		String device = String.valueOf(GlobalContext.getDeviceID());
		// The first recorded request is expected from HttpResource and the second from the task
		// path; the two are signed with different keys.
		assertEquals(md5(device + seen.get(0).getFirst("lmyr") + "wxxr"), seen.get(0).getFirst("lmyrmd5"));
		assertEquals(md5(device + seen.get(1).getFirst("lmyr") + "SIGN_KEY_PLACEHOLDER"), seen.get(1).getFirst("lmyrmd5"));
	}
}
