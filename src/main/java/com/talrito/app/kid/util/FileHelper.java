/*
 * Builds offline-reading HTML pages from text files on external storage and unpacks a zip raw
 * resource into a folder on a background thread. Template and CSS text are read from raw resources
 * on first use and cached in static fields that later calls reuse. getIReaderHtmlContentByTime
 * expects a text file whose first three lines are guide, title and image, with the body after
 * them. getIReaderHtmlContent instead edits an existing HTML file line by line.
 */
package com.talrito.app.kid.util;

import android.content.res.Resources;
import android.os.Environment;

import com.talrito.app.base.QLog;
import com.talrito.app.kid.R;
import com.talrito.app.kid.beans.DialyReadBean;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileHelper {

	// 我要育儿篇下载的idea保存的地址
	public static final String IREADER_OFFLINE_PAHT = Environment
			.getExternalStorageDirectory().toString() + "/lmyr/ireader";

	/**
	 * Root folder; the offline reader files sit in its ireader subfolder and getIReaderHtmlContent
	 * reads from its ymt subfolder.
	 */
	public static final String IREADER_YMT_PAHT = Environment
			.getExternalStorageDirectory().toString() + "/lmyr";

	/**
	 * Cached resource text, null until first needed and then kept for the life of the process;
	 * HtmlTemplate and HtmlCss serve the dated pages, HtmlCss2 the ymt pages.
	 */
	private static String HtmlTemplate, HtmlCss;
	private static String HtmlCss2;

	/**
	 * Returns at once because extraction runs on a new thread, so the caller cannot tell when it
	 * finishes; failures are only logged, and a file entry whose target already exists is skipped,
	 * not overwritten.
	 */
	public static void UnZipFolder(final int zipFileRes,
			final String outPathString, final Resources res) throws Exception {
		new Thread() {
			public void run() {
				try {
					long cur = System.currentTimeMillis();

					ZipInputStream inZip = new ZipInputStream(res
							.openRawResource(zipFileRes));
					ZipEntry zipEntry;
					String szName = "";

					while ((zipEntry = inZip.getNextEntry()) != null) {
						szName = zipEntry.getName();

						if (zipEntry.isDirectory()) {
							// strip the trailing separator of the folder name
							szName = szName.substring(0, szName.length() - 1);
							File folder = new File(outPathString + File.separator
									+ szName);
							folder.mkdirs();
						} else {
							// Only the output root is created here, so a file inside a folder
							// relies on that folder's entry having come earlier in the archive.
							File dir = new File(outPathString + File.separator);
							if (!dir.exists()) {
								dir.mkdirs();
							}
							File file = new File(outPathString + File.separator
									+ szName);
							if (!file.exists()) {
								file.createNewFile();
								// 获取文件的输出流
								FileOutputStream out = new FileOutputStream(
										file);
								int len;
								byte[] buffer = new byte[1024];
								// 读取（字节）字节到缓冲区
								while ((len = inZip.read(buffer)) != -1) {
									// 从缓冲区（0）位置写入（字节）字节
									out.write(buffer, 0, len);
									out.flush();
								}
								out.close();
							}
						}
					}
					QLog.debug("FileHelper ", "UnZipFolder cost......."
							+ (System.currentTimeMillis() - cur));
					inZip.close();

				} catch (Exception ee) {
					QLog.debug("FileHelper ", "UnZipFolder fail......."
							+ ee.toString());
				}

			};
		}.start();
	}

	public static DialyReadBean getIReaderHtmlContentByTime(String time,
			Resources res) {
		// The time string is both the file name and, with '-' turned into '/', the image path; for
		// example "a-b-c" reads a-b-c.txt and fills in "a/b/c".
		String file = IREADER_OFFLINE_PAHT + "/" + time + ".txt";

		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(
					new FileInputStream(file)));
			String guide = br.readLine();
			String tilte = br.readLine();
			String imag = br.readLine();
			StringBuffer sb = new StringBuffer();
			String body = null;
			// Body lines are joined with no separator, so line breaks in the file are lost.
			while ((body = br.readLine()) != null) {
				sb.append(body);
			}
			body = sb.toString();

			br.close();

			// HtmlTemplate
			if (null == HtmlTemplate) {
				InputStream mode = res.openRawResource(R.raw.template);
				byte[] modes = new byte[mode.available()];
				mode.read(modes);
				mode.close();
				HtmlTemplate = new String(modes);
			}

			// css
			if (null == HtmlCss) {

				InputStream css = res.openRawResource(R.raw.iphone);
				byte[] csss = new byte[css.available()];
				css.read(csss);
				css.close();
				HtmlCss = new String(csss);
			}

			// Placeholders are filled in order: "0000" with the CSS, "1111" with the title (empty
			// if the file had fewer than two lines), "2222" with the image path and "3333" with
			// the body.
			String modetext = new String(HtmlTemplate);
			modetext = modetext.replace("0000", HtmlCss);
			String imgurl = time.replace("-", "/");
			modetext = modetext.replace("1111", tilte == null ? "" : tilte);
			modetext = modetext.replace("2222", imgurl);
			modetext = modetext.replace("3333", body);

			QLog.debug("FileHelper", modetext);
			DialyReadBean bean = new DialyReadBean();
			bean.body = modetext;
			bean.imag = imag;
			bean.guide = guide;
			bean.tilte = tilte;
			return bean;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Reached only after a missing file or read error, so callers must handle null.
		return null;
	}

	public static String getIReaderHtmlContent(String path, String cs,
			boolean checked, Resources res) {
		// Returns null when the CSS resource or this file cannot be opened, since errors are
		// swallowed.
		String file = IREADER_YMT_PAHT + "/ymt/" + path;
		String content = null;
		try {
			if (null == HtmlCss2) {
				InputStream css = res.openRawResource(R.raw.ymt_ios);
				int leng = css.available();
				byte[] csss = new byte[leng];
				css.read(csss);
				css.close();
				HtmlCss2 = new String(csss);
			}
			BufferedReader br = new BufferedReader(new InputStreamReader(
					new FileInputStream(file)));
			StringBuffer sb = new StringBuffer();
			while ((content = br.readLine()) != null) {
				// 将“第一次”替换为传入的文字
				if (content.contains("第一次")) {
					String oldstr = "第一次";
					String newstr = cs;
					content = content.replace(oldstr, newstr);
				}
				if (content.contains("onclick") && checked)
					content = content.replace("onclick", "checked onclick");
				// Runs last, so a line naming ymt_ios is replaced whole by the cached CSS and any
				// earlier edit to that line is dropped.
				if (content.contains("ymt_ios")) {
					content = HtmlCss2;
				}
				sb.append(content);

			}
			content = sb.toString();

			br.close();
		} catch (Exception e) {
		}
		return content;
	}

}
