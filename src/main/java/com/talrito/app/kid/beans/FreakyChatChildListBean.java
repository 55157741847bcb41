/*
 * Builds a paged list of catalogs from a JSON response by walking it with org.json and using Gson
 * only for each list element. parse always returns a fresh instance: it sets isExpired for error
 * code 20007, or else collects elements that carry a catalog_id and copies the previous and next
 * cursors and the total. getCatalogs creates the list on first use, which the parse loop relies on
 * when it adds items.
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

public class FreakyChatChildListBean implements Serializable,ParsableBean {

	private static final long serialVersionUID = -584559126385346897L;
	
	/**
	 * Left null until getCatalogs creates it; setCatalogs(null) resets it the same way.
	 */
	private ArrayList<CatalogBean> catalogs=null;
	private int next_cursor=0;
	private int previous_cursor=0;
	private int total_number=0;
	private boolean isExpired=false;

	/**
	 * @return the catalogs
	 */
	public ArrayList<CatalogBean> getCatalogs() {
		if(catalogs==null){
			catalogs=new ArrayList<CatalogBean>();
		}
		
		return catalogs;
	}

	/**
	 * @return the next_cursor
	 */
	public int getNext_cursor() {
		return next_cursor;
	}

	/**
	 * @return the previous_cursor
	 */
	public int getPrevious_cursor() {
		return previous_cursor;
	}

	/**
	 * @return the total_number
	 */
	public int getTotal_number() {
		return total_number;
	}
	
	/**
	 * @return the isExpired
	 */
	public boolean isExpired() {
	    return isExpired;
	}

	/**
	 * Never returns null: null, "null", "{}" and "[]" each yield an empty instance with zero
	 * cursors and isExpired false, while malformed JSON or a missing required key throws
	 * JSONException.
	 */
	@Override
    public ParsableBean parse(String json) throws JSONException {
		FreakyChatChildListBean freakytopics=new FreakyChatChildListBean();
		if(json != null ){
			Gson gson = new GsonBuilder().create();
			
			// These are exact text comparisons, so " {}" with spaces is not caught here and is
			// parsed as an object instead.
			if(!"null".equals(json)&&!"{}".equals(json)&&!"[]".equals(json)){
				JSONObject jsonObject=new JSONObject(json);
				// Example: {"error":20007} sets isExpired and returns with no catalogs and zero
				// cursors; any other error code falls through and then needs a list key.
				if(json.startsWith("{")&&json.endsWith("}")&&jsonObject.has("error")&&jsonObject.getInt("error") == 20007){
					freakytopics.setExpired(true);
				}else{
					// getString turns the list value into text, so JSON null reads as "null" and
					// an empty array as "[]"; either skips the items and the cursors, which then
					// stay 0.
					String temp=jsonObject.getString("list");
					if(!"null".equals(temp)&&!temp.equals("[]")){
						JSONArray jsonArray=jsonObject.getJSONArray("list");
						if(jsonArray!=null&&jsonArray.length()>0){
							for(int i=0;i<jsonArray.length();i++){
								String jsonArryItem=jsonArray.getString(i);
								if(jsonArryItem!=null&&!jsonArryItem.equals("{}")){
									JSONObject jsonObject2=new JSONObject(jsonArryItem);
									// Elements without a non-null catalog_id are dropped, so a
									// list of three where one lacks the key yields two catalogs.
									if(jsonObject2.has("catalog_id")&&!jsonObject2.isNull("catalog_id")){
										//有catalog_id字段的才进行解析
										java.lang.reflect.Type catalogListType = new TypeToken<List<CatalogTopicItem>>() {
										}.getType();
										// The TypeToken keeps the element type that erasure would
										// lose; a catalog with no items key makes getString throw
										// and fails the whole parse.
										List<CatalogTopicItem>catalogtest=gson.fromJson(jsonObject2.getString("items"), catalogListType);
										CatalogBean catalogBean=gson.fromJson(jsonArryItem, CatalogBean.class);
										if(catalogtest!=null){
											// Replaces whatever Gson put in the catalog's items
											// with the list parsed from items, and only when that
											// list is not null.
											catalogBean.setCatalogItems((java.util.List) catalogtest);
										}
										freakytopics.getCatalogs().add(catalogBean);
									}
								}
							}
						}
						// Reached only for a non-empty list; getInt throws if a cursor or the
						// total is missing or not numeric.
						freakytopics.setPrevious_cursor(jsonObject.getInt("previous_cursor"));
						freakytopics.setNext_cursor(jsonObject.getInt("next_cursor"));
						freakytopics.setTotal_number(jsonObject.getInt("total_number"));
					}
				}
			}
			
		}
		return freakytopics;
    }
	
		 /**
	 * @param isExpired the isExpired to set
	 */
	public void setExpired(boolean isExpired) {
	    this.isExpired = isExpired;
	}

	/**
	 * @param catalogs the catalogs to set
	 */
	public void setCatalogs(ArrayList<CatalogBean> catalogs) {
		this.catalogs = catalogs;
	}

	/**
	 * @param next_cursor the next_cursor to set
	 */
	public void setNext_cursor(int next_cursor) {
		this.next_cursor = next_cursor;
	}

	/**
	 * @param previous_cursor the previous_cursor to set
	 */
	public void setPrevious_cursor(int previous_cursor) {
		this.previous_cursor = previous_cursor;
	}

	/**
	 * @param total_number the total_number to set
	 */
	public void setTotal_number(int total_number) {
		this.total_number = total_number;
	}
	
	

}
