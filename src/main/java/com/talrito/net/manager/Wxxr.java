/*
 * Builds configured HttpBaseRequest objects for the project server without sending them; callers
 * hand the result to TaskManager to queue. Most builders share one pattern: getResultUrl prefixes
 * BASEURL and may append the session id, and a fresh millisecond timestamp goes into lmyr. That
 * same timestamp, with deviceId and key, feeds SecureConnUtils.encode to produce lmyrmd5; c_seq is
 * added when given, and params becomes a JSON POST body. A failure inside the try returns null, so
 * callers must check. Only autoLogo configures capture of the JSESSIONID cookie from the response.
 */
package com.talrito.net.manager;

import com.talrito.app.base.GlobalContext;
import com.talrito.app.base.QLog;
import com.talrito.app.http.HttpResource;
import com.talrito.app.kid.prefs.MyPrefs;
import com.talrito.app.secure.SecureConnUtils;

import java.io.File;

import net.talrito.http.config.ResponseHeaderConfig;
import net.talrito.http.request.HttpBaseRequest;
import net.talrito.http.request.HttpGetRequest;
import net.talrito.http.request.HttpPostDataRequest;
import net.talrito.http.request.HttpPostMutipleRequest;
import net.talrito.http.request.HttpPostRequest;
import net.talrito.http.request.HttpPostUploadByteRequest;

import oauth.signpost.http.HttpParameters;

public class Wxxr {

	/**
	 * Lazily created in getInstance; the synchronized accessor makes concurrent first calls share
	 * one instance.
	 */
	private static Wxxr instace;
	/**
	 * Combined with deviceId and the request timestamp in SecureConnUtils.encode to form the
	 * lmyrmd5 header.
	 */
	private static final String key = "SIGN_KEY_PLACEHOLDER";
	/**
	 * Read at class load and prefixed to every relative path in getResultUrl.
	 */
	private static final String BASEURL = GlobalContext.PROJECT_SERVER_PHASE2;
	/**
	 * Captured once, at class load. The request builders take their own lmyr timestamp on each
	 * call, so every request carries a current lmyr and lmyrmd5 value.
	 */
	private static String deviceId = GlobalContext.getDeviceID();

	private Wxxr() {

	}

	public static synchronized Wxxr getInstance() {
		if (instace == null)
			instace = new Wxxr();
		return instace;
	}

	/**
	 * Example: with url /rest2/msg and stored cookie ABC the result is BASEURL +
	 * "/rest2/msg;jsessionid=ABC". Login and client-info paths never get the suffix, and a null or
	 * empty cookie leaves the URL unchanged.
	 */
	private String getResultUrl(String url) {
		String realResultUrl = BASEURL + url;
		String cok = MyPrefs.getCook(GlobalContext.mContext);
		// Only a null stored cookie triggers this copy: the in-memory session id is persisted to
		// MyPrefs and used for this URL.
		if (cok == null && HttpResource.jsession != null
				&& HttpResource.jsession.length() > 0) {
			MyPrefs.setCook(GlobalContext.mContext, HttpResource.jsession);
			cok = HttpResource.jsession;
			QLog.debug("TTTTTT", "SET JSEEEION===================");
		}
		if (cok != null && cok.length() > 0) {
			if (!url.startsWith("/rest2/user/login") && !url.startsWith("/rest2/client/info/")) {
				realResultUrl += ";jsessionid="+cok;
			}
		}
		QLog.debug("!!!!!!!!!!!!!!!",realResultUrl);
		return realResultUrl;
	}
	
	public HttpBaseRequest autoLogo(String url, String params, String seq) {
		String currentTime = String.valueOf(System.currentTimeMillis());
		QLog.debug("UUUUUUUUUUUUUUUUUUUU", "autoLogo");
		HttpPostRequest request = null;
		try {
			String resultUrl = getResultUrl(url);
			HttpParameters urlParams = new HttpParameters();
			HttpParameters headerParams = new HttpParameters();
			// Both headers come from the same currentTime, so the lmyr value sent always matches
			// the one that was encoded.
			String lm = SecureConnUtils.encode(deviceId, currentTime, key);
			headerParams.put("lmyr", currentTime);
			headerParams.put("lmyrmd5", lm);
			// c_seq is sent only for a non-null, non-empty seq.
			if(seq != null&& seq.length() > 0){
				headerParams.put("c_seq", seq);
			}
			request = new HttpPostDataRequest();
			request.setUrl(resultUrl);
			request.setContentType("json");
			// When called from TaskManager's auto-login hook, params is the logon string read from
			// MyPrefs.
			request.setBodyData(params);
			request.setHeadParams(headerParams);
			request.setGzip(false);
			request.setNeedAuth(false);
			request.setRetry(false);
			request.setDebug(true);
			// Tells the HTTP layer to look for JSESSIONID in the Set-Cookie response header and
			// tags the config with the request body; no other builder here sets a response-header
			// config.
			ResponseHeaderConfig config = new ResponseHeaderConfig();
			config.setModulesTypeTag(params);
			config.setSettingResponseHeaderField("Set-Cookie");
			config.setSettingResponseHeaderkey("JSESSIONID");
			request.setResponseHeaderConfig(config);
		} catch (Exception ex) {
			request = null;
		}
		return request;
	}

	/**
	 * Same JSON POST as autoLogo but without the response-header config.
	 */
	public HttpBaseRequest getJPTJlist(String url, String params, String seq) {
		String currentTime = String.valueOf(System.currentTimeMillis());
		HttpPostRequest request = null;
		try {
			String resultUrl = getResultUrl(url);
			HttpParameters urlParams = new HttpParameters();
			HttpParameters headerParams = new HttpParameters();
			String lm = SecureConnUtils.encode(deviceId, currentTime, key);
			headerParams.put("lmyr", currentTime);
			headerParams.put("lmyrmd5", lm);
			if(seq != null&& seq.length() > 0){
				headerParams.put("c_seq", seq);
			}
			request = new HttpPostDataRequest();
			request.setUrl(resultUrl);
			request.setContentType("json");
			request.setBodyData(params);
			request.setHeadParams(headerParams);
			request.setGzip(false);
			request.setNeedAuth(false);
			request.setRetry(false);
			request.setDebug(true);
		} catch (Exception ex) {
			request = null;
		}
		return request;
	}

	
	public HttpBaseRequest getChatMessageListDatas(String url, String params, String seq) {
		String currentTime = String.valueOf(System.currentTimeMillis());
		HttpPostRequest request = null;
		// Called outside the try here, unlike in autoLogo, so an exception from getResultUrl
		// reaches the caller instead of becoming a null return.
		String resultUrl = getResultUrl(url);
		try {
			HttpParameters urlParams = new HttpParameters();
			HttpParameters headerParams = new HttpParameters();
			String lm = SecureConnUtils.encode(deviceId, currentTime, key);
			headerParams.put("lmyr", currentTime);
			headerParams.put("lmyrmd5", lm);
			if(seq != null&& seq.length() > 0){
				headerParams.put("c_seq", seq);
			}
			request = new HttpPostDataRequest();
			request.setUrl(resultUrl);
			request.setContentType("json");
			request.setBodyData(params);
			request.setHeadParams(headerParams);
			request.setGzip(false);
			request.setNeedAuth(false);
			request.setRetry(false);
			// Debug is off for this builder and getAnnationlist; the other JSON POST builders turn
			// it on.
			request.setDebug(false);
		} catch (Exception ex) {
			request = null;
		}
		return request;		
	}	
	
	/**
	 * Same JSON POST pattern; a build failure prints its stack trace before null is returned.
	 */
	public HttpBaseRequest getAnnationlist(String url, String params, String seq) {
		String currentTime = String.valueOf(System.currentTimeMillis());
		HttpPostRequest request = null;
		String resultUrl = getResultUrl(url);
		HttpParameters headerParams = new HttpParameters();
		try {
			String lm = SecureConnUtils.encode(deviceId, currentTime, key);
			headerParams.put("lmyr", currentTime);
			headerParams.put("lmyrmd5", lm);
			if(seq != null&& seq.length() > 0){
				headerParams.put("c_seq", seq);
			}
			request = new HttpPostDataRequest();
			request.setUrl(resultUrl);
			request.setContentType("json");
			request.setBodyData(params);
			request.setHeadParams(headerParams);
			request.setGzip(false);
			request.setNeedAuth(false);
			request.setRetry(false);
			request.setDebug(false);
		} catch (Exception ex) {
			ex.printStackTrace();
			request = null;
		}
		return request;
	}

	/**
	 * Builds the same debug-enabled JSON POST as getMessageState; the two differ only in name.
	 */
	public HttpBaseRequest getMessagelist(String url, String params, String seq) {
		String currentTime = String.valueOf(System.currentTimeMillis());
		HttpPostRequest request = null;
		String resultUrl = getResultUrl(url);
		HttpParameters headerParams = new HttpParameters();
		try {

			String lm = SecureConnUtils.encode(deviceId, currentTime, key);
			headerParams.put("lmyr", currentTime);
			headerParams.put("lmyrmd5", lm);
			if(seq != null&& seq.length() > 0){
				headerParams.put("c_seq", seq);
			}
			request = new HttpPostDataRequest();
			request.setUrl(resultUrl);
			request.setContentType("json");
			request.setBodyData(params);
			request.setHeadParams(headerParams);
			request.setGzip(false);
			request.setNeedAuth(false);
			request.setRetry(false);
			request.setDebug(true);
		} catch (Exception ex) {
			ex.printStackTrace();
			request = null;
		}
		return request;
	}

	public HttpBaseRequest getMessageState(String url, String params, String seq) {
		String currentTime = String.valueOf(System.currentTimeMillis());
		HttpPostRequest request = null;
		String resultUrl = getResultUrl(url);
		HttpParameters headerParams = new HttpParameters();
		try {
			String lm = SecureConnUtils.encode(deviceId, currentTime, key);
			headerParams.put("lmyr", currentTime);
			headerParams.put("lmyrmd5", lm);
			if(seq != null&& seq.length() > 0){
				headerParams.put("c_seq", seq);
			}
			request = new HttpPostDataRequest();
			request.setUrl(resultUrl);
			request.setContentType("json");
			request.setBodyData(params);
			request.setHeadParams(headerParams);
			request.setGzip(false);
			request.setNeedAuth(false);
			request.setRetry(false);
			request.setDebug(true);
		} catch (Exception ex) {
			ex.printStackTrace();
			request = null;
		}
		return request;
	}
	
	
	/**
	 * Logs the final URL, including any session suffix, and the body before building the usual
	 * JSON POST.
	 */
	public HttpBaseRequest sendgift(String url, String params, String seq) {
		String currentTime = String.valueOf(System.currentTimeMillis());
		HttpPostRequest request = null;
		String resultUrl = getResultUrl(url);
		QLog.debug("xxxxxxxxxx url = ", resultUrl);
		QLog.debug("xxxxxxxxxx bodyData = ", params);
		HttpParameters headerParams = new HttpParameters();
		try {
			String lm = SecureConnUtils.encode(deviceId, currentTime, key);
			headerParams.put("lmyr", currentTime);
			headerParams.put("lmyrmd5", lm);
			if(seq != null&& seq.length() > 0){
				headerParams.put("c_seq", seq);
			}
			request = new HttpPostDataRequest();
			request.setUrl(resultUrl);
			request.setContentType("json");
			request.setBodyData(params);
			request.setHeadParams(headerParams);
			request.setGzip(false);
			request.setNeedAuth(false);
			request.setRetry(false);
			request.setDebug(true);
		} catch (Exception ex) {
			ex.printStackTrace();
			request = null;
		}
		return request;
	}	

	/**
	 * GET variant: params is not used, URL parameters are set to null, and needAuth is left at the
	 * request's default.
	 */
	public HttpBaseRequest getGiftsData(String url, String params, String seq) {
		String currentTime = String.valueOf(System.currentTimeMillis());
		HttpGetRequest request = null;
		String resultUrl = getResultUrl(url);
		HttpParameters headerParams = new HttpParameters();
		try {
			String lm = SecureConnUtils.encode(deviceId, currentTime, key);
			headerParams.put("lmyr", currentTime);
			headerParams.put("lmyrmd5", lm);
			if(seq != null&& seq.length() > 0){
				headerParams.put("c_seq", seq);
			}
			request = new HttpGetRequest();
			request.setHeadParams(headerParams);
			request.setUrlParams(null);
			request.setUrl(resultUrl);
			request.setRetry(false);
			request.setGzip(false);
			request.setDebug(true);
		} catch (Exception ex) {
			ex.printStackTrace();
			request = null;
		}
		return request;
	}	
	
	
	/**
	 * 创建上传图片的请求，参数暂未使用。
	 */
	public HttpBaseRequest uploadImage(String url, String bodyData,
			String pwd, String filePathName) {
		// Returns an HttpPostUploadByteRequest with no URL, headers or body set, or null if
		// construction throws.
		HttpPostUploadByteRequest request = null;
		try {
			HttpParameters urlParams = new HttpParameters();
			HttpParameters headerParams = new HttpParameters();
			request = new HttpPostUploadByteRequest();
		} catch (Exception ex) {

		}
		return request;
	}

	/**
	 * Multipart upload that sends the file under the part name "image" with an empty parameter
	 * set. The header carries only lmyr, without lmyrmd5 or c_seq. The URL is set to an empty
	 * string and is not passed through getResultUrl, so no session suffix is added.
	 */
	public HttpBaseRequest uploadFile(File file) {
		String currentTime = String.valueOf(System.currentTimeMillis());
		HttpPostMutipleRequest request = new HttpPostMutipleRequest();

		HttpParameters params = new HttpParameters();
		request.setBodyParams(params);

		HttpParameters head = new HttpParameters();
		head.put("lmyr", currentTime);
		request.setHeadParams(head);
		request.setFile(file);
		request.setFileKey("image");
		request.setUrl("");
		return request;
	}
}
