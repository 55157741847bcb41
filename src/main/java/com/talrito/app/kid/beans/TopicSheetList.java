/*
 * Reads a reply whose "catalog" member describes a catalog with a type, a tag and an items array.
 * parse first lets Gson read the whole catalog into a CatalogBean, then walks items with org.json,
 * converts entries to CatalogTopicItem and attaches the list through setCatalogItems. It returns a
 * TopicSheetList on every path, never null; a reply without a "catalog" key throws JSONException.
 */
package com.talrito.app.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.talrito.app.kid.models.CatalogBean;
import com.talrito.app.kid.models.CatalogItemBean;
import com.talrito.app.kid.models.CatalogTopicItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.common.data.bean.ParsableBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicSheetList implements Serializable, ParsableBean {

	private static final long serialVersionUID = -5661945395665627722L;

	private CatalogBean catalog;

	public CatalogBean getCatalog() {
		return catalog;
	}

	public void setCatalog(CatalogBean catalog) {
		this.catalog = catalog;
	}

	@Override
	public ParsableBean parse(String json) throws JSONException {
		TopicSheetList topiclist = new TopicSheetList();
		CatalogBean catalog = null;
		if (json != null) {
			Gson gson = new GsonBuilder().create();
			String strcatalog = new JSONObject(json).getString("catalog");
			catalog = gson.fromJson(strcatalog, CatalogBean.class);
			// A JSON null catalog reads as the text "null" and an empty object as "{}"; both
			// return a TopicSheetList whose catalog stays unset, so getCatalog gives null.
			if ("null".equals(strcatalog) || strcatalog.equals("{}")) {
				return topiclist;
			} else {
				JSONObject jsoncatalog = new JSONObject(strcatalog);
				int type = jsoncatalog.getInt("catalog_type");
				String tag = jsoncatalog.getString("tag");
				String items = jsoncatalog.getString("items");
				// With no items, the catalog read by Gson is attached as it is, without calling
				// setCatalogItems.
				if (items == null || items.equals("[]") || "null".equals(items)) {
					topiclist.setCatalog(catalog);
					return topiclist;
				} else {
					CatalogTopicItem topicitem = null;
					List<CatalogItemBean> itemslist = new ArrayList<CatalogItemBean>();
					JSONArray array = new JSONArray(items);
					for (int i = 0; i < array.length(); i++) {
						array.getJSONObject(i).getString("item");
						// Entries are converted only for catalog_type 1 with tag "groups" or
						// catalog_type 2 with tag "clinic".
						if (type == 1 && tag.equals("groups")) {
							topicitem = gson.fromJson(array.getString(i),
									CatalogTopicItem.class);
						} else if (jsoncatalog.getInt("catalog_type") == 2
								&& tag.equals("clinic")) {
							topicitem = gson.fromJson(array.getString(i),
									CatalogTopicItem.class);
						}

						itemslist.add(topicitem);
					}
					catalog = gson.fromJson(strcatalog, CatalogBean.class);
					if (itemslist != null)
						catalog.setCatalogItems(itemslist);

					topiclist.setCatalog(catalog);
				}
			}
		}
		return topiclist;
	}
}
