/*
 * Copies the message, status code and error code from a library exception, so service callbacks
 * receive this package's own type.
 */
package com.talrito.app.service;

import com.talrito.network.api.AbstractApiClientException;

/**
 * 服务层回调收到的失败原因，内容同 ApiClient 的 AbstractApiClientException。
 */
public class ApiClientException extends AbstractApiClientException {

	private static final long serialVersionUID = 1L;

	public ApiClientException(AbstractApiClientException e) {
		super(e.getMessage(), e.getStatusCode(), e.getErrorCode());
	}
}
