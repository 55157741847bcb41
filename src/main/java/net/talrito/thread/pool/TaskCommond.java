/*
 * Runs one Task on the calling thread and routes its outcome to the paired HttpResponse. The steps
 * are a parameter check, a cancel check, a cache lookup, the network call, and then a status check
 * that ends in failed, cancelled or completed. setTask and setResponse must both be called before
 * execute. execute returns true for a cache hit or a STATUS_OK response, even when parsing that
 * response then fails.
 */
package net.talrito.thread.pool;

import java.io.IOException;

import net.talrito.dataparse.model.DataParseCode;
import net.talrito.dataparse.model.HttpCode;
import net.talrito.http.interfaces.ITag;
import net.talrito.http.model.pojo.HttpResult;
import net.talrito.http.request.HttpBaseRequest;
import net.talrito.http.response.HttpResponse;
import net.talrito.http.util.ErrorCodeUtil;

public class TaskCommond<T> {

	private HttpResponse<T> response;

	private Task<T> task;

	public void setResponse(HttpResponse<T> response) {
		this.response = response;
	}
	
	public void setTask(Task<T> task) {
		this.task = task;
	}

	public Task<T> getTask(){
		return task;
	}
	
	public HttpResponse<T> getResponse() {
		return response;
	}

	public boolean execute(){
		boolean result = false;
		HttpResult hResult = null;
		HttpBaseRequest request = task.getRequest();
		Object requestObj = request.getO();
		ITag<T> tag = task.getTag();
		Class<T> clazz = task.getClazz();
		DataParseCode code = null;
		// A missing tag or clazz is reported as PARAM_ILLEGAL without touching the network.
		if (tag == null || clazz == null) {
			code = DataParseCode.PARAM_ILLEGAL;
			response.failed(tag, code);
		} else {
			if (request.isCancel()) {
				response.cancelled(tag);
			} else {
				// A non-null cache value skips the network and goes through the non-parsing
				// completed overload. cacheAfterExecute is not called in that case.
				Object cacheData = cacheBeforeExecute(request);
				if(cacheData != null){
					response.completed(tag, cacheData);
					return true;
				}
				try {
					hResult = request.executeRequest();
				} catch (IOException e) {
					if(request.isDebug() && e != null){
						System.out.println(e.getMessage());
					}
					// An IOException with exactly this message counts as an aborted request and is
					// reported as a cancel, not as a network error.
					if ("Request already aborted".equals(e.getMessage())) {
						response.cancelled(tag);
					} else {
						response.failed(tag, DataParseCode.ERROR_NET_ACCESS);
					}
					return result;
				}catch (OutOfMemoryError e) {
					if(request.isDebug() && e != null){
						System.out.println(e.getMessage());
					}
				}
				catch (Exception e) {
					if(request.isDebug() && e != null){
						System.out.println(e.getMessage());
					}
					response.failed(tag, DataParseCode.ERROR_NET_ACCESS);
					return result;
				}
				// The null check must come first because every later branch dereferences hResult.
				if(copeNullResult(hResult, tag)){//网络请求异常，copeNullResult 已回调 failed
				}else if(hResult.getResultCode() == HttpCode.USER_CANCELLED){
					response.cancelled(tag);
				}else if (hResult.getResultCode() != HttpCode.STATUS_OK) {//网络请求状态非正常请求
					// Example: a COOKIE_OUT result becomes DataParseCode.COOKIE_OUT, which failed
					// then turns into error 599.
					code = ErrorCodeUtil.fromHttp2DataCode(hResult.getResultCode());
					response.failed(tag, code);
				} else{//正常响应
					response.completed(tag, hResult,
							requestObj, clazz);
					// Whatever parsedData holds after completed, null included, is passed on to
					// cacheAfterExecute.
					cacheData = this.response.getParseData();
					this.cacheAfterExecute(request, cacheData);
					result = true;
				} 
			}
		}
		return result;
	}
	
	private boolean cookieLogonOut(HttpResult http){
		return http.getResultCode() == HttpCode.COOKIE_OUT && http.getResultCode() == HttpCode.FOUCE_LOGOUT;
	}
	
	/**
	 * 数据缓存方法，默认不缓存，子类复写此方法进行缓存
	 * @param request  数据请求缓存的KEY
	 */
	protected Object cacheBeforeExecute(HttpBaseRequest request){
		// A non-null return here makes execute deliver that object instead of performing the
		// request.
		return null;
	}
	/**
	 * 数据缓存方法，默认不缓存，子类复写此方法进行缓存
	 * 在 completed方法之后被调用，缓存耗时操作应放在此处执行
	 * @param request  数据请求缓存的KEY
	 */
	protected void cacheAfterExecute(HttpBaseRequest request,Object cacheData){
		;
	}
	
	/**
	 * Returns true after reporting ERROR_NET_ACCESS for a null result, which tells execute to do
	 * nothing more.
	 */
	private boolean copeNullResult(HttpResult http, ITag<T> tag){
		boolean result = false;
		if (http == null) {
			DataParseCode code = DataParseCode.ERROR_NET_ACCESS;
			response.failed(tag, code);
			result = true;
		}
		return result;
	}
}
