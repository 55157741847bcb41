/*
 * Holds one praise record from JSON: who gave it, the target object with its source and owner ids,
 * the verb id and key, a creation time string, and a count, the praised post and a like id. There
 * are only getters and parse, so every value comes from Gson reading the JSON keys that match
 * these field names.
 */
package com.talrito.app.kid.beans;

import com.google.gson.GsonBuilder;

import java.io.Serializable;

import net.common.data.bean.ParsableBean;

/**
 * 某用户【点赞】(Praise)结果
 */
public class PraiseBean implements Serializable, ParsableBean{

	private static final long serialVersionUID = 5375393936070237347L;
	
	private int actor_id;//            点赞发起者的数字ID
	private UserActorBean actor;//               点赞发起者(actor对象)
	private int target_object_id;//         点赞对象数字ID
	private int target_source_id;//         点赞对象ID的来源ID
	private int verb_id;//          点赞使用的verb数字ID
	private String verb_key;//           点赞使用的verb-key
	private int target_actor_id;//         点赞对象的拥有者ID
	private String created_time;//             点赞发生的格式化时间
	// 下面这几个属性, 在查询被点赞的文章列表等情况下使用
	private int praised_item_count;
	private TopicAndPostBean post;//                点赞对象文章的详细信息
	private int like_id;//               like对象数字ID
	
	public UserActorBean getActor() {
		return actor;
	}

	public int getActor_id() {
		return actor_id;
	}

	public String getCreated_time() {
		return created_time;
	}

	public int getLike_id() {
		return like_id;
	}

	public TopicAndPostBean getPost() {
		return post;
	}
	
	public int getPraised_item_count() {
		return praised_item_count;
	}

	public int getTarget_actor_id() {
		return target_actor_id;
	}

	public int getTarget_object_id() {
		return target_object_id;
	}

	public int getTarget_source_id() {
		return target_source_id;
	}

	public int getVerb_id() {
		return verb_id;
	}

	public String getVerb_key() {
		return verb_key;
	}
	
	
	

	@Override
	public ParsableBean parse(String body) {
		PraiseBean praise = null ;
		if(body != null){
			praise = new GsonBuilder().create().fromJson(body, PraiseBean.class);
		}
		return praise;

	}



}
