/*
 * Lists the codes HttpEngine puts into an HttpResult; these are the subset of DataParseCode values
 * with the same numbers, held in nativeInt.
 */
package net.talrito.dataparse.model;

public enum HttpCode {

	/**
	 * 数据状态_正常
	 */
	STATUS_OK(1),
	
	/**
	 * 未连接网络
	 */
	ERROR_NO_CONNECT(2),
	/**
	 * 网络未注册
	 */
	ERROR_NO_REGISTER(3),
	/**
	 * 网络连接失败
	 */
	ERROR_NET_ACCESS(4),
	
	/**
	 * 用户取消
	 */
	USER_CANCELLED(5),
	
	/**
	 * Cookie失效
	 */
	 COOKIE_OUT(599),
	/**
	 * 强制退出
	 */
	 FOUCE_LOGOUT(-4);

	final int nativeInt;

	HttpCode(int v) {
		this.nativeInt = v;
	}

}
