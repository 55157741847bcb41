// Stand-in for xUtils' BitmapUtils (outside SDK not served by any registry as a plain jar): hands on to universal-image-loader.
package com.lidroid.xutils;

import java.util.List;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

/**
 * Loads an image from a url into a view, with a picture shown while loading and one on failure.
 * ImageViews get the image as their content, other views as their background.
 */
public class BitmapUtils {

	private final Context context;
	private int loadingRes;
	private int failedRes;

	public BitmapUtils(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this.context));
		}
	}

	public BitmapUtils configDefaultLoadingImage(int resId) {
		loadingRes = resId;
		return this;
	}

	public BitmapUtils configDefaultLoadFailedImage(int resId) {
		failedRes = resId;
		return this;
	}

	private DisplayImageOptions options() {
		return new DisplayImageOptions.Builder().showImageOnLoading(loadingRes).showImageOnFail(failedRes)
				.showImageForEmptyUri(failedRes).cacheInMemory(true).cacheOnDisk(true).build();
	}

	public <T extends View> void display(final T container, String uri) {
		if (container instanceof ImageView) {
			ImageLoader.getInstance().displayImage(uri, (ImageView) container, options());
			return;
		}
		if (loadingRes != 0) {
			container.setBackgroundResource(loadingRes);
		}
		ImageLoader.getInstance().loadImage(uri, options(), new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				container.setBackgroundDrawable(new BitmapDrawable(context.getResources(), loadedImage));
			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					com.nostra13.universalimageloader.core.assist.FailReason failReason) {
				if (failedRes != 0) {
					container.setBackgroundResource(failedRes);
				}
			}
		});
	}

	/** The bitmap of uri kept in memory by an earlier display, or null. */
	public Bitmap getBitmapFromMemCache(String uri, BitmapDisplayConfig config) {
		List<Bitmap> cached = MemoryCacheUtils.findCachedBitmapsForImageUri(uri,
				ImageLoader.getInstance().getMemoryCache());
		return cached.isEmpty() ? null : cached.get(0);
	}

	/** Stops loading while a list scrolls. */
	public void pauseTasks() {
		ImageLoader.getInstance().pause();
	}

	public void resumeTasks() {
		ImageLoader.getInstance().resume();
	}
}
