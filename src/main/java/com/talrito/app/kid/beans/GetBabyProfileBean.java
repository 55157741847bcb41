/*
 * Wraps a single baby_profile object from a JSON response; parse returns null for null or empty
 * text and otherwise lets Gson build a new wrapper.
 */
package com.talrito.app.kid.beans;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

import net.common.data.bean.ParsableBean;

public class GetBabyProfileBean implements Serializable,ParsableBean {
	
	private static final long serialVersionUID = 1L;

	private BabyProfileBean baby_profile;

	public BabyProfileBean getBaby_profile() {
		return baby_profile;
	}

	public void setBaby_profile(BabyProfileBean baby_profile) {
		this.baby_profile = baby_profile;
	}
	
	/**
	 * Gson leaves baby_profile null when the key is absent, so callers must check it even after a
	 * successful parse.
	 */
	@Override
    public ParsableBean parse(String json) {
		if(TextUtils.isEmpty(json)){
			return null;
		}
		Gson gson = new GsonBuilder().create();
		return gson.fromJson(json,GetBabyProfileBean.class);
    }
}
