/*
 * Holds one reply in a discussion thread as a plain serializable object, so it can be passed
 * between components. Each field starts from a fixed default (0, false or null) and is read and
 * written only through its matching getter and setter, with no checks or derived values. The
 * author is stored both as a flat id and display name and as a nested PostActor, and the
 * attachments as both a file_ids string and a FileMetas object. The setters never keep these pairs
 * in step, so callers must fill both sides themselves.
 */
package com.talrito.app.kid.models;

import java.io.Serializable;

/**
 * @description 每个个体的回帖对象
 */
public class PostBean implements Serializable
{

	/**
	 * A fixed serial version keeps instances written out by Java serialization readable after
	 * fields are added, as long as this number is not changed.
	 */
	private static final long serialVersionUID = 3764647174739004853L;
	
	/**
	 * The numeric ids default to 0, so an instance nobody has filled reports post_id 0 rather than
	 * failing; callers cannot tell "unset" from a real id of 0.
	 */
	private int post_id = 0;
	private String app_key = null;
	private int source_id = 0;
	private String source = null;
	private int topic_id = 0;
	private int parent_id = 0;
	private int layer = 0;
	/**
	 * The display name and post_actor_id are stored separately from post_actor below; setting one
	 * does not update the other.
	 */
	private String post_actor_display_name = null;
	private int post_actor_id = 0;
	private String post_time = null;
	private String message = null;
	private boolean has_attachment = false;
	/**
	 * file_ids, has_attachment, has_image and file_metas are independent fields; neither flag is
	 * computed from the other attachment data.
	 */
	private String file_ids = null;
	private boolean has_image = false;
	private boolean is_deleted = false;
	private boolean is_anonymous = false;
	private int display_order = 0;
	private int parent_post_actor_id = 0;
	private boolean is_topic = false;	
	/**
	 * Held by reference, so the getter hands back the same FileMetas object and changes to it are
	 * visible through this post.
	 */
	private FileMetas file_metas = null;
	private boolean is_like = false;
	private int likes_count = 0;	
	private boolean is_answer = false;
	/**
	 * Nested author object; it stays null unless setPost_actor is called, even when post_actor_id
	 * and post_actor_display_name are filled.
	 */
	private PostActor post_actor = null;
	
	/**
	 * Getters return field values as stored, including null for unset strings and objects.
	 */
	public String getApp_key()
	{
		return app_key;
	}
	public int getDisplay_order()
	{
		return display_order;
	}
	public String getFile_ids()
	{
		return file_ids;
	}
	public FileMetas getFile_metas()
	{
		return file_metas;
	}
	public int getLayer()
	{
		return layer;
	}
	public int getLikes_count()
	{
		return likes_count;
	}
	public String getMessage()
	{
		return message;
	}
	public int getParent_id()
	{
		return parent_id;
	}
	public int getParent_post_actor_id()
	{
		return parent_post_actor_id;
	}
	public PostActor getPost_actor()
	{
		return post_actor;
	}
	public String getPost_actor_display_name()
	{
		return post_actor_display_name;
	}
	public int getPost_actor_id()
	{
		return post_actor_id;
	}
	public int getPost_id()
	{
		return post_id;
	}
	public String getPost_time()
	{
		return post_time;
	}
	public String getSource()
	{
		return source;
	}
	public int getSource_id()
	{
		return source_id;
	}
	public int getTopic_id()
	{
		return topic_id;
	}
	/**
	 * Boolean getters follow the is + field-name pattern, giving doubled names such as
	 * isIs_deleted; renaming them changes the bean property names.
	 */
	public boolean isHas_attachment()
	{
		return has_attachment;
	}
	public boolean isHas_image()
	{
		return has_image;
	}
	public boolean isIs_anonymous()
	{
		return is_anonymous;
	}
	public boolean isIs_answer()
	{
		return is_answer;
	}
	public boolean isIs_deleted()
	{
		return is_deleted;
	}
	public boolean isIs_like()
	{
		return is_like;
	}
	public boolean isIs_topic()
	{
		return is_topic;
	}
	/**
	 * Setters accept any value, null included, and do no validation.
	 */
	public void setApp_key(String app_key)
	{
		this.app_key = app_key;
	}
	public void setDisplay_order(int display_order)
	{
		this.display_order = display_order;
	}
	public void setFile_ids(String file_ids)
	{
		this.file_ids = file_ids;
	}
	public void setFile_metas(FileMetas file_metas)
	{
		this.file_metas = file_metas;
	}
	public void setHas_attachment(boolean has_attachment)
	{
		this.has_attachment = has_attachment;
	}
	public void setHas_image(boolean has_image)
	{
		this.has_image = has_image;
	}
	public void setIs_anonymous(boolean is_anonymous)
	{
		this.is_anonymous = is_anonymous;
	}
	public void setIs_answer(boolean is_answer)
	{
		this.is_answer = is_answer;
	}
	public void setIs_deleted(boolean is_deleted)
	{
		this.is_deleted = is_deleted;
	}
	public void setIs_like(boolean is_like)
	{
		this.is_like = is_like;
	}
	public void setIs_topic(boolean is_topic)
	{
		this.is_topic = is_topic;
	}
	public void setLayer(int layer)
	{
		this.layer = layer;
	}
	public void setLikes_count(int likes_count)
	{
		this.likes_count = likes_count;
	}
	public void setMessage(String message)
	{
		this.message = message;
	}
	public void setParent_id(int parent_id)
	{
		this.parent_id = parent_id;
	}
	public void setParent_post_actor_id(int parent_post_actor_id)
	{
		this.parent_post_actor_id = parent_post_actor_id;
	}
	public void setPost_actor(PostActor post_actor)
	{
		this.post_actor = post_actor;
	}
	public void setPost_actor_display_name(String post_actor_display_name)
	{
		this.post_actor_display_name = post_actor_display_name;
	}
	public void setPost_actor_id(int post_actor_id)
	{
		this.post_actor_id = post_actor_id;
	}
	public void setPost_id(int post_id)
	{
		this.post_id = post_id;
	}
	public void setPost_time(String post_time)
	{
		this.post_time = post_time;
	}
	public void setSource(String source)
	{
		this.source = source;
	}
	public void setSource_id(int source_id)
	{
		this.source_id = source_id;
	}
	public void setTopic_id(int topic_id)
	{
		this.topic_id = topic_id;
	}
	
	
}
