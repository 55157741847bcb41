// Stand-in for the app's backend: the editors' content (articles, events, hospitals...) loaded from the data file.
package com.talrito.standin;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** The JSON data file given at start: an object whose keys (e.g. "events", "articles") hold the content. */
public class Data {
	private JsonObject root = new JsonObject();

	public static Data load(String file) {
		Data d = new Data();
		if (file != null && new File(file).isFile()) {
			try (Reader r = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
				JsonElement e = JsonParser.parseReader(r);
				if (e.isJsonObject()) {
					d.root = e.getAsJsonObject();
				}
			} catch (Exception e) {
				throw new RuntimeException("stand-in server: bad data file " + file, e);
			}
		}
		return d;
	}

	/** the value under a key, null when absent */
	public JsonElement get(String key) {
		return root.get(key);
	}

	/** the list under a key (empty when absent) */
	public JsonArray list(String key) {
		JsonElement e = root.get(key);
		return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
	}

	/** the object under a key (empty when absent) */
	public JsonObject obj(String key) {
		JsonElement e = root.get(key);
		return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
	}
}
