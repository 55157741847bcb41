/*
 * Each instance keeps its own URL-keyed cache of soft references, while all instances share one
 * three-thread pool and a handler on the main looper. loadDrawable returns a cached drawable at
 * once. Otherwise it queues a worker that reads a local path or the cached file, downloading the
 * file first when it is missing. The worker then decodes the image, optionally rounds its corners,
 * stores it in the cache and posts the callback to the main thread. Set the corner radii and the
 * big directory before loading, because the worker reads those fields when it runs.
 */
package com.talrito.app.kid.util;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.talrito.app.base.GlobalContext;
import com.talrito.app.base.QLog;
import com.talrito.app.kid.image.ImageLoader;

/**
 * 图片异步加载：先查内存，再查 /sdcard/lmyr/bmpcache/ 下的文件，都没有时从服务器下载并存成文件。
 * loadDrawable 有缓存时直接返回图片，否则返回 null，下载完后在主线程回调 ImageCallback。
 */
public class ManagerAsyncImageLoader {

	private static final String TAG = "ManagerAsyncImageLoader";
	/**
	 * Worker threads are daemons so the pool never keeps the process alive. At most three loads
	 * run at once and the rest wait in the queue.
	 */
	private static final ExecutorService POOL = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, TAG);
			t.setDaemon(true);
			return t;
		}
	});
	private static final Handler HANDLER = new Handler(Looper.getMainLooper());

	/**
	 * Access is synchronized on the map itself because worker threads and the caller's thread both
	 * use it. A soft reference that has been cleared but is still in the map counts as a miss.
	 */
	private final HashMap<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>();
	/** 大图存在 bmpcache/big 下 */
	private boolean bigDir = false;
	/** 圆角的横、纵半径（像素），0 为不处理 */
	private int roundX = 0, roundY = 0;

	public interface ImageCallback {
		public void imageLoaded(Drawable imageDrawable, String imageUrl);
	}

	public ManagerAsyncImageLoader() {
	}

	/** 图片的圆角半径 */
	public void setImg(int x, int y) {
		roundX = x;
		roundY = y;
	}

	/** 下载的图片存到大图目录 */
	public void setSaveLocaToBiglDir() {
		bigDir = true;
	}

	/** 释放内存里的图片 */
	public void clearImage() {
		synchronized (imageCache) {
			imageCache.clear();
		}
	}

	private static String cacheDir(boolean big) {
		return Environment.getExternalStorageDirectory() + "/lmyr/bmpcache/" + (big ? "big/" : "");
	}

	private static String fileName(String url, boolean big) {
		String name;
		try {
			// The cache file is named by the digest of the URL. If that call throws, the URL's
			// hashCode is used instead.
			name = DataEncryption.getMD5Str(url);
		} catch (Exception e) {
			name = String.valueOf(url.hashCode());
		}
		return cacheDir(big) + name;
	}

	/** url 的图片在本地缓存中的文件路径 */
	public static String getFileName(String url) {
		// Always uses the normal directory, never the big one, whatever an instance has been set
		// to.
		return fileName(url, false);
	}

	public Drawable loadDrawable(final String imageUrl, final ImageCallback callback) {
		if (imageUrl == null || imageUrl.length() == 0) {
			return null;
		}
		synchronized (imageCache) {
			SoftReference<Drawable> ref = imageCache.get(imageUrl);
			if (ref != null && ref.get() != null) {
				return ref.get();
			}
		}
		POOL.execute(new Runnable() {
			@Override
			public void run() {
				final Drawable d = loadImage(imageUrl);
				// On failure the callback is never called, so the caller keeps whatever it showed
				// after the null return.
				if (d == null) {
					return;
				}
				synchronized (imageCache) {
					imageCache.put(imageUrl, new SoftReference<Drawable>(d));
				}
				HANDLER.post(new Runnable() {
					@Override
					public void run() {
						if (callback != null) {
							callback.imageLoaded(d, imageUrl);
						}
					}
				});
			}
		});
		return null;
	}

	/** 本地文件直接读；网络图片先查缓存文件，没有则下载保存 */
	private Drawable loadImage(String url) {
		try {
			String path;
			if (url.startsWith("file://")) {
				path = url.substring(7);
			} else if (url.startsWith("/")) {
				path = url;
			} else {
				path = fileName(url, bigDir);
				File file = new File(path);
				// An existing cache file is reused as it is; a download is tried only when the
				// file is absent.
				if (!file.exists() && !ImageLoader.download(url, file)) {
					return null;
				}
			}
			Bitmap bitmap = BitmapFactory.decodeFile(path);
			if (bitmap == null) {
				return null;
			}
			if (roundX > 0 || roundY > 0) {
				bitmap = round(bitmap);
			}
			return new BitmapDrawable(GlobalContext.mContext.getResources(), bitmap);
		} catch (Throwable e) {
			QLog.error(TAG, "load " + url + " : " + e);
			return null;
		}
	}

	private Bitmap round(Bitmap src) {
		// The source is drawn through a clamped shader into a rounded rectangle on a new ARGB
		// bitmap, which leaves the corners transparent.
		Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		new Canvas(out).drawRoundRect(new RectF(0, 0, src.getWidth(), src.getHeight()), roundX, roundY, paint);
		return out;
	}
}
