/*
 * Static wrappers around Bitmap and BitmapFactory creation, each taking a tag for tracing. When
 * TEST is true, every created bitmap is recorded with its tag in imagePool and logged, recycle
 * removes its record, and log dumps what remains: bitmaps created here but not yet recycled here.
 * With TEST false, as initialised, the methods only delegate and recycle only calls
 * Bitmap.recycle.
 */
package com.talrito.app.kid.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Log;

import java.io.InputStream;
import java.util.Vector;

public class ImageFactory {
	private static boolean TEST = false;
	public static final String TAG = "ImageFactory";
	/**
	 * Each entry is {tag, bitmap}: index 0 holds the tag, index 1 the Bitmap. This class changes
	 * it only while holding lock.
	 */
	public static Vector<Object[]> imagePool = new Vector<Object[]>();
	private static Object lock = new Object();

	public static Bitmap createBitmap(Bitmap source, int x, int y, int width,
			int height, Matrix m, boolean filter, String tag) {
		Bitmap bitmap = Bitmap.createBitmap(source, x, y, width, height, m,
				filter);
		if (TEST) {
			synchronized (lock) {
				imagePool.add(new Object[] { tag, bitmap });
				Log.e(TAG, "createBitmap tag[" + tag + "] width["
						+ bitmap.getWidth() + "] height[" + bitmap.getHeight()
						+ "]  hashcode[" + bitmap.hashCode() + "]");
			}
		}
		return bitmap;
	}

	public static Bitmap createScaledBitmap(Bitmap src, int dstWidth,
			int dstHeight, boolean filter, String tag) {
		Bitmap bitmap = Bitmap.createScaledBitmap(src, dstWidth, dstHeight,
				filter);
		if (TEST) {
			synchronized (lock) {
				imagePool.add(new Object[] { tag, bitmap });
				Log.e(TAG, "createScaledBitmap tag[" + tag + "] width["
						+ bitmap.getWidth() + "] height[" + bitmap.getHeight()
						+ "]  hashcode[" + bitmap.hashCode() + "]");
			}
		}
		return bitmap;
	}

	public static Bitmap createBitmap(int width, int height, Bitmap.Config config,
			String tag) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, config);
		if (TEST) {
			synchronized (lock) {
				imagePool.add(new Object[] { tag, bitmap });
				Log.e(TAG, "createBitmapconfig tag[" + tag + "] width["
						+ bitmap.getWidth() + "] height[" + bitmap.getHeight()
						+ "]  hashcode[" + bitmap.hashCode() + "]");
			}
		}
		return bitmap;
	}

	public static Bitmap decodeByteArray(byte[] data, int offset, int length,
			String tag) {
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, offset, length);
		if (TEST) {
			synchronized (lock) {
				imagePool.add(new Object[] { tag, bitmap });
				Log.e(TAG, "decodeByteArray tag[" + tag + "] width["
						+ bitmap.getWidth() + "] height[" + bitmap.getHeight()
						+ "]  hashcode[" + bitmap.hashCode() + "]");
			}
		}
		return bitmap;
	}

	public static Bitmap decodeStream(InputStream is, String tag) {
		Bitmap bitmap = BitmapFactory.decodeStream(is);
		if (TEST) {
			synchronized (lock) {
				imagePool.add(new Object[] { tag, bitmap });
				Log.e(TAG, "decodeStream tag[" + tag + "] width["
						+ bitmap.getWidth() + "] height[" + bitmap.getHeight()
						+ "]  hashcode[" + bitmap.hashCode() + "]");
			}
		}
		return bitmap;
	}

	public static Bitmap decodeFile(String filePath, String tag) {
		Bitmap bitmap = BitmapFactory.decodeFile(filePath);
		if (TEST) {
			synchronized (lock) {
				imagePool.add(new Object[] { tag, bitmap });
				Log.e(TAG, "decodeStream tag[" + tag + "] width["
						+ bitmap.getWidth() + "] height[" + bitmap.getHeight()
						+ "]  hashcode[" + bitmap.hashCode() + "]");
			}
		}
		return bitmap;
	}

	/**
	 * Always recycles; with TEST on it first logs whether the pool tracked the bitmap and, if so,
	 * drops the record and logs its tag.
	 */
	public static void recycle(Bitmap bitmap) {
		if (TEST) {
			synchronized (lock) {
				final int index = contains(bitmap);
				if (index == -1) {
					Log.e(TAG, "recycle didnot contains bitmap " + " width["
							+ bitmap.getWidth() + "] height["
							+ bitmap.getHeight() + "]  hashcode["
							+ bitmap.hashCode() + "]");

				} else {
					Object[] data = imagePool.remove(index);
					Log.e(TAG, "recycle  bitmap tag[" + data[0] + "] width["
							+ bitmap.getWidth() + "] height["
							+ bitmap.getHeight() + "]  hashcode["
							+ bitmap.hashCode() + "]");
				}
			}
		}
		bitmap.recycle();
	}

	/**
	 * Linear scan by reference, so only the same Bitmap object matches; returns the first index or
	 * -1. Callers hold lock.
	 */
	private static int contains(Bitmap bitmap) {
		for (int i = 0; i < imagePool.size(); i++) {
			if (imagePool.get(i)[1] == bitmap) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * The entries logged between the two marker lines are bitmaps created through this class and
	 * not yet recycled through it.
	 */
	public static void log() {
		if (TEST) {
			synchronized (lock) {
				Log.e(TAG, "<<<<<<<<<<<<=============");
				for (int i = 0; i < imagePool.size(); i++) {
					Object[] data = imagePool.get(i);
					Log.e(TAG, "tag[" + data[0] + "] width["
							+ ((Bitmap) data[1]).getWidth() + "] height["
							+ ((Bitmap) data[1]).getHeight() + "]  hashcode["
							+ ((Bitmap) data[1]).hashCode() + "]");
				}
				Log.e(TAG, "============>>>>>>>>>>>>");
			}
		}
	}

}
