/*
 * Runs an HTTP request with Apache HttpClient and returns an HttpResult holding a status code and
 * the body bytes. execute validates the request with prepareRequest, then loops over doRequest; a
 * 599 status triggers an automatic login, stores the user info through a static callback, puts the
 * new session id into the URL and retries. doRequest builds the request through the subclass hooks
 * initRequest and setRequestParams, adds headers and optional signing, reads the body in 4 KB
 * chunks while polling for cancellation, gunzips it on request and saves a configured session
 * value from the response headers.
 */
package net.talrito.http.engine;

import com.talrito.app.KidApp;
import com.talrito.app.kid.prefs.MyPrefs;
import com.talrito.net.manager.Wxxr;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;

import net.talrito.dataparse.model.HttpCode;
import net.talrito.http.auth.IAuthSign;
import net.talrito.http.config.HttpConnectConfig;
import net.talrito.http.config.ResponseHeaderConfig;
import net.talrito.http.model.pojo.HttpResult;
import net.talrito.http.request.HttpBaseRequest;
import net.talrito.http.request.HttpPostRequest;
import net.talrito.http.util.CodeUtil;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.ByteArrayBuffer;

public abstract class HttpEngine {
	
	/**
	 * Statuses from 200 up to 299 count as success.
	 */
	private static final int AVAILABLE_RESPONSE_HEAD = 200;
	
	private static final int AVAILABLE_RESPONSE_TAIL = 300;
	
	/**
	 * Compared with the raw status; 599 and -4 still let doRequest read the body, unlike other
	 * failing codes.
	 */
	private static final int COOKIE_OUT = 599;//Cookie失效
	
	private static final int FOUCE_LOGOUT = -4;//强制退出
	
	/**
	 * 执行请求--试几次
	 */
	private static final int RETRY_ONCE = 2;
	
	/**
	 * 执行请求--试几次_网络允许的情况下
	 */
	private static final int RETRY_MORE = 2;
	
	/**
	 * 每次读取的字节大小
	 */
	protected static final int MAX_READ = 1024 * 4;
	
	/**
	 * Request description given to the constructor; its flags, URL and configs steer every step,
	 * and some paths cast it to HttpPostRequest.
	 */
	protected HttpBaseRequest baseRequest;
	
	/**
	 * 用于封装请求发送的数据，比如POST请求，需要发送请求体,好吧，get的请求也可以，
	 */
	protected HttpRequestBase requestBase;
	
	protected HttpBaseRequest baseLogon;
	
	private IAuthSign authSign;
	
	private HttpHost httpHost;
	
	protected String TAG = "";
	/**
	 * initTag is called from this constructor, so a subclass override runs before that subclass's
	 * own fields are initialised and should only assign TAG.
	 */
	public HttpEngine(HttpBaseRequest httpReq){
		baseRequest = httpReq;
		initTag();
	}

	public IAuthSign getAuthSign() {
		return authSign;
	}

	public void setAuthSign(IAuthSign authSign) {
		this.authSign = authSign;
	}
	
	public HttpHost getHttpHost() {
		return httpHost;
	}

	public void setHttpHost(HttpHost httpHost) {
		this.httpHost = httpHost;
	}

	/**
	 * 执行一次请求并读取响应数据
	 * @return
	 * @throws Exception
	 */
	protected HttpResult doRequest() throws Exception {
		
		/**
    	 * 读取缓冲区，读完后指向结果数据
    	 */
        byte[] data = null;

		/**
		 * 网络请求 Client
		 */
		HttpClient httpClient = null;

		/**
		 * 请求结果流
		 */
		InputStream is = null;

		/**
		 * 内存输出流
		 */
		ByteArrayBuffer baf = null;
		
		/**
		 * 请求结果
		 */
		HttpResult httpResult = new HttpResult();

		// Tells the finally block whether the body was fully read. Both branches close the stream
		// and shut down the connection manager, and an IOException on close is rethrown.
		boolean result = false;
		// Order matters: initRequest must create requestBase before headers, entity and signing
		// touch it, and signing comes last so the signer sees the finished request.
		try {
			initRequest();
			
			// A request cancelled before sending is aborted, so the execute call below fails with
			// an exception instead of sending.
			if(baseRequest.isCancel()){
				requestBase.abort();
			}
			
			//添加header请求
			addRequestHeaders();
			setRequestParams();
			//添加身份验证。
			if(baseRequest.isNeedAuth()){
				// authSign must be set whenever isNeedAuth is true, since it is used without a
				// null check.
				authSign.sign(requestBase);
			}
			
			// 执行请求，返回结果
			httpClient = getHttpClient();
			// Each attempt builds its own client and connection manager, which the finally block
			// shuts down.
			HttpResponse response = httpClient.execute(requestBase);
			
			// 返回状态
			int responseCode = response.getStatusLine().getStatusCode();
			if(baseRequest.isDebug()){
				System.out.println("##########httpEngin 正确网络返回码范围[200,300)##########"+ "responseCode = " + responseCode);
			}
			// For example, 204 gives STATUS_OK and 599 gives COOKIE_OUT, and both go on to read
			// the body; 404 gives ERROR_NET_ACCESS and returns at once, while the finally block
			// still releases the client.
			if (responseCode >= AVAILABLE_RESPONSE_HEAD && responseCode < AVAILABLE_RESPONSE_TAIL) {
				httpResult.setResultCode(HttpCode.STATUS_OK);
			} else if (responseCode == COOKIE_OUT) {//如果这里是Cookie失效
				httpResult.setResultCode(HttpCode.COOKIE_OUT);
			} else if (responseCode == FOUCE_LOGOUT) {
				httpResult.setResultCode(HttpCode.FOUCE_LOGOUT);		
			} else {
				httpResult.setResultCode(HttpCode.ERROR_NET_ACCESS);
				return httpResult;
			}
			
			// 读结果
			data = new byte[MAX_READ];
			baf = new ByteArrayBuffer(MAX_READ);
			int len = -1;
			is = response.getEntity().getContent();
			// Cancellation is checked before every read, so a cancel takes effect between chunks
			// and the partial body is dropped with USER_CANCELLED.
			while ((!(baseRequest.isCancel()))&& 
					(len = is.read(data)) != -1) {
				baf.append(data, 0, len);
			}
			if(baseRequest.isCancel()){
				httpResult.setResultCode(HttpCode.USER_CANCELLED);
				return httpResult;
			}else{
				Header encoding = response.getFirstHeader("Content-Encoding");
				if(baseRequest.isGzip() && encoding != null && encoding.getValue().toLowerCase().contains("gzip")){
					// Decoded only when isGzip is set and the response is gzip-encoded.
					data = CodeUtil.gzipDecoder(baf.toByteArray());
					httpResult.setData(data);
				}else{
					data = baf.toByteArray();
					httpResult.setData(data);
				}
				
				// Session headers are saved only after a complete read that was not cancelled.
				SettingSaveResponseHeaders(httpResult,response);
				if(data!=null&&baseRequest.isDebug()){
					System.out.println(new String("00#############服务器响应结果数据 byte[]############ = "+data.toString()));
				}
				result = true;
			}
		} catch (Exception e) {
			httpResult.setResultCode(HttpCode.ERROR_NET_ACCESS);
			throw e;
		}catch (OutOfMemoryError e) {
			httpResult.setResultCode(HttpCode.ERROR_NET_ACCESS);
			System.out.println("################# ---HttpEngine 【抛出 OutOfMemoryError 异常】 --- #############");
			throw e;
		}
		finally {
			if (result ) {
				// 释放资源
				if (is != null) {
					try {
						is.close();
						is = null;
					} catch (IOException e) {
						httpResult.setResultCode(HttpCode.ERROR_NET_ACCESS);
						throw e;
					}
				}

				if (httpClient != null) {
					ClientConnectionManager manager = httpClient
							.getConnectionManager();
					if (manager != null) {
						manager.shutdown();
					}
				}
			} else {
				if (is != null) {
					try {
						is.close();
						is = null;
					} catch (IOException e) {
						httpResult.setResultCode(HttpCode.ERROR_NET_ACCESS);
						throw e;
					}
				}
				if (httpClient != null) {
					ClientConnectionManager manager = httpClient
							.getConnectionManager();
					if (manager != null) {
						manager.shutdown();
					}
				}
			}
		}

		return httpResult;
	}
	
	/**
	 * 按响应头配置从响应中取出会话值并保存
	 * @param httpResult
	 * @param response
	 */
	private void SettingSaveResponseHeaders(HttpResult httpResult,HttpResponse response){
		
		 // Nothing is saved unless a header config with a module tag exists and the request body
		 // contains that tag; once the config is set, baseRequest is cast to HttpPostRequest.
		 ResponseHeaderConfig rhc = baseRequest.getResponseHeaderConfig();
		if(rhc==null || "".equals(rhc)
				||rhc.getModulesTypeTag()==null
				||(!((HttpPostRequest)baseRequest).getBodyData().contains(rhc.getModulesTypeTag()))){
			return;
		}
		
		// The field names the response header to read, and the key names the item inside it whose
		// value is kept.
		String resHeaderField = rhc.getSettingResponseHeaderField();
		String resHeaderkey = rhc.getSettingResponseHeaderkey();
		if(resHeaderkey==null||"".equals(resHeaderkey)||resHeaderField==null|| "".equals(resHeaderField)) {
			return;
		}
		
		// Each header value is split on ';'. Every item containing the key keeps the text after
		// the '=' that follows the key, so "JSESSIONID=abc" gives "abc".
		Header[] headers = response.getHeaders(resHeaderField);
		for(Header h:headers){
			String[] jsessionStr = h.getValue().split(";");
			for(String item:jsessionStr){
				// The key is matched as a substring, and the '=' is searched from where the key
				// starts; an item that holds the key but no later '=' gives -1 and is skipped.
				int eq = item.indexOf(resHeaderkey) == -1 ? -1 : item.indexOf('=', item.indexOf(resHeaderkey));
				if(eq!=-1){
					String jsession = item.substring(eq + 1).trim();
					if(baseRequest.isDebug()){
						System.out.println("###############  jsession = "+jsession);
					}
					
					// Called for every matching item in header order, so one response can store
					// several values in the shared static responseHeaders under the config's
					// module tag.
					setResponseHeaders(jsession,rhc);
				}
			}
		}
		
	}
	
	private void setResponseHeaders(String jsession,ResponseHeaderConfig rhc){
		
		HttpBaseRequest.responseHeaders.settingResponseHeaders(jsession,rhc.getModulesTypeTag());
		
	}

	/**
	 * Accept-Encoding mirrors the isGzip check that doRequest makes before decoding. Custom
	 * headers are added rather than set, and only the first value of each key is sent.
	 */
	private void addRequestHeaders(){
		
		// 判断是否需要压缩处理
		if(baseRequest.isGzip()){
			requestBase.setHeader("Accept-Encoding", "gzip");
		}
		
		//添加自定义请求头
		if(baseRequest.getHeadParams()!=null){
			Iterator<String> iterator = baseRequest.getHeadParams().keySet().iterator();
			while (iterator.hasNext()) {
				String key = iterator.next();
				String value = baseRequest.getHeadParams().getFirst(key);
				requestBase.addHeader(key, value);
			}
		}
	}
	
	/**
	 * maxTry is 2 whether or not isRetry is set. A failing prepareRequest returns its code with no
	 * network call, and an exception from doRequest leaves execute at once, with no further
	 * attempts.
	 */
	public HttpResult execute() throws Exception{
		int maxTry = RETRY_ONCE;
		if(baseRequest.isRetry()){
			maxTry = RETRY_MORE;
		}
		
		HttpResult result = new HttpResult();
		HttpCode requestResult = baseRequest.prepareRequest();
		if (requestResult != HttpCode.STATUS_OK) {
			result.setResultCode(requestResult);
			return result;
		}
		
		
		// Each pass uses one attempt. A COOKIE_OUT attempt logs in again and spends the next
		// attempt on the rewritten URL, while any other failure simply retries.
		while (maxTry > 0) {
			maxTry--;
			result = doRequest();
			if(result==null){
				if(baseRequest.isDebug()){
					System.out.println("#################### result == null"+baseRequest.getUrl()+"body = "+((HttpPostRequest)baseRequest).getBodyData());
				}
			}
			//请求成功则直接返回
			if (result != null && result.getResultCode() == HttpCode.STATUS_OK) {
				return result;
			} else {
				if (result != null&&result.getResultCode()==HttpCode.COOKIE_OUT) {//Cookie失效，自动重新登录
					if(baseRequest.isDebug()){
						System.out.println("#################### requestBase = 59999");
					}
					HttpBaseRequest logonRequest = Wxxr.getInstance().autoLogo("/rest2/user/login/0",MyPrefs.getLogonString(KidApp.getInstance()), null);
					if(baseRequest.isDebug()){
						System.out.println("#################### requestBase = "+logonRequest.getUrl());
					}
					
					
					
					//先执行登录接口
					HttpResult logonresult = logonRequest.executeRequest();
					// If the login returns no data, the URL stays unchanged and the loop goes on
					// to the next attempt.
					if(logonresult!=null&&logonresult.getData()!=null){
						String strResult = new String(logonresult.getData());
						if(baseRequest.isDebug()){
							System.out.println("#################### logonresult = "+strResult);
						}
						
						// Login success is judged only by the text userid in the response; without
						// it the result becomes FOUCE_LOGOUT, the callback gets null and execute
						// returns at once.
						if (strResult.indexOf("userid") == -1) {//自动登录失败，强制退出
							result.setResultCode(HttpCode.FOUCE_LOGOUT);
							HttpBaseRequest.saveUserInfoForAutoLoginSuccess.saveUserInfo(null);
							return result;
						}else{
							//将登录成功的返回数据传给接口saveUserInfoForAutoLoginSuccess进行自动登录成功回调
							if(logonresult!=null&&logonresult.getResultCode() == HttpCode.STATUS_OK){
								HttpBaseRequest.saveUserInfoForAutoLoginSuccess.saveUserInfo(strResult);
							}
							// 用登录得到的新会话重试
							String url = baseRequest.getUrl().replaceFirst(";jsessionid=[^?]*", "");
							baseRequest.setUrl(url.replaceFirst("\\?|$", ";jsessionid=" + MyPrefs.getCook(KidApp.getInstance()) + "$0"));
						}
					}
					
				} else {
					continue;
				}
			}
		}
		return result;
	}
	
	/**
	 * Runs at the start of every doRequest and must leave requestBase set, since every later step
	 * uses it.
	 */
	protected abstract void initRequest();
	
	/**
	 * 设置请求参数
	 * @throws UnsupportedEncodingException 
	 */
	protected abstract void setRequestParams() throws UnsupportedEncodingException;
	
	/**
	 * 初始化TAG，用于打印调试
	 */
	protected abstract void initTag();

	/**
	 * Registers only the plain http scheme on port 80 and reads both timeouts from
	 * HttpConnectConfig on each call, so changed timeouts apply to later attempts; httpHost
	 * becomes the client's default proxy.
	 */
	private HttpClient getHttpClient() {
		
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		HttpParams localHttpParams = new BasicHttpParams();
		//设置连接超时时间
		HttpConnectionParams.setConnectionTimeout(localHttpParams, HttpConnectConfig.getConnectTimeOut());
		//设置元素超时时间
		HttpConnectionParams.setSoTimeout(localHttpParams,HttpConnectConfig.getSocketTimeOut());

		ClientConnectionManager localClientConnectionManager = new ThreadSafeClientConnManager(
				localHttpParams, schemeRegistry);
		HttpClient client=  new DefaultHttpClient(localClientConnectionManager,
				localHttpParams);
		
		client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, httpHost);
		
		return client;
	}
	
	/**
	 * Aborts the in-flight request if one exists; doRequest separately polls isCancel on the
	 * request description.
	 */
	public void cancel(){
		if(requestBase!=null){
			requestBase.abort();
		}
		
	}
}
