/*
 * Parses a JSON string into a result object; any failure is thrown.
 */
package net.talrito.http.interfaces;

/**
 * 由json字符串解析出的数据对象（HttpDataResponse 通过 parse(String) 得到结果）
 */
public interface IJsonParser {
	IJsonParser parse(String json) throws Exception;
}
