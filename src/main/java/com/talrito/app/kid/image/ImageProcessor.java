/*
 * One-step transform applied to a freshly decoded bitmap before it is cached.
 */
package com.talrito.app.kid.image;

import android.graphics.Bitmap;

/**
 * 图片加载后的加工（圆形、圆角等），返回加工后的图片。
 */
public interface ImageProcessor {
	Bitmap process(Bitmap bitmap);
}
