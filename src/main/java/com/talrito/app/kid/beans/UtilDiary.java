/*
 * Holds one diary entry with its type, text, date and two image paths, one small and one large.
 * Unlike most sibling records it has no converBabyEventData step, so every field is returned
 * exactly as set.
 */
package com.talrito.app.kid.beans;

import java.io.Serializable;

/**
 * 宝宝动态：天使日记（sImageUrl 小图，imageUrl 大图，相对图片服务器）
 */
public class UtilDiary implements Serializable {

	private static final long serialVersionUID = 1L;
	private String clientId;
	private String diaryType;
	private String diaryContent;
	private String diaryDate;
	private String sImageUrl;
	private String imageUrl;

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public String getDiaryType() {
		return diaryType;
	}

	public void setDiaryType(String diaryType) {
		this.diaryType = diaryType;
	}

	public String getDiaryContent() {
		return diaryContent;
	}

	public void setDiaryContent(String diaryContent) {
		this.diaryContent = diaryContent;
	}

	public String getDiaryDate() {
		return diaryDate;
	}

	public void setDiaryDate(String diaryDate) {
		this.diaryDate = diaryDate;
	}

	/**
	 * The lower-case s after get follows the field name sImageUrl, so callers must use
	 * getsImageUrl and setsImageUrl.
	 */
	public String getsImageUrl() {
		return sImageUrl;
	}

	public void setsImageUrl(String sImageUrl) {
		this.sImageUrl = sImageUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

}
