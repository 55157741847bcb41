// Stand-in for the cell-ID network location service (outside web service, not reachable here): answers from the data file's cell table.
package com.talrito.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * /netlocation {"cells":[{"cellId","locationAreaCode","mobileCountryCode","mobileNetworkCode","radioType"}]}: the first
 * cell found in the data file's "cells" (each also holding "latitude","longitude","city") gives
 * {"latitude","longitude","city"}; a cell it doesn't know gets {} (no location).
 */
public class NetLocationHandler implements Handler {

	public String[] paths() {
		return new String[] { "/netlocation" };
	}

	public boolean needsSession(String path) {
		return false;
	}

	public Reply handle(Req req) {
		JsonObject reply = new JsonObject();
		JsonElement cells = req.json().isJsonObject() ? req.json().getAsJsonObject().get("cells") : null;
		for (JsonObject cell : MedicalHandler.objects(cells)) {
			for (JsonObject known : MedicalHandler.all("cells")) {
				boolean same = true;
				for (String key : cell.keySet()) {
					same &= Req.str(known, key).equals(Req.str(cell, key));
				}
				if (same) {
					reply.add("latitude", known.get("latitude"));
					reply.add("longitude", known.get("longitude"));
					reply.add("city", known.get("city"));
					return Reply.json(reply);
				}
			}
		}
		return Reply.json(reply);
	}
}
