/*
 * Holds one process-wide Resources object; getResoure returns null until intiResoure has been
 * called.
 */
package com.talrito.app.kid.util;

import android.content.res.Resources;

/**
 * 全局的 Resources：KidApp.onCreate 时放入，没有 Context 的地方用它取字符串、颜色等。
 */
public class ResoureUtil {

	private static Resources resources;

	public static void intiResoure(Resources res) {
		resources = res;
	}

	public static Resources getResoure() {
		return resources;
	}
}
