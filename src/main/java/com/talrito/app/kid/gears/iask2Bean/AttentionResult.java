/*
 * Parses a JSON reply by taking its "attentionResultVO" member as a string and mapping that with
 * Gson onto a new AttentionResult.
 */
package com.talrito.app.kid.gears.iask2Bean;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import net.talrito.http.interfaces.IJsonParser;

import org.json.JSONObject;

/**
 * 关注博主的响应参数，解析自 "attentionResultVO" 字段
 */
public class AttentionResult extends ResultBeanBase implements IJsonParser {

    /**
     * Throws JSONException if meta is not a JSON object or lacks that key; returns a fresh
     * instance and leaves this one unchanged.
     */
    @Override
    public IJsonParser parse(String meta) throws Exception {
        JSONObject beanObj = new JSONObject(meta);
        String objStr = beanObj.getString("attentionResultVO");
        GsonBuilder gb = new GsonBuilder();
        Gson g = gb.create();
        AttentionResult purchaseResult = g.fromJson(objStr, AttentionResult.class);
        return purchaseResult;
    }

}
