/*
 * Signs an outgoing Apache HttpClient request in place before it is sent; a failure to sign comes
 * out as one of the signpost library's OAuth exceptions.
 */
package net.talrito.http.auth;

import oauth.signpost.exception.OAuthCommunicationException;
import oauth.signpost.exception.OAuthExpectationFailedException;
import oauth.signpost.exception.OAuthMessageSignerException;

import org.apache.http.client.methods.HttpRequestBase;

/**
 * 请求签名
 */
public interface IAuthSign {
	void sign(HttpRequestBase requestBase) throws OAuthMessageSignerException,
			OAuthExpectationFailedException, OAuthCommunicationException;
}
