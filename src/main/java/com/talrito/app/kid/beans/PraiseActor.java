/*
 * Wraps the result of a praise action: the PraiseBean itself, plus error and desc strings from the
 * same JSON response. parse creates a new instance through Gson, and the setters let callers fill
 * one without JSON.
 */
package com.talrito.app.kid.beans;

import com.google.gson.GsonBuilder;

import java.io.Serializable;

import net.common.data.bean.ParsableBean;

/**
 * 某用户【点赞】(Praise)结果
 */
public class PraiseActor implements Serializable, ParsableBean{

	private static final long serialVersionUID = 784114411168879983L;
	
	private PraiseBean praise;//点赞信息
	private String error;
	private String desc;
	
	public String getDesc() {
		return desc;
	}
	public String getError() {
		return error;
	}
	public PraiseBean getPraise() {
		return praise;
	}

	@Override
	public ParsableBean parse(String body) {
		PraiseActor praise = null ;
		if(body != null){
			praise = new GsonBuilder().create().fromJson(body, PraiseActor.class);
		}
		return praise;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
	public void setError(String error) {
		this.error = error;
	}
	public void setPraise(PraiseBean praise) {
		this.praise = praise;
	}



}
