/*
 * Gathers a user's profile page from JSON: the core UserBean, counters of the user's activity, and
 * lists of their topics, posts, favorites and diaries. parse builds the whole tree with Gson,
 * getters read it, and setters let callers replace parts. The counters are stored as long but set
 * through int parameters.
 */
package com.talrito.app.kid.beans;

import android.text.TextUtils;

import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.ArrayList;

import net.common.data.bean.ParsableBean;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class structure, and
 * adding or removing a field changes it; the annotation only silences the warning.
 */
@SuppressWarnings("serial")
public class PersonBean implements Serializable, ParsableBean {

	private UserBean actor;// 用户的核心属性列表
	private long fans_count;// 该用户的粉丝数
	private long topics_count;// 该用户发出的Topic总数
	private long posts_count;// 该用户发出的Post总数
	private long friends_count;// 该用户的好友数
	private long favorites_count;// 收藏夹中对象的数量
	private long diaries_count;// 日记的总条数
	private long visit_count;// 主页访问的总次数
	private ArrayList<TopicBean> topics;// 用户发表的话题
	private ArrayList<PostBean> posts;// 用户发表的回复
	private ArrayList<FavoriteBean> favorites;// 用户的收藏
	private ArrayList<DiaryBean> diaries;// 用户的日记
	
	public UserBean getActor() {
		return actor;
	}

	public ArrayList<DiaryBean> getDiaries() {
		return diaries;
	}

	public long getDiaries_count() {
		return diaries_count;
	}

	public long getFans_count() {
		return fans_count;
	}

	public ArrayList<FavoriteBean> getFavorites() {
		return favorites;
	}

	public long getFavorites_count() {
		return favorites_count;
	}

	public long getFriends_count() {
		return friends_count;
	}

	public ArrayList<PostBean> getPosts() {
		return posts;
	}

	public long getPosts_count() {
		return posts_count;
	}

	public ArrayList<TopicBean> getTopics() {
		return topics;
	}

	public long getTopics_count() {
		return topics_count;
	}

	public long getVisit_count() {
		return visit_count;
	}

	@Override
	public ParsableBean parse(String body) {
		PersonBean person = null;
		// TextUtils.isEmpty treats both null and a zero-length string as empty, so either one
		// returns null without calling Gson.
		if (!TextUtils.isEmpty(body)) {
			person = new GsonBuilder().create().fromJson(body, PersonBean.class);
		}
		return person;
	}

	public void setActor(UserBean actor) {
		this.actor = actor;
	}

	public void setDiaries(ArrayList<DiaryBean> diaries) {
		this.diaries = diaries;
	}

	/**
	 * The int argument widens into the long field, so values above Integer.MAX_VALUE can arrive
	 * only through parse, not through these setters.
	 */
	public void setDiaries_count(int i) {
		this.diaries_count = i;
	}

	public void setFans_count(int i) {
		this.fans_count = i;
	}

	public void setFavorites(ArrayList<FavoriteBean> favorites) {
		this.favorites = favorites;
	}

	public void setFavorites_count(int i) {
		this.favorites_count = i;
	}

	public void setFriends_count(int i) {
		this.friends_count = i;
	}

	public void setPosts(ArrayList<PostBean> posts) {
		this.posts = posts;
	}

	public void setPosts_count(int i) {
		this.posts_count = i;
	}

	public void setTopics(ArrayList<TopicBean> topics) {
		this.topics = topics;
	}

	public void setTopics_count(int i) {
		this.topics_count = i;
	}

	public void setVisit_count(int i) {
		this.visit_count = i;
	}

}
