/*
 * Serializable holder for one article: id, title, template id, a day count, full contents, intro
 * text, creation time, doctor id, and an attached file id with its file description. It has no
 * parse method, so its values come in through its setters or through whatever deserializer builds
 * it. Each getter returns the stored value unchanged.
 */
package com.talrito.app.kid.beans;

import com.talrito.app.kid.models.FileMetas;

import java.io.Serializable;

public class ArticleBean implements Serializable{
	private static final long serialVersionUID = -1868443316025731569L;
	private int article_id=0;
    private String title=null;
    private int template_id=0;
    /**
     * days is a plain int starting at 0, and the class neither limits its range nor checks it
     * against any other field.
     */
    private int days=0;
    private String contents=null;
    private String intro=null;
    private String created_time=null;
    private int file_id=0;
    private int doctor_id=0;
    /**
     * file_meta starts null and stays null until set, so callers must check it before reading file
     * data.
     */
    private FileMetas file_meta=null;
    
    
    
    public int getArticle_id() {
        return article_id;
    }
    public String getContents() {
        return contents;
    }
    public String getCreated_time() {
        return created_time;
    }
    public int getDays() {
        return days;
    }
    public int getDoctor_id() {
        return doctor_id;
    }
    public int getFile_id() {
        return file_id;
    }
    public FileMetas getFile_meta() {
        return file_meta;
    }
    public String getIntro() {
        return intro;
    }
    public int getTemplate_id() {
        return template_id;
    }
    public String getTitle() {
        return title;
    }
    
    public void setArticle_id(int article_id) {
        this.article_id = article_id;
    }
    public void setContents(String contents) {
        this.contents = contents;
    }
    public void setCreated_time(String created_time) {
        this.created_time = created_time;
    }
    public void setDays(int days) {
        this.days = days;
    }
    public void setDoctor_id(int doctor_id) {
        this.doctor_id = doctor_id;
    }
    public void setFile_id(int file_id) {
        this.file_id = file_id;
    }
    public void setFile_meta(FileMetas file_meta) {
        this.file_meta = file_meta;
    }
    public void setIntro(String intro) {
        this.intro = intro;
    }
    public void setTemplate_id(int template_id) {
        this.template_id = template_id;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    
    

}
