/*
 * Turns JSON arrays whose elements each wrap an "article" object into ArticleBean lists. The
 * two-argument getYrydList drops repeated ids, fills releaseDate and catalogId too, and can
 * reverse the order; the one-argument form drops repeated trimmed titles and keeps order. Both
 * read fields through getValue, so absent keys become empty strings. Bad JSON ends parsing early
 * and the articles read so far are returned.
 */
package com.talrito.app.kid.gears.ireader;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseAritcleBean {
	/**
	 * 使用order_desc来表示是否保持原序，false时反序
	 */
	public static ArrayList<ArticleBean> getYrydList(String data,
			boolean order_desc) {
		ArrayList<ArticleBean> ls = new ArrayList<ArticleBean>();
		// The first article with an id wins; later ones with that id are skipped, and since a
		// missing id reads as an empty string, only the first id-less article is kept.
		HashMap<String, String> ids = new HashMap<String, String>();// 防止重复id

		JSONArray obj;
		try {
			obj = new JSONArray(data);
			int leng = obj.length();
			for (int i = 0; i < leng; i++) {

				JSONObject article = (JSONObject) ((JSONObject) obj.get(i))
				        .get("article");
				ArticleBean item = new ArticleBean();
				item.id = getValue(article, "id");
				// ids防止id出现数据重复
				if (ids.containsKey(item.id)) {
					continue;
				} else {
					ids.put(item.id, "");
				}
				item.commentNum = getValue(article, "commentNum");
				item.countrecord = getValue(article, "countrecord");
				item.describe = getValue(article, "describe");
				item.img = getValue(article, "img");
				item.likeNum = getValue(article, "likeNum");
				item.nowpage = getValue(article, "nowpage");
				item.pagesize = getValue(article, "pagesize");
				item.releaseDate = getValue(article, "releaseDate");
				item.title = getValue(article, "title");
				item.url = getValue(article, "url");
				item.catalogId = getValue(article, "catalogId");
				if (order_desc) {
					ls.add(item);
				} else {
					// Inserting at index 0 reverses the input: server order A, B, C comes out as
					// C, B, A.
					ls.add(0, item);
				}
			}
		} catch (JSONException e) {
			// Parsing stops at the first malformed element; the list keeps what was read before
			// it, and is empty if the text is not a JSON array.
			e.printStackTrace();
		}

		return ls;
	}

	/**
	 * 处理json空数据问题
	 */
	private static String getValue(JSONObject article, String string) {
		// An absent key, or any exception while reading it, leaves the field as an empty string
		// instead of failing the whole article.
		String result = "";
		try {
			result = article.getString(string);
		} catch (Exception e) {
		}
		return result;
	}

	public static ArrayList<ArticleBean> getYrydList(String data) {
		ArrayList<ArticleBean> ls = new ArrayList<ArticleBean>();
		// Titles are trimmed before comparison, so titles differing only in surrounding spaces
		// count as repeats.
		HashMap<String, String> ids = new HashMap<String, String>();// 防止重复title
		JSONArray obj;
		try {
			obj = new JSONArray(data);
			int leng = obj.length();
			for (int i = 0; i < leng; i++) {

				// A missing or non-object "article" throws JSONException, caught below, which ends
				// the loop.
				JSONObject article = obj.getJSONObject(i).getJSONObject(
				        "article");
				ArticleBean item = new ArticleBean();
				item.title = getValue(article, "title").trim();
				// ids防止title出现数据重复
				if (ids.containsKey(item.title)) {
					continue;
				} else {
					ids.put(item.title, "");
				}
				item.id = getValue(article, "id");
				item.commentNum = getValue(article, "commentNum");
				item.countrecord = getValue(article, "countrecord");
				item.describe = getValue(article, "describe");
				item.img = getValue(article, "img");
				item.likeNum = getValue(article, "likeNum");
				item.nowpage = getValue(article, "nowpage");
				item.pagesize = getValue(article, "pagesize");
				item.url = getValue(article, "url");
				// releaseDate and catalogId are not read here, so beans from this parser leave
				// them unset.
				ls.add(item);

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ls;
	}
}
