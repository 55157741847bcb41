/*
 * Holds process-wide connect and socket timeouts that HttpEngine reads each time it builds a
 * client; both start at 0, which Apache HttpClient treats as no timeout.
 */
package net.talrito.http.config;

public class HttpConnectConfig {

	private static int connectTimeOut = 0;//连接超时
	private static int socketTimeOut = 0;//响应超时
	
	public static int getConnectTimeOut() {
		return connectTimeOut;
	}
	public static void setConnectTimeOut(int connectTimeOut) {
		HttpConnectConfig.connectTimeOut = connectTimeOut;
	}
	
	public static int getSocketTimeOut() {
		return socketTimeOut;
	}
	public static void setSocketTimeOut(int socketTimeOut) {
		HttpConnectConfig.socketTimeOut = socketTimeOut;
	}

}
