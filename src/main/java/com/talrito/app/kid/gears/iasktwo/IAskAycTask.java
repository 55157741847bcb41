/*
 * Runs a JSON POST off the main thread and hands the reply to a caller-supplied Handler. Params
 * are positional: url, body, Handler, then an optional message what and an optional Context. For
 * IAskEventInforActivity.EVENT_DETAIL the reply is parsed into an event bean; otherwise msg.obj
 * gets the raw string, or "" when there is no reply.
 */
package com.talrito.app.kid.gears.iasktwo;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.talrito.app.base.GlobalContext;
import com.talrito.app.base.QLog;
import com.talrito.app.http.HttpResource;
import com.talrito.app.http.HttpResult;
import com.talrito.app.kid.gears.iask.event.IAskEventInforActivity;

public class IAskAycTask extends AsyncTask<Object, Object, Object>{
	Handler mHandler;
	Context mContext;
	/**
	 * -1 means no what was given; the message then keeps the what that obtainMessage set.
	 */
	int msgwhat=-1;
	@Override
	protected Object doInBackground(Object... params) { 
		String result="";
		try{
			String url=(String)params[0];
			String sendstring=(String)params[1];
			// Handler and what are stored in fields here so onPostExecute can use them. If an
			// earlier cast fails, mHandler stays null and no message is sent.
			if(params[2]!=null)
	        mHandler=(Handler)params[2];
			if(params.length>3){
			msgwhat=(Integer)params[3];
			}
			if(params.length>4){
				mContext=(Context)params[4];
			}
			QLog.debug("IAskAycTask   send=======",sendstring);
			HttpResource hr=new HttpResource();
		    HttpResult	res=hr.post(url, sendstring, GlobalContext.getDeviceID(), "json");
		    QLog.debug("IAskAycTask   reciver============",res==null?"result==null ":res.getResult());
			if(res!=null){
				try{
					
					if(msgwhat == IAskEventInforActivity.EVENT_DETAIL){
						return IAskParse.paserOneEvent(res.getResult());
					}
				}catch(Exception ee){
					QLog.debug("&&&&&&&&&&&&&&&&&&&&&&&&", "" + msgwhat);
					ee.printStackTrace();
				}
				result=res.getResult();
			}else{result="";}
		}catch(Exception ex){}
		return result;
	}
	@Override
	protected void onPostExecute(Object result) {
		if(mHandler!=null){
		Message msg=mHandler.obtainMessage();
		msg.obj=result;
		if(msgwhat!=-1){
		msg.what=msgwhat;
		}
		// handleMessage is called directly, so the message is handled at once on the main thread
		// rather than queued.
		mHandler.handleMessage(msg);
		}
	}
	
}
