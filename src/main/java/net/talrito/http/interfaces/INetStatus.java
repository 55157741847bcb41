/*
 * Reports whether a network connection is currently available.
 */
package net.talrito.http.interfaces;

/**
 * 网络状态检查
 */
public interface INetStatus {
	boolean isNetAvaliable();
}
