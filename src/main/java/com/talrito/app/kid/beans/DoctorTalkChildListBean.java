/*
 * Turns a JSON page of mixed list entries into a bean that holds article and catalog items, paging
 * cursors and a total count. parse builds and returns a new instance and leaves the receiver
 * untouched. The literal bodies null, {} and [] give an empty page, and a top-level error field
 * equal to 20007 gives an expired one. Otherwise parse walks the list array and maps each entry to
 * an ArticleBean or a CatalogBean, reading the three paging numbers last.
 */
package com.talrito.app.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.talrito.app.kid.models.CatalogBean;
import com.talrito.app.kid.models.CatalogTopicItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.common.data.bean.ParsableBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoctorTalkChildListBean implements Serializable,ParsableBean {

	private static final long serialVersionUID = -7228951588952535753L;
	
	/**
	 * Left null until getObjs first runs; getObjs swaps a null for an empty list, so it never
	 * returns null, even after setObjs(null).
	 */
	private ArrayList<Object> objs = null;
	private int next_cursor = 0;
	private int previous_cursor = 0;
	private int total_count = 0;
	/**
	 * Set only by parse for an error 20007 answer; such a bean keeps an empty list and zero
	 * cursors and total.
	 */
	private boolean isExpired = false;
	
	public int getNext_cursor() {
		return next_cursor;
	}
	public ArrayList<Object> getObjs() {
		if( objs == null ){
			objs = new ArrayList<Object>();
		}
		return objs;
	}
	public int getPrevious_cursor() {
		return previous_cursor;
	}
	public int getTotal_count() {
		return total_count;
	}
	public boolean isExpired() {
		return isExpired;
	}
	
	
	@Override
	public ParsableBean parse(String json) throws JSONException {
		
		if( json == null ){
			return null;
		}
		Gson gson = new GsonBuilder().create();
		DoctorTalkChildListBean obj = new DoctorTalkChildListBean();
		// These literal bodies are caught before JSONObject is built, because "[]" or "null" would
		// not parse as an object; the result has cursors and total at 0.
		if( "null".equals(json) || "{}".equals(json) || "[]".equals(json) ){
			return obj;
		}
		
		JSONObject jsonObject = new JSONObject(json);
		// error code 20007 marks the result as expired
		if( json.startsWith("{") && json.endsWith("}") )
		{
			if(jsonObject.has("error") && jsonObject.getInt("error") == 20007){
				obj.setExpired(true);
				return obj;
			}
		}
		
		// A missing list key throws JSONException here, so a body with no list fails instead of
		// returning an empty page.
		String tmp = jsonObject.getString("list");
		
		// An explicit null or empty list returns before the cursors are read, so such a page
		// reports cursors and total of 0.
		if("null".equals(tmp) || tmp.equals("[]")){
			return obj;
		}
		JSONArray jsonArray = jsonObject.getJSONArray("list");
		if( jsonArray != null && jsonArray.length()>0 ){
			for( int index = 0 ; index < jsonArray.length(); index++ ){
				// Each element is read as text and parsed again, so the id checks and the Gson
				// mapping below both see that element's own JSON.
				String sub = jsonArray.getString(index);
				if( sub == null || sub.equals("{}") ){
					continue;
				}
				
				JSONObject sObj = new JSONObject(sub);
				// article_id is tested first, so an entry that carries both ids becomes an
				// ArticleBean; entries with neither id are dropped.
				if( sObj.has("article_id") && !sObj.isNull("article_id") ){
					com.talrito.app.kid.models.ArticleBean articleBean = gson.fromJson(sub, com.talrito.app.kid.models.ArticleBean.class);
					obj.getObjs().add(articleBean);
				}
				else if( sObj.has("catalog_id") && !sObj.isNull("catalog_id") ){
				    // items is decoded on its own into CatalogTopicItem objects and attached after
				    // the bean is built; a catalog entry with no items key throws here.
				    List<CatalogTopicItem> items = gson.fromJson(sObj.getString("items"), new TypeToken<List<CatalogTopicItem>>(){}.getType());
				    CatalogBean catalogBean = gson.fromJson(sub, CatalogBean.class);
				    if( items != null ){
				    	catalogBean.setCatalogItems((java.util.List) items);
				    }
				    obj.getObjs().add(catalogBean);
				}
			}
		}
	    // All three keys are required: a missing one throws JSONException and the partly filled
	    // page is lost.
	    obj.setPrevious_cursor(jsonObject.getInt("previous_cursor"));
	    obj.setNext_cursor(jsonObject.getInt("next_cursor"));
		obj.setTotal_count(jsonObject.getInt("total_count"));
		
		return obj;
	}
	
	public void setExpired(boolean isExpired) {
		this.isExpired = isExpired;
	}
	public void setNext_cursor(int next_cursor) {
		this.next_cursor = next_cursor;
	}
	public void setObjs(ArrayList<Object> objs) {
		this.objs = objs;
	}
	public void setPrevious_cursor(int previous_cursor) {
		this.previous_cursor = previous_cursor;
	}
	public void setTotal_count(int total_count) {
		this.total_count = total_count;
	}

}
