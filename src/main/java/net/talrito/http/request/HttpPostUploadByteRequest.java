/*
 * POST request carrying a file whose bytes HttpPostUploadByteEngine sends raw or as hex inside the
 * body text.
 */
package net.talrito.http.request;

import java.io.File;

import net.talrito.http.engine.HttpPostUploadByteEngine;

public class HttpPostUploadByteRequest extends HttpPostRequest {


	private File file;
	private String filePathName;

	public String getFilePathName() {
		return filePathName;
	}

	public void setFilePathName(String filePathName) {
		this.filePathName = filePathName;
	}

	/**
	 * Without a set File, one is built from filePathName; an empty path or a missing file gives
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

	@Override
	protected void initHttpEngine() {
		httpEngine = new HttpPostUploadByteEngine(this);
	}

}
