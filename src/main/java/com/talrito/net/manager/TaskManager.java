/*
 * Installs the process-wide hooks that every HttpBaseRequest uses, once at class load: common
 * params and headers, proxy host, network check, session capture and auto-login. It then queues
 * requests onto one shared thread group. Because the hooks are set in the static initializer, the
 * first call to any static method here installs them before any request is queued. The
 * response-header hook stores the session id and logon string in HttpResource.jsession and
 * MyPrefs. Wxxr.getResultUrl later appends that cookie to request URLs, and the auto-login hook
 * re-posts the stored logon string through Wxxr.autoLogo.
 */
package com.talrito.net.manager;

import com.talrito.app.KidApp;
import com.talrito.app.base.GlobalContext;
import com.talrito.app.base.QLog;
import com.talrito.app.http.HttpResource;
import com.talrito.app.kid.parser.ParserUserForAutoLogin;
import com.talrito.app.kid.prefs.MyPrefs;
import com.talrito.app.kid.util.ApnUtil;
import com.talrito.net.response.HttpDataResponse;

import net.talrito.http.interfaces.IAddCommonHeaders;
import net.talrito.http.interfaces.IAddCommonParams;
import net.talrito.http.interfaces.IGetLoginoutData;
import net.talrito.http.interfaces.INetStatus;
import net.talrito.http.interfaces.IResponseHeaders;
import net.talrito.http.interfaces.ISaveUserInfoForAutoLoginSuccess;
import net.talrito.http.interfaces.ITag;
import net.talrito.http.request.HttpBaseRequest;
import net.talrito.thread.pool.RunnablePool;
import net.talrito.thread.pool.Task;
import net.talrito.thread.pool.TaskCommond;

import oauth.signpost.http.HttpParameters;

import org.apache.http.HttpHost;

public class TaskManager {
    /**
     * Created lazily by whichever enqueue method runs first, so that method's constructor
     * arguments fix the pool from then on; later calls reuse the same instance.
     */
    private static net.talrito.thread.pool.ThreadGroup dataRequestPool;
    
    static {
        HttpBaseRequest
                .setAddCommonParams(new IAddCommonParams() {
                    public void addCommonParams(HttpParameters params) {
                        	// Added to the parameters of every request built on HttpBaseRequest.
                        	params.put("v", "_3.3.0");
                    }
                });

        HttpBaseRequest
                .setAddCommonHeaders(new IAddCommonHeaders() {
                    public void addCommonHeaders(HttpParameters params) {
                        String userAgent = "android-agent";
                        // The literal agent string is kept only when reading the system properties
                        // throws.
                        try {
                            userAgent = System.getProperties().getProperty("http.agent");
                        } catch (Exception ex) {
                        }
                        params.put("User-Agent", userAgent);
                        params.put("Accept", "*/*");
                        params.put("deviceId",GlobalContext.getDeviceID());
                        params.put("clientver", GlobalContext.getVersionCode());
                    }
                });

		// The host is read from ApnUtil once, at class load, and this class does not read it
		// again.
		HttpHost mCurrentHttpHost = ApnUtil.getHttpHost();
		HttpBaseRequest.setHttpHost(mCurrentHttpHost);

		HttpBaseRequest
                .setCheckUser(null);
		HttpBaseRequest.setNetStatus(new INetStatus(){

			// Checked on each call, so it reflects whether the active APN is connected at that
			// moment.
			public boolean isNetAvaliable() {
				return ApnUtil.isActivityApnConnected(KidApp.getInstance().getApplicationContext());
			}
			
		});
        
        HttpBaseRequest.setResponseHeaders(new IResponseHeaders(){

			@Override
			public void settingResponseHeaders(String key, String jLoad) {
				   if (jLoad != null) {
						QLog.debug("TaskManager ", "data received");
					}
				   if (key != null) {
						QLog.debug("TaskManager ", "jsession received");
					}
					// Both values are saved only when both are non-empty, so a response carrying
					// just one of them leaves the stored session untouched. The cookie goes both
					// to HttpResource.jsession and to MyPrefs, the two places Wxxr.getResultUrl
					// reads it from.
					if (jLoad != null && jLoad.length() > 0 && key != null && key.length() > 0) {
						QLog.debug("TaskManager OK OK OK OK OK ", "data and jsession received");
						HttpResource.jsession = key;
						MyPrefs.setCook(KidApp.getInstance().getApplicationContext(), key);
						MyPrefs.setLogonString(GlobalContext.mContext, jLoad);
					}
			}
			
		});
        
        HttpBaseRequest.setSaveUserInfoForAutoLoginSuccess(new ISaveUserInfoForAutoLoginSuccess() {
			
			@Override
			public void saveUserInfo(String userdata) {
				if(userdata==null){
					QLog.debug("task manger=============== null", userdata);
				}else if(userdata.length()==0){
					QLog.debug("task manger=============== wuwwuwuww", userdata);
				}else{
					QLog.debug("task manger=============== hhhh", userdata);
				}
				// Null or empty user data is only logged; anything else is parsed by
				// ParserUserForAutoLogin.
				if (userdata != null && userdata.length() > 0) {
					ParserUserForAutoLogin.parser(userdata,KidApp.getInstance().getApplicationContext());
				}
			}
		});
        
        HttpBaseRequest.setGetLoginoutData(new IGetLoginoutData(){

			@Override
			public HttpBaseRequest getLoginoutData() {
				QLog.debug("XXXXXXXXXXXXXXXXX", "auto login");
				HttpBaseRequest request =  Wxxr.getInstance().autoLogo("/rest2/user/login/0", MyPrefs.getLogonString(KidApp.getInstance()), null);
				return request;
			}
        	
        });
        
    }
    
    /**
     * Wraps request, tag and response class in a Task, pairs it with a new HttpDataResponse inside
     * a TaskCommond and queues it; nothing is sent on the calling thread.
     */
    public static void startHttpRequest(HttpBaseRequest request, ITag tag, Class mresponse) {
        if(dataRequestPool == null){
            dataRequestPool = new net.talrito.thread.pool.ThreadGroup(1, 20);
        }
            TaskCommond<HttpDataResponse> taskCommond = new TaskCommond<HttpDataResponse>();
            Task<HttpDataResponse> task = new Task<HttpDataResponse>(
                    request, tag, mresponse);
            taskCommond.setResponse(new HttpDataResponse());
            taskCommond.setTask(task);
            dataRequestPool.addTask(taskCommond);
    }    
    
	/**
	 * Same steps and same pool as startHttpRequest; the name does not change how the task is
	 * queued.
	 */
	public static void startHttpRequestForOne(HttpBaseRequest request, ITag tag,
			Class mresponse) {
		if (dataRequestPool == null) {
			dataRequestPool = new net.talrito.thread.pool.ThreadGroup(1, 20);
		}
		TaskCommond<HttpDataResponse> taskCommond = new TaskCommond<HttpDataResponse>();
		Task<HttpDataResponse> task = new Task<HttpDataResponse>(request, tag,
				mresponse);
		taskCommond.setResponse(new HttpDataResponse());
		taskCommond.setTask(task);
		dataRequestPool.addTask(taskCommond);

	}
	
    /**
     * Reuses the caller's TaskCommond and overwrites any response and task it already holds. If
     * this is the first enqueue, the pool is built with 2 rather than 1 as its first argument.
     */
    public static void startHttpRequestWithTaskCommon(HttpBaseRequest request, ITag tag, Class mresponse,TaskCommond taskCommond) {
        if(dataRequestPool == null){
            dataRequestPool = new net.talrito.thread.pool.ThreadGroup(2, 20);
        }
        Task<HttpDataResponse> task = new Task<HttpDataResponse>(
                request, tag, mresponse);
        taskCommond.setResponse(new HttpDataResponse());
        taskCommond.setTask(task);
        dataRequestPool.addTask(taskCommond);
    }
    
    
    /**
     * Queued on the same pool as ordinary requests, with the same wrapping.
     */
    public static void uploadImageRequest(HttpBaseRequest request, ITag tag,
			Class mresponse){
    	  if(dataRequestPool == null){
              dataRequestPool = new net.talrito.thread.pool.ThreadGroup(1, 20);
          }
        TaskCommond<HttpDataResponse> taskCommond = new TaskCommond<HttpDataResponse>();
        Task<HttpDataResponse> task = new Task<HttpDataResponse>(
                request, tag, mresponse);
        taskCommond.setResponse(new HttpDataResponse());
        taskCommond.setTask(task);
        dataRequestPool.addTask(taskCommond);
    }
    
    /**
     * Identical wrapping and pool to uploadImageRequest.
     */
    public static void uploadDataRequest(HttpBaseRequest request, ITag tag,
			Class mresponse) {
    	 if(dataRequestPool == null){
             dataRequestPool = new net.talrito.thread.pool.ThreadGroup(1, 20);
         }
       TaskCommond<HttpDataResponse> taskCommond = new TaskCommond<HttpDataResponse>();
       Task<HttpDataResponse> task = new Task<HttpDataResponse>(
               request, tag, mresponse);
       taskCommond.setResponse(new HttpDataResponse());
       taskCommond.setTask(task);
       dataRequestPool.addTask(taskCommond);
	}

    /**
     * Skips the HTTP pool entirely; the runnable goes to the RunnablePool singleton.
     */
    public static void startRunnableRequest(Runnable runnable){
        RunnablePool.getInstance().addTask(runnable);
    }
}
