/*
 * Settings for copying a session value out of a response: the marker that the request data must
 * contain, the name of the response header to read, and the key under which the value is kept.
 * Every field is null until its setter is called.
 */
package net.talrito.http.config;

/**
 * 从响应头保存会话值的配置：模块标记（请求数据含此标记时才保存），响应头的名字，会话值的key
 */
public class ResponseHeaderConfig {

	private String modulesTypeTag;
	private String settingResponseHeaderField;
	private String settingResponseHeaderkey;

	public String getModulesTypeTag() {
		return modulesTypeTag;
	}

	public void setModulesTypeTag(String modulesTypeTag) {
		this.modulesTypeTag = modulesTypeTag;
	}

	public String getSettingResponseHeaderField() {
		return settingResponseHeaderField;
	}

	public void setSettingResponseHeaderField(String settingResponseHeaderField) {
		this.settingResponseHeaderField = settingResponseHeaderField;
	}

	public String getSettingResponseHeaderkey() {
		return settingResponseHeaderkey;
	}

	public void setSettingResponseHeaderkey(String settingResponseHeaderkey) {
		this.settingResponseHeaderkey = settingResponseHeaderkey;
	}
}
