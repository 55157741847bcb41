/*
 * Maps one topic from a JSON response onto a serializable object, built by Gson through parse().
 * parse() ignores the receiver's own fields and returns a new TopicBean filled straight from the
 * JSON, so field names must match the JSON keys exactly. Most counts and ids are kept as strings,
 * unlike PostBean's ints, so callers convert them before doing arithmetic. Nested objects such as
 * the poster, group, attachments and answer are filled by the same Gson pass.
 */
package com.talrito.app.kid.models;

import com.google.gson.GsonBuilder;
import com.talrito.app.kid.beans.ExtraDataBean;
import com.talrito.app.kid.beans.Listinfobean;
import com.talrito.app.kid.beans.TopicAndPostBean;

import java.io.Serializable;
import java.util.ArrayList;

import net.common.data.bean.ParsableBean;

/**
 * @description 话题的Java Bean,将Json对应的Java Bean
 */
public class TopicBean implements Serializable, ParsableBean{

	/**
	 * Fixed serial version so serialized topics stay readable when fields change, as long as this
	 * number is not changed.
	 */
	private static final long serialVersionUID = -1097652873199189832L;
	
	/**
	 * Ids and counts are strings here; for example a view_count of "12" must be parsed by the
	 * caller before being compared as a number.
	 */
	private String topic_id;
	private String source_id;
	private String source;
	private String title;
	private String post_time;
	private String is_anonymous;
	private String view_count;
	private String favorites_count;
	/**
	 * The group the topic belongs to, filled from the nested JSON object with the same key.
	 */
	private Listinfobean group;
	private String reply_count;
	private String likes_count;
	private boolean is_like;
	private boolean is_favorite;
	private PostActor post_actor;
	private String post_actor_display_name;
	private int display_order;
	private boolean has_image;
	/**
	 * Returned by reference from getFile_metas, so callers share and can modify this list.
	 */
	private ArrayList<FileMetas> file_metas;
	private ExtraDataBean extra_data;
	/**
	 * Left null when the JSON has no answer key; the class has no setter for it, so it is normally
	 * filled only through parse.
	 */
	private TopicAndPostBean answer = null;
	/**
	 * Filled only when the parsed JSON carries an error key; otherwise it stays null.
	 */
	private String error;
	private int digest_level;
	
	
	public TopicAndPostBean getAnswer()
	{
		return answer;
	}
	public int getDigest_level()
	{
		return digest_level;
	}
	public int getDisplay_order()
	{
		return display_order;
	}
	public String getError()
	{
		return error;
	}
	public ExtraDataBean getExtra_data()
	{
		return extra_data;
	}
	public String getFavorites_count()
	{
		return favorites_count;
	}
	public ArrayList<FileMetas> getFile_metas()
	{
		return file_metas;
	}
	public Listinfobean getGroup()
	{
		return group;
	}
	public String getIs_anonymous()
	{
		return is_anonymous;
	}
	public String getLikes_count()
	{
		return likes_count;
	}
	public PostActor getPost_actor()
	{
		return post_actor;
	}
	public String getPost_actor_display_name()
	{
		return post_actor_display_name;
	}
	public String getPost_time()
	{
		return post_time;
	}
	public String getReply_count()
	{
		return reply_count;
	}
	public String getSource()
	{
		return source;
	}
	public String getSource_id()
	{
		return source_id;
	}
	public String getTitle()
	{
		return title;
	}
	public String getTopic_id()
	{
		return topic_id;
	}
	public String getView_count()
	{
		return view_count;
	}
	public boolean isHas_image()
	{
		return has_image;
	}
	public boolean isIs_favorite()
	{
		return is_favorite;
	}
	public boolean isIs_like()
	{
		return is_like;
	}
	/**
	 * Builds a default Gson instance on every call and deserializes into a new TopicBean; null
	 * input returns null without touching Gson, and malformed JSON makes Gson throw.
	 */
	@Override
	public ParsableBean parse(String json)
	{
		return json != null ? (new GsonBuilder()).create()
				.fromJson(json,TopicBean.class)
				: null;
	}
	public void setDigest_level(int digest_level)
	{
		this.digest_level = digest_level;
	}
	public void setDisplay_order(int display_order)
	{
		this.display_order = display_order;
	}
	public void setError(String error)
	{
		this.error = error;
	}
	public void setExtra_data(ExtraDataBean extra_data)
	{
		this.extra_data = extra_data;
	}
	public void setFavorites_count(String favorites_count)
	{
		this.favorites_count = favorites_count;
	}
	public void setFile_metas(ArrayList<FileMetas> file_metas)
	{
		this.file_metas = file_metas;
	}
	public void setGroup(Listinfobean group)
	{
		this.group = group;
	}
	public void setHas_image(boolean has_image)
	{
		this.has_image = has_image;
	}
	public void setIs_anonymous(String is_anonymous)
	{
		this.is_anonymous = is_anonymous;
	}
	public void setIs_favorite(boolean is_favorite)
	{
		this.is_favorite = is_favorite;
	}
	public void setIs_like(boolean is_like)
	{
		this.is_like = is_like;
	}
	public void setLikes_count(String likes_count)
	{
		this.likes_count = likes_count;
	}
	public void setPost_actor(PostActor post_actor)
	{
		this.post_actor = post_actor;
	}
	public void setPost_actor_display_name(String post_actor_display_name)
	{
		this.post_actor_display_name = post_actor_display_name;
	}
	public void setPost_time(String post_time)
	{
		this.post_time = post_time;
	}
	public void setReply_count(String reply_count)
	{
		this.reply_count = reply_count;
	}
	public void setSource(String source)
	{
		this.source = source;
	}
	public void setSource_id(String source_id)
	{
		this.source_id = source_id;
	}
	public void setTitle(String title)
	{
		this.title = title;
	}
	public void setTopic_id(String topic_id)
	{
		this.topic_id = topic_id;
	}
	public void setView_count(String view_count)
	{
		this.view_count = view_count;
	}
}
