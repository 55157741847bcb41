/*
 * Fetches the signed-in user's profile from the USERINFO2 endpoint and keeps it in user. Both
 * getUserInfo variants send the stored access_token as a header and share the same callback logic.
 * A reply whose "error" is positive sends the user to RegAndLoginActivity. Otherwise the "actor"
 * object is parsed with Gson and the response is passed on through OnMessageResponse. The variants
 * differ only in whether a ProgressDialog is attached to the call.
 */
package com.talrito.app.kid.ecmobile.models;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.talrito.app.kid.R;
import com.talrito.app.kid.beans.UserBean;
import com.talrito.app.kid.ecmobile.comms.http.core.ResponseInfo;
import com.talrito.app.kid.ecmobile.network.ApiCallback;
import com.talrito.app.kid.regandlogin.RegAndLoginActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoModel2 extends BaseModel
{
		/* 会员级别：普通 */
		public static final int RANK_LEVEL_NORMAL = 0;
		/* 会员级别：VIP */
		public static final int RANK_LEVEL_VIP = 1;
		
		/**
		 * Stays null until the first successful reply, and each later successful reply replaces
		 * it. It is set before OnMessageResponse runs, so listeners can read it there.
		 */
		public UserBean user;
	
		public UserInfoModel2(Context context) {
			super(context);
		}
		
		/**
		 * The request sends no progress dialog. A JSONException, for example when "actor" is
		 * missing, is printed and swallowed: user keeps its old value and no listener is notified.
		 */
		public void getUserInfo(){
			String url = ProtocolConst.USERINFO2;
			ApiCallback<JSONObject> cb = new ApiCallback<JSONObject>() {

				@Override
				public void callback(String url, JSONObject json, ResponseInfo response) {
					try {
						 // A missing "error" key, or a value of 0 or less, is treated as success.
						 // The casts below need mContext to be an Activity. Request code 100 is
						 // what that Activity receives in onActivityResult when login returns, and
						 // the extra tells the login screen which class started it.
						 if(json.has("error") && json.getInt("error")>0){
				        	 Intent it = new Intent(mContext, RegAndLoginActivity.class);
					        	it.putExtra("from_ec_mobile_tag", ((Activity)mContext).getClass().getName());
					        	 ((Activity)mContext).startActivityForResult(it, 100);
			        	 }else{
									Gson gson = new GsonBuilder().create();
									user = gson.fromJson(json.getString("actor"), UserBean.class);
									OnMessageResponse(url, json, response);
			        	 }
					} catch (JSONException e1) {
						e1.printStackTrace();
					}	
					
				}
			};
			// The call carries the endpoint, expects a JSONObject result and sends access_token as
			// a header. The parsing above runs only when that result reaches callback.
			cb.url(url).type(JSONObject.class)
				.header("access_token", access_token);
			aq.ajax(cb);
		}
		
		/**
		 * Behaves like getUserInfo() when dialog is false. When it is true, a ProgressDialog
		 * showing ec_hold_on is built and passed along with the request.
		 */
		public void getUserInfo(boolean dialog){
			String url = ProtocolConst.USERINFO2;
			ApiCallback<JSONObject> cb = new ApiCallback<JSONObject>() {

				@Override
				public void callback(String url, JSONObject json, ResponseInfo response) {
					try {
			        	 if(json.has("error") && json.getInt("error")>0){
				        	 Intent it = new Intent(mContext, RegAndLoginActivity.class);
					        	it.putExtra("from_ec_mobile_tag", ((Activity)mContext).getClass().getName());
					        	 ((Activity)mContext).startActivityForResult(it, 100);
			        	 }else{
								Gson gson = new GsonBuilder().create();
								user = gson.fromJson(json.getString("actor"), UserBean.class);
								OnMessageResponse(url, json, response);
			        	 }
					} catch (JSONException e1) {
						e1.printStackTrace();
					}	
				}
			};
			cb.url(url).type(JSONObject.class)
				.header("access_token", access_token);
			if(dialog){
				String text = mContext.getResources().getString(R.string.ec_hold_on);
				ProgressDialog progressDialog = new ProgressDialog(mContext);
				progressDialog.setMessage(text);
				aq.progress(progressDialog).ajax(cb);
			}else{
				aq.ajax(cb);
			}
		}
		
		
}
