/*
 * Gson-parsed wrapper around the activities advert list returned by the advertising request. parse
 * builds a fresh instance from non-null text and returns null for null input.
 */
package com.talrito.app.kid.beans;

import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.ArrayList;

import net.common.data.bean.ParsableBean;

public class ActivitiesAdvertListBean implements Serializable,ParsableBean{
	private static final long serialVersionUID = 1L;
	
	private ArrayList<AdvertBean> activities;
	
	public ArrayList<AdvertBean>  getDiscovery_top_ad() {
		return this.activities;
	}
	
	@Override
	public ParsableBean parse(String jsonText) {
		if (jsonText != null) {
			return new GsonBuilder().create().fromJson(jsonText, ActivitiesAdvertListBean.class);
		}
		return null;
	}
}
