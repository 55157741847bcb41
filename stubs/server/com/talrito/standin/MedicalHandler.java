// Stand-in for the app's backend: the medical search (hospitals, doctors, clinic schedules) and the intro pages.
package com.talrito.standin;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Content from the data file:
 * "hospitals": [{"id","name","latitude","longtitude","loc" (address, e.g. "北京市东城区帅府园1号"),"disclaimer","level",
 * "intro" (html),"route" (html)}],
 * "doctors": [{"id","name","hospital" (hospital id),"section","pos","strong","diseases":["101",..],"intro" (html),
 * "prices":{"1":"12.5",..} (clinic type -> yuan),"schedule":[{"clinicID","time" 1..3,"week" 1..7}]}],
 * "diseases": [{"id","intro" (html)}] (names come from the app's asset test_search_disease).
 * The searches answer in XML read through attributes (/rest2/search-hospital/*, /rest2/search-doctor/*); the pages
 * /xywy/hp|hbw|dt|ds/{id}.html are the hospital intro and route, the doctor and the disease intros (404 when none).
 */
public class MedicalHandler implements Handler {

	/** hospitals farther than this from the given position are not "near" */
	static final double NEAR_METERS = 50000;

	public String[] paths() {
		return new String[] { "/rest2/search-hospital/", "/rest2/search-doctor/", "/xywy/" };
	}

	public boolean needsSession(String path) {
		return false;
	}

	public Reply handle(Req req) {
		String p = req.path;
		if (p.startsWith("/xywy/")) {
			return page(p);
		}
		JsonObject search = req.obj("search");
		List<JsonObject> hospitals = new ArrayList<JsonObject>();
		if (p.startsWith("/rest2/search-hospital/by-currentloc")) {
			// {"location":{"latitude"="31.2","longtitude"="121.4"}}: not JSON, read leniently
			double[] at = location(req.body);
			hospitals = at == null ? hospitals : near(all("hospitals"), at[0], at[1]);
		} else if (p.startsWith("/rest2/search-hospital/by-input")) {
			String input = Req.str(search, "input").trim();
			for (JsonObject h : all("hospitals")) {
				if (input.length() > 0 && Req.str(h, "name").contains(input)) {
					hospitals.add(h);
				}
			}
		} else if (p.startsWith("/rest2/search-hospital/by-address")) {
			hospitals = inAddress(all("hospitals"), Req.str(search, "address"));
		} else if (p.startsWith("/rest2/search-hospital/by-disea-addr")) {
			hospitals = inAddress(forDisease(Req.str(search, "diseaseId")), Req.str(search, "address"));
		} else if (p.startsWith("/rest2/search-hospital/by-disease-currentloc")) {
			try {
				hospitals = near(forDisease(Req.str(search, "diseaseId")), Double.parseDouble(Req.str(search, "latitude")),
						Double.parseDouble(Req.str(search, "longtitude")));
			} catch (NumberFormatException e) {
				hospitals.clear();
			}
		} else if (p.startsWith("/rest2/search-doctor/")) {
			return doctors(req, p, search);
		} else {
			return Reply.status(404);
		}
		StringBuilder sb = new StringBuilder("<hospitals>");
		for (JsonObject h : hospitals) {
			sb.append("<hospital").append(attr("id", h)).append(attr("name", h)).append(attr("latitude", h))
					.append(attr("longtitude", h)).append(attr("loc", h)).append(attr("disclaimer", h))
					.append(attr("level", h)).append("/>");
		}
		return Reply.xml(sb.append("</hospitals>").toString());
	}

	private Reply doctors(Req req, String p, JsonObject search) {
		if (p.startsWith("/rest2/search-doctor/by-doctor")) {
			// the doctor's prices, then one child VO a clinic slot
			JsonObject d = byId("doctors", Req.str(req.obj("doctor"), "id"));
			StringBuilder sb = new StringBuilder("<schedule>");
			if (d != null) {
				JsonObject prices = d.has("prices") && d.get("prices").isJsonObject() ? d.getAsJsonObject("prices") : new JsonObject();
				sb.append("<pricelist>");
				for (String clinic : prices.keySet()) {
					sb.append("<clinicID>").append(esc(clinic)).append("</clinicID><price>")
							.append(esc(Req.str(prices, clinic))).append("</price>");
				}
				sb.append("</pricelist>");
				for (JsonObject s : objects(d.get("schedule"))) {
					sb.append("<DoctorScheduleChildVO><clinicID>").append(esc(Req.str(s, "clinicID"))).append("</clinicID><time>")
							.append(esc(Req.str(s, "time"))).append("</time><week>").append(esc(Req.str(s, "week")))
							.append("</week></DoctorScheduleChildVO>");
				}
			}
			return Reply.xml(sb.append("</schedule>").toString());
		}
		if (p.startsWith("/rest2/search-doctor/by-hospital")) {
			// {"hospital":{"id"}}: the hospital's doctors grouped by section, id and name first
			String hospId = Req.str(req.obj("hospital"), "id");
			List<String> sections = new ArrayList<String>();
			for (JsonObject d : all("doctors")) {
				if (Req.str(d, "hospital").equals(hospId) && !sections.contains(Req.str(d, "section"))) {
					sections.add(Req.str(d, "section"));
				}
			}
			StringBuilder sb = new StringBuilder("<sections>");
			for (int i = 0; i < sections.size(); i++) {
				sb.append("<section id=\"").append(i + 1).append("\" name=\"").append(esc(sections.get(i))).append("\">");
				for (JsonObject d : all("doctors")) {
					if (Req.str(d, "hospital").equals(hospId) && Req.str(d, "section").equals(sections.get(i))) {
						sb.append("<doctor").append(attr("id", d)).append(attr("name", d)).append(attr("pos", d))
								.append(attr("strong", d)).append("/>");
					}
				}
				sb.append("</section>");
			}
			return Reply.xml(sb.append("</sections>").toString());
		}
		List<JsonObject> found = new ArrayList<JsonObject>();
		if (p.startsWith("/rest2/search-doctor/by-input")) {
			String input = Req.str(search, "input").trim();
			for (JsonObject d : all("doctors")) {
				if (input.length() > 0 && (Req.str(d, "name").contains(input) || Req.str(d, "strong").contains(input))) {
					found.add(d);
				}
			}
		} else if (p.startsWith("/rest2/search-doctor/by-disea-hosp")) {
			for (JsonObject d : all("doctors")) {
				if (Req.str(d, "hospital").equals(Req.str(search, "hospid")) && treats(d, Req.str(search, "disid"))) {
					found.add(d);
				}
			}
		} else {
			return Reply.status(404);
		}
		StringBuilder sb = new StringBuilder("<doctors>");
		for (JsonObject d : found) {
			JsonObject h = byId("hospitals", Req.str(d, "hospital"));
			sb.append("<doctor").append(attr("id", d)).append(attr("name", d)).append(attr("section", d)).append(attr("pos", d))
					.append(" hosp=\"").append(esc(h == null ? "" : Req.str(h, "name"))).append("\"").append(attr("strong", d))
					.append(" disclaimer=\"").append(esc(h == null ? "" : Req.str(h, "disclaimer"))).append("\"/>");
		}
		return Reply.xml(sb.append("</doctors>").toString());
	}

	/** /xywy/hp|hbw|dt|ds/{id}.html */
	private Reply page(String p) {
		Matcher m = Pattern.compile("^/xywy/(hp|hbw|dt|ds)/([^/]+)\\.html$").matcher(p);
		if (!m.find()) {
			return Reply.status(404);
		}
		String kind = m.group(1);
		JsonObject o = byId("hp".equals(kind) || "hbw".equals(kind) ? "hospitals" : "dt".equals(kind) ? "doctors" : "diseases",
				m.group(2));
		String html = o == null ? "" : Req.str(o, "hbw".equals(kind) ? "route" : "intro");
		if (html.length() == 0) {
			return Reply.status(404);
		}
		Reply r = Reply.text("<html><head><meta charset=\"utf-8\"></head><body>" + html + "</body></html>");
		r.contentType = "text/html;charset=UTF-8";
		return r;
	}

	static List<JsonObject> all(String key) {
		return objects(StandInServer.data.list(key));
	}

	static List<JsonObject> objects(JsonElement e) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		if (e != null && e.isJsonArray()) {
			for (JsonElement x : (JsonArray) e) {
				if (x.isJsonObject()) {
					l.add(x.getAsJsonObject());
				}
			}
		}
		return l;
	}

	static JsonObject byId(String key, String id) {
		for (JsonObject o : all(key)) {
			if (Req.str(o, "id").equals(id)) {
				return o;
			}
		}
		return null;
	}

	private static boolean treats(JsonObject doctor, String diseaseId) {
		for (JsonElement e : doctor.has("diseases") && doctor.get("diseases").isJsonArray() ? doctor.getAsJsonArray("diseases")
				: new JsonArray()) {
			if (e.getAsString().equals(diseaseId)) {
				return true;
			}
		}
		return false;
	}

	/** hospitals with a doctor who treats the disease */
	private static List<JsonObject> forDisease(String diseaseId) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject h : all("hospitals")) {
			for (JsonObject d : all("doctors")) {
				if (Req.str(d, "hospital").equals(Req.str(h, "id")) && treats(d, diseaseId)) {
					l.add(h);
					break;
				}
			}
		}
		return l;
	}

	/** hospitals whose address holds every part of "省，市，区" (full-width or plain commas) */
	private static List<JsonObject> inAddress(List<JsonObject> from, String address) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		String[] parts = address.split("[，,]");
		for (JsonObject h : from) {
			boolean all = address.trim().length() > 0;
			for (String part : parts) {
				all &= Req.str(h, "loc").contains(part.trim());
			}
			if (all) {
				l.add(h);
			}
		}
		return l;
	}

	/** hospitals within NEAR_METERS, nearest first */
	private static List<JsonObject> near(List<JsonObject> from, final double lat, final double lng) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		final java.util.Map<JsonObject, Double> dist = new java.util.HashMap<JsonObject, Double>();
		for (JsonObject h : from) {
			try {
				double d = meters(lat, lng, Double.parseDouble(Req.str(h, "latitude")), Double.parseDouble(Req.str(h, "longtitude")));
				if (d <= NEAR_METERS) {
					dist.put(h, d);
					l.add(h);
				}
			} catch (NumberFormatException e) {
				// a hospital with no position is never near
			}
		}
		l.sort((a, b) -> Double.compare(dist.get(a), dist.get(b)));
		return l;
	}

	static double meters(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/** latitude and longitude of a body such as {"location":{"latitude"="31.2","longtitude"="121.4"}} */
	static double[] location(String body) {
		Matcher lat = Pattern.compile("\"latitude\"\\s*[=:]\\s*\"?(-?[0-9.Ee-]+)").matcher(body == null ? "" : body);
		Matcher lng = Pattern.compile("\"longtitude\"\\s*[=:]\\s*\"?(-?[0-9.Ee-]+)").matcher(body == null ? "" : body);
		try {
			return lat.find() && lng.find() ? new double[] { Double.parseDouble(lat.group(1)), Double.parseDouble(lng.group(1)) } : null;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static String attr(String name, JsonObject o) {
		return o.has(name) ? " " + name + "=\"" + esc(Req.str(o, name)) + "\"" : "";
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
