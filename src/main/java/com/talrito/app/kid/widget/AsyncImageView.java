/*
 * An ImageView that asks ImageLoader for a bitmap by url. It shows a cached bitmap at once, or the
 * default drawable until onImageLoaded delivers the result. mUrl holds the latest request, so a
 * late reply for an earlier url cannot overwrite a newer image.
 */
package com.talrito.app.kid.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.talrito.app.kid.R;
import com.talrito.app.kid.image.ImageLoader;
import com.talrito.app.kid.image.ImageOptions;

/**
 * 按网址（或本地路径）异步载入图片的 ImageView，交给 image.ImageLoader 下载、缓存、加工。
 * 属性 defaultDrawable：载入前与失败时显示的图；dst：不给 ImageOptions 时解码的边长。
 */
public class AsyncImageView extends ImageView implements ImageLoader.ImageCallback {

	private Drawable defaultDrawable;
	private int dst;
	private String mUrl;

	/**
	 * Created from code this way, defaultDrawable is null and dst is 0, so setUrl passes options
	 * on unchanged.
	 */
	public AsyncImageView(Context context) {
		super(context);
	}

	public AsyncImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AsyncImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AsyncImageView);
		defaultDrawable = a.getDrawable(R.styleable.AsyncImageView_defaultDrawable);
		// 0 when the attribute is absent, which turns off the automatic options in setUrl.
		dst = a.getDimensionPixelSize(R.styleable.AsyncImageView_dst, 0);
		a.recycle();
		// Shows the default only when the layout has not already set an image.
		if (defaultDrawable != null && getDrawable() == null)
			setImageDrawable(defaultDrawable);
	}

	/** 载入 url；tag 为发起的页面（ImageLoader 按它暂停、取消），options 给出解码大小与加工 */
	public void setUrl(String tag, String url, ImageOptions options) {
		// Only a null options with a positive dst is filled in; for example, dst 120 px gives a
		// 120 by 120 decode request.
		if (options == null && dst > 0) {
			options = new ImageOptions();
			options.setWidth(dst);
			options.setHeight(dst);
		}
		// Recorded before the load starts so that onImageLoaded can match replies to this request.
		mUrl = url;
		Bitmap bitmap = ImageLoader.getInstance().loadImage(tag, url, options, this);
		// A non-null return is an immediate hit. Otherwise the default shows until the callback
		// arrives; when defaultDrawable is null the view is cleared instead.
		if (bitmap != null)
			setImageBitmap(bitmap);
		else
			setImageDrawable(defaultDrawable);
	}

	/** 同 setUrl，不指定解码大小；缓存由 ImageLoader 管理 */
	public void loadImage(String tag, String url, Object cache) {
		// The cache argument is ignored.
		setUrl(tag, url, null);
	}

	@Override
	public void onImageLoaded(String url, Bitmap bitmap) {
		// Ignores null bitmaps and replies for any url other than the latest one.
		if (bitmap != null && url.equals(mUrl))
			setImageBitmap(bitmap);
	}
}
