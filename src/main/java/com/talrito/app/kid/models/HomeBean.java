/*
 * Builds the home screen model from the server's JSON. parse screens out empty replies and
 * expired-session replies, then reads the top_ads, doctor_talks, group_catalogs and topics arrays
 * and passes each non-empty element to Gson or to one of two helper loops, which choose a bean
 * type from the keys present. The lazy list getters create each list on first use, so parse can
 * add to them without null checks. parse builds a new HomeBean instead of filling the instance it
 * is called on.
 */
package com.talrito.app.kid.models;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.common.data.bean.ParsableBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeBean implements Serializable ,ParsableBean{

	private static final long serialVersionUID = -254075575073094016L;
	
	/**
	 * Each list getter creates an empty list when the field is null, so a list never set, or set
	 * to null through the setter, reads back as empty instead of null.
	 */
	public List<AdItemBean> getTop_ads() {
		if(top_ads==null){
			top_ads=new ArrayList<AdItemBean>();
		}
		return top_ads;
	}
	public void setTop_ads(List<AdItemBean> top_ads) {
		this.top_ads = top_ads;
	}
	public List<ArticleBean> getArticles() {
		if(articles==null){
			articles=new ArrayList<ArticleBean>();
		}
		return articles;
	}
	public void setArticles(List<ArticleBean> articles) {
		this.articles = articles;
	}
	public List<CatalogBean> getCatalogs() {
		if(catalogs==null){
			catalogs=new ArrayList<CatalogBean>();
		}
		return catalogs;
	}
	public void setCatalogs(List<CatalogBean> catalogs) {
		this.catalogs = catalogs;
	}
	
	public List<TopicBean> getTopics() {
		if(topics==null){
			topics=new ArrayList<TopicBean>();
		}
		return topics;
	}
	public void setTopics(List<TopicBean> topics) {
		this.topics = topics;
	}
	public List<Object> getObjs() {
		if(objs==null){
			objs=new ArrayList<Object>();
		}
		return objs;
	}
	public void setObjs(List<Object> objs) {
		this.objs = objs;
	}
	public List<CatalogBean> getGroup_catalogs() {
		if(group_catalogs==null){
			group_catalogs=new ArrayList<CatalogBean>();
		}
		return group_catalogs;
	}
	public void setGroup_catalogs(List<CatalogBean> group_catalogs) {
		this.group_catalogs = group_catalogs;
	}
	public boolean isExpired() {
		return isExpired;
	}
	public void setExpired(boolean isExpired) {
		this.isExpired = isExpired;
	}
	private List<AdItemBean> top_ads=null;
	private List<ArticleBean> articles=null;
	private List<CatalogBean> catalogs=null;
	/**
	 * Mixed list, in source order, of ArticleBean and CatalogBean objects taken from doctor_talks.
	 */
	private List<Object> objs=null;
	private List<TopicBean> topics=null;
	private List<CatalogBean> group_catalogs=null;
	/**
	 * Set by parse when the server answers with error 20007.
	 */
	private boolean isExpired=false;
	
	
	/**
	 * Android's org.json getString throws JSONException for a missing key and returns the text
	 * null for a JSON null. So an absent key makes parse throw, while null, an empty string or the
	 * literal null all count as empty.
	 */
	private boolean isJsonTagNull(JSONObject jsonObject,String tagStr) throws JSONException{
		return jsonObject.getString(tagStr)==null||"".equals(jsonObject.getString(tagStr))||"null".equals(jsonObject.getString(tagStr));
	}
	
	/**
	 * Sorts doctor_talks elements. A non-null article_id makes an ArticleBean; otherwise a
	 * non-null catalog_id makes a CatalogBean whose items are also read as CatalogTopicItem
	 * objects. Elements with neither key are dropped, and a catalog without items throws.
	 */
	private void setDoctorTalkChildData(Gson gson,HomeBean bean,JSONArray jsonArray) throws JSONException{
		for(int i=0;i<jsonArray.length();i++){
			String jsonStr=jsonArray.getString(i);
			// An element whose text is exactly {} carries no data and is skipped.
			if(jsonStr==null||jsonStr.equals("{}")){
				continue;
			}
			JSONObject jsonObj=new JSONObject(jsonStr);
			if(jsonObj.has("article_id")&&!jsonObj.isNull("article_id")){
				ArticleBean articleBean= gson.fromJson(jsonStr, ArticleBean.class);
				bean.getObjs().add(articleBean);
			}else if(jsonObj.has("catalog_id")&&!jsonObj.isNull("catalog_id")){
				List<CatalogItemBean> catalogItems=gson.fromJson(jsonObj.getString("items"), new TypeToken<List<CatalogTopicItem>>(){}.getType());
				CatalogBean catalogBean= gson.fromJson(jsonStr, CatalogBean.class);
				if(catalogItems!=null){
					catalogBean.setCatalogItems(catalogItems);
				}
				bean.getObjs().add(catalogBean);
			}
		}
	}
	
	/**
	 * Adds group_catalogs elements that have a catalog_id to the catalogs list. catalog_type is
	 * required, because getInt throws without it, and only type 1 has its items re-read as topic
	 * items.
	 */
	private void setFreakyChatChildData(Gson gson,HomeBean bean,JSONArray jsonArray) throws JSONException{
		for(int i=0;i<jsonArray.length();i++){
			String jsonStr=jsonArray.getString(i);
			if(jsonStr==null||jsonStr.equals("{}")){
				continue;
			}
			JSONObject jsonObj=new JSONObject(jsonStr);
			if(jsonObj.has("catalog_id")&&!jsonObj.isNull("catalog_id")){
				int catalogType=jsonObj.getInt("catalog_type");
				String jsonItemsStr=jsonObj.getString("items");
				List<CatalogItemBean> catalogItems=null;
				if(catalogType==1){//topic class
					catalogItems=gson.fromJson(jsonItemsStr, new TypeToken<List<CatalogTopicItem>>(){}.getType());	
				}
				CatalogBean catalogBean= gson.fromJson(jsonStr, CatalogBean.class);
				if(catalogItems!=null){
					catalogBean.setCatalogItems(catalogItems);
				}
				bean.getCatalogs().add(catalogBean);
			}
		}
	}
	@Override
	public ParsableBean parse(String json) throws JSONException {
		// Null input returns null; the literal texts null, {} and [] return an empty bean.
		HomeBean mHomeBean=null;
		if(json!=null){
			Gson gson=new GsonBuilder().create();
			mHomeBean=new HomeBean();
			if("null".equals(json)||"{}".equals(json)||"[]".equals(json)){
				return mHomeBean;
			}
			// error 20007 marks the session as expired
			if(json.startsWith("{")&&json.endsWith("}")&&new JSONObject(json).has("error")&&new JSONObject(json).getInt("error")==20007){
				mHomeBean.setExpired(true);
				return mHomeBean;
			}
			JSONObject jsonObject=new JSONObject(json);
			JSONArray top_ads=null;
			JSONArray doctor_talks=null;
			JSONArray group_catalogs=null;
			JSONArray topics=null;
			
			if(!isJsonTagNull(jsonObject, "top_ads")){
				top_ads=jsonObject.getJSONArray("top_ads");
			}
			if(!isJsonTagNull(jsonObject, "doctor_talks")){
				doctor_talks=jsonObject.getJSONArray("doctor_talks");
				
			}
			if(!isJsonTagNull(jsonObject, "group_catalogs")){
				group_catalogs=jsonObject.getJSONArray("group_catalogs");
			}
			if(!isJsonTagNull(jsonObject, "topics")){
				topics=jsonObject.getJSONArray("topics");
			}
			

			// Example: top_ads [{"key":"a"},{}] gives one AdItemBean, since the second element's
			// text is {} and is skipped.
			if(top_ads!=null&&top_ads.length()>0){
				for(int i=0;i<top_ads.length();i++){
					String adJsonStr=top_ads.getString(i);
					if(adJsonStr==null||adJsonStr.equals("{}")){
						continue;
					}
					AdItemBean bean= gson.fromJson(adJsonStr, AdItemBean.class);
					mHomeBean.getTop_ads().add(bean);
				}
			}
				
			if(doctor_talks!=null&&doctor_talks.length()>0){
				setDoctorTalkChildData(gson,mHomeBean,doctor_talks);
			}
			if(group_catalogs!=null&&group_catalogs.length()>0){
				// group_catalogs results go into the catalogs list through the helper; parse
				// leaves the group_catalogs field unfilled.
				setFreakyChatChildData(gson,mHomeBean,group_catalogs);
				
			}
			if(topics!=null&&topics.length()>0){
				for(int i=0;i<topics.length();i++){
					String topicStr=topics.getString(i);
					if(topicStr==null||topicStr.equals("{}")){
						continue;
					}
					TopicBean topicBean= gson.fromJson(topics.getString(i), TopicBean.class);
					mHomeBean.getTopics().add(topicBean);
				}
			}
	
		}
		
		return mHomeBean;
	}

}
