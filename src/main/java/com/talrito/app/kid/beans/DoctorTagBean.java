/*
 * Carries a list of tag strings read from a JSON object whose tags key holds an array; parse
 * returns a new instance built by Gson, or null on null input.
 */
package com.talrito.app.kid.beans;

import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.List;

import net.common.data.bean.ParsableBean;

public class DoctorTagBean implements Serializable, ParsableBean {
	private static final long serialVersionUID = 1L;
	private List<String> tags;

	public List<String> getTags() {
		return tags;
	}

	@Override
	public ParsableBean parse(String json) {
		return json != null ? new GsonBuilder().create().fromJson(json,
				DoctorTagBean.class) : null;
	}

	public void setTags(List<String> tags) {
		this.tags = tags;
	}

}
