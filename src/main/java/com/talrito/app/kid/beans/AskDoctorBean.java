package com.talrito.app.kid.beans;

import com.google.gson.GsonBuilder;
import com.talrito.app.kid.models.FileMetas;

import java.io.Serializable;
import java.util.ArrayList;

import net.common.data.bean.ParsableBean;

/**
 * One question topic in an AskDoctorBeanListBean page. Gson fills it by field name, so renaming a
 * field stops that key from being read.
 */
public class AskDoctorBean implements Serializable,ParsableBean{

	
    private static final long serialVersionUID = 7194718318656501909L;
    private int topic_id;
	private String title;
	private int reply_count;
	private int view_count;
	private String post_actor_display_name;
	private int digest_level;
	/**
	 * has_image is a boolean while is_anonymous is an int. Gson does not convert between JSON
	 * numbers and booleans, so each must arrive as its own JSON type.
	 */
	private boolean has_image;
	/**
	 * post_time stays a raw string, and no date parsing happens here.
	 */
	private String post_time;
	private int is_anonymous;
	private String source;
	private Post_actorBean post_actor;
	/**
	 * answer stays null when the reply has no answer key.
	 */
	private DoctorAnswerBean answer;
	/**
	 * file_metas is null, not empty, when the key is absent, and its size is not tied to
	 * has_image.
	 */
	private ArrayList<FileMetas> file_metas;
    
    /**
     * @return the topic_id
     */
    public int getTopic_id() {
        return topic_id;
    }
    
    /**
     * @return the title
     */
    public String getTitle() {
        return title;
    }
    
    /**
     * @return the reply_count
     */
    public int getReply_count() {
        return reply_count;
    }
    
    /**
     * @return the view_count
     */
    public int getView_count() {
        return view_count;
    }
    
    /**
     * @return the post_actor_display_name
     */
    public String getPost_actor_display_name() {
        return post_actor_display_name;
    }
    
    /**
     * @return the digest_level
     */
    public int getDigest_level() {
        return digest_level;
    }
    
    /**
     * @return the has_image
     */
    public boolean isHas_image() {
        return has_image;
    }
    
    /**
     * @return the post_time
     */
    public String getPost_time() {
        return post_time;
    }
    
    /**
     * @return the source
     */
    public String getSource() {
        return source;
    }
    
    /**
     * @return the is_anonymous
     */
    public int getIs_anonymous() {
        return is_anonymous;
    }
    
    /**
     * @return the answer
     */
    public DoctorAnswerBean getAnswer() {
        return answer;
    }
    
    /**
     * @param topic_id the topic_id to set
     */
    public void setTopic_id(int topic_id) {
        this.topic_id = topic_id;
    }
    
    /**
     * @param title the title to set
     */
    public void setTitle(String title) {
        this.title = title;
    }
    
    /**
     * @param reply_count the reply_count to set
     */
    public void setReply_count(int reply_count) {
        this.reply_count = reply_count;
    }
    
    /**
     * @param view_count the view_count to set
     */
    public void setView_count(int view_count) {
        this.view_count = view_count;
    }
    
    /**
     * @param post_actor_display_name the post_actor_display_name to set
     */
    public void setPost_actor_display_name(String post_actor_display_name) {
        this.post_actor_display_name = post_actor_display_name;
    }
    
    /**
     * @param digest_level the digest_level to set
     */
    public void setDigest_level(int digest_level) {
        this.digest_level = digest_level;
    }
    
    /**
     * @param has_image the has_image to set
     */
    public void setHas_image(boolean has_image) {
        this.has_image = has_image;
    }
    
    /**
     * @param post_time the post_time to set
     */
    public void setPost_time(String post_time) {
        this.post_time = post_time;
    }
    
    /**
     * @param source the source to set
     */
    public void setSource(String source) {
        this.source = source;
    }
    
    /**
     * @param is_anonymous the is_anonymous to set
     */
    public void setIs_anonymous(int is_anonymous) {
        this.is_anonymous = is_anonymous;
    }
    
    /**
     * @param answer the answer to set
     */
    public void setAnswer(DoctorAnswerBean answer) {
        this.answer = answer;
    }
    

    /**
     * @return the post_actor
     */
    public Post_actorBean getPost_actor() {
        return post_actor;
    }
    
    /**
     * @param post_actor the post_actor to set
     */
    public void setPost_actor(Post_actorBean post_actor) {
        this.post_actor = post_actor;
    }

    public ArrayList<FileMetas> getFile_metas() {
        return file_metas;
    }

    public void setFile_metas(ArrayList<FileMetas> file_metas) {
        this.file_metas = file_metas;
    }

    @Override
    public ParsableBean parse(String jsonText) {
        // Only null skips Gson. Empty text reaches fromJson, which returns null for it.
        if(jsonText!=null ){
            return new GsonBuilder().create().fromJson(jsonText, AskDoctorBean.class);
        }
        return null;
    }
	
	
	
	
	
	

}
