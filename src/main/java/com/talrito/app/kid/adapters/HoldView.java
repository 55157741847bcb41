/*
 * Groups public references to the views of one list row (text and image views, layouts, async
 * image views and nested MyListView lists) so the code that inflates a row can keep them together
 * and read them back without further lookups. It has no behaviour: each field stays null until
 * outside code assigns it.
 */
package com.talrito.app.kid.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrito.app.kid.widget.AsyncImageView;
import com.talrito.app.views.MyListView;

public class HoldView {
	public RelativeLayout item_question;
	public TextView tv_topic_pulish_time;
	public TextView tv_circle_name;
	public LinearLayout layout_pulish_topic_time_rec_num;
	public TextView tv_partake_user_action_content;
	public RelativeLayout rl_partake_user_action_parent;
	public TextView tv_topic_recivered_num;
	public ImageView iv_topic_user_head;
	public TextView tv_partake_user_action;
	public LinearLayout ly_topic_receiver_num;
	public TextView tv_partake_user_pulish_content;
	public TextView tv_partake_user_address;
	public TextView tv_partake_user_age;
	public TextView tv_partake_user_grade;
	public TextView tv_partake_user_name;
	public MyListView lv_partake_user_img_list;
	public LinearLayout layout_mainbody_topic_content;
	public ImageView iv_zhiding_icon;
	public ImageView iv_zhichi_icon;
	/**
	 * These two fields are typed AsyncImageView rather than ImageView, so the views assigned to
	 * them must be of that widget type.
	 */
	public AsyncImageView iv_attention_user_img;
	public AsyncImageView iv_sendgift_img;

	public TextView tv_cover_reply_username;
	public TextView tv_cover_reply_user_pulish_content;
	public RelativeLayout layout_user_reward_point_content;
	public TextView tv_reward_content;
	public TextView tv_reward_point;
	public LinearLayout layout_mainbody_topic_user_tool;
	
	public MyListView lv_partake_user_tool_list;
	public MyListView user_accountnew_list;
	public MyListView user_weiyang_list; 
	public LinearLayout layout_answer_topic;
	public View layout_gidf_div;
}
