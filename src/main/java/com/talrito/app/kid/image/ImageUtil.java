/*
 * Static helpers for bitmaps and image files. The two mask routines crop the centered square of a
 * source bitmap and draw it through a black circle or rounded rectangle with SRC_IN, so only that
 * shape stays opaque. The EXIF routines read or write a file's orientation tag, and getOrientation
 * first turns a content URI into a file path through getRealPathFromURI. saveImage writes a JPEG,
 * and decodeFile reads the image bounds first to choose a sample size before the real decode; no
 * state is kept between calls.
 */
package com.talrito.app.kid.image;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageUtil {	
	
    /**
     * Returns a new square bitmap 2*radius on each side and leaves the input unchanged. A black
     * disc of radius radius-strokeWidth is drawn first, so a transparent ring strokeWidth wide
     * stays around the picture. Example: radius 40 and strokeWidth 2 give an 80x80 result with a
     * disc of radius 38.
     */
    public static Bitmap processCircleBitmap(Bitmap bitmap,float radius,float strokeWidth){
        int newRadius =(int) (2*radius);
        Bitmap backgroud = Bitmap.createBitmap(newRadius,newRadius,android.graphics.Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(backgroud);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.TRANSPARENT);
        canvas.drawRect(0, 0, newRadius, newRadius, paint);
        paint.setColor(Color.BLACK);
        canvas.drawCircle(radius, radius, radius-strokeWidth, paint); 
        
        // SRC_IN keeps source pixels only where the destination already has alpha, so the disc
        // drawn above acts as the mask; drawing the bitmap before the disc would not clip it.
        paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
        float wradius = bitmap.getWidth()/2.0f;
        float hradius = bitmap.getHeight()/2.0f;
        // The largest centered square of the source is used: for a 300x200 bitmap smradius is 100
        // and the source rect is (50,0,250,200), which is then scaled to fill the whole output.
        float smradius = Math.min(wradius, hradius);
        canvas.drawBitmap(bitmap, new Rect((int)(wradius-smradius),(int)(hradius-smradius),(int)(wradius+smradius),(int)(hradius+smradius)),new Rect(0,0,newRadius,newRadius), paint);
        paint.setXfermode(null);

        return backgroud;
    }
    /**
     * Masks the same way as processCircleBitmap, but the output is w by w and the mask is a
     * rounded rectangle from (0,0) to (w,h) with corner radius radius; the centered square crop is
     * scaled to the full w by w area.
     */
    public static Bitmap processRoundRectBitmap(Bitmap bitmap,int w,int h,float radius){
        Bitmap backgroud = Bitmap.createBitmap(w,w,android.graphics.Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(backgroud);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.TRANSPARENT);
        canvas.drawRect(0, 0, w, w, paint);
        paint.setColor(Color.BLACK);
        canvas.drawRoundRect(new RectF(0,0,w,h), radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
        float wradius = bitmap.getWidth()/2.0f;
        float hradius = bitmap.getHeight()/2.0f;
        float smradius = Math.min(wradius, hradius);
        canvas.drawBitmap(bitmap, new Rect((int)(wradius-smradius),(int)(hradius-smradius),(int)(wradius+smradius),(int)(hradius+smradius)),new Rect(0,0,w,w), paint);
        paint.setXfermode(null);
        return backgroud;
    }
    /**
     * Returns 0, 90, 180 or 270, and also 0 when the URI yields no file path.
     */
    public static int getOrientation(ContentResolver resolver, Uri uri) {
  		// Resolve the content URI to a file path before reading EXIF data.
    	String filepath = getRealPathFromURI(resolver, uri);
    	if (filepath == null) {
    		return 0;
    	}
    	return getExifOrientation(filepath);
  	}		

	/**
	 * Maps the file's EXIF orientation tag to 0, 90, 180 or 270. An unreadable file, a missing tag
	 * (read as -1) or any other tag value, such as the flipped variants, all give 0.
	 */
	public static int getExifOrientation(String filepath) {
		int degree = 0;
		ExifInterface exif = null;
		try {
			exif = new ExifInterface(filepath);
		} catch (IOException ex) {

		}
		if (exif != null) {
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
			if (orientation != -1) {
				// We only recognize a subset of orientation tag values.
				switch (orientation) {
					case ExifInterface.ORIENTATION_ROTATE_90:
						degree = 90;
						break;
					case ExifInterface.ORIENTATION_ROTATE_180:
						degree = 180;
						break;
					case ExifInterface.ORIENTATION_ROTATE_270:
						degree = 270;
						break;
				}
			}
		}
		return degree;
	}
	
	/**
	 * Stores orientation in the tag exactly as given and saves the file in place; the tag holds
	 * ExifInterface ORIENTATION_* codes, which is what getExifOrientation reads back, not degrees.
	 * Open and save failures are swallowed without any result.
	 */
	public static void setExifOrientation(String filepath,int orientation){
		ExifInterface exif = null;
		
		try {
			exif = new ExifInterface(filepath);
		} catch (IOException ex) {

		}
		
		if (exif != null) { 
			exif.setAttribute(ExifInterface.TAG_ORIENTATION,String.valueOf(orientation));
			try {
				exif.saveAttributes();
			} catch (IOException ex) {

			}
		}
	}

    /**
     * Reads the MediaStore DATA column for the URI and returns the first row's value. Returns null
     * when the query gives no cursor, the column is absent or there are no rows; an obtained
     * cursor is closed on every path.
     */
    public static String getRealPathFromURI(ContentResolver resolver, Uri contentUri) {
        String path = null;
        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor cursor = resolver.query(contentUri, proj, null, null, null);
        if (cursor != null) {
        	try {
        		int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        		if (column_index != -1 && cursor.moveToFirst()) {
        			path = cursor.getString(column_index);
        		}
        	} finally {
        		cursor.close();
        	}
        }
        return path;	
    }	
    
    /**
     * Writes the bitmap as a JPEG at quality 100 to filePath, creating or overwriting the file.
     * Returns false if the file can't be opened, otherwise whatever compress reports; a failed
     * close is only logged and doesn't change the result.
     */
    public static boolean saveImage(Bitmap image,String filePath) {
    	OutputStream outputStream = null;
    	boolean result = false;
    	
		try {
			outputStream = new FileOutputStream(filePath);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		}
		
		result = image.compress(CompressFormat.JPEG, 100, outputStream);
		
		try {
			outputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
    	return result;
    }	
    
	/**
	 * Decodes an image file and downsamples it when options give a target size. Returns null when
	 * the file doesn't exist or when anything is thrown, including out-of-memory errors, because
	 * Throwable is caught.
	 */
	public static Bitmap decodeFile(String path,ImageOptions options,String tag) {
		try {
			File f = new File(path);
			if(f.exists()){
			// Decode image size
					BitmapFactory.Options o2 = new BitmapFactory.Options();
					if (options != null) {
						int width = options.getWidth();
						int height = options.getHeight();
						// Width and height both 0 leave o2 at its defaults, so the image decodes
						// at full size, just as with null options.
						if (!(width == 0 && height == 0)) {
							// This first pass fills only outWidth and outHeight and allocates no
							// pixels.
							o2.inJustDecodeBounds = true;
							BitmapFactory.decodeFile(path, o2);
			
							int widthActual = o2.outWidth;
							int heightActual = o2.outHeight;
			
							int scale = 1;
							float dvalue;
							int ivalue;
							
							if (width != 0) {
								dvalue = ((float) widthActual / width);
								ivalue = (int)dvalue;
								// Each axis factor is the floor of actual/target, raised by one
								// when the fractional part reaches options.getRatio(), and never
								// below 1. Example with ratio 0.5: 1000 px to 300 gives 3.33,
								// fraction 0.33, so 3; 800 px to 300 gives 2.67, fraction 0.67, so
								// 3.
								scale = ivalue < 1 ? 1 : dvalue - ivalue < options.getRatio() ? ivalue : ivalue + 1;
							}
							
							if (height != 0) {
								dvalue = ((float)heightActual / height);
								ivalue = (int)dvalue;
								ivalue = ivalue < 1 ? 1 : dvalue - ivalue < options.getRatio() ? ivalue : ivalue + 1;
								// The larger axis factor wins, so neither dimension stays far
								// above its target; an axis whose target is 0 is left out.
								scale = Math.max(scale, ivalue);
							}
							// Must be reset before the second decode, or that decode would again
							// return no pixels.
							o2.inJustDecodeBounds = false;
							o2.inSampleSize = scale;
						}
					} else {
						o2.inJustDecodeBounds = false;
						o2.inSampleSize = 1;
					}
					return BitmapFactory.decodeFile(path, o2);
			
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}    
}
