/*
 * Plain holder for a row id, baby info text and a password string.
 */
package com.talrito.app.kid.sqlite.bean;

public class BabyInfo {
    public String rowid;
    public String babyInfo;
    public String password = "";
}
