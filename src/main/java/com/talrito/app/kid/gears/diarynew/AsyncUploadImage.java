/*
 * Downloads one image in the background from params[0] and sets it on the view on the UI thread.
 */
package com.talrito.app.kid.gears.diarynew;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

/**
 * 在后台下载日记照片，下载好后放进 ImageView。
 */
public class AsyncUploadImage extends AsyncTask<String, Void, Bitmap> {
	private final ImageView imageView;

	public AsyncUploadImage(ImageView imageView) {
		this.imageView = imageView;
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(params[0]).openConnection();
			// Allows 10 s to connect and 20 s to read; a timeout, a bad URL or an HTTP error all
			// end in the catch and return null.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			InputStream in = conn.getInputStream();
			try {
				// The stream and connection are closed in finally even if decoding fails; data
				// that is not an image decodes to null.
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
				conn.disconnect();
			}
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		// A null result leaves the view's current image in place.
		if (bitmap != null)
			imageView.setImageBitmap(bitmap);
	}
}
