/*
 * Carries the server's answer to a version check: whether an update is forced, the newest
 * version's number and download URL, and an expired flag. parse turns a JSON string into a new
 * instance, and an error object with code 20007 sets the expired flag instead of being read as
 * version data.
 */
package com.talrito.app.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

import net.common.data.bean.ParsableBean;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionUpgrade implements Serializable, ParsableBean {

	private static final long serialVersionUID = 8627210017111532339L;
	private boolean force_update = false;
	private LastVersion latest_version = null;
	private boolean isExpired = false;
	
	public LastVersion getLatest_version() {
		return latest_version;
	}

	public boolean isExpired() {
		return isExpired;
	}

	public boolean isForce_update() {
		return force_update;
	}

	@Override
	public ParsableBean parse(String json) throws JSONException {
		if (json == null) {
			return null;
		}
		Gson gson = new GsonBuilder().create();
		VersionUpgrade versionUpgrade = new VersionUpgrade();
		// The brace check keeps strings that are not objects away from JSONObject, and malformed
		// text between braces throws the declared JSONException. For {"error":20007} the result is
		// a fresh bean with isExpired true, force_update false and latest_version null. Any other
		// input, including a different error code, goes to Gson.
		if(json.startsWith("{")&&json.endsWith("}")&&(new JSONObject(json)).has("error")&&(new JSONObject(json)).getInt("error")==20007)
		{
			versionUpgrade.setExpired(true);
		}

		else
		{
			return gson.fromJson(json, VersionUpgrade.class);
		}
			return versionUpgrade;
	}

	public void setExpired(boolean isExpired) {
		this.isExpired = isExpired;
	}

	public void setForce_update(boolean force_update) {
		this.force_update = force_update;
	}

	public void setLatest_version(LastVersion latest_version) {
		this.latest_version = latest_version;
	}

	/**
	 * 最新版本信息
	 */
	public class LastVersion implements Serializable{

		private static final long serialVersionUID = -4743259956801546818L;
		
		private int version ;
		private String app_url = null;
		public String getApp_url() {
			return app_url;
		}
		public int getVersion() {
			return version;
		}
		public void setApp_url(String app_url) {
			this.app_url = app_url;
		}
		public void setVersion(int version) {
			this.version = version;
		}
	}
	
}
