/*
 * Serializable holder for one advertisement entry: its key, title, display order, linked file id
 * and file description, begin and end times, status, target URL, creation time and extra data,
 * each with a getter and a setter. Times and status stay as raw strings, so any date handling or
 * status check happens in the code that reads them.
 */
package com.talrito.app.kid.beans;

import com.talrito.app.kid.models.FileMetas;

import java.io.Serializable;

public class AdItemBean implements Serializable{
	private static final long serialVersionUID = -4235960721535452147L;
	
    private String key = null;
    private String title = null;
    /**
     * Integer fields start at 0 and reference fields at null, and a reader sees these values for
     * any field that was never set.
     */
    private int display_order = 0;
    private int file_id = 0;
    private String begin_time = null;
    private String end_time = null;
    private String status = null;
    private String url = null;
    private String create_time = null;
    private String extra_data = null;
    /**
     * The file description is separate from file_id, and setting one does not update the other.
     */
    private FileMetas filemeta = null;
	public String getBegin_time() {
		return begin_time;
	}
	public String getCreate_time() {
		return create_time;
	}
	public int getDisplay_order() {
		return display_order;
	}
	public String getEnd_time() {
		return end_time;
	}
	public String getExtra_data() {
		return extra_data;
	}
	public int getFile_id() {
		return file_id;
	}
	public FileMetas getFilemeta() {
		return filemeta;
	}
	public String getKey() {
		return key;
	}
	public String getStatus() {
		return status;
	}
	public String getTitle() {
		return title;
	}
	public String getUrl() {
		return url;
	}
	public void setBegin_time(String begin_time) {
		this.begin_time = begin_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public void setDisplay_order(int display_order) {
		this.display_order = display_order;
	}
	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}
	public void setExtra_data(String extra_data) {
		this.extra_data = extra_data;
	}
	public void setFile_id(int file_id) {
		this.file_id = file_id;
	}
	public void setFilemeta(FileMetas filemeta) {
		this.filemeta = filemeta;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setUrl(String url) {
		this.url = url;
	}
    
	

}
