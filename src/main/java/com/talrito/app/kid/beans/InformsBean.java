/*
 * Carries a desc and an error string from a server reply. parse hands the JSON text to Gson and
 * returns a new InformsBean, or null when given null; keys absent from the JSON leave the fields
 * null.
 */
package com.talrito.app.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

import net.common.data.bean.ParsableBean;

public class InformsBean  implements Serializable ,ParsableBean {

	private static final long serialVersionUID = 2495381406993348894L;

	private String desc;
	/**
	 * Stored as a String, so a numeric error value in the JSON is kept as its text.
	 */
	private String error;


	public String getDesc() {
		return desc;
	}

	public String getError() {
		return error;
	}


            
            @Override  
            public ParsableBean parse(String jsondata) {
            	InformsBean informsBean = null;
            	if(jsondata != null){
        			Gson gson = new GsonBuilder().create();
            		informsBean = gson.fromJson((String) jsondata, InformsBean.class);
            	}
                return informsBean;
            }




	public void setDesc(String desc) {
		this.desc = desc;
	}




	public void setError(String error) {
		this.error = error;
	}

}
