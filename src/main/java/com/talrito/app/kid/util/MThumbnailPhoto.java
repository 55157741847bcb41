/*
 * Shrinks bitmaps to fit a bounding box, never enlarging them, and writes the result as JPEG.
 * lessBitmapPath first decodes the file at a power-of-two sample size, then lets lessBitmap do the
 * exact fit.
 */
package com.talrito.app.kid.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 缩略图：按给定宽高等比缩小图片（不放大），读文件时先按比例抽样以省内存；保存为 JPEG。
 */
public class MThumbnailPhoto {

	/** 等比缩小到不超过 width x height；已经够小时原样返回 */
	public static Bitmap lessBitmap(Bitmap bitmap, int width, int height) {
		if (bitmap == null || width <= 0 || height <= 0) {
			return bitmap;
		}
		// Taking the smaller ratio keeps both sides inside the box: 1000x500 into 200x200 gives
		// min(0.2, 0.4) = 0.2, so 200x100. A scale of 1 or more returns the same bitmap object.
		float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
		if (scale >= 1) {
			return bitmap;
		}
		int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
		int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
		return Bitmap.createScaledBitmap(bitmap, w, h, true);
	}

	/** 读图片文件并缩到不超过 width x height；文件不存在或不是图片时返回 null */
	public static Bitmap lessBitmapPath(String path, int width, int height) {
		if (path == null || !new File(path).isFile()) {
			return null;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		// The sample doubles only while the halved image would still cover the box, so the decode
		// never drops below it. For example, 1000x500 for 200x200 stops at 2 (500x250), and
		// lessBitmap then scales that to 200x100.
		while (opts.outWidth / (sample * 2) >= width && opts.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return lessBitmap(BitmapFactory.decodeFile(path, opts), width, height);
	}

	/** 存成 name + "s.jpg"（小图） */
	public static void saveMyBitmap(String name, Bitmap bitmap) throws IOException {
		// The output file is name with "s.jpg" appended, at quality 90. The stream is closed in
		// finally even if compress throws.
		FileOutputStream out = new FileOutputStream(name + "s.jpg");
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
		} finally {
			out.close();
		}
	}
}
