/*
 * Builds JSON-style request bodies as strings, one static method per request type, each wrapping a
 * single inner object under one top-level key. Every value, numbers included, is written inside
 * quotes. Free-text fields pass through escape, while ids and numbers are appended as given. The
 * methods share no state, so they can be called in any order.
 */
package com.talrito.app.http;

import com.talrito.app.KidApp;

public class BuildParamUtils {

	public BuildParamUtils() {
	}

	// Escapes backslashes and quotes so free text cannot break out of a JSON string value
	private static String escape(String value) {
		// A null input stays null, and StringBuffer.append(null) then writes the four letters null
		// inside the quotes.
		if (value == null) {
			return null;
		}
		// Backslashes must be doubled before quotes are escaped; in the reverse order the
		// backslash added for each quote would be doubled too, turning a"b into a\\\"b instead of
		// a\"b.
		return value.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	/**
	 * The position is fixed at 2 and the picture type comes from KidApp, giving
	 * {"QaShowsite":{"position":"2","picType":"..."}}.
	 */
	public static String getQaShowsite() {
		StringBuffer sb = new StringBuffer();
		sb.append("{\"QaShowsite\":");
		sb.append("{\"position\":\"").append(2).append("\",");
		sb.append("\"picType\":\"").append(KidApp.IMAGE_TYPE).append("\"}}");
		return sb.toString();
	}
	
	
	/**
	 * Order and group are fixed at 0, so page 3 yields
	 * {"qaQuestion":{"order":"0","groupid":"0","currentPage":"3"}}.
	 */
	public static String getQaQuestion(int page) {
		StringBuffer sb = new StringBuffer();
		sb.append("{\"qaQuestion\":");
		sb.append("{\"order\":\"").append(0).append("\",");
		sb.append("\"groupid\":\"").append(0).append("\",");
		sb.append("\"currentPage\":\"").append(page).append("\"}}");
		return sb.toString();
	}
	
	public static String getSearch(String address) {
		StringBuffer sb = new StringBuffer();
		sb.append("{\"search\":");
		sb.append("{\"address\":\"").append(escape(address)).append("\"}}");
		return sb.toString();
	}
	
	public static String getHospital(String id) {
		StringBuffer sb = new StringBuffer();
		sb.append("{\"hospital\":");
		sb.append("{\"id\":\"").append(id).append("\"}}");
		return sb.toString();
	}
	
	public static String getDoctor(String id) {
		StringBuffer sb = new StringBuffer();
		sb.append("{\"doctor\":");
		sb.append("{\"id\":\"").append(id).append("\"}}");
		return sb.toString();
	}
	
	// The server expects "=" between key and value here, not ":"
	public static String getLocation(double lat, double lon) {
		StringBuffer sb = new StringBuffer();
		sb.append("{\"location\":");
		// Doubles are appended in Double.toString form, so 39.9 becomes "39.9" and very small
		// values take exponent form such as "1.0E-5".
		sb.append("{\"latitude\"=\"").append(lat).append("\",");
		sb.append("\"longtitude\"=\"").append(lon).append("\"}}");
		return sb.toString();
	}
	
	
	public static String getLogin() {
		return null;
	}
	
	/**
	 * The type is fixed at 1 alongside the caller's version code.
	 */
	public static String getVersionInfo(int vercode) {
		StringBuffer sb = new StringBuffer();
		sb.append("{\"versionInfo\":");
		sb.append("{\"version\":\"").append(vercode).append("\",");
		sb.append("\"type\":\"").append(1).append("\"}}");
		return sb.toString();
	}
	
	public static String getTongJi(String text) {
		StringBuffer sb = new StringBuffer();
		sb.append("{\"TongJi\":");
		sb.append("{\"message\":\"").append(escape(text)).append("\"}}");
		return sb.toString();
	}
	
	
	public static String getArticle(String item) {
		StringBuffer sb = new StringBuffer();
		sb.append("{\"article\":");
		sb.append("{\"extName\":\"").append("lmxc").append("\",");
		sb.append("\"extValue\":\"").append(item).append("\",");
		sb.append("\"type\":\"").append("1").append("\"}}");
		return sb.toString();
	}
	
	/**
	 * Uses the same "article" key as getArticle, but sends a catalog id and a start and end day
	 * instead of the fixed extName pair.
	 */
	public static String getAycFetch(int catalogId, int starday, int endday) {
		StringBuffer sb = new StringBuffer();
		sb.append("{\"article\":");
		sb.append("{\"catalogId\":\"").append(catalogId).append("\",");
		sb.append("\"releaseDate\":\"").append(starday).append("\",");
		sb.append("\"endDate\":\"").append(endday).append("\"}}");
		return sb.toString();
	}
	
	/**
	 * This overload sends tarType 1 with only a target id.
	 */
	public static String getVote(String id) {
		StringBuffer sb = new StringBuffer();
		sb.append("{\"vote\":");
		sb.append("{\"tarType\":\"").append(1).append("\",");
		sb.append("\"tarId\":\"").append(id).append("\"}}");
		return sb.toString();
	}
	
	/**
	 * This overload sends tarType 2 with a user id, a target id and a fixed count of 22.
	 */
	public static String getVote(String uid, String tarid) {
		StringBuffer sb = new StringBuffer();
		sb.append("{\"vote\":");
		sb.append("{\"userid\":\"").append(uid).append("\",");
		sb.append("\"tarType\":\"").append(2).append("\",");
		sb.append("\"tarId\":\"").append(tarid).append("\",");
		sb.append("\"count\":\"").append(22).append("\"}}");
		return sb.toString();
	}
	
	
	
	/**
	 * The four user-typed fields and the phone code are escaped, source and appType are fixed at
	 * "1", and authCode2 is always sent as an empty string.
	 */
	public static String getRegist(String username, String pass, String nickname,
			 String invitaioncode ,String phonecode) {
		StringBuffer sb = new StringBuffer();
		sb.append("{\"user\":");
		sb.append("{\"username\":\"").append(escape(username)).append("\",");
		sb.append("\"pwd\":\"").append(escape(pass)).append("\",");
		sb.append("\"nickname\":\"").append(escape(nickname)).append("\",");
		sb.append("\"inviteCode\":\"").append(escape(invitaioncode)).append("\",");
		sb.append("\"source\":\"").append("1").append("\",");
		sb.append("\"authCode1\":\"").append(escape(phonecode)).append("\",");
		sb.append("\"appType\":\"").append("1").append("\",");
		sb.append("\"authCode2\":\"").append("").append("\"}}");
		return sb.toString();
	}
	
}
