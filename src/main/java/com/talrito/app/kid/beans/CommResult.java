/*
 * Empty serializable result type; it carries no fields, only a serialVersionUID.
 */
package com.talrito.app.kid.beans;

import java.io.Serializable;

/**
 * 一般的提交结果
 */
public class CommResult implements Serializable {

	private static final long serialVersionUID = 1L;

}
