/*
 * Serializable type with no fields of its own, only its serialVersionUID.
 */
package com.talrito.app.kid.beans;

import java.io.Serializable;

/**
 * 通知及其回复的附加内容（服务器未给出字段）
 */
public class ContentBean implements Serializable {

	private static final long serialVersionUID = 1L;
}
