/*
 * Plain data for one list item; time and endtime are longs, every other field is a string.
 */
package com.talrito.app.kid.gears.iask2Bean;

/**
 * 
 *         介绍： 首页iask列表的bean
 * 
 */
public class AskDoctorBean {

    public String id;
    public long time;// 时间戳
    public String content;
    public String browse;
    public String channel;
    public String winprize;// 悬赏值
    public long endtime;// 时间
}
