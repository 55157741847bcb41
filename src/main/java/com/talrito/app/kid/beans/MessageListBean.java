/*
 * One page of dialogues: an InboxBean, a list of MessageBean, a next cursor and a total count.
 * parse binds the whole JSON with Gson in one pass, filling the nested beans by reflection, and
 * returns a new instance or null for null input.
 */
package com.talrito.app.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.ArrayList;

import net.common.data.bean.ParsableBean;

public class MessageListBean implements Serializable ,ParsableBean{
	private static final long serialVersionUID = 1L;
	
	private InboxBean inbox;
	/**
	 * Stays null, not empty, when the JSON has no list key.
	 */
	private ArrayList<MessageBean> list;
	/**
	 * Defaults to 0 when next_cursor is absent.
	 */
	private int next_cursor;
	private int total_number;
	
	
	public InboxBean getInbox() {
		return inbox;
	}
	public ArrayList<MessageBean> getList() {
		return list;
	}
	public int getNext_cursor() {
		return next_cursor;
	}
	public int getTotal_number() {
		return total_number;
	}	
           
            @Override  
    public ParsableBean parse(String jsondata) {
    	MessageListBean messageListBean = null;
    	if(jsondata != null){
			Gson gson = new GsonBuilder().create();
			messageListBean = gson.fromJson((String) jsondata, MessageListBean.class);
    	}
        return messageListBean;
    }
	
	public void setInbox(InboxBean inbox) {
		this.inbox = inbox;
	}
	public void setList(ArrayList<MessageBean> list) {
		this.list = list;
	}
	public void setNext_cursor(int next_cursor) {
		this.next_cursor = next_cursor;
	}
	public void setTotal_number(int total_number) {
		this.total_number = total_number;
	}
	
	
}
