/*
 * Models a user profile from a homepage reply or a gift's sender or receiver, with nearly every
 * value kept as a string. parse uses org.json to strip an optional userVO wrapper and hands the
 * remaining JSON text to Gson. Gson fills the fields by name into a new object, so the instance
 * parse is called on is never changed. The accessors only store and return values.
 */
package com.talrito.app.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

import net.talrito.http.interfaces.IJsonParser;

import org.json.JSONObject;

/**
 * 用户信息（个人主页 /rest2/user/homepage，礼物的赠送人和接受人）
 * sex："0" 妈妈，"1" 爸爸；attentionStatus："1".."4" 关注关系
 */
public class UserVO implements Serializable, IJsonParser {

	private static final long serialVersionUID = 1L;
	private String uid;
	private String nickName;
	private String imageUrl;
	private String sex;
	private String age;
	private String region;
	private String sign;
	private String level;
	private String visibleCount;
	private String babyBirthday;
	private String giftCount;
	private String integral;
	private String praise;
	private String fansCount;
	private String idolsCount;
	private String topicCount;
	private String replyCount;
	private String attentionStatus;
	/**
	 * The only non-string field. Gson fills it from a JSON key named isDoctor, while the accessors
	 * are isDoctor and setDoctor.
	 */
	private boolean isDoctor;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getVisibleCount() {
		return visibleCount;
	}

	public void setVisibleCount(String visibleCount) {
		this.visibleCount = visibleCount;
	}

	public String getBabyBirthday() {
		return babyBirthday;
	}

	public void setBabyBirthday(String babyBirthday) {
		this.babyBirthday = babyBirthday;
	}

	public String getGiftCount() {
		return giftCount;
	}

	public void setGiftCount(String giftCount) {
		this.giftCount = giftCount;
	}

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public String getPraise() {
		return praise;
	}

	public void setPraise(String praise) {
		this.praise = praise;
	}

	public String getFansCount() {
		return fansCount;
	}

	public void setFansCount(String fansCount) {
		this.fansCount = fansCount;
	}

	public String getIdolsCount() {
		return idolsCount;
	}

	public void setIdolsCount(String idolsCount) {
		this.idolsCount = idolsCount;
	}

	public String getTopicCount() {
		return topicCount;
	}

	public void setTopicCount(String topicCount) {
		this.topicCount = topicCount;
	}

	public String getReplyCount() {
		return replyCount;
	}

	public void setReplyCount(String replyCount) {
		this.replyCount = replyCount;
	}

	public String getAttentionStatus() {
		return attentionStatus;
	}

	public void setAttentionStatus(String attentionStatus) {
		this.attentionStatus = attentionStatus;
	}

	public boolean isDoctor() {
		return isDoctor;
	}

	public void setDoctor(boolean isDoctor) {
		this.isDoctor = isDoctor;
	}

	/**
	 * 解析个人主页的回复 {"userVO":{...}}；没有 userVO 外壳时按整个对象解析
	 */
	@Override
	public IJsonParser parse(String json) throws Exception {
		// Throws if the text is not a JSON object, so a malformed reply reaches the caller as an
		// exception.
		JSONObject obj = new JSONObject(json);
		// With a wrapper, only the userVO value's text is passed on. Without one, the whole reply
		// is parsed, so top-level keys named like the fields are read directly.
		String str = obj.has("userVO") ? obj.getString("userVO") : json;
		Gson gson = new GsonBuilder().create();
		// Keys that match no field are ignored and missing ones stay null or false, so a partial
		// reply still yields an object.
		return gson.fromJson(str, UserVO.class);
	}

}
