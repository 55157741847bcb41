/*
 * Adapts ImageUtil.processRoundRectBitmap to the ImageProcessor interface: the width, height and
 * corner radius are fixed at construction and passed on with each process call.
 */
package com.talrito.app.kid.image;

import android.graphics.Bitmap;

public class RoundRectImageProcessor implements ImageProcessor {
	
	private int mWidth;
	private int  mHeight;
	private float mRadius;

	public RoundRectImageProcessor(int w,int h,float radius){
		mWidth =w;
		mHeight =h;
		mRadius =radius;
	}
	@Override
	public Bitmap process(Bitmap bitmap) {
		return ImageUtil.processRoundRectBitmap(bitmap, mWidth,mHeight, mRadius);
	}

}
