/*
 * Two-level cache shared with the loader. Decoded bitmaps are held through soft references under a
 * key built from the url and the requested size. Downloaded files live under mPath, named by an
 * MD5 of the url. delete() clears both levels for one url across every size.
 */
package com.talrito.app.kid.image;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import android.graphics.Bitmap;

/**
 * ImageLoader 的缓存：内存中的图片（键为 url#宽x高）与下载到 mPath 下的文件（名为 url 的 MD5）。
 */
public class ImageCache {

	/**
	 * Public and synchronized, so several loader threads can read and write it. Soft references
	 * let the garbage collector drop bitmaps under memory pressure, so get() can miss even after
	 * put().
	 */
	public final Map<String, SoftReference<Bitmap>> mImages = Collections
			.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());
	private final String mPath;

	public ImageCache(String path) {
		mPath = path;
	}

	static String key(String url, ImageOptions options) {
		// Only width and height go into the key, so options that differ only in ratio or processor
		// share one entry. Example: "u", 80x80 gives "u#80x80"; a null options gives "u#".
		return options == null ? url + "#" : url + "#" + options.getWidth() + "x" + options.getHeight();
	}

	public Bitmap get(String url, ImageOptions options) {
		SoftReference<Bitmap> ref = mImages.get(key(url, options));
		Bitmap b = ref == null ? null : ref.get();
		// A reference cleared by the collector, or a bitmap that was already recycled, both count
		// as a miss.
		return b == null || b.isRecycled() ? null : b;
	}

	public void put(String url, ImageOptions options, Bitmap bitmap) {
		mImages.put(key(url, options), new SoftReference<Bitmap>(bitmap));
	}

	public String getPath() {
		return mPath;
	}

	public String getFileName(String url) {
		try {
			// The file name relies on the fixed path prefix ending in a separator.
			return com.talrito.app.kid.util.DataEncryption.getMD5Str(url);
		} catch (Exception e) {
			// If hashing throws, the name falls back to the url's hashCode, which can collide
			// between urls.
			return String.valueOf(url.hashCode());
		}
	}

	/** 删掉 url 的图片（内存与文件），如换了头像后重新下载 */
	public void delete(String url) {
		// Iterating a synchronized map needs its own lock. Copying the keys first lets entries be
		// removed inside the loop.
		synchronized (mImages) {
			for (String k : new ArrayList<String>(mImages.keySet())) {
				// Matching on url plus "#" removes every size cached for this url without touching
				// urls that merely share the prefix.
				if (k.startsWith(url + "#")) {
					mImages.remove(k);
				}
			}
		}
		new File(mPath + getFileName(url)).delete();
	}
}
