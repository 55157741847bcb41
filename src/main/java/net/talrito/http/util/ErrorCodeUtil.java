/*
 * Translates between the code enums. fromHttp2DataCode maps an HttpCode onto the DataParseCode of
 * the same name. getErrorByCode expands a DataParseCode into a DataParseError carrying the code, a
 * numeric string and a user-facing Chinese message. TaskCommond uses the first on a non-OK status
 * and HttpResponse uses the second for every failure it reports.
 */
package net.talrito.http.util;

import net.talrito.dataparse.model.DataParseCode;
import net.talrito.dataparse.model.DataParseError;
import net.talrito.dataparse.model.HttpCode;

public class ErrorCodeUtil {

	public static DataParseCode fromHttp2DataCode(HttpCode code){
		DataParseCode dataCode = null;
	       // A null code throws NullPointerException at the switch.
	       switch(code){
	            case STATUS_OK:
	            	dataCode = DataParseCode.STATUS_OK;
	                break;
	            case ERROR_NET_ACCESS:
	            	dataCode= DataParseCode.ERROR_NET_ACCESS;
	                break;
		        case ERROR_NO_CONNECT:
		        	dataCode = DataParseCode.ERROR_NO_CONNECT;
		            break;
		        case ERROR_NO_REGISTER:
		        	dataCode = DataParseCode.ERROR_NO_REGISTER;
		        	break;
	            case COOKIE_OUT:
	            	dataCode = DataParseCode.COOKIE_OUT;
	            	break;
	            case FOUCE_LOGOUT:
	            	dataCode = DataParseCode.FOUCE_LOGOUT;
	            	break;
	            // Every HttpCode without its own case becomes USER_CANCELLED. TaskCommond handles
	            // HttpCode.USER_CANCELLED and STATUS_OK before calling this, so in that flow only
	            // the other codes arrive.
	            default:
	            	dataCode = DataParseCode.USER_CANCELLED;
	                break;
	        }
	        return dataCode;
	    }
	
	public static DataParseError getErrorByCode(DataParseCode code) {
		// A new error object is built on every call, so a caller can change it without affecting
		// other callers.
		DataParseError error = new DataParseError();
		switch (code) {
		case DATA_PARSE_FAIL:
			error.setErrorCode(DataParseCode.DATA_PARSE_FAIL);
			// Local and network failures use parse codes 601 to 607, while COOKIE_OUT uses 599 and
			// FOUCE_LOGOUT uses -4.
			error.setParseCode("601");
			error.setErrMsg("数据解析失败");
			break;
		case DATA_READ_FAIL:
			error.setErrorCode(DataParseCode.DATA_READ_FAIL);
			error.setParseCode("602");
			error.setErrMsg("数据读取失败");
			break;
		case ERROR_NET_ACCESS:
			error.setErrorCode(DataParseCode.ERROR_NET_ACCESS);
			error.setParseCode("603");
			error.setErrMsg("网络连接出错,请稍后再试");
			break;
		case ERROR_NO_CONNECT:
			error.setErrorCode(DataParseCode.ERROR_NO_CONNECT);
			error.setParseCode("604");
			error.setErrMsg("网络错误，请启用数据网络");
			break;
		case ERROR_NO_REGISTER:
			error.setErrorCode(DataParseCode.ERROR_NO_REGISTER);
			error.setParseCode("605");
			error.setErrMsg("用户验证失败，请重新登录");
			break;
		case PARAM_ILLEGAL:
			error.setErrorCode(DataParseCode.PARAM_ILLEGAL);
			error.setParseCode("606");
			error.setErrMsg("参数不合法");
			break;
		case THREAD_POOL_FULL:
			error.setErrorCode(DataParseCode.THREAD_POOL_FULL);
			error.setParseCode("607");
			error.setErrMsg("系统繁忙,请稍后再试");
			break;
		case COOKIE_OUT:
			error.setErrorCode(DataParseCode.COOKIE_OUT);
			error.setParseCode("599");
			error.setErrMsg("获得登录Cookie失败！");
			break;
		case FOUCE_LOGOUT:
			error.setErrorCode(DataParseCode.FOUCE_LOGOUT);
			error.setParseCode("-4");
			error.setErrMsg("登录失败！");
			break;
		// Codes without a case, such as STATUS_OK or USER_CANCELLED, return an error with none of
		// its fields set.
		default:
			break;
		}
		return error;
	}

}
