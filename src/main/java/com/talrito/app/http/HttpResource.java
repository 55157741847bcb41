/*
 * Sends the app's HTTP requests and wraps each outcome in an HttpResult. The public get, post and
 * postSeg loop up to three times over the private get and post, first adding the static jsession
 * as a ";jsessionid=" suffix and then the version query. The private methods set the shared device
 * and signature headers, send the request and keep the body only for a 200 reply. A 599 reply
 * triggers a login POST with the stored logon string, whose Set-Cookie reply refreshes jsession
 * for the next pass, and a forced logout ends the loop. The remaining methods make single attempts
 * for uploads, a database restore and image downloads.
 */
package com.talrito.app.http;

import android.content.Intent;
import android.os.Build;

import com.talrito.app.base.GlobalContext;
import com.talrito.app.base.QLog;
import com.talrito.app.kid.gears.iasktwo.IAskRegActivity;
import com.talrito.app.kid.prefs.MyPrefs;
import com.talrito.app.secure.SecureConnUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.zip.GZIPInputStream;

public class HttpResource {

	/**
	 * Connect timeout in milliseconds, 10 seconds, used by every request in this class.
	 */
	static final int LINK_TIMEOUT = 10000;
	/**
	 * Read timeout in milliseconds; a SocketTimeoutException from the private get and post is
	 * rethrown so the wrappers count it as a failed attempt.
	 */
	static final int READ_TIMEOUT = 30000;

	/**
	 * Bounds the passes in get, post and postSeg; a pass that ends in a re-login still uses one of
	 * the three.
	 */
	static final byte REPEAT_COUNT = 3;

	/**
	 * Passed with the device id and the time stamp to SecureConnUtils.encode to build the lmyrmd5
	 * header.
	 */
	static final String key = "wxxr";
	public static final String TAG_STRING = "_3.3.0";
	/**
	 * Appended by the retrying wrappers after the path and any jsessionid suffix, giving for
	 * example "/rest2/x?v=_3.3.0".
	 */
	public static final String version = "?v=" + TAG_STRING;
	/**
	 * Static, so all instances share it; while empty no suffix is added, and only a login reply
	 * handled in the private post replaces it.
	 */
	public static String jsession = "";
	String urlResouce = GlobalContext.PROJECT_SERVER_PHASE2;
	/**
	 * Captured once when the instance is built, so every request from one instance sends the same
	 * lmyr value and the same signature.
	 */
	String currentTime = String.valueOf(System.currentTimeMillis());
	/**
	 * While true, a 599 reply makes the wrappers log in again before the next pass; after
	 * setNotTip599 a 599 is just retried without logging in.
	 */
	private boolean tip599 = true;
	public void setNotTip599(){
		tip599 = false;
	}
	/**
	 * Runs a GET, retrying while there is no result or the status is 599. Example: jsession "abc"
	 * and purl "/rest2/a" request "/rest2/a;jsessionid=abc?v=_3.3.0". Returns null if every pass
	 * threw, and the last 599 result if re-login never helps.
	 */
	public HttpResult get(String purl, String deviceId, String requestType) {
		HttpResult result = null;
		byte count = 0;
		while ((result == null || result.getStatus() == HttpResult.COOKIE_OUT) && count < REPEAT_COUNT) {
			count++;
			try {
				String url = new String(purl);
				if (jsession.length() > 0) {
					
					url = url + ";jsessionid=" + jsession;
					
				}
				
					// zip is always false here, so gzip is not asked for, though a gzip-encoded
					// reply is still unpacked.
					result = get(url + version, deviceId, requestType,false);
			
					// Re-login needs a logon string saved by an earlier successful login; its
					// reply updates jsession, which the next pass appends.
					if (tip599&&result != null
						&& result.getStatus() == HttpResult.COOKIE_OUT
						&& MyPrefs.getLogonString(GlobalContext.mContext)
								.length() > 0) {
					QLog.debug("auto to logon  in get monthod ==================","");
					post("/rest2/user/login/0" + version,
							MyPrefs.getLogonString(GlobalContext.mContext),
							deviceId, requestType, false, "");
					continue;
				}
				
				
				
				// A forced logout comes back as a fresh result carrying only that status, with any
				// body dropped.
				if (result != null
						&& result.getStatus() == HttpResult.FOUCE_LOGOUT) {
					result = new HttpResult();
					result.setStatus(HttpResult.FOUCE_LOGOUT);
					break;
				}
			}catch (Exception e) {
				// Any failure, timeouts included, clears the result so the loop condition asks for
				// another pass.
				e.printStackTrace();
				result = null;
			} 
		}
		return result;
	}

	/**
	 * Makes one GET; a failure before a response code is read gives status 0 with the exception
	 * set, and only a 200 reply keeps a body. Timeouts go to the caller instead.
	 */
	private HttpResult get(String url, String deviceId, String requestType, boolean zip) throws SocketTimeoutException {
		HttpResult result = new HttpResult();
		HttpURLConnection urlConnection = null;
		int responseCode = 0;
		try {
			String md5 = SecureConnUtils.encode(deviceId, currentTime, key);
			String realurl;
			if(url.startsWith("http:")){
				realurl = url;
			}else{
				realurl = urlResouce + url;
			}
			QLog.debug("get http", realurl);
			urlConnection = (HttpURLConnection) new URL(realurl)
					.openConnection();
            if(zip){
            	urlConnection.setRequestProperty("Accept-Encoding", "gzip");
            	
            }
           
			urlConnection.setRequestProperty("deviceId", deviceId);
			urlConnection.setRequestProperty("lmyr", currentTime);
			urlConnection.setRequestProperty("lmyrmd5", md5);
			urlConnection.setRequestProperty("clientver", GlobalContext.getVersionCode());
			urlConnection.setRequestMethod("GET");
			// Redirects are not followed, so a 3xx code comes back as the status with no body.
			urlConnection.setInstanceFollowRedirects(false);
			urlConnection.setConnectTimeout(LINK_TIMEOUT);
			urlConnection.setReadTimeout(READ_TIMEOUT);
			urlConnection.setRequestProperty("Content-type", "application/json");
			// Any requestType other than "json", null included, asks for XML.
			if ("json".equals(requestType)) {
				urlConnection.setRequestProperty("Accept", "application/json");
			} else {
				urlConnection.setRequestProperty("Accept", "application/xml");
			}
			responseCode = urlConnection.getResponseCode();
			String code =  urlConnection.getContentEncoding();
		
			QLog.debug(">>>>>>>>>>>>>>>>>>>>>>>", realurl);
			QLog.debug(">>>>>>>>>>>>>>responseCode", String.valueOf(responseCode) + " content code==" + code);
			if (responseCode == 200) {
				String str;
				// The body is unzipped only when the server declares gzip content encoding; both
				// branches decode the bytes as UTF-8.
				if("gzip".equals(code)){
					str = new String(getZipbyte(new GZIPInputStream(new BufferedInputStream(urlConnection.getInputStream()))), "utf-8");
				}else{
					 str = new String(getbyte(urlConnection.getInputStream()), "utf-8");
				}
				result.setResult(str);
				
			}
			
		}catch(SocketTimeoutException e){
			throw e;

		} catch (Exception e) {
			e.printStackTrace();
			result.setException(e);
		} finally {
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}

		// Set after the try, so a request that failed part way still reports the last response
		// code read, or 0 if none.
		result.setStatus(responseCode);
		return result;
	}

	/**
	 * Shortcut that uses this device's id and JSON.
	 */
	public HttpResult post(String purl, final String data) {
		return post(purl, data, GlobalContext.getDeviceID(), "json");

	}

	/**
	 * Retries up to three times while the result has no body, so any non-200 reply is repeated,
	 * not just 599. Login and client-info paths never get the jsession suffix. Exceptions other
	 * than timeouts are caught inside the private post and come back as results without a body,
	 * which also count as failed passes.
	 */
	public HttpResult post(String purl, String data, String deviceId,
			String requestType) {
		HttpResult result = new HttpResult();
		byte count = 0;
		while (result.getResult() == null && count < REPEAT_COUNT) {
			count++;
			try {
				String curl = new String(purl);
				if (jsession.length() > 0
						&& !curl.startsWith("/rest2/user/login")
						&& !curl.startsWith("/rest2/client/info/")) {// 无用的JSession必须去掉
					curl = curl + ";jsessionid=" + jsession;
				}

					result = post(curl + version, data, deviceId, requestType,false,"");
			
					// Same re-login rule as get: a saved logon string is needed, and the login
					// call sends no sequence header.
					if (tip599&&result != null
						&& result.getStatus() == HttpResult.COOKIE_OUT
						&& MyPrefs.getLogonString(GlobalContext.mContext)
								.length() > 0) {
					QLog.debug("auto to logon ==================","");
					post("/rest2/user/login/0" + version,
							MyPrefs.getLogonString(GlobalContext.mContext),
							deviceId, requestType, false,"");
					continue;
				}
				if (result != null
						&& result.getStatus() == HttpResult.FOUCE_LOGOUT) {
					result = new HttpResult();
					result.setStatus(HttpResult.FOUCE_LOGOUT);
					break;
				}

			} catch (SocketTimeoutException e) {

				// A timeout leaves the previous result in place; if there is none yet, its null
				// body keeps the loop going.
				e.printStackTrace();
			} 
		}
		return result;
	}
	/**
	 * Like post, but retries while the result is null or 599, and every pass sends the same c_seq
	 * value taken from the clock before the loop, so the repeats of one call share one sequence
	 * value. Its re-login does not check that a logon string was saved.
	 */
	public HttpResult postSeg(String purl, String data, String deviceId,
			String requestType) {
		HttpResult result =null;
		byte count = 0;
		String seg = ""+System.currentTimeMillis();
		while ((result == null || result.getStatus() == HttpResult.COOKIE_OUT) && count < REPEAT_COUNT) {
			count++;
			try {
				String curl = new String(purl);
				if (jsession.length() > 0
						) {
					curl = curl + ";jsessionid=" + jsession;
				}

					result = post(curl + version, data, deviceId, requestType,false, seg);
				if (tip599&&result != null
						&& result.getStatus() == HttpResult.COOKIE_OUT
						) {
					QLog.debug("aaa     auto to logon =============","");
					post("/rest2/user/login/0" + version,
							MyPrefs.getLogonString(GlobalContext.mContext),
							deviceId, requestType, false,"");
					continue;
				}
				if (result != null
						&& result.getStatus() == HttpResult.FOUCE_LOGOUT) {
					result = new HttpResult();
					result.setStatus(HttpResult.FOUCE_LOGOUT);
					break;
				}

			}catch (SocketTimeoutException e) {
				e.printStackTrace();
				// Timeouts clear the result so another pass follows; if all three time out, the
				// method returns null.
				result = null;
			}
		}
		return result;
	}

	/**
	 * Makes one POST and returns a result whose status is the response code, 0 with the exception
	 * set if no code was read, or -4 for a login reply that lacks a user id. Timeouts go to the
	 * caller. For login paths it also saves the session cookie and the request body for later
	 * re-login.
	 */
	private HttpResult post(String url, String data, String deviceId,
			String requestType,boolean zip, String seq) throws SocketTimeoutException{
		HttpResult result = new HttpResult();
		HttpURLConnection urlConnection = null;
		int responseCode = 0;
		try {
			
		    QLog.debug("deviceId==>>>>>>>>>>>>>>>>>>>>>>>", deviceId);
		   
			String md5 = SecureConnUtils.encode(deviceId, currentTime, key);
			String realurl;
			
			if(url.startsWith("http://")){
				realurl = url;
			}else{
				realurl = urlResouce + url;
			}
			QLog.debug("post http", realurl);
			// login bodies carry the user's credentials
			if(!url.startsWith("/rest2/user/login")){
				QLog.debug("post http content", data);
			}
			urlConnection = (HttpURLConnection) new URL(realurl)
					.openConnection();
			if(zip){
            	urlConnection.setRequestProperty("Accept-Encoding", "gzip");
            	
            }
			urlConnection.setDoOutput(true);
			urlConnection.setRequestProperty("deviceId", deviceId);
			urlConnection.setRequestProperty("lmyr", currentTime);
			urlConnection.setRequestProperty("lmyrmd5", md5);
			urlConnection.setRequestProperty("clientver", GlobalContext.getVersionCode());
			// An empty seq, which every caller except postSeg passes, sends no c_seq header.
			if(seq.length() >0){
				urlConnection.setRequestProperty("c_seq", seq);
			}
			urlConnection.setRequestMethod("POST");
			urlConnection.setInstanceFollowRedirects(false);
			urlConnection.setConnectTimeout(LINK_TIMEOUT);
			urlConnection.setReadTimeout(READ_TIMEOUT);
			urlConnection.setRequestProperty("Content-type", "application/json");
			if ("json".equals(requestType)) {
				urlConnection.setRequestProperty("Accept", "application/json");
			} else {
				urlConnection.setRequestProperty("Accept", "application/xml");
			}
			OutputStream os = urlConnection.getOutputStream();

		
			
			
			// The body goes out as GBK bytes, while the reply is decoded as UTF-8.
			os.write(data.getBytes("gbk"));
			os.flush();
			responseCode = urlConnection.getResponseCode();
			String code =  urlConnection.getContentEncoding();
		
			QLog.debug(">>>responseCode+url==" + url, String.valueOf(responseCode) + " content code==" + code);
		
			if (responseCode == 200) {
				String str;
				if("gzip".equals(code)){
					str = new String(getZipbyte(new GZIPInputStream(new BufferedInputStream(urlConnection.getInputStream()))), "utf-8");
				}else{
					 str = new String(getbyte(urlConnection.getInputStream()), "utf-8");
				}
				result.setResult(str);
				
				
				if(url.startsWith("/rest2/user/login")){// 登陆成功
					// Each ';'-separated part that contains JSESSIONID loses its first eleven
					// characters, so "JSESSIONID=abc; Path=/" gives "abc"; that value and the
					// login body are saved to prefs for later runs and re-login.
					String tempjson = urlConnection.getHeaderField("Set-Cookie");
					if(tempjson != null && tempjson.length() >0){
						String[] att = tempjson.split(";");
						for (int i = 0, size = att.length; i < size; i++) {
							if (att[i].indexOf("JSESSIONID") != -1) {
								jsession = att[i].substring("JSESSIONID=".length(), att[i].length());
								MyPrefs.setCook(GlobalContext.mContext,jsession);
								MyPrefs.setLogonString(GlobalContext.mContext, data);
							}
						}

					}
					// a login reply without a user id forces a logout
					if(str !=null && str.indexOf("userid")==-1 && IAskRegActivity.ISHOW == false){
						
						// Skipped while IAskRegActivity.ISHOW is true; otherwise a LOGON broadcast
						// goes out, and the early return keeps status -4 in place of 200 with the
						// body already set.
						Intent intent = new Intent("wxxr.action.LOGON");
						GlobalContext.mContext.sendBroadcast(intent);
						
						result.setStatus(HttpResult.FOUCE_LOGOUT);
						QLog.debug("HttpResource", "ttttttttttttttttttttttttt"+str);
						return result;
					}
					
				}
			} else if(responseCode != 599){
				
				// A 599 reply is left to the wrappers; any other non-200 code is logged and saved
				// with MyPrefs.setErrorHttp, with login bodies blanked and double quotes turned
				// into '#'.
				String tempdata = url.startsWith("/rest2/user/login") ? "" : new String(data);
				tempdata = tempdata.replace("\"", "#");  
				String tip = "url="+url +"code="+responseCode + "content" + tempdata +"device="+Build.DEVICE+" "+Build.VERSION.SDK+" "+Build.VERSION.RELEASE;
				QLog.error("http err", tip);
				MyPrefs.setErrorHttp(GlobalContext.mContext, tip);
			}

		}  catch(SocketTimeoutException e){
			throw e;
		} catch (Exception e) {
			QLog.debugStackTrace("HttpResource", e);
			e.printStackTrace();
			result.setException(e);
		} finally {
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}

		// Skipped only by the early forced-logout return above.
		result.setStatus(responseCode);

		return result;
	}


	
	  /**
	   * Reads the unzipped stream to its end in 4096-byte chunks and leaves it open. On an
	   * IOException it returns null, which makes the caller's String constructor throw, so the
	   * request ends with its exception set.
	   */
	  private byte[] getZipbyte(InputStream inputStream)   
	    {     
		        try  
		        {     
		            ByteArrayOutputStream bytestream = new ByteArrayOutputStream();     
		            byte[] data = new byte[4096];     
		            int ch = inputStream.read(data);  
		            if (ch != -1) {
		                    while(true){
		                    	bytestream.write(data, 0, ch);     
	                    		ch = inputStream.read(data);  
	                    		if(ch == -1){
	                    			break;
	                    		}
		                    }
		            }
		          
		            byte[] result = bytestream.toByteArray();     
		            bytestream.close();     
		            return result;     
		        }catch(IOException e)  
		        {     
		            e.printStackTrace();     
		        }     
		        return null;     
		    }     

	/**
	 * Uploads the file at the fixed database path as the raw POST body, with email and password in
	 * request headers. It makes one attempt and adds no jsession or version suffix.
	 */
	public HttpResult postFile(String url, String deviceId, String email,
			String pass) {
		HttpResult result = new HttpResult();
		HttpURLConnection urlConnection = null;
		int responseCode = 0;
		try {
		
		    QLog.debug("deviceId==>>>>>>>>>>>>>>>>>>>>>>>", deviceId);	  
			String md5 = SecureConnUtils.encode(deviceId, currentTime, key);
			String realurl = urlResouce + url;

			urlConnection = (HttpURLConnection) new URL(realurl)
					.openConnection();
			QLog.debug(">>>>>>>>>>>>>>>>>>>>>>>", urlResouce + url);
			urlConnection.setDoOutput(true);
			
			urlConnection.setRequestProperty("deviceId", deviceId);
			urlConnection.setRequestProperty("lmyr", currentTime);
			urlConnection.setRequestProperty("lmyrmd5", md5);
			urlConnection.setRequestProperty("email", email);
			urlConnection.setRequestProperty("pwd", pass);

			urlConnection.setRequestMethod("POST");
			urlConnection.setInstanceFollowRedirects(false);
			urlConnection.setConnectTimeout(LINK_TIMEOUT);
			urlConnection.setReadTimeout(READ_TIMEOUT);
			OutputStream os = urlConnection.getOutputStream();
			FileInputStream in = new FileInputStream(new File(
					"/data/data/com.talrito.app.kid/databases/wxxr_kid.db"));

			// The whole file is taken in a single read call, into a buffer sized by available().
			byte[] buf = new byte[in.available()];
			in.read(buf);
			os.write(buf);
			os.close();
			in.close();
			responseCode = urlConnection.getResponseCode();
			QLog.debug(realurl + ">>>>>>>>>>>>>>responseCodeurl==" + url
					+ String.valueOf(responseCode));
			if (responseCode == 200) {
				String str = new String(getbyte(urlConnection
						.getInputStream()), "utf-8");
				result.setResult(str);
			}

		} catch (Exception e) {
			e.printStackTrace();
			result.setException(e);
		} finally {
			urlConnection.disconnect();
		}

		result.setStatus(responseCode);
		return result;
	}

	/**
	 * Sends data as a JSON body in which every '#' is replaced by the hex text of the named file.
	 * The email header is sent empty whatever email holds.
	 */
	public HttpResult postFile(String url, String deviceId, String data,
			String email, String pass, String filename) {
		HttpResult result = new HttpResult();
		HttpURLConnection urlConnection = null;
		int responseCode = 0;

		try {
			QLog.debug("deviceId==>>>>>>>>>>>>>>>>>>>>>>>", deviceId);

			String md5 = SecureConnUtils.encode(deviceId, currentTime, key);
			String realurl = urlResouce + url;

			urlConnection = (HttpURLConnection) new URL(realurl)
					.openConnection();
			QLog.debug(">>>>>>>>>>>>>>>>>>>>>>>", urlResouce + url);
			urlConnection.setDoOutput(true);
			urlConnection.setRequestProperty("deviceId", deviceId);
			urlConnection.setRequestProperty("lmyr", currentTime);
			urlConnection.setRequestProperty("lmyrmd5", md5);
			urlConnection.setRequestProperty("email", "");
			urlConnection.setRequestProperty("pwd", pass);
			urlConnection.setRequestProperty("Content-type", "application/json");
			urlConnection.setRequestMethod("POST");
			urlConnection.setInstanceFollowRedirects(false);
			urlConnection.setConnectTimeout(LINK_TIMEOUT);
			urlConnection.setReadTimeout(READ_TIMEOUT);
			OutputStream os = urlConnection.getOutputStream();
			FileInputStream in = new FileInputStream(new File(filename));

			byte[] buf = new byte[in.available()];
			in.read(buf);

			ByteArrayOutputStream out = new ByteArrayOutputStream();

			out.write(buf);

			// Each byte becomes two lowercase hex digits, so a 1000-byte file puts 2000 characters
			// in place of each '#'.
			String img = byte2hex(buf);

			// the file goes into the JSON body as hex in place of '#'
			os.write(data.replace("#", img).getBytes("gbk"));
			os.flush();
			os.close();
			in.close();
			responseCode = urlConnection.getResponseCode();
			QLog.debug(realurl + ">>>>>>>>>>>>>>responseCode",
					String.valueOf(responseCode));
			if (responseCode == 200) {
				String str = new String(getbyte(urlConnection
						.getInputStream()), "utf-8");
				result.setResult(str);
			}

		} catch (Exception e) {
			e.printStackTrace();
			result.setException(e);
		} finally {
			urlConnection.disconnect();
		}

		result.setStatus(responseCode);
		return result;
	}

	/**
	 * Posts the named file's bytes as the raw body, read to the end with getbyte. A status other
	 * than 200 or 599, or any exception, is logged with the file name and saved through
	 * MyPrefs.setErrorHttp.
	 */
	public HttpResult postFile(String url, String deviceId, String email,
			String pass, String filename) {
		HttpResult result = new HttpResult();
		HttpURLConnection urlConnection = null;
		int responseCode = 0;
		try {
			QLog.debug("deviceId==>>>>>>>>>>>>>>>>>>>>>>>", deviceId);
			String md5 = SecureConnUtils.encode(deviceId, currentTime, key);
			String realurl = urlResouce + url;
			urlConnection = (HttpURLConnection) new URL(realurl)
					.openConnection();
			QLog.debug(">>>>>>>>>>>>>>>>>>>>>>>", urlResouce + url);
			urlConnection.setDoOutput(true);
			urlConnection.setRequestProperty("deviceId", deviceId);
			urlConnection.setRequestProperty("lmyr", currentTime);
			urlConnection.setRequestProperty("lmyrmd5", md5);
			urlConnection.setRequestProperty("email", "");
			urlConnection.setRequestProperty("pwd", pass);
			urlConnection.setRequestProperty("Content-type", "application/json");
			urlConnection.setRequestMethod("POST");
			urlConnection.setInstanceFollowRedirects(false);
			urlConnection.setConnectTimeout(LINK_TIMEOUT);
			urlConnection.setReadTimeout(READ_TIMEOUT);

			OutputStream os = urlConnection.getOutputStream();
			FileInputStream in = new FileInputStream(new File(filename));

			byte[] buf =getbyte(in);

			os.write(buf);
			os.flush();
			os.close();
			in.close();
			responseCode = urlConnection.getResponseCode();
			QLog.debug(realurl + ">>>>>>>>>>>>>>responseCode",
					String.valueOf(responseCode));
			if (responseCode == 200) {
				String str = new String(getbyte(urlConnection
						.getInputStream()), "utf-8");
				result.setResult(str);
			}else if (responseCode != 599){
				String tempdata = "update img erraa"+filename;
				String tip = "url="+url +"code="+responseCode + "content" +tempdata +"device="+Build.DEVICE+" "+Build.VERSION.SDK+" "+Build.VERSION.RELEASE;
				QLog.error("http err", tip);
				MyPrefs.setErrorHttp(GlobalContext.mContext, tip);
			}
		} catch (Exception e) {
			String tempdata = "update img err "+filename;
			String tip = "url="+url +"code="+responseCode + "content" +tempdata +"device="+Build.DEVICE+" "+Build.VERSION.SDK+" "+Build.VERSION.RELEASE;
			QLog.error("http err", tip);
			MyPrefs.setErrorHttp(GlobalContext.mContext, tip);
			e.printStackTrace();
			result.setException(e);
		} finally {
			urlConnection.disconnect();
		}
		result.setStatus(responseCode);
		return result;
	}

	/**
	 * Masks each byte to 0..255 and pads it to two digits: 5 gives "05" and -1 gives "ff", so {5,
	 * -1} becomes "05ff"; an empty array gives an empty string.
	 */
	public static String byte2hex(byte[] b) { // 二进制转字符串
		String hs = "";
		for (int n = 0; n < b.length; n++) {
			String stmp = (java.lang.Integer.toHexString(b[n] & 0XFF));
			if (stmp.length() == 1)
				hs = hs + "0" + stmp;
			else
				hs = hs + stmp;
		}
		return hs;
	}

	/**
	 * GETs a database copy and, on 200, writes the body over the file at the fixed database path
	 * in 10240-byte chunks. Any exception deletes that file, so a failed download leaves no
	 * database file rather than a partial one.
	 */
	public void restoreFromServer(String url, String deviceId, String email,
			String pasword) {
		HttpResult result = new HttpResult();
		HttpURLConnection urlConnection = null;
		int responseCode = 0;
		try {
			String md5 = SecureConnUtils.encode(deviceId, currentTime, key);
			String realurl = urlResouce + url;

			urlConnection = (HttpURLConnection) new URL(realurl)
					.openConnection();
			urlConnection.setDoOutput(true);
			urlConnection.setRequestProperty("deviceId", deviceId);
			urlConnection.setRequestProperty("lmyr", currentTime);
			urlConnection.setRequestProperty("lmyrmd5", md5);
			urlConnection.setRequestProperty("pwd", pasword);
			urlConnection.setRequestProperty("email", email);

			urlConnection.setRequestMethod("GET");
			urlConnection.setInstanceFollowRedirects(false);
			urlConnection.setConnectTimeout(LINK_TIMEOUT);
			urlConnection.setReadTimeout(READ_TIMEOUT);
			responseCode = urlConnection.getResponseCode();
			QLog.debug(realurl + ">>>>>>>>>>>>>>responseCode",
					String.valueOf(responseCode));

			if (responseCode == 200) {
				InputStream in = urlConnection.getInputStream();

				File f = new File(
						"/data/data/com.talrito.app.kid/databases/wxxr_kid.db");

				// The old file is removed before the new one is written in its place.
				if (f.exists()) {
					f.delete();
					f = new File(
							"/data/data/com.talrito.app.kid/databases/wxxr_kid.db");
				}

				FileOutputStream out = new FileOutputStream(f);
				byte[] buf = new byte[10240];
				int size = 0;
				while ((size = in.read(buf)) != -1) {
					out.write(buf, 0, size);
				}
				out.close();
				in.close();

			}

		} catch (Exception e) {
			try {
				File f = new File(
						"/data/data/com.talrito.app.kid/databases/wxxr_kid.db");
				if (f.exists()) {
					f.delete();

				}
			} catch (Exception e1) {
				QLog.debug("restoreFromServer err", e1.toString());
			}

			e.printStackTrace();
			result.setException(e);
		} finally {
			urlConnection.disconnect();
		}
		result.setStatus(responseCode);
	}

	/**
	 * Downloads from a full URL used as given, without the base prefix; returns the body bytes on
	 * 200 and null for any other code or any exception.
	 */
	public byte[] getImgByte(String url, String deviceId) {
		HttpURLConnection urlConnection = null;
		byte[] result = null;
		try {
			String md5 = SecureConnUtils.encode(deviceId, currentTime, key);

			urlConnection = (HttpURLConnection) new URL(url).openConnection();
			urlConnection.setDoOutput(true);

			urlConnection.setRequestProperty("deviceId", deviceId);
			urlConnection.setRequestProperty("lmyr", currentTime);
			urlConnection.setRequestProperty("lmyrmd5", md5);
			urlConnection.setRequestMethod("GET");
			urlConnection.setInstanceFollowRedirects(false);
			urlConnection.setConnectTimeout(LINK_TIMEOUT);
			urlConnection.setReadTimeout(READ_TIMEOUT);

			int responseCode = urlConnection.getResponseCode();

			QLog.debug(">>>>>>>>>>>>>>>>>>>>>>>", "图片地址：" + url);
			QLog.debug(">>>>>>>>>>>>>>responseCode",
					String.valueOf(responseCode));
			if (responseCode == 200) {

				result = getbyte(urlConnection.getInputStream());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}
		return result;
	}

	/**
	 * Reads the stream to its end in 4096-byte chunks; an empty stream gives an empty array. The
	 * stream is left open for the caller to close.
	 */
	public static byte[] getbyte(InputStream in)  throws IOException{
		ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
		byte[] data = new byte[4096];
		int ch = in.read(data);

		if (ch != -1) {
			while (true) {
				bytestream.write(data, 0, ch);
				ch = in.read(data);
				if (ch == -1) {
					break;
				}
			}
		}

		byte[] result = bytestream.toByteArray();
		bytestream.close();
		return result;
	}

	private static final String REQUEST_TYPE_XML = "xml";

	private static final String REQUEST_TYPE_JSON = "json";

}
