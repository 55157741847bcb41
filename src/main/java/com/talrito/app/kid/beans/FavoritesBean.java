/*
 * Flat record of one favorite entry: several ids, a type id string, an identity hash, a source
 * name and id, and a creation time. Gson fills all of them from keys of the same names. parse
 * returns a new instance, or null for null input.
 */
package com.talrito.app.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

import net.common.data.bean.ParsableBean;

public class FavoritesBean implements Serializable ,ParsableBean{

	/**
	 * Stored as a float, so large values lose their low digits: above 2^30 floats step by 128, so
	 * 1400000001 is kept as 1400000000.
	 */
	private float created_time ;
	private int favorite_id ;
	private int favorite_item_id ;
	/**
	 * Unlike the other ids, this one is a string, so numeric JSON values arrive as their text.
	 */
	private String favorite_type_id ;
	private String identity_hash ;
	private String source ;
	private int source_id ;
	
	public float getCreated_time() {
		return created_time;
	}
	public int getFavorite_id() {
		return favorite_id;
	}
	public int getFavorite_item_id() {
		return favorite_item_id;
	}
	public String getFavorite_type_id() {
		return favorite_type_id;
	}
	public String getIdentity_hash() {
		return identity_hash;
	}
	public String getSource() {
		return source;
	}
	public int getSource_id() {
		return source_id;
	}
	@Override
	public ParsableBean parse(String json) {
		if( json !=  null ){
			Gson gson = new GsonBuilder().create();
			return gson.fromJson(json, FavoritesBean.class);
		}
		return null;
	}
	public void setCreated_time(float created_time) {
		this.created_time = created_time;
	}
	public void setFavorite_id(int favorite_id) {
		this.favorite_id = favorite_id;
	}
	public void setFavorite_item_id(int favorite_item_id) {
		this.favorite_item_id = favorite_item_id;
	}
	public void setFavorite_type_id(String favorite_type_id) {
		this.favorite_type_id = favorite_type_id;
	}
	public void setIdentity_hash(String identity_hash) {
		this.identity_hash = identity_hash;
	}
	public void setSource(String source) {
		this.source = source;
	}
	public void setSource_id(int source_id) {
		this.source_id = source_id;
	}
 
	
}
