/*
 * Inbox summary holding a new-message count and an owner actor id. parse binds the whole JSON text
 * to a new InboxBean with Gson and returns it, or null for null input, without filling the
 * receiver. MessageListBean holds one of these under inbox.
 */
package com.talrito.app.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

import net.common.data.bean.ParsableBean;

public class InboxBean implements  Serializable ,ParsableBean {
	private static final long serialVersionUID = 1L;
	
	private int new_message_count;
	private int owner_actor_id;
	


	public int getNew_message_count() {
		return new_message_count;
	}

	public int getOwner_actor_id() {
		return owner_actor_id;
	}


           
            @Override  
            public ParsableBean parse(String jsondata) {
            	InboxBean inboxBean = null;
            	if(jsondata != null){
        			Gson gson = new GsonBuilder().create();
                    inboxBean = gson.fromJson((String) jsondata, InboxBean.class);
            	}
                return inboxBean;
            }




	public void setNew_message_count(int new_message_count) {
		this.new_message_count = new_message_count;
	}




	public void setOwner_actor_id(int owner_actor_id) {
		this.owner_actor_id = owner_actor_id;
	}

}
