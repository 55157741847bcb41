/*
 * Contract with three go overloads taking a class plus an optional string and Bundle, and
 * goAndFinish taking a class and a long.
 */
package com.talrito.app.base.interfacedef;

import android.os.Bundle;

public interface IContext {
	void go(Class<?> clazz);
	void go(Class<?> clazz, String s);
	void go(Class<?> clazz, String s, Bundle bundle);
	void goAndFinish(Class<?> clazz, long time);
}
