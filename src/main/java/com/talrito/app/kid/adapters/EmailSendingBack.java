/*
 * getInstance lazily creates one shared holder without locking. The NewEmail stored through
 * setSendingEmail stays until it is replaced.
 */
package com.talrito.app.kid.adapters;

import com.talrito.app.kid.beans.NewEmail;

public class EmailSendingBack {

	public static EmailSendingBack instance;
	private NewEmail sendingEmail;
	
	public static EmailSendingBack getInstance(){
		if (instance == null) {
			instance = new EmailSendingBack();
		}
		return instance;
	}
	
	public NewEmail getSendingEmail() {
		return sendingEmail;
	}

	public void setSendingEmail(NewEmail sEmail) {
		this.sendingEmail = sEmail;
		if (sendingEmail != null) {
		}
	}
}
