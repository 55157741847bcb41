/*
 * Multipart POST request that adds a file and its form field name and is sent through
 * HttpPostMutipleEngine.
 */
package net.talrito.http.request;

import java.io.File;

import net.talrito.http.engine.HttpPostMutipleEngine;

public class HttpPostMutipleRequest extends HttpPostRequest {

	private File file;
	private String fileKey;
	private String filePathName;

	public String getFilePathName() {
		return filePathName;
	}

	public void setFilePathName(String filePathName) {
		this.filePathName = filePathName;
	}

	/**
	 * When no File was set, one is built from filePathName; an empty path or a missing file gives
	 * null.
	 */
	public File getFile() {
		if (this.file == null) {
			if (filePathName == null || "".equals(filePathName)) {
				return null;
			}
			this.file = new File(filePathName);

			if (!file.exists()) {
				return null;
			}
		}
		return file;
	}

	public void setFile(File filePath) {
		this.file = filePath;
	}

	public String getFileKey() {
		// A null or empty key falls back to "pic", which is stored for later calls.
		if (fileKey == null || "".equals(fileKey)) {

			fileKey = "pic";
		}
		return fileKey;
	}

	public void setFileKey(String fileKey) {
		this.fileKey = fileKey;
	}

	@Override
	protected void initHttpEngine() {

		httpEngine = new HttpPostMutipleEngine(this);
	}

}
