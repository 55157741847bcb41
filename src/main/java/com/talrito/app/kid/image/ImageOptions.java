/*
 * Plain holder for decoding parameters that ImageLoader and ImageCache read. The requested size
 * also forms part of the memory-cache key.
 */
package com.talrito.app.kid.image;

/**
 * 图片解码选项：显示的宽、高（0 为原尺寸），缩小倍数取整的阈值（小数部分小于它时向下取整），
 * 以及解码后的加工。
 */
public class ImageOptions {

	private int width;
	private int height;
	/**
	 * The default threshold of 0.5 is used unless a caller sets another value.
	 */
	private float ratio = 0.5f;
	/**
	 * Null means the decoded bitmap is cached and returned as is.
	 */
	private ImageProcessor imageProcessor;

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public float getRatio() {
		return ratio;
	}

	public void setRatio(float ratio) {
		this.ratio = ratio;
	}

	public ImageProcessor getImageProcessor() {
		return imageProcessor;
	}

	public void setImageProcessor(ImageProcessor imageProcessor) {
		this.imageProcessor = imageProcessor;
	}
}
