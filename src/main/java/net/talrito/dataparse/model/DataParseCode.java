/*
 * Lists the result and error codes of data parsing, each holding its number in nativeInt; 1 to 9
 * are local states, while 599 and -4 equal the raw statuses HttpEngine tests for.
 */
package net.talrito.dataparse.model;

public enum DataParseCode {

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
	 * 网络连接失败，请检查网络设置
	 */
	ERROR_NET_ACCESS(4),
	
	/**
	 * 用户取消
	 */
	USER_CANCELLED(5),
	
	/**
	 * 参数未指定
	 */
	PARAM_ILLEGAL(6),
	
	/**
	 * 线程池已满
	 */
	THREAD_POOL_FULL(7),
	/**
	 * 非法数据，读取错误
	 */
	DATA_READ_FAIL(8),
	/**
	 * 数据解析异常
	 */
	DATA_PARSE_FAIL(9),
	
	/**
	 * Cookie失效
	 */
	 COOKIE_OUT(599),
	 
	/**
	 * 强制退出
	 */
	 FOUCE_LOGOUT(-4);

	final int nativeInt;

	DataParseCode(int v) {
		this.nativeInt = v;
	}

}
