/*
 * Launches camera capture, gallery picking and cropping activities for a host Activity, then turns
 * their results into a local JPEG, decodes it and shows it in an ImageView and/or as a layout
 * background. The host must forward onActivityResult to setPicture with the same request codes. A
 * camera or gallery result either starts a crop, whose own result comes back to setPicture, or is
 * shrunk at once, and every setPicture call ends in addImage. The capture URI and current image
 * URI are static, and the capture and thumbnail paths are mirrored into MyPrefs, so a newly built
 * helper can still resolve a pending result.
 */
package com.talrito.app.kid.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.talrito.app.base.QLog;
import com.talrito.app.kid.R;
import com.talrito.app.kid.prefs.MyPrefs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CameraHelp {

    /**
     * Custom action for the in-app crop screen started by startPhotoZoom1; its result arrives
     * under SURVEY_PHOTO_CROP.
     */
    public static final String ACTION_CROP_IMAGE = "android.intent.action.kid.CROP";
    /**
     * Request codes passed to startActivityForResult; setPicture switches on them, so they must
     * stay distinct and match what the host forwards.
     */
    public static final int SURVEY_CAMERA_WITH_DATA = 23;
    public static final int SURVEY_PHOTO_WITH_DATA = 24;
    public static final int SURVEY_PHOTO_ZOOM = 25;
    public static final int SURVEY_PHOTO_CROP = 26;

    /**
     * Static, so it outlives a rebuilt helper while the process lives; set just before the camera
     * starts and used by setPicture when the result intent carries no data.
     */
    private static Uri cametaImageUri;
    /**
     * Also static, so every CameraHelp instance sees the last image chosen, captured or cropped;
     * the system crop intent writes its output to this URI.
     */
    private static Uri mImageUrl;
    /**
     * Directory for the shrunken copy; set by startCamera and startPhoto, and restored from
     * MyPrefs in the crop branch of setPicture when null.
     */
    private String smallpicPath;
    /**
     * Decoded image waiting for addImage, which shows it and then clears it.
     */
    private Bitmap mBitmap;
    private Activity mCurrentAcitivy;
    private ImageView mOldImage;
    private RelativeLayout mInput;
    private EditText editText;
    public void setmNeedzoom(boolean mNeedzoom) {
        this.mNeedzoom = mNeedzoom;
    }

    private boolean isCurrentView;
    private boolean mNeedzoom;

    public RelativeLayout getmInput() {
        return mInput;
    }
    /**
     * Snapshots the layout's current background so that imageReset can put it back after a picture
     * replaced it; the layout must be non-null, since its background is read at once.
     */
    public void setmInput(RelativeLayout mInput) {
        this.mInput = mInput;
        inputBG = this.mInput.getBackground();
    }
    private Drawable inputBG;
    public CameraHelp(Activity context) {
        mCurrentAcitivy = context;
    }

    public CameraHelp(Activity context, ImageView imageView) {
        mCurrentAcitivy = context;
        mOldImage = imageView;
    }

    public CameraHelp(Activity context, View view) {
        mCurrentAcitivy = context;
    }
    private Bitmap def_bg;
    public void setDef_bg(Bitmap bg){def_bg = bg;}
    public void setOldImage(ImageView imageView) {
        mOldImage = imageView;
    }
    /**
     * 102400 bytes; a cropped file above this size is recompressed in setPicture.
     */
    private static final int MAX_IMAGE_SIZE = 100 * 1024;
    
    /**
     * Pixel bounds used both for the area test in checkMapTooBig (480*800 = 384000 pixels) and for
     * the thumbnail size in saveSmallPic.
     */
    final static int photo_wid = 480;
    final static int photo_hei = 800;
    
    /**
     * 打开相机拍照功能
     * @param path 照片保存路径
     * @param name 文件名称 可空
     */
    private String startCamera(String path, String name) {
    	// The empty string is what the caller gets back when setting up the camera throws before
    	// the result is assigned.
    	String result = "";
        try {
        	String saveDir = path;
    		File destDir = new File(saveDir);
    		// The directory has to exist before the camera app is asked to write a file into it.
    		if (!destDir.exists()) {
    			destDir.mkdirs();
    		}
    		 
            String destFileName = name;
    		// Without a name, a yyyyMMddHHmmss timestamp plus .jpg is used, so two captures
    		// started within the same second get the same file.
    		if(destFileName == null || destFileName.length() == 0){
        		destFileName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) +".jpg";
    		}
    		File file = new File(saveDir, destFileName);
    		String picfile = saveDir + destFileName;
    		
    		cametaImageUri = Uri.fromFile(file);
    		// Both paths are stored before launching because the helper can be rebuilt while the
    		// camera runs; setPicture falls back to these stored values when its fields are null.
    		MyPrefs.setCamePath(mCurrentAcitivy.getBaseContext(), cametaImageUri.toString());
    		MyPrefs.setSmallCamePath(mCurrentAcitivy.getBaseContext(), smallpicPath);
        	result = Uri.fromFile(file).toString();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // EXTRA_OUTPUT makes the camera write the full image to this file instead of returning
            // a thumbnail, so the result intent may be null and setPicture then uses the capture
            // URI.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cametaImageUri);
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            mCurrentAcitivy.startActivityForResult(intent,
                    SURVEY_CAMERA_WITH_DATA);

        } catch (Exception e) {
            Toast.makeText(mCurrentAcitivy, R.string.function_not_found, Toast.LENGTH_SHORT)
                    .show();
        }
		return result;
    }

    /**
     * 打开相机拍照功能
     */
    public void startCamera(String path) {
    	// getImagePath yields the directory in element 0, which is also kept as the thumbnail
    	// directory, and the file name in element 1.
    	String[] paths = FileUtil.getImagePath(mCurrentAcitivy, path);
    	smallpicPath = paths[0];
    	startCamera(paths[0], paths[1]);
    }
    
    /**
     * 打开相机拍照功能
     */
    public void startCamera(String path, boolean pneedzoom) {
    	// Same as the one-argument overload, but it also chooses whether the captured picture goes
    	// through the crop screen before display.
    	mNeedzoom = pneedzoom;
    	String[] paths = FileUtil.getImagePath(mCurrentAcitivy, path);
    	smallpicPath = paths[0];
    	startCamera(paths[0], paths[1]);
    }

    /**
     * 打开相册
     */
    public void startPhoto(String path,boolean pneedzoom) {
        try {
        	// The flag must be set before launching, since setPicture reads it when the gallery
        	// result comes back.
        	mNeedzoom = pneedzoom;
        	startPhoto(path);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(mCurrentAcitivy, R.string.function_not_found, Toast.LENGTH_SHORT)
                    .show();
        }
    }
    
    /**
     * 打开相册
     */
    public void startPhoto(String path) {
        try {
        	// Gallery picks get a thumbnail directory under the external storage root; path is
        	// appended as is, so it needs a leading slash.
        	smallpicPath = Environment.getExternalStorageDirectory().toString() + path;
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setType("image/*");
            mCurrentAcitivy.startActivityForResult(intent, SURVEY_PHOTO_WITH_DATA);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(mCurrentAcitivy, R.string.function_not_found, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    private ImageView mask;

    /**
     * The mask view is shown while a picture is displayed and hidden again by imageReset.
     */
    public CameraHelp(Activity activity, ImageView view, ImageView imageView) {
        mCurrentAcitivy = activity;
        mOldImage = view;
        mask = imageView;
    }

    /**
     * Handles the results of all four request codes, then always calls addImage. Returns the
     * image path, or null while no image URL was ever set.
     */
    public String setPicture(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case SURVEY_CAMERA_WITH_DATA:
            case SURVEY_PHOTO_WITH_DATA:
                // Cancelled or failed results skip straight to addImage, which then resets the
                // views unless a bitmap is pending.
                if (resultCode == mCurrentAcitivy.RESULT_OK) {
                    if (requestCode == SURVEY_CAMERA_WITH_DATA) {
                        mImageUrl = cametaImageUri;
                    }
                    // A non-null intent's data takes priority, so for camera results it overwrites
                    // the capture URI; if that data is null, the prefs fallback below takes over.
                    if(data != null){
                        mImageUrl = data.getData();
                    } else {
                        mImageUrl = cametaImageUri;
                    }
                    
                    // Covers the case where the static fields were lost, for example after the
                    // process was restarted while the other activity ran.
                    if (mImageUrl == null) {
        	        	mImageUrl = Uri.parse(MyPrefs.getCamePath(mCurrentAcitivy.getBaseContext()));
                    }
                    String picpath = "";
                    // Content URIs are resolved to a file path through the DATA column, and the
                    // file is copied into the bmpcache folder under a millisecond timestamp name.
                    // mImageUrl then points at the copy, so the crop screen, which writes to
                    // mImageUrl, overwrites the copy rather than the gallery original.
                    if(mImageUrl.toString().startsWith("content")){
                        ContentResolver cr = mCurrentAcitivy.getContentResolver();
                        Cursor cursor = cr.query(mImageUrl, null, null, null, null);
                        cursor.moveToFirst();
                        int column_index = cursor
                                .getColumnIndex(MediaStore.MediaColumns.DATA);
                        if(column_index != -1){
                            picpath = cursor.getString(column_index);
                        }
                        cursor.close();
                        // If the DATA column is missing or empty, the content URI is kept as it
                        // is.
                        if(picpath.length() > 0){
                            String oldPath = picpath;
    		                String orgFinalDir = Environment.getExternalStorageDirectory() + "/lmyr/bmpcache/";
    		                String destPath = orgFinalDir + System.currentTimeMillis() + ".jpg";
    		                File destFilePath = new File(orgFinalDir);
    		                if (!destFilePath.exists()) {
    		                    destFilePath.mkdirs();
    		                }
                            FileUtil.copyFile(oldPath, destPath);
                            
                            mImageUrl = Uri.parse("file://" + destPath);
                        }
                        
                    }
                    // With cropping enabled, display waits for the SURVEY_PHOTO_ZOOM result;
                    // otherwise a smaller copy is made and decoded right away.
                    if(mNeedzoom){
                        QLog.debug("setPicture===============", mImageUrl.toString());
                        startPhotoZoom(mImageUrl);
                    } else {
                        saveSmallPic();
                    }
                }
                break;
            case SURVEY_PHOTO_ZOOM:
                if (data != null) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                    	FileOutputStream fileOutputStream = null;
                    	ByteArrayOutputStream stream = null;
                    	try{
                        
                            if(mImageUrl == null){
                                mImageUrl = Uri.parse(MyPrefs.getCamePath(mCurrentAcitivy.getBaseContext()));
                            }
                            if(smallpicPath == null){
                                smallpicPath = MyPrefs.getSmallCamePath(mCurrentAcitivy.getBaseContext());
                            }
                            int yasuo = 0;
                            String imgpath = mImageUrl.toString().toString()
                                    .substring("file://".length());
                            File file = new File(imgpath);
                            FileInputStream fis = new FileInputStream(file);
                            // available() here is the unread length of the just-opened file. For
                            // example, a 409600-byte crop gives quality 102400*100/409600 = 25,
                            // and a 204800-byte crop gives 50; any file over 10240000 bytes yields
                            // 0. The copy goes beside the original with s.jpg in place of .jpg
                            // (…/123.jpg becomes …/123s.jpg), and mImageUrl becomes that
                            // scheme-less path.
                            if(fis.available() > MAX_IMAGE_SIZE){
                                Bitmap bit = BitmapFactory.decodeFile(imgpath);
                                yasuo = ((MAX_IMAGE_SIZE * 100) / fis.available());
                                String picpath = new String(imgpath);
                                picpath = picpath.replace(".jpg", "s.jpg");
                                File outFile = new File(picpath);
                                if (!outFile.exists()) {
                                    outFile.createNewFile();
                                }
                                fileOutputStream = new FileOutputStream(outFile);
                                bit.compress(Bitmap.CompressFormat.JPEG, yasuo, fileOutputStream);
                                bit.recycle();
                                mImageUrl = Uri.parse(picpath);
                            }
                            // Decodes whichever file mImageUrl now names, the original or the
                            // recompressed one, for addImage to show.
                            mBitmap = BitmapFactory.decodeFile(mImageUrl.getPath());
                        }catch(IOException e){
                     	    e.printStackTrace();
                        }
                        finally {
                            try
                            {
                                if(fileOutputStream != null)
                                    fileOutputStream.close();
                                if(stream != null)
                                    stream.close();
                            }
                            catch(Exception _ex){ }
                        }
                     
                    }
                }
                break;
            case SURVEY_PHOTO_CROP:
                // Result of the custom crop screen: the finished file path comes back in the path
                // extra.
                if(data != null){
                    String path = data.getStringExtra("path");
                    if (path != null) {
                        mImageUrl = Uri.parse(path);
                        mBitmap = BitmapFactory.decodeFile(path);
                    }
    
                }
                break;
        }
        // Runs for every request code, so an unknown code or an empty result resets the views.
        // After a camera or gallery result that goes on to the crop screen, mBitmap is still null
        // here, so the default image shows until the crop result returns.
        addImage();
        return mImageUrl == null ? null : mImageUrl.getPath();
    }

    /**
     * Crop output size in pixels, 300x300 unless changed through the setters.
     */
    private int outputX = 300;
    private int outputY = 300;
    private int aspectX = 5;
    private int aspectY = 5;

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
     * Starts the system crop activity on uri and asks it to write a JPEG into mImageUrl instead of
     * returning bitmap data; the SURVEY_PHOTO_ZOOM branch of setPicture then reads that file. A
     * null uri does nothing.
     */
    public void startPhotoZoom(Uri uri) {
        if (uri != null) {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            // crop=true是设置在开启的Intent中设置显示的VIEW可裁剪
            intent.putExtra("crop", "true");
            // aspectX aspectY 是宽高的比例
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);

            intent.putExtra("outputX", outputX);
            intent.putExtra("outputY", outputY);
            intent.putExtra("mypicth", mImageUrl);
            intent.putExtra("scale", true);

            // 输出的格式
            intent.putExtra("return-data", false);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUrl);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", true); // no face detection
            mCurrentAcitivy.startActivityForResult(intent, SURVEY_PHOTO_ZOOM);

        }
    }
    
    /**
     * Crops through the app's own ACTION_CROP_IMAGE screen, passing the source under the 789 key
     * together with the thumbnail directory; the SURVEY_PHOTO_CROP branch reads its result.
     */
    public void startPhotoZoom1(Uri uri) {
        if (uri != null) {
            Intent intent = new Intent(ACTION_CROP_IMAGE);
            intent.putExtra("789", uri);
            intent.putExtra("smallpicPath",smallpicPath);
            mCurrentAcitivy.startActivityForResult(intent, SURVEY_PHOTO_CROP);
        }
    }
    
    /**
     * Shrinks the current image and points mImageUrl at the smaller copy; it returns that path, or
     * an empty string when an exception is caught.
     */
    private String saveSmallPic(){
        String picpath = "";
        String imgpath = mImageUrl.getPath();
        ContentResolver cr = mCurrentAcitivy.getContentResolver();
        try {
        	if (mImageUrl != null) {
        	}
        	

        	// Paths containing .jpg are shrunk next to the original, so …/123.jpg is saved and
        	// returned as …/123s.jpg.
        	if(imgpath.contains(".jpg")){
        	    mBitmap = BitmapManager.decreaseBitmap(imgpath);
    		    BitmapManager.saveBitmap(imgpath.replace(".jpg", "s.jpg"), mBitmap);
    		    picpath = imgpath.substring(0, imgpath.indexOf(".jpg")) + "s.jpg";
                mImageUrl = Uri.parse(picpath);
        	} else {
	        	// Other paths are read through the content resolver, scaled to the 480x800 bounds
	        	// and saved in the thumbnail directory under a timestamp name; the returned path
	        	// is that name plus s.jpg.
	        	checkMapTooBig(cr);
	            mBitmap = MThumbnailPhoto.lessBitmap(mBitmap, photo_wid, photo_hei);
	            String saveDir = smallpicPath;
	    		File destDir = new File(saveDir);
	    		if (!destDir.exists()) {
	    			destDir.mkdirs();
	    		}
	    		 
	            String destFileName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
	    		// Makes sure a separator sits between the directory and the file name.
	    		if(saveDir.endsWith("/")){
	    		}
	    		else{
	    		    saveDir = saveDir + "/";
	    		}
	    		MThumbnailPhoto.saveMyBitmap(saveDir + destFileName, mBitmap);
	    		picpath = saveDir + destFileName + "s.jpg";
	            mImageUrl = Uri.parse(picpath);
        	}
        } catch (Exception e) {
        	 e.printStackTrace();
        }
		return picpath;
    }

	/**
	 * Decodes mImageUrl into mBitmap after first reading only the dimensions. Images above 384000
	 * pixels are subsampled with inSampleSize 6, so 1920x1080 (2073600 pixels) is reduced, while
	 * 640x480 (307200) is decoded at full size. Any failure leaves mBitmap unchanged.
	 */
	private void checkMapTooBig(ContentResolver cr) {
		try{
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(cr.openInputStream(mImageUrl),null, opts);
			int maxTitude = photo_wid*photo_hei;
			int curTitude = opts.outHeight*opts.outWidth;
			if(curTitude > maxTitude){
				//缩放比例
				opts.inJustDecodeBounds = false;
				opts.inSampleSize = 6;
				mBitmap = BitmapFactory.decodeStream(cr.openInputStream(mImageUrl),null, opts);
			}else{
				mBitmap = BitmapFactory.decodeStream(cr.openInputStream(mImageUrl));
			}
		}catch(Exception e){
		}
		// Asks for a garbage collection after a possibly large decode.
		System.gc();
	}

    /**
     * Shows the pending bitmap in the image view, revealing the mask, and/or as the input layout's
     * background, then drops the reference; a later call without a new decode therefore falls back
     * to imageReset.
     */
    public void addImage() {
        if (mBitmap != null) {
            if (mOldImage != null) {
                mOldImage.setImageBitmap(mBitmap);
                if (mask != null) {
                    mask.setVisibility(View.VISIBLE);
                }
            }
            if (mInput != null) {
                mInput.setBackgroundDrawable(new BitmapDrawable(mBitmap));
            }
            mBitmap = null;
        } else {
            imageReset();
        }
    }


    /**
     * Puts back def_bg and the background captured by setmInput, and hides the mask.
     */
    public void imageReset() {
        if (mOldImage != null) {
            mOldImage.setImageBitmap(def_bg);
            if (mask != null) {
                mask.setVisibility(View.GONE);
            }
        }
        if (mInput != null) {
            mInput.setBackgroundDrawable(inputBG);
        }
    }
    /**
     * Null clears the current image and both stored paths; otherwise only the capture path pref is
     * updated, and the thumbnail path pref keeps its old value.
     */
    public void setImageUrl(String url){
        if(url == null){
            mImageUrl = null;
            MyPrefs.setCamePath(mCurrentAcitivy.getBaseContext(), "");
            MyPrefs.setSmallCamePath(mCurrentAcitivy.getBaseContext(), "");
        } else {
        	MyPrefs.setCamePath(mCurrentAcitivy.getBaseContext(), Uri.parse(url).toString());
            mImageUrl = Uri.parse(url);
        }
       
    }
    /**
     * Returns the string null, not a null reference, when no image is set.
     */
    public String getImageUrl(){
        return mImageUrl == null ? "null" : mImageUrl.toString();
    }
    public String getEditText(){
        return "辣妈育儿";
    }
    /**
     * Null, the literal text null, or text containing the placeholder phrase is shown as empty;
     * nothing happens while editText is unset.
     */
    public void setEditText(String parentMessage) {
        if(parentMessage == null || "null".equals(parentMessage) || parentMessage.contains("忘记照片简介了")){
        	parentMessage = "";
        }
        if(editText != null)
        editText.setText(parentMessage);
    }
    public boolean getCurrentView(){
        return isCurrentView;
    }
}
