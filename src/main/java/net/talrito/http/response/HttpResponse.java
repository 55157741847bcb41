/*
 * Base class that turns a finished HTTP request into calls on an ITag. Success hands parsedData to
 * refreshUI. A failure turns a DataParseCode into a DataParseError and offers it to refreshError.
 * A cancel calls refreshCancel. Subclasses supply parseData, which must store its result in
 * parsedData, because the success path reads only that field.
 */
package net.talrito.http.response;

import net.talrito.dataparse.model.DataParseCode;
import net.talrito.dataparse.model.DataParseError;
import net.talrito.dataparse.model.DataState;
import net.talrito.http.interfaces.ITag;
import net.talrito.http.model.pojo.HttpResult;
import net.talrito.http.util.ErrorCodeUtil;

public abstract class HttpResponse<T> {

	/**
	 * Holds the result of the last parse or direct completion. It is shared by parseData,
	 * completeInUIThread and getParseData, so one instance holds one result at a time.
	 */
	protected Object parsedData;

	public void completed(ITag<T> tag, HttpResult result, Object requestObj,
			Class<T> clazz) {
		if (tag == null || result == null || clazz == null) {
			failed(tag, DataParseCode.PARAM_ILLEGAL);
			return;
		}
		byte[] retData = result.getData();
		if (retData == null) {
			failInUIThread(tag, DataParseCode.DATA_READ_FAIL);
			return;
		}
		try {
			// A false return ends here with no callback from this method. A true return leads to
			// the success path, which still reports DATA_PARSE_FAIL if parsedData is null.
			if (!this.parseData(tag, retData, requestObj, clazz))
				return;
		} catch (Exception e) {
			System.out.println("############### 数据解析失败出现空指针异常############"); //$NON-NLS-1$
			failInUIThread(tag, DataParseCode.DATA_PARSE_FAIL);
			return;
		} catch (OutOfMemoryError e) {
			System.out.println("############### 数据解析失败出现内存溢出############"); //$NON-NLS-1$
			System.out.println(e.getMessage());
			failInUIThread(tag, DataParseCode.DATA_PARSE_FAIL);
			return;
		}
		completeInUIThread(tag, DataState.STATE_OK);
	}
	
	/**
	 * Success path without parsing, for an already built object such as a cached value. A null
	 * returnObj ends in DATA_PARSE_FAIL.
	 */
	public void completed(ITag<T> tag, Object returnObj){
		this.parsedData = returnObj;
		this.completeInUIThread(tag, DataState.STATE_OK);
	}

	public Object getParseData(){
		return this.parsedData;
	}
	
	public void failed(ITag<T> tag, DataParseCode parseCode) {
		failInUIThread(tag, parseCode);
	}

	public void cancelled(ITag<T> tag) {
		cancelInUIThread(tag);
	}

	/**
	 * 请求成功 UI处理
	 */
	protected void completeInUIThread(ITag<T> tag, DataState ds) {
		if(this.parsedData != null){
			// The cast is unchecked under erasure, so a parsedData of the wrong type is not caught
			// here.
			tag.refreshUI((T) this.parsedData, ds);
		}else {
			failInUIThread(tag, DataParseCode.DATA_PARSE_FAIL);
		}
		
	}

	private void failInUIThread(ITag<T> tag, DataParseCode parseCode){
		DataParseError error = ErrorCodeUtil
		.getErrorByCode(parseCode);
		this.failInUIThread(tag, error);
	}
	
	protected void failInUIThread(ITag<T> tag, DataParseError error) {
		// refreshError returns whether the tag handled the error. Only unhandled errors reach
		// copeWithError, which subclasses can override.
		boolean copeWith = tag.refreshError(error);
		if (!copeWith){
			copeWithError(error);
		}
	}

	protected void copeWithError(DataParseError error){
		System.out.println(error.getErrMsg());
	}
	protected void cancelInUIThread(ITag<T> tag) {
		tag.refreshCancel();
	}

	protected abstract boolean parseData(ITag<T> tag, byte[] dataByte,
			Object requestObj, Class<T> clazs) throws Exception,
			OutOfMemoryError;

}
