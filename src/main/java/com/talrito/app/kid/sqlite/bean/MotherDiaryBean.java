/*
 * Serializable diary entry with weaher, adress, mood, content, time and coordinates; the photos
 * and voice lists start null, so readers must check them before use.
 */
package com.talrito.app.kid.sqlite.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class MotherDiaryBean implements Serializable {

	private static final long serialVersionUID = 2012050301L;

	public String rowid;
	public String weaher;
	public String adress;
	public String mood;
	public String content;
	public long time;
	public double longitude;
	public double latitude;
	public ArrayList<AttachmentBean> photos;
	public ArrayList<AttachmentBean> voice;
	public boolean haveMap = false;
}
