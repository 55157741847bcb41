/*
 * Holds one error for the result callback: an enum error code, the same code as a string, and a
 * message text. All three stay null until their setters are called.
 */
package net.talrito.dataparse.model;

/**
 * 错误信息：错误码，数字形式的错误码，提示文字
 */
public class DataParseError {

	private DataParseCode errorCode;
	private String parseCode;
	private String errMsg;

	public DataParseCode getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(DataParseCode errorCode) {
		this.errorCode = errorCode;
	}

	public String getParseCode() {
		return parseCode;
	}

	public void setParseCode(String parseCode) {
		this.parseCode = parseCode;
	}

	public String getErrMsg() {
		return errMsg;
	}

	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}
}
