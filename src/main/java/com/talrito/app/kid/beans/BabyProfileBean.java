/*
 * Holds a baby's profile: name, gender, birth weight and height as strings, blood type, user id,
 * birthday and modification time as floats, and an avatar file description. BodyListBean nests it
 * as baby_profile, so Gson fills it when that list is parsed. Its own parse does the same for any
 * non-null text.
 */
package com.talrito.app.kid.beans;

import com.google.gson.GsonBuilder;
import com.talrito.app.kid.models.FileMetas;

import java.io.Serializable;

import net.common.data.bean.ParsableBean;

public class BabyProfileBean implements Serializable,ParsableBean{
	private static final long serialVersionUID = 6875822529535038396L;
	/**
	 * Birth weight and height are kept as text, so any numeric use must parse them first and
	 * handle empty or malformed values.
	 */
	private String born_weight;
    private String born_height;
    private int gender;
    private String baby_name;
    private float birthday;
    private FileMetas avatar;
    private String blood_type;
    private int user_id;
    /**
     * Gson's default naming fills this field from the JSON key modified_time1, while
     * getModified_time and setModified_time expose it under the shorter name.
     */
    private float modified_time1;
    
    
    public FileMetas getAvatar() {
        return avatar;
    }
    public String getBaby_name() {
        return baby_name;
    }
    public float getBirthday() {
        return birthday;
    }
    public String getBlood_type() {
        return blood_type;
    }
    public String getBorn_height() {
        return born_height;
    }
    public String getBorn_weight() {
        return born_weight;
    }
    public int getGender() {
        return gender;
    }
    public float getModified_time() {
        return modified_time1;
    }
    public int getUser_id() {
        return user_id;
    }
    public void setAvatar(FileMetas avatar) {
        this.avatar = avatar;
    }
    public void setBaby_name(String baby_name) {
        this.baby_name = baby_name;
    }
    public void setBirthday(float birthday) {
        this.birthday = birthday;
    }
    public void setBlood_type(String blood_type) {
        this.blood_type = blood_type;
    }
    public void setBorn_height(String born_height) {
        this.born_height = born_height;
    }
    public void setBorn_weight(String born_weight) {
        this.born_weight = born_weight;
    }
    public void setGender(int gender) {
        this.gender = gender;
    }
    public void setModified_time(float modified_time1) {
        this.modified_time1 = modified_time1;
    }
    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }
    
    @Override
    public ParsableBean parse(String jsonText) {
        if(jsonText != null){
            return new GsonBuilder().create().fromJson(jsonText, BabyProfileBean.class);
        }
        return null;
    }
    

}
