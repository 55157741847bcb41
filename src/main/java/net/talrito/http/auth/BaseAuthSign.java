/*
 * Signs outgoing Apache HTTP requests with a signpost OAuth consumer, which HttpEngine calls when
 * a request needs authentication. The consumer can be replaced through its setter, and sign does
 * nothing while it is null, so the request goes out unsigned.
 */
package net.talrito.http.auth;

import oauth.signpost.OAuthConsumer;
import oauth.signpost.exception.OAuthCommunicationException;
import oauth.signpost.exception.OAuthExpectationFailedException;
import oauth.signpost.exception.OAuthMessageSignerException;

import org.apache.http.client.methods.HttpRequestBase;

public class BaseAuthSign implements IAuthSign {

	OAuthConsumer consumer;
	
	public OAuthConsumer getConsumer() {
		return consumer;
	}
	public void setConsumer(OAuthConsumer consumer) {
		this.consumer = consumer;
	}
	
	public BaseAuthSign(OAuthConsumer consumer){
		
		this.consumer=consumer;
	}
	
	@Override
	public void sign(HttpRequestBase requestBase) throws OAuthMessageSignerException, OAuthExpectationFailedException, OAuthCommunicationException{
		if(consumer!=null){
			consumer.sign(requestBase);
		}
	}
}
