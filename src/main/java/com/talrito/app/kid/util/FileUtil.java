/*
 * Static helpers for download and image folders on external storage, falling back to the app cache
 * folder when storage is not mounted, plus existence checks, size formatting, free-space queries,
 * file copying and Java serialization to files. saveSerObjectToFile first calls
 * makeDIRAndCreateFile so the parent folders exist before the stream opens. The synchronized
 * methods lock on the class, so saving, reading and file creation do not interleave with each
 * other. Most failures are printed or logged rather than thrown, and show up as null, -1 or
 * silence.
 */
package com.talrito.app.kid.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.talrito.app.base.QLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileUtil {

	/**
	 * Takes the text after the last '/', e.g. "dir/b.apk" gives "b.apk"; a trailing '/' gives an
	 * empty name, and no '/' at all gives the current timestamp text.
	 */
	public static String getFileName(String url) {
		int lastIndexStart = url.lastIndexOf("/");
		String fileName = null;
		if (lastIndexStart != -1) {
			fileName = url.substring(lastIndexStart + 1, url.length());
		} else {
			Timestamp ts = new Timestamp(System.currentTimeMillis());
			fileName = ts.toString();
		}
		return fileName;
	}

	public static boolean checkSDCard() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * Returns the downloads folder path and creates it when missing; the result of mkdirs is not
	 * checked.
	 */
	public static String setMkdir(Context cxt) {
		String filePath;
		if (checkSDCard()) {
			filePath = Environment.getExternalStorageDirectory()
					+ File.separator + "downloads";
		} else {
			filePath = cxt.getCacheDir().getAbsolutePath() + File.separator
					+ "downloads";
		}

		File file = new File(filePath);
		if (!file.exists()) {
			file.mkdirs();
			Log.e("file", "目录不存在   创建目录    ");
		} else {
			Log.e("file", "目录存在");
		}
		return filePath;
	}

	/**
	 * 判断是否存在文件
	 * 
	 * @param filePath
	 * @return true 文件存在； false 文件不存在
	 */
	public static boolean isFileExists(String filePath) {
		QLog.debug("isFileExists======", filePath);

		if (filePath.startsWith("file://"))
			filePath = filePath.substring("file://".length());
		File f = new File(filePath);

		return f.exists();
	}

	public static String getPath(Context cxt, String url) {
		String path = null;
		try {
			// Always the same file name in the downloads folder, so each download shares one path.
			path = setMkdir(cxt) + File.separator + "lmyr.apk";
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return path;
	}

	/**
	 * 转换文件大小
	 * 
	 * @param fileS
	 * @return
	 */
	public static String FormetFileSize(int fileS) {
		// Limits step by powers of 1024; 1536 gives 1.5 and "1.50K", and because "#.00" drops the
		// leading zero, 0 gives ".00B".
		DecimalFormat df = new DecimalFormat("#.00");
		String fileSizeString = "";
		if (fileS < 1024) {
			fileSizeString = df.format((double) fileS) + "B";
		} else if (fileS < 1048576) {
			fileSizeString = df.format((double) fileS / 1024) + "K";
		} else if (fileS < 1073741824) {
			fileSizeString = df.format((double) fileS / 1048576) + "M";
		} else {
			fileSizeString = df.format((double) fileS / 1073741824) + "G";
		}
		return fileSizeString;

	}

	/**
	 * 获取图片路径
	 * 
	 * @param mContext
	 * @param path
	 * @return
	 */
	public static String[] getImagePath(Context mContext, String path) {
		// path is appended straight onto the storage root, so it needs a leading separator; the
		// name is stamped to the second, so two calls in one second return the same name.
		String fileUrione = Environment.getExternalStorageDirectory()
				.toString() + path;

		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");

		String fileName = format.format(new Date()) + ".jpg";
		final File out = new File(fileUrione);
		if (!out.exists())
			out.mkdirs();
		return new String[] { fileUrione, fileName };
	}

	/*
	 * 保存对象
	 * @param path 要保存到的位置
	 */
	public static synchronized void saveSerObjectToFile(Object object,
			String path) {
		ObjectOutputStream objectOutputStream = null;
		try {
			makeDIRAndCreateFile(path);
			// Opening the stream truncates any earlier content, and errors are printed, not passed
			// to the caller.
			objectOutputStream = new ObjectOutputStream(new FileOutputStream(
					path));
			objectOutputStream.writeObject(object);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (objectOutputStream != null) {
				try {
					objectOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * 读序列化object
	 * 
	 * @param fileName
	 * @return
	 */
	public static synchronized Object readSerObjectFromFile(String fileName) {
		// Stays null if the file is missing, unreadable or holds an unknown class; the caller must
		// cast the result.
		Object object = null;
		ObjectInputStream oInputStream = null;
		try {
			oInputStream = new ObjectInputStream(new FileInputStream(fileName));
			object = oInputStream.readObject();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (oInputStream != null) {
				try {
					oInputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return object;
	}

	/**
	 * 获取SDCard可用容量
	 * 
	 * @return
	 */
	public static long getAvailaleSize() {
		long availableSize = -1;
		try {
			File path = Environment.getExternalStorageDirectory(); // 取得sdcard文件路径
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			// Converted to megabytes by integer division, e.g. 1000 blocks of 4096 bytes is
			// 4096000 / 1024 / 1024 = 3; -1 is kept if StatFs throws.
			availableSize = availableBlocks * blockSize / 1024 / 1024;
		} catch (Exception e) {
		}
		return availableSize;
	}

	/**
	 * 创建目录和文件,返回创建的文件
	 * 
	 * @param path
	 *            文件路径
	 * @throws IOException
	 */
	public static synchronized File makeDIRAndCreateFile(String path)
			throws IOException {

		File file = null;
		// A null or empty path returns null without touching the disk.
		if (path == null || "".equals(path)) {
			return file;
		}

		file = new File(path);
		String parent = file.getParent();
		File dir = new File(parent);
		// An IOException is thrown only when the parent folder cannot be made; the file is
		// returned whether or not it existed before.
		if (!dir.exists()) {
			if (!dir.mkdirs()) {
				throw new IOException("创建目录失败！");
			} else {
				file.createNewFile();
			}
		} else {
			if (!file.exists()) {
				file.createNewFile();
			}
		}

		return file;
	}

	/**
	 * Existing content of the target is overwritten, and any failure is only logged, so the caller
	 * gets no result.
	 */
	public static void copyFile(String path, String path2) {
		try {

			File f1 = new File(path);
			File f2 = new File(path2);
			if (!f2.exists())
				f2.createNewFile();
			BufferedInputStream bis = null;
			BufferedOutputStream bos = null;
			try {
				bis = new BufferedInputStream(new FileInputStream(f1));
				bos = new BufferedOutputStream(new FileOutputStream(f2));
				byte[] buff = new byte[5 * 1024];
				int len = -1;
				while ((len = bis.read(buff)) != -1) {
					bos.write(buff, 0, len);
				}
				bos.flush();
			} finally {
				if (bis != null)
					bis.close();
				if (bos != null)
					bos.close();
			}
		} catch (Exception ex) {
			QLog.debug("ff", "fff");
		}
	}

}
