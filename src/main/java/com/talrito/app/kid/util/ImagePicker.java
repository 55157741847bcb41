/*
 * The caller first sets the output size and aspect, then starts the Intent from getCameraIntent or
 * getAlbumIntent, and finally passes the activity result to handleResult. The camera Intent
 * remembers the file the camera was asked to write, and handleResult uses that file only when the
 * result carries no Uri. When cropping is off or fails, the original path is returned instead of a
 * new file.
 */
package com.talrito.app.kid.util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.talrito.app.kid.beans.ImageBean;
import com.talrito.app.kid.image.ImageOptions;
import com.talrito.app.kid.image.ImageUtil;

/**
 * 拍照或从相册选图：给出启动相机、相册的 Intent，结果回来后按设定的比例（aspectX:aspectY）
 * 居中裁剪、缩到输出尺寸（outputX x outputY），存到 /sdcard/lmyr/photos/ 下，返回图片路径。
 */
public class ImagePicker {

	private static final String DIR = "/lmyr/photos/";

	private final Activity activity;
	private int outputX, outputY, aspectX, aspectY;
	/** 相机拍的照片存放的文件 */
	private String cameraPath;

	public ImagePicker(Activity activity) {
		this.activity = activity;
	}

	public static boolean hasExternalStorage() {
		return FileUtil.checkSDCard();
	}

	public void setOutputX(int outputX) {
		this.outputX = outputX;
	}

	public void setOutputY(int outputY) {
		this.outputY = outputY;
	}

	public void setAspectX(int aspectX) {
		this.aspectX = aspectX;
	}

	public void setAspectY(int aspectY) {
		this.aspectY = aspectY;
	}

	/**
	 * The file is named by the current millisecond time under the photos directory on external
	 * storage, and the directory is created first.
	 */
	private static String newPath() {
		File dir = new File(Environment.getExternalStorageDirectory() + DIR);
		dir.mkdirs();
		return dir.getPath() + File.separator + System.currentTimeMillis() + ".jpg";
	}

	public Intent getCameraIntent() {
		// The path has to be kept on the instance because the camera result usually carries no
		// data saying where the photo went.
		cameraPath = newPath();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraPath)));
		return intent;
	}

	public Intent getAlbumIntent() {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		return intent;
	}

	/** 相册的结果带图片的 Uri，相机的结果在 getCameraIntent 给的文件里 */
	public List<ImageBean> handleResult(int requestCode, int resultCode, Intent data) {
		List<ImageBean> list = new ArrayList<ImageBean>();
		// A cancelled or failed pick returns an empty list, never null. requestCode is not
		// consulted; the source is told apart by whether the result has a Uri.
		if (resultCode != Activity.RESULT_OK) {
			return list;
		}
		String path = null;
		Uri uri = data == null ? null : data.getData();
		if (uri != null) {
			// A "file" Uri already holds a filesystem path. Other schemes are resolved through the
			// content resolver.
			path = "file".equals(uri.getScheme()) ? uri.getPath()
					: ImageUtil.getRealPathFromURI(activity.getContentResolver(), uri);
		} else if (cameraPath != null && new File(cameraPath).exists()) {
			path = cameraPath;
		}
		if (path == null) {
			return list;
		}
		String out = crop(path);
		ImageBean bean = new ImageBean();
		bean.setPath(out != null ? out : path);
		list.add(bean);
		return list;
	}

	public List<ImageBean> getPickedImages(int requestCode, int resultCode, Intent data) {
		return handleResult(requestCode, resultCode, data);
	}

	/** 按比例居中裁剪并缩放后另存；没有设定时不处理，返回 null */
	private String crop(String path) {
		// With no output size and no complete aspect pair there is nothing to do, so the caller
		// keeps the original path.
		if (outputX <= 0 && outputY <= 0 && (aspectX <= 0 || aspectY <= 0)) {
			return null;
		}
		ImageOptions options = new ImageOptions();
		options.setWidth(outputX);
		options.setHeight(outputY);
		Bitmap src = ImageUtil.decodeFile(path, options, null);
		if (src == null) {
			return null;
		}
		int w = src.getWidth(), h = src.getHeight();
		if (aspectX > 0 && aspectY > 0) {
			// Cross-multiplying compares w/h with aspectX/aspectY without dividing. For example,
			// an 800x600 bitmap at 1:1 gives 800 > 600, so w becomes 600 and the cut starts at x =
			// (800-600)/2 = 100, y = 0.
			if (w * aspectY > h * aspectX) {
				w = h * aspectX / aspectY;
			} else {
				h = w * aspectY / aspectX;
			}
		}
		Bitmap cut = Bitmap.createBitmap(src, (src.getWidth() - w) / 2, (src.getHeight() - h) / 2, w, h);
		// Scaling needs both output sides. With only one set, the cut keeps its cropped size.
		if (outputX > 0 && outputY > 0) {
			cut = Bitmap.createScaledBitmap(cut, outputX, outputY, true);
		}
		String out = newPath();
		// A failed save returns null, so handleResult falls back to the uncropped source.
		return ImageUtil.saveImage(cut, out) ? out : null;
	}
}
