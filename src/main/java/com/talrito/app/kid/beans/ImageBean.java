/*
 * Serializable pair of a numeric file id and a path string, with plain accessors; file_id defaults
 * to zero and path to null.
 */
package com.talrito.app.kid.beans;

import java.io.Serializable;

public class ImageBean  implements Serializable {

	private static final long serialVersionUID = -5373762266011868820L;
	private int file_id;
	private String path;
	
	
	
	public int getFile_id() {
		return file_id;
	}
	public String getPath() {
		return path;
	}
	public void setFile_id(int file_id) {
		this.file_id = file_id;
	}
	public void setPath(String path) {
		this.path = path;
	}

}
