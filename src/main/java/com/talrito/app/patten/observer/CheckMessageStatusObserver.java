/*
 * Callback that receives a MessageStatusVO when the status observable's data changes.
 */
package com.talrito.app.patten.observer;

import com.talrito.app.kid.beans.MessageStatusVO;

public interface CheckMessageStatusObserver {

	void updateMessageStatus(MessageStatusVO vo);

}
