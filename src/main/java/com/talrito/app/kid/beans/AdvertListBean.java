/*
 * Gson-parsed wrapper for the discovery_top_ad advert list. parse builds a new instance from any
 * non-null text and returns null for null input, leaving the receiving object untouched.
 */
package com.talrito.app.kid.beans;

import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.ArrayList;

import net.common.data.bean.ParsableBean;

public class AdvertListBean implements Serializable,ParsableBean{
	private static final long serialVersionUID = 1L;
	
	private ArrayList<AdvertBean> discovery_top_ad;
	
	public ArrayList<AdvertBean>  getDiscovery_top_ad() {
		return this.discovery_top_ad;
	}
	
	@Override
	public ParsableBean parse(String jsonText) {
		if (jsonText != null) {
			return new GsonBuilder().create().fromJson(jsonText, AdvertListBean.class);
		}
		return null;
	}
}
