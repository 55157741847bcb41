/*
 * Returns the process-wide default EventBus, so every caller posts to and registers on the same
 * bus.
 */
package com.talrito.app.kid.ecmobile.comms.event;

import de.greenrobot.event.EventBus;

/**
 * 应用内事件的分发：即 EventBus 的默认实例
 */
public class EventDispatcher {

	public static EventBus getInstance() {
		return EventBus.getDefault();
	}
}
