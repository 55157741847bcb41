package net.talrito.dataparse.model;

/**
 * 数据状态
 */
public enum DataState {
	/**
	 * 数据正常
	 */
	STATE_OK
}
