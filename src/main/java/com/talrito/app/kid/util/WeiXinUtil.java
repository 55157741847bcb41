/*
 * Shares a web page to WeChat friends or the timeline through an IWXAPI that the caller passes in,
 * normally one built and registered under APP_ID by getWXAPIFactoryAndReg. shareWXWeb is the
 * friends-only shortcut into shareWXWebToGroup, which checks timeline support, scales the local
 * image to a 100 by 100 thumbnail and hands everything to the api.
 */
package com.talrito.app.kid.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信分享：把网页（标题、描述、地址、本地缩略图）分享给微信好友或朋友圈。
 */
public class WeiXinUtil {

	/** 微信开放平台的应用编号 */
	public static final String APP_ID = "YOUR_WX_APP_ID";
	/** 缩略图边长 */
	private static final int THUMB_SIZE = 100;

	private final Context context;
	private final IWXAPI api;

	public WeiXinUtil(Context context, IWXAPI api) {
		this.context = context;
		this.api = api;
	}

	/** 取得微信接口并注册本应用 */
	public static IWXAPI getWXAPIFactoryAndReg(Context context) {
		IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID);
		// Registers APP_ID before returning, so one call yields an api ready for the constructor.
		api.registerApp(APP_ID);
		return api;
	}

	/** 分享给微信好友 */
	public boolean shareWXWeb(String title, String description, String url, String imgFile) {
		return shareWXWebToGroup(title, description, url, imgFile, false);
	}

	/**
	 * 分享网页；timeline 为 true 时发到朋友圈（微信版本不支持朋友圈时不发）。
	 * imgFile 为本地图片文件，没有时不带缩略图。
	 */
	public boolean shareWXWebToGroup(String title, String description, String url, String imgFile,
			boolean timeline) {
		// Timeline shares need the installed WeChat to report an API level of at least
		// TIMELINE_SUPPORTED_SDK_INT; below that the method returns false without sharing. Friend
		// shares skip this check.
		if (timeline && api.getWXAppSupportAPI() < WXAPIFactory.TIMELINE_SUPPORTED_SDK_INT) {
			return false;
		}
		Bitmap thumb = MThumbnailPhoto.lessBitmapPath(imgFile, THUMB_SIZE, THUMB_SIZE);
		return api.shareWebpage(title, description, url, thumb, timeline);
	}
}
