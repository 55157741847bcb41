/*
 * Plain account profile of public string fields, with counts and age held as text; lv and birthday
 * start empty and every other field starts null.
 */
package com.talrito.app.kid.sqlite.bean;

public class IAskAccountBean {

    public String username;
    public String pass;
    public String nickname;
    public String headlocalpath;
    public String headserverpath;
    public String signature;
    public String age;
    public String gender; //性别
    public String lv = "";
    public String chips;
    public String birthday = "";
    public String city;
    public String invitation;
    public String inviteNum;
    public String useNum;
    public String changeNum;
    public String serverid;
    
}
