/*
 * Serializable holder for a sleep row id and three long time values, sleepStart, sleepGoOn and
 * sleepPause, kept private and reached only through the getters and setters.
 */
package com.talrito.app.kid.sqlite.bean;

import java.io.Serializable;

public class BabySleepPauseBean implements Serializable {

	/**
	 * Changing this value makes earlier serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = -6286953587867437566L;
	private String rowId;
	private long sleepStart;
	private long sleepGoOn;
	private long sleepPause;

	public String getRowId() {
		return rowId;
	}

	public void setRowId(String rowId) {
		this.rowId = rowId;
	}

	public long getSleepStart() {
		return sleepStart;
	}

	public void setSleepStart(long sleepStart) {
		this.sleepStart = sleepStart;
	}

	public long getSleepGoOn() {
		return sleepGoOn;
	}

	public void setSleepGoOn(long sleepGoOn) {
		this.sleepGoOn = sleepGoOn;
	}

	public long getSleepPause() {
		return sleepPause;
	}

	public void setSleepPause(long sleepPause) {
		this.sleepPause = sleepPause;
	}

}
