/*
 * Record of one of the user's items, where type holds one of the ATT_* codes "1" to "4" and number
 * holds a count as text.
 */
package com.talrito.app.kid.sqlite.bean;

public class IAskMyStateBean {
	public static final String ATT_ASK = "1";
    public static final String ATT_ANSWER = "2";
    public static final String ATT_SAMEASK = "3";
    public static final String ATT_LIKE = "4";

    public String rowid;
    public String id;
    public String type; // 类型 参考 ATT_*
    public String number; // 赞个数
}
