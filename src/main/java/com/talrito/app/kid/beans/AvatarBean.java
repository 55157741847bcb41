/*
 * Wraps the avatar file description from an upload reply. getPath walks from avatar to its
 * download URLs to the origin entry, returns null as soon as any of the three is missing, and
 * otherwise returns the origin's URL.
 */
package com.talrito.app.kid.beans;

import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.talrito.app.kid.models.FileMetas;

import java.io.Serializable;

import net.common.data.bean.ParsableBean;

public class AvatarBean implements Serializable,ParsableBean{
	
	private static final long serialVersionUID = -2208406560036251602L;
	private FileMetas avatar;

	public FileMetas getAvatar() {
		return avatar;
	}

	public void setAvatar(FileMetas avatar) {
		this.avatar = avatar;
	}

	/** 上传后头像原图的地址，没有时为 null */
	public String getPath() {
		if (avatar == null || avatar.getDownload_urls() == null || avatar.getDownload_urls().getOrigin() == null) {
			return null;
		}
		return avatar.getDownload_urls().getOrigin().getUrl();
	}

	@Override
	public ParsableBean parse(String jsonText) {
		// Null or empty text skips Gson and returns null.
		if(!TextUtils.isEmpty(jsonText)){
			return new GsonBuilder().create().fromJson(jsonText, AvatarBean.class);
		}
		return null;
	}
	
	
	
}
