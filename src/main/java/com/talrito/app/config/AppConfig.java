/*
 * Static server settings that are copied from GlobalContext once, when the class first loads. The
 * later fields are derived from the earlier ones at that moment.
 */
package com.talrito.app.config;

import android.content.Context;
import android.os.Environment;

import com.talrito.app.base.GlobalContext;

/**
 * /api/v1 客户端的设置，取自应用的设置（GlobalContext 从 assets/server.properties 读的 server 键）：
 * BASE_URL / apiHost 为服务器，serverUrl / API_BASE_URL 为接口前缀 BASE_URL + "/api/v1/"。
 * appContext 为应用的 Context。须在 GlobalContext.init 之后（应用启动时）才用到本类。
 */
public class AppConfig {

	public static final String DEBUG_CHANNEL = "debug";

	public static Context appContext = GlobalContext.mContext;
	public static String BASE_URL = GlobalContext.PROJECT_SERVER;
	public static String apiHost = BASE_URL;
	/**
	 * Computed only at class load: if BASE_URL is S, this becomes S + "/api/v1/". Assigning
	 * BASE_URL afterwards does not update apiHost, serverUrl or API_BASE_URL.
	 */
	public static String serverUrl = BASE_URL + "/api/v1/";
	public static String API_BASE_URL = serverUrl;
	public static String imageDir = Environment.getExternalStorageDirectory() + "/lmyr/images";
}
