/*
 * Abstract serializable base that makes each subclass supply its own content comparison.
 */
package com.talrito.app.kid.beans;

import java.io.Serializable;

/**
 * 被观察的数据的基类：realEquals 判断内容是否相同，不同时才通知观察者
 */
public abstract class BaseData implements Serializable {

	private static final long serialVersionUID = 1L;

	public abstract boolean realEquals(BaseData other);
}
