/*
 * Wraps a list of AppBean entries. parse lets Gson build the list and each entry from non-empty
 * text and returns null for null or empty text. apps stays null when the key is missing.
 */
package com.talrito.app.kid.beans;

import android.text.TextUtils;

import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.List;

import net.common.data.bean.ParsableBean;

public class AppListBean implements Serializable,ParsableBean{
	
	private List<AppBean> apps;

	public List<AppBean> getApps() {
		return apps;
	}

	public void setApps(List<AppBean> apps) {
		this.apps = apps;
	}

	@Override
	public ParsableBean parse(String jsonText) {
		if(!TextUtils.isEmpty(jsonText)){
			return new GsonBuilder().create().fromJson(jsonText, AppListBean.class);
		}
		return null;
	}

	
}
