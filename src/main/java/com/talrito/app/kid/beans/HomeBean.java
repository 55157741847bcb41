/*
 * Turns a home-screen JSON payload into five lists: top ads, articles, catalogs, group catalogs
 * and topics. parse reads the four arrays top_ads, doctor_talks, group_catalogs and topics, binds
 * each element with Gson, and appends it through the getters, which create each list the first
 * time they are read. doctor_talks entries are split between articles and catalogs by the id they
 * carry. parse fills and returns a fresh HomeBean rather than the receiver.
 */
package com.talrito.app.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.talrito.app.kid.models.CatalogArticleItem;
import com.talrito.app.kid.models.CatalogBean;
import com.talrito.app.kid.models.CatalogTopicItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.common.data.bean.ParsableBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeBean implements Serializable, ParsableBean {

	private static final long serialVersionUID = -254075575073094016L;
	/**
	 * Filled from the top_ads array; each list field stays null until its getter or setter runs.
	 */
	private List<AdItemBean> top_ads = null;
	/**
	 * Holds doctor_talks entries that have a non-null article_id.
	 */
	private java.util.List<ArticleBean> articles = null;
	/**
	 * Holds doctor_talks entries that have a catalog_id but no non-null article_id.
	 */
	private java.util.List<CatalogBean> catalogs = null;
	private List<TopicBean> topics = null;
	private List<CatalogBean> group_catalogs = null;


	/**
	 * Creates the list on first use, so callers and parse can add to it without a null check;
	 * after setArticles(null) the next call makes a new empty list.
	 */
	public java.util.List<ArticleBean> getArticles() {
		if(articles == null){
			articles = new ArrayList<ArticleBean>();
		}
		return articles;
	}

	public java.util.List<CatalogBean> getCatalogs() {
		if(catalogs == null){
			catalogs = new ArrayList<CatalogBean>();
		}
		return catalogs;
	}

	public List<CatalogBean> getGroup_catalogs() {
		if(group_catalogs == null){
			group_catalogs = new ArrayList<CatalogBean>();
		}
		return group_catalogs;
	}

	public List<AdItemBean> getTop_ads() {
		if(top_ads == null){
			top_ads = new ArrayList<AdItemBean>();
		}
		return top_ads;
	}

	public List<TopicBean> getTopics() {
		if(topics == null){
			topics = new ArrayList<TopicBean>();
		}
		return topics;
	}

	/**
	 * Returns null for null input, otherwise a new HomeBean, and leaves the receiver untouched.
	 * org.json's getJSONArray throws JSONException when a key is missing or is not an array, so
	 * all four keys must be present, even if their arrays are empty.
	 */
	public ParsableBean parse(String jsondata) throws JSONException {
		HomeBean homeBean = null;

		if (jsondata != null) {
			homeBean = new HomeBean();
			Gson gson = new GsonBuilder().create();

			JSONObject jsonHome = new JSONObject(jsondata);
			JSONArray ads = jsonHome.getJSONArray("top_ads");
			JSONArray jDoctorTalks = jsonHome.getJSONArray("doctor_talks");
			JSONArray jGroupCatalogs = jsonHome.getJSONArray("group_catalogs");
			JSONArray jTopics = jsonHome.getJSONArray("topics");
			if (ads != null && ads.length() > 0) {
				for (int i = 0; i < ads.length(); i++) {
					// Each element is read back as text and bound by Gson to its own class.
					AdItemBean adItemBean = gson.fromJson(ads.getString(i),
							AdItemBean.class);
					homeBean.getTop_ads().add(adItemBean);
				}
			}

			if (jDoctorTalks != null && jDoctorTalks.length() > 0) {
				for (int i = 0; i < jDoctorTalks.length(); i++) {
					String t = jDoctorTalks.getString(i);
					JSONObject jDoctorTalk = new JSONObject(t);
					// An entry with both ids goes to articles, because article_id is tested first;
					// entries with neither id are dropped.
					if (jDoctorTalk.has("article_id") && !jDoctorTalk.isNull("article_id")) {
						ArticleBean articleBean = gson.fromJson(t,
								ArticleBean.class);
						homeBean.getArticles().add(articleBean);
					}else if (jDoctorTalk.has("catalog_id") && !jDoctorTalk.isNull("catalog_id")) {
						java.util.List<CatalogArticleItem> catalogitems = null;
						java.util.List<CatalogTopicItem> catalogtopicitems = null;
						// catalog_type and items are required here; getInt and getString throw if
						// either is missing.
						int type = jDoctorTalk.getInt("catalog_type");
						String items = jDoctorTalk.getString("items");
						// Only the exact text "[]" counts as empty and skips the entry.
						if (items == null || items.equals("[]")) {
							continue;
						}
						// Types 1 and 3 carry topic items and type 2 carries article items; for
						// any other type no item list is parsed, and the catalog is still added
						// with whatever Gson binds from the raw entry.
						if (type == 1 || type == 3) {
							catalogtopicitems = gson
									.fromJson(
											items,
											new TypeToken<java.util.List<CatalogTopicItem>>() {
											}.getType());
							// The catalog is skipped when the first parsed item's getItem() is
							// null.
							if (catalogtopicitems.get(0).getItem() == null) {
								continue;
							}
						} else if (jDoctorTalk.getInt("catalog_type") == 2) {	//文章列表
							catalogitems = gson
									.fromJson(
											items,
											new TypeToken<java.util.List<CatalogArticleItem>>() {
											}.getType());
							if (catalogitems.get(0).getItem() == null) {
								continue;
							}						}
						// The whole entry is bound to CatalogBean first, then its items are
						// replaced by the typed list parsed above, so the element class matches
						// catalog_type. Example: catalog_type 2 with a non-empty items array
						// yields a CatalogBean holding CatalogArticleItem objects.
						CatalogBean catalogBean = gson.fromJson(t,CatalogBean.class);

						if (catalogtopicitems != null)
							catalogBean.setCatalogItems((java.util.List) catalogtopicitems);
						if (catalogitems != null)
							catalogBean.setCatalogItems((java.util.List) catalogitems);
						homeBean.getCatalogs().add(catalogBean);
					}
				}
			}

			// Same catalog rules as doctor_talks, but results go to group_catalogs.
			if (jGroupCatalogs != null && jGroupCatalogs.length() > 0) {
				for (int i = 0; i < jGroupCatalogs.length(); i++) {
					String t = jGroupCatalogs.getString(i);
					// Entries whose text is exactly "{}" are skipped before they are parsed.
					if (t == null || t.equals("{}")) {
						continue;
					}
					JSONObject jDoctorTalk = new JSONObject(t);
					// Unlike doctor_talks, entries carrying only an article_id are ignored here.
					if (jDoctorTalk.has("catalog_id") && !jDoctorTalk.isNull("catalog_id")) {
						java.util.List<CatalogArticleItem> catalogitems = null;
						java.util.List<CatalogTopicItem> catalogtopicitems = null;
						int type = jDoctorTalk.getInt("catalog_type");
						String items = jDoctorTalk.getString("items");
						if (items == null || items.equals("[]")) {
							continue;
						}
						if (type == 1 || type == 3) {
							catalogtopicitems = gson
									.fromJson(
											items,
											new TypeToken<java.util.List<CatalogTopicItem>>() {
											}.getType());
							if (catalogtopicitems.get(0).getItem() == null) {
								continue;
							}
						} else if (jDoctorTalk.getInt("catalog_type") == 2) {	//文章列表
							catalogitems = gson
									.fromJson(
											items,
											new TypeToken<java.util.List<CatalogArticleItem>>() {
											}.getType());
							if (catalogitems.get(0).getItem() == null) {
								continue;
							}						}
						CatalogBean catalogBean = gson.fromJson(t,CatalogBean.class);

						if (catalogtopicitems != null)
							catalogBean.setCatalogItems((java.util.List) catalogtopicitems);
						if (catalogitems != null)
							catalogBean.setCatalogItems((java.util.List) catalogitems);
						homeBean.getGroup_catalogs().add(catalogBean);
					}
				}
			}

			if (jTopics != null && jTopics.length() > 0) {
				for (int i = 0; i < jTopics.length(); i++) {
					String t = jTopics.getString(i);
					TopicBean topicBean = gson.fromJson(t, TopicBean.class);
					homeBean.getTopics().add(topicBean);
				}

			}
		}
		return homeBean;
	}

	/**
	 * Setters store the given list as is; passing null makes the getter recreate an empty list.
	 */
	public void setArticles(java.util.List<ArticleBean> articles) {
		this.articles = articles;
	}

	public void setCatalogs(java.util.List<CatalogBean> catalogs) {
		this.catalogs = catalogs;
	}

	public void setGroup_catalogs(java.util.List<CatalogBean> groupCatalogs) {
		this.group_catalogs = groupCatalogs;
	}

	public void setTop_ads(List<AdItemBean> top_ads) {
		this.top_ads = top_ads;
	}

	public void setTopics(List<TopicBean> topics) {
		this.topics = topics;
	}



}
