/*
 * Path segment placed after the server address to form API request URLs.
 */
package com.talrito.app.config;

/** 接口路径前缀，接在 AppConfig.BASE_URL 之后。 */
public class ApiConstants {
	public static final String apiPrefix = "/api/v1/";
}
