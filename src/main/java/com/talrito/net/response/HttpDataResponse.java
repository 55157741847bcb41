/*
 * Turns raw response bytes into the typed result by decoding them to a string and reflectively
 * calling the target class's parse(String). An empty body reports DATA_PARSE_FAIL through
 * failInUIThread and returns false.
 */
package com.talrito.net.response;

import java.lang.reflect.Method;

import net.talrito.dataparse.model.DataParseCode;
import net.talrito.dataparse.model.DataParseError;
import net.talrito.http.interfaces.ITag;
import net.talrito.http.util.ErrorCodeUtil;

public class HttpDataResponse<T> extends AndroidHttpResponse<T> {
	
	public HttpDataResponse() {
		super();
	}

	@Override
	protected boolean parseData(ITag<T> tag, byte[] data, Object tobj, Class<T> clazz)
			throws Exception {
		
		// Decoded with the platform default charset.
		String s = new String(data);
		boolean flag = false;
		if (s == null || "".equals(s)) {
			DataParseError pError = ErrorCodeUtil.getErrorByCode(DataParseCode.DATA_PARSE_FAIL);			
			failInUIThread(tag, pError);
			return false;
		}
		
		parseData(s, clazz);//通过目标类的parse(String)方法解析，结果保存到parsedData
		
		flag = true;
		return flag;
	}
	
	private void parseData(String strJson, Class<T> clazz) throws Exception{
		// The target class needs a no-argument constructor and must declare parse(String) itself,
		// because getDeclaredMethod does not search superclasses; reflection failures propagate to
		// the caller.
		T t = clazz.newInstance();
		Method method = clazz.getDeclaredMethod("parse", String.class);
		parsedData = (T) method.invoke(t, strJson);
	}

	

}
