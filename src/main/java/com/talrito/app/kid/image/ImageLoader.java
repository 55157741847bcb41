/*
 * Loads images for screens identified by a tag. It checks the memory cache first, then a file
 * under the external-storage cache directory, then downloads. Work runs on three daemon threads,
 * and results are posted to the main thread. Requests from a paused tag wait in mPending until
 * setCurrentActivity releases them to the pool, or cancel drops them. mPaused and mPending are
 * guarded by the instance lock.
 */
package com.talrito.app.kid.image;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.talrito.app.base.QLog;

/**
 * 按界面（tag）管理的图片加载：内存 -> 文件缓存（/sdcard/lmyr/imgcache/）-> 下载。
 * 界面 onPause 时 pause(tag)，它的请求暂不执行；onResume 时 setCurrentActivity(tag) 继续；
 * 销毁时 cancel(tag) 丢掉未执行的请求。
 */
public class ImageLoader {

	private static final String TAG = "ImageLoader";
	private static ImageLoader instance;

	public interface ImageCallback {
		/** 主线程回调；bitmap 为 null 表示加载失败 */
		void onImageLoaded(String url, Bitmap bitmap);
	}

	/**
	 * One request. It runs on a pool thread and always reports back through the callback, even
	 * when the bitmap is null.
	 */
	private class Task implements Runnable {
		final String tag, url;
		final ImageOptions options;
		final ImageCallback callback;

		Task(String tag, String url, ImageOptions options, ImageCallback callback) {
			this.tag = tag;
			this.url = url;
			this.options = options;
			this.callback = callback;
		}

		@Override
		public void run() {
			final Bitmap bitmap = load(url, options, tag);
			// Posting the callback to the main looper lets it touch views directly.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (callback != null) {
						callback.onImageLoaded(url, bitmap);
					}
				}
			});
		}
	}

	private final ImageCache mImageCache;
	private volatile FileCache mFileCache;
	/**
	 * Three worker threads. They are daemons, so they never keep the process alive.
	 */
	private final ExecutorService mPool = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, TAG);
			t.setDaemon(true);
			return t;
		}
	});
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Tags whose new requests are held back; pause adds a tag, setCurrentActivity and cancel
	 * remove it.
	 */
	private final Set<String> mPaused = new HashSet<String>();
	/**
	 * Requests held for paused tags, in arrival order.
	 */
	private final LinkedList<Task> mPending = new LinkedList<Task>();
	private String mCurrentTag;

	private ImageLoader() {
		String path = Environment.getExternalStorageDirectory() + "/lmyr/imgcache/";
		mImageCache = new ImageCache(path);
		// 在加载线程里建，它的保存线程随之为守护线程
		final String cachePath = path;
		try {
			// get() blocks the constructor until the cache object exists, so mFileCache is set
			// before any task uses it.
			mPool.submit(new Runnable() {
				@Override
				public void run() {
					mFileCache = new FileCache(cachePath);
				}
			}).get();
		} catch (Exception e) {
			// If the pool submission fails, the file cache is created on the calling thread
			// instead.
			mFileCache = new FileCache(cachePath);
		}
	}

	public static synchronized ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	public ImageCache getImageCache() {
		return mImageCache;
	}

	public String getCurrentActivity() {
		return mCurrentTag;
	}

	/**
	 * 加载 url 的图片：内存里有时直接返回，否则返回 null，加载完后回调 callback。
	 */
	public Bitmap loadImage(String tag, String url, ImageOptions options, ImageCallback callback) {
		// An empty or null url returns null and never calls the callback.
		if (url == null || url.length() == 0) {
			return null;
		}
		Bitmap bitmap = mImageCache.get(url, options);
		// A memory hit returns at once and the callback is not called, so callers must handle both
		// the return value and the callback.
		if (bitmap != null) {
			return bitmap;
		}
		Task task = new Task(tag, url, options, callback);
		// The pause check and the enqueue happen under the same lock that setCurrentActivity uses,
		// so a task cannot slip into the queue after the queue was drained.
		synchronized (this) {
			if (mPaused.contains(tag)) {
				mPending.add(task);
				return null;
			}
		}
		// Running tasks are not tracked, so pause and cancel affect only tasks that have not yet
		// been handed to the pool.
		mPool.execute(task);
		return null;
	}

	/** 界面回到前台：它暂停的请求继续执行 */
	public void setCurrentActivity(String tag) {
		// Matching tasks are collected under the lock but executed after it, so the pool is never
		// fed while the lock is held.
		LinkedList<Task> run = new LinkedList<Task>();
		synchronized (this) {
			mCurrentTag = tag;
			mPaused.remove(tag);
			for (Iterator<Task> it = mPending.iterator(); it.hasNext();) {
				Task t = it.next();
				// This comparison is null-safe, so requests made with a null tag are resumed by
				// setCurrentActivity(null).
				if (t.tag == null ? tag == null : t.tag.equals(tag)) {
					run.add(t);
					it.remove();
				}
			}
		}
		for (Task t : run) {
			mPool.execute(t);
		}
	}

	/** 界面到后台：它的新请求先等着 */
	public synchronized void pause(String tag) {
		mPaused.add(tag);
	}

	/** 界面销毁：丢掉它未执行的请求 */
	public synchronized void cancel(String tag) {
		mPaused.remove(tag);
		// Only queued tasks are removed; tasks already executing still post their callbacks.
		for (Iterator<Task> it = mPending.iterator(); it.hasNext();) {
			Task t = it.next();
			if (t.tag == null ? tag == null : t.tag.equals(tag)) {
				it.remove();
			}
		}
		if (tag != null && tag.equals(mCurrentTag)) {
			mCurrentTag = null;
		}
	}

	private Bitmap load(String url, ImageOptions options, String tag) {
		// The cache is checked again because another task may have loaded the same url and size
		// since the request was queued.
		Bitmap bitmap = mImageCache.get(url, options);
		if (bitmap != null) {
			return bitmap;
		}
		try {
			String path;
			if (url.startsWith("file://")) {
				path = url.substring(7);
			} else if (url.startsWith("/")) {
				path = url;
			} else {
				String name = mImageCache.getFileName(url);
				path = mImageCache.getPath() + name;
				// An existing file is reused without revalidation. download writes under a
				// temporary name first, so a file under this name is a complete copy.
				if (!new File(path).exists()) {
					if (!download(url, new File(path))) {
						return null;
					}
				}
				mFileCache.putFile(name);
			}
			// Decoding uses the options and the tag; a null result skips the processor and the
			// cache.
			bitmap = ImageUtil.decodeFile(path, options, tag);
			if (bitmap != null && options != null && options.getImageProcessor() != null) {
				bitmap = options.getImageProcessor().process(bitmap);
			}
			if (bitmap != null) {
				// The processed bitmap, not the raw decode, is what gets cached under this url and
				// size.
				mImageCache.put(url, options, bitmap);
			}
			return bitmap;
		} catch (Throwable e) {
			QLog.error(TAG, "load " + url + " : " + e);
			return null;
		}
	}

	/** 下载 url 到 file（先写 .tmp 再改名）；服务器不是 200 时返回 false */
	public static boolean download(String url, File file) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Connect and read each time out after 15 seconds; a timeout throws to the caller.
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			file.getParentFile().mkdirs();
			// Bytes go to a sibling ".tmp" file and are renamed only after the full body is read,
			// so readers never see a half-written image under the final name.
			File tmp = new File(file.getPath() + ".tmp");
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(tmp);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			out.close();
			in.close();
			// The result depends on the rename succeeding; a failed rename reports false even
			// though the bytes were downloaded.
			return tmp.renameTo(file);
		} finally {
			conn.disconnect();
		}
	}
}
