/*
 * Serializable holder for one article's fields, all public strings. likeNum starts at "0" rather
 * than null.
 */
package com.talrito.app.kid.gears.ireader;

import java.io.Serializable;

public class ArticleBean implements Serializable{
    private static final long serialVersionUID = 8364443470196892197L;
	  public String commentNum;  //评论标识
   
    public String catalogId;
    public String id;                 
    public String title;      
    public String url;
    public String releaseDate;
    public String nowpage;
    public String countrecord;
    public String img;
    public String describe;
    public String likeNum="0";
    public String pagesize;
}
