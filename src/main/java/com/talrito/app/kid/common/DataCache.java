/*
 * Holds the image cache directory, the images folder under the app's cache dir.
 */
package com.talrito.app.kid.common;

import android.content.Context;

import java.io.File;

/**
 * 图片的缓存设置：缓存目录（应用 cache 下的 images）。交给 AsyncImageView.loadImage，
 * 由 image.ImageLoader 管理缓存。
 */
public class DataCache {

	private final File cacheDir;

	DataCache(Context context) {
		cacheDir = new File(context.getCacheDir(), "images");
	}

	public File getCacheDir() {
		return cacheDir;
	}
}
