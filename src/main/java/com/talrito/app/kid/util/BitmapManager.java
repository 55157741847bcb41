/*
 * Loads, shrinks and stores bitmaps: getBitmap decodes an image fetched from a URL, decreaseBitmap
 * decodes a file at reduced size, turns landscape images upright and scales them toward a 360 by
 * 480 box, and saveBitmap writes a bitmap to a path as JPEG.
 */
package com.talrito.app.kid.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class BitmapManager {

    /**
     * 根据URL获取Bitmap对象
     */
    public static Bitmap getBitmap(String url) {
       InputStream is =null;
       if(url!=null){
    	   is = getNetInputStream(url);
       }
       Bitmap bitmap =BitmapFactory.decodeStream(is);
       // If closing the stream fails, the decoded bitmap is dropped and null is returned.
       if(is!=null){
    	   try {
    		   is.close();
		   } catch (IOException e) {
			   bitmap = null;
		   }
       }
       return bitmap;
    }

    /**
     * 获取网络输入流
     * 
     * @param url
     * @return
     */
    private static InputStream getNetInputStream(String url) {
        // Any failure while opening the connection is swallowed and yields null, which is also
        // what getBitmap passes on for a null URL.
        InputStream is = null;
        try {
            URL u = new URL(url);
            URLConnection conn = u.openConnection();
            conn.connect();
            is = conn.getInputStream();
        } catch (Exception e) {
        }
        return is;
    }
    
	/**
	 * 根据路径加载bitmap的方法，
	 * 第一次压缩profile
	 * 第二次进行图片的旋转
	 * 第三次进行重新调整尺寸
	 * 第四次获取最新尺寸的bitmap
	 * 
	 */
	public static Bitmap decreaseBitmap(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = 6;// 缩小为原图的1/6
		Bitmap resizeBmp = BitmapFactory.decodeFile(path, opts);
		if (resizeBmp == null) {
			return null;
		}
		int w = resizeBmp.getWidth();
		int h = resizeBmp.getHeight();
		Matrix matrix = new Matrix();
		// Landscape images are rotated 90 degrees, so the height is matched to the 360 width and
		// the width to the 480 height. The larger of the two factors is used unless both exceed 1,
		// in which case no scaling is applied. For w=600, h=400 the factors are 0.9 and 0.8,
		// giving a rotated result of about 360 by 540.
		if(w>h){
			matrix.postRotate(90f, 180f, 240f);
			float scaleW = 360 / (float) h;
			float scaleH = 480 / (float) w;
			if (scaleW > 1f && scaleH > 1f) {
				matrix.postScale(1f, 1f);
			} else if (scaleW > scaleH) {
				matrix.postScale(scaleW, scaleW);
			} else {
				matrix.postScale(scaleH, scaleH);
			}
		}else{
			float scaleW = 360 / (float) w;
			float scaleH = 480 / (float) h;
			if (scaleW > 1f && scaleH > 1f) {
				matrix.postScale(1f, 1f);
			} else if (scaleW > scaleH) {
				matrix.postScale(scaleW, scaleW);
			} else {
				matrix.postScale(scaleH, scaleH);
			}
		}
		
		Bitmap newBitmap = Bitmap.createBitmap(resizeBmp, 0, 0, w, h, matrix, true);
		// createBitmap may hand back the source itself, which must not be recycled then
		if (resizeBmp != newBitmap && !resizeBmp.isRecycled()) {
			resizeBmp.recycle();
			System.gc();
		}
		return newBitmap;
	}

	/**
	 * 保存文件
	 * @param bitName
	 * @param bitmap
	 */
	public static void saveBitmap(String bitName,Bitmap bitmap) {
	   File f = new File(bitName);
	   try{
	       if (f.exists()) {
	           f.delete();
	       }
	       f.createNewFile();
	       FileOutputStream fOut = new FileOutputStream(f);
	       // JPEG quality 50. Any existing file at the path is deleted and recreated first, and
	       // any failure is only printed.
	       bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fOut);
	       fOut.flush();
	       fOut.close();
	   }catch (Exception e) {
		   e.printStackTrace();
	   }
	}
}
