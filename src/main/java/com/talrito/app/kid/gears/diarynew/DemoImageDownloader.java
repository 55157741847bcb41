/*
 * Shows a remote image through the shared ImageLoader singleton, caching it in memory and on disk.
 */
package com.talrito.app.kid.gears.diarynew;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 把网络图片下载（带内存、磁盘缓存）后显示到 ImageView 上。
 */
public class DemoImageDownloader {

	private final DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
			.cacheOnDisk(true).build();

	public void download(String url, ImageView imageView) {
		ImageLoader loader = ImageLoader.getInstance();
		// The loader is set up on first use with a default configuration built from the
		// application context, so it does not keep a reference to an activity.
		if (!loader.isInited())
			loader.init(ImageLoaderConfiguration.createDefault(imageView.getContext().getApplicationContext()));
		loader.displayImage(url, imageView, options);
	}
}
