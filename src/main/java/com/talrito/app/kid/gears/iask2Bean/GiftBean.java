/*
 * Holds one gift's details; the string fields have only getters, so within this class deadline
 * alone can be changed after construction.
 */
package com.talrito.app.kid.gears.iask2Bean;

import java.io.Serializable;

/**
 * 类名 GiftBean
 * 描述： 礼物的Bean
 */
public class GiftBean implements Serializable{
    /**
     * No serialVersionUID is declared, so Java derives the stream id from the class layout and it
     * changes whenever fields change.
     */
    private String id ;
    private String name ;
    private String cost ;
    private String reward ;
    private String imgUrl ;
    private String introduce;
    private String giftbook ;
    private String type ;
    private String count ;
    
    /**
     * Starts at 0 until setDeadline is called.
     */
    private int deadline=0;

    public String getId() {
        return id;
    }
    public String getName() {
        return name;
    }
    public String getCost() {
        return cost;
    }
    public String getReward() {
        return reward;
    }
    public String getImgUrl() {
        return imgUrl;
    }
    public String getIntroduce() {
        return introduce;
    }
    public String getGiftbook() {
        return giftbook;
    }
    public String getType() {
        return type;
    }
    public String getCount() {
        return count;
    }
    public int getDeadline() {
        return deadline;
    }
    public void setDeadline(int deadline) {
        this.deadline = deadline;
    }
    
}
