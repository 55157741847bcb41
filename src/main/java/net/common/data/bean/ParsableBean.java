/*
 * A data type that builds its result object from a JSON string.
 */
package net.common.data.bean;

import org.json.JSONException;

/**
 * 可由json文本解析出的数据对象
 */
public interface ParsableBean {
	ParsableBean parse(String json) throws JSONException;
}
