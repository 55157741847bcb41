/*
 * Holds one breast-feeding entry. converBabyEventData turns the left and right minute strings into
 * the localtip summary, so it must run before localtip is shown.
 */
package com.talrito.app.kid.beans;

import com.talrito.app.base.interfacedef.IConverBabyEvent;

import java.io.Serializable;

/**
 * 宝宝动态：亲喂母乳记录（leftTime、rightTime 为分钟，overFlow 1 为吐奶）
 */
public class UtilBreastFeeding implements Serializable, IConverBabyEvent {

	private static final long serialVersionUID = 1L;
	private String clientId;
	private String testDate;
	private String leftTime;
	private String rightTime;
	private int overFlow;
	private String localtip;

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public String getTestDate() {
		return testDate;
	}

	public void setTestDate(String testDate) {
		this.testDate = testDate;
	}

	public String getLeftTime() {
		return leftTime;
	}

	public void setLeftTime(String leftTime) {
		this.leftTime = leftTime;
	}

	public String getRightTime() {
		return rightTime;
	}

	public void setRightTime(String rightTime) {
		this.rightTime = rightTime;
	}

	public int getOverFlow() {
		return overFlow;
	}

	public void setOverFlow(int overFlow) {
		this.overFlow = overFlow;
	}

	public String getLocaltip() {
		return localtip;
	}

	public void setLocaltip(String localtip) {
		this.localtip = localtip;
	}

	@Override
	public void converBabyEventData() {
		// A side counts only when its text is non-null, non-empty and not exactly "0", so "00"
		// would still count.
		boolean hasLeft = leftTime != null && leftTime.length() > 0 && !leftTime.equals("0");
		boolean hasRight = rightTime != null && rightTime.length() > 0 && !rightTime.equals("0");
		// Equal sides collapse into one phrase, so "10" and "10" give "左右各10分钟".
		if (hasLeft && hasRight && leftTime.equals(rightTime)) {
			localtip = "左右各" + leftTime + "分钟";
		} else {
			// Otherwise each side is listed on its own: "5" and "8" give "左边5分钟 右边8分钟". Left only
			// leaves a trailing space, and neither side gives an empty string.
			localtip = (hasLeft ? "左边" + leftTime + "分钟 " : "") + (hasRight ? "右边" + rightTime + "分钟" : "");
		}
	}

}
