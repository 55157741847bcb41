/*
 * Builds a multipart POST body in which the request's file is always the first part, under its
 * file key. For json the body data follows as a GBK part named data; for types other than json and
 * xml, each parameter follows as its own text part. The entity is set on requestBase even when the
 * file is its only part.
 */
package net.talrito.http.engine;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.Set;

import net.talrito.http.config.HttpContans;
import net.talrito.http.request.HttpBaseRequest;
import net.talrito.http.request.HttpPostMutipleRequest;

import oauth.signpost.http.HttpParameters;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

public class HttpPostMutipleEngine extends HttpInIdempotentEngine {
	
	public HttpPostMutipleEngine(HttpBaseRequest httpMPReq) {
		super(httpMPReq);
	}

	@Override
	protected void initTag() {
		TAG = "HttpPostMutipleEngine";
		
	}

	@Override
	protected void setRequestParams() throws UnsupportedEncodingException {
		HttpPostMutipleRequest mutipleRequest = (HttpPostMutipleRequest)baseRequest;
		
		MultipartEntity mpEntity = new MultipartEntity();
		String fileKey = mutipleRequest.getFileKey();
		File file = mutipleRequest.getFile();
		mpEntity.addPart(fileKey, new FileBody(file));

		String contentType = mutipleRequest.getContentType();
		
		String value = null;
		if(HttpContans.CONTENT_TYPE_JSON.equals(contentType)){
			// The data part is added only when body data exists.
			value = mutipleRequest.getBodyData();
			if(value!=null){
				mpEntity.addPart("data",new StringBody(value, Charset.forName(HttpContans.CHARSET_GBK)));	
			}
			
		}else if(HttpContans.CONTENT_TYPE_XML.equals(contentType)){
			
		}else{
			HttpParameters parameter = mutipleRequest.getBodyParams();
			if(parameter!=null){
				Set<String> keys = parameter.keySet();
				Iterator<String> keyIterator = keys.iterator();
				while(keyIterator.hasNext()){
					String key = keyIterator.next();
					// Only the first value of each parameter key is sent, and its StringBody gets
					// no explicit charset, unlike the GBK data part.
					value = parameter.getFirst(key);
					mpEntity.addPart(key,new StringBody(value));	
				}
			}
		}
		
		
		((HttpPost)requestBase).setEntity(mpEntity);

	}
}
