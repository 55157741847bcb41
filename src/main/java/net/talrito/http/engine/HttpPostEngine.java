/*
 * Fills the POST entity for HttpEngine from the request's content type: json sends the body data
 * as it stands, and types other than json and xml send the form parameters joined as key=value
 * pairs with '&'. The text is encoded as GBK and labelled with a matching MIME type, and no entity
 * is attached when no text results.
 */
package net.talrito.http.engine;

import java.io.UnsupportedEncodingException;
import java.util.Set;

import net.talrito.http.config.HttpContans;
import net.talrito.http.request.HttpBaseRequest;
import net.talrito.http.request.HttpPostRequest;

import oauth.signpost.http.HttpParameters;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.entity.StringEntity;

public class HttpPostEngine extends HttpInIdempotentEngine {

	public HttpPostEngine(HttpBaseRequest httpPostReq) {
		super(httpPostReq);
	}

	@Override
	protected void initTag() {
		TAG = "HttpPostEngine";
	}

	@Override
	protected void setRequestParams() throws UnsupportedEncodingException {
		// 进行HttpPost中的请求参数相关的设置
		AbstractHttpEntity httpEntity = null;

		HttpPostRequest httpPostReq = (HttpPostRequest)baseRequest;
		String contentType = httpPostReq.getContentType();
		String value = null;
		if(HttpContans.CONTENT_TYPE_JSON.equals(contentType)){
			value = httpPostReq.getBodyData();
		}else if(HttpContans.CONTENT_TYPE_XML.equals(contentType)){
			
		}else{
			HttpParameters parameter = httpPostReq.getBodyParams();
			value = map2KeyValueString(parameter);
		}
		if(value==null){
			
		}else{
			httpEntity = new  StringEntity(value, "gbk");
			// A null content type still sends the form parameters, but the entity gets no
			// Content-Type label.
			if(contentType != null){
				if(HttpContans.CONTENT_TYPE_JSON.equals(contentType)){
					httpEntity.setContentType("application/json");
				}else if(HttpContans.CONTENT_TYPE_XML.equals(contentType)){
					httpEntity.setContentType("application/xml");
				}else{
					httpEntity.setContentType("application/x-www-form-urlencoded");
				}
			}
		}
		
		// requestBase must be an HttpPost, as it is cast without a check.
		if(httpEntity!=null){
			((HttpPost)requestBase).setEntity(httpEntity);
		}

	}
	
	/**
	 * Each key contributes its query-string form followed by '&', and the last '&' is then
	 * removed, so {a=1, b=2} becomes a=1&b=2. A null map gives "", which still produces an empty
	 * entity.
	 */
	private String map2KeyValueString(HttpParameters map){
		if(map==null){
			return "";
		}
		
		StringBuffer buffer = new StringBuffer("");
		Set<String> keySets = map.keySet();
		for (String key : keySets) {
			String value = map.getAsQueryString(key);
			buffer.append(value+"&");
		}
		
		if(buffer.length()>0){
			buffer = buffer.deleteCharAt(buffer.length()-1);
		}
		return buffer.toString();
	}

}
