/*
 * Lazily created single instance of the observable for MessageStatusVO; its update forwards each
 * new status to an observer's updateMessageStatus.
 */
package com.talrito.app.patten.observable;

import com.talrito.app.kid.beans.MessageStatusVO;
import com.talrito.app.patten.observer.CheckMessageStatusObserver;

public class CheckMessageStatusObservable extends
		BaseObservable<MessageStatusVO, CheckMessageStatusObserver> {

	static CheckMessageStatusObservable instance;

	/**
	 * Synchronized so concurrent first calls create only one instance.
	 */
	public synchronized static CheckMessageStatusObservable getInstance() {
		if (instance == null) {
			instance = new CheckMessageStatusObservable();
		}
		return instance;
	}

	@Override
	protected void update(CheckMessageStatusObserver o, MessageStatusVO t) {
		o.updateMessageStatus(t);
	}
}
