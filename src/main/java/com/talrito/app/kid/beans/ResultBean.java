/*
 * Holds a generic reply with a numeric result code and desc/error text, filled by Gson from JSON
 * keys that match the field names. parse returns a new instance, or null when the string is null
 * or empty, and leaves the object it is called on unchanged.
 */
package com.talrito.app.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

import net.common.data.bean.ParsableBean;

public class ResultBean implements Serializable ,ParsableBean{


	private static final long serialVersionUID = 1376575664090111180L;

private String desc;

private String error;

private int result;

public String getDesc() {
	return desc;
}

public String getError() {
	return error;
}

public int getResult() {
	return result;
}

public void setDesc(String desc) {
	this.desc = desc;
}

public void setError(String error) {
	this.error = error;
}

public void setResult(int result) {
	this.result = result;
}

@Override
public ParsableBean parse(String json)  {
	ResultBean bean = null;
	if(json!=null)
	{
		Gson gson = new GsonBuilder().create();
		bean = gson.fromJson(json, ResultBean.class);
	}
	return bean;
}

}
