/*
 * Builds the POST body for a byte upload request and attaches it to the HttpPost that the
 * HttpInIdempotentEngine base holds in requestBase. setRequestParams reads the file and body text
 * from the HttpPostUploadByteRequest and loads the whole file through getBuf. It then either
 * splices the file's hex form into the text or sends the raw bytes. Only the "json" content type
 * produces an entity; any other type leaves the body null.
 */
package net.talrito.http.engine;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import net.talrito.http.request.HttpBaseRequest;
import net.talrito.http.request.HttpPostUploadByteRequest;
import com.talrito.app.http.HttpResource;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.ByteArrayBuffer;

public class HttpPostUploadByteEngine extends HttpInIdempotentEngine {

	public HttpPostUploadByteEngine(HttpBaseRequest request) {		
		super(request);
	}

	@Override
	protected void initTag() {
		TAG = "HttpPostUploadByteEngine";
	}

	@Override
	protected void setRequestParams() throws UnsupportedEncodingException {
		// The cast assumes the engine was built by HttpPostUploadByteRequest.initHttpEngine; any
		// other request type throws ClassCastException here.
		HttpPostUploadByteRequest postRequest = (HttpPostUploadByteRequest) baseRequest;
		AbstractHttpEntity tmpEntity = null;
		String contentType = postRequest.getContentType();
		if("json".equals(contentType)){
			try {
				File file = postRequest.getFile();
				String data = postRequest.getBodyData();
				ByteArrayBuffer bytBuffer = new ByteArrayBuffer(0);
				byte[] buf = getBuf(file, bytBuffer);
				if(data != null){
					// "#" in the body data is replaced by the file content as hex
					String file2string = HttpResource.byte2hex(buf);
					data = data.replace("#", file2string);
					tmpEntity = new StringEntity(data,"gbk");
				}else{
					tmpEntity = new ByteArrayEntity(buf);
				}
			} catch (FileNotFoundException e) {
				// On a read failure the error is only printed, tmpEntity stays null and the post
				// is sent with no body.
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}else if("xml".equals(contentType)){
			
		}
		// Only the json branch assigns tmpEntity, so in practice this marks the body
		// application/json; the other labels never meet an entity.
		if(contentType != null && tmpEntity != null){
			if("json".equals(contentType)){
				((AbstractHttpEntity)tmpEntity).setContentType("application/json");
			}else if("xml".equals(contentType)){
				((AbstractHttpEntity)tmpEntity).setContentType("application/xml");
			}else{
				((AbstractHttpEntity)tmpEntity).setContentType("application/x-www-form-urlencoded");
			}
		}
		((HttpPost)requestBase).setEntity(tmpEntity);
	}

	/**
	 * Reads the file in chunks sized by available() into bytBuffer, then returns the buffer's
	 * backing array and clears the buffer.
	 */
	private byte[] getBuf(File file, ByteArrayBuffer bytBuffer)
			throws FileNotFoundException, IOException {
		FileInputStream in = new FileInputStream(file);
		try {
			byte[] buf = new byte[in.available()];
			while(true){
			    int num = in.read(buf,0,buf.length);
			    if(num <= 0){
			    	break;
			    }
		        bytBuffer.append(buf, 0, num);
			}
			buf = bytBuffer.buffer();
			bytBuffer.clear();
			return buf;
		} finally {
			in.close();
		}
	}
	

}
