/*
 * Wraps a single avatar file record from JSON; parse returns null for null or empty text and
 * otherwise builds a new instance with Gson.
 */
package com.talrito.app.kid.beans;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.talrito.app.kid.models.FileMetas;

import java.io.Serializable;

import net.common.data.bean.ParsableBean;

public class GetFileMate implements Serializable,ParsableBean {
	
	private static final long serialVersionUID = 1L;

	private FileMetas avatar;

	public FileMetas getAvatar() {
		return avatar;
	}

	public void setAvatar(FileMetas avatar) {
		this.avatar = avatar;
	}
	
	/**
	 * The avatar stays null if the JSON has no avatar key; malformed JSON makes Gson throw.
	 */
	@Override
    public ParsableBean parse(String json) {
		if(TextUtils.isEmpty(json)){
			return null;
		}
		Gson gson = new GsonBuilder().create();
		return gson.fromJson(json,GetFileMate.class);
    }
}
