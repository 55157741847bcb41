/*
 * Reads a "replyVO" object holding a reply count and one or more replies into a list of ReplyBean.
 * Each reply's bracketed prefix is moved into contentsForTool and the rest stays as its contents.
 */
package com.talrito.app.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.ArrayList;

import net.talrito.http.interfaces.IJsonParser;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 回复列表
 */
public class ReplyVOList implements Serializable,IJsonParser {

	private static final long serialVersionUID = 4585993472299016282L;
    // 一共有多少条回复
    private String replyCount;
    /**
     * Created with the object and never reset by parse, so parsing twice appends to the same list.
     */
    ArrayList<ReplyBean> list=new ArrayList<ReplyBean>();
	public String getReplyCount() {
		return replyCount;
	}

	public void setReplyCount(String replyCount) {
		this.replyCount = replyCount;
	}

	public ArrayList<ReplyBean> getList() {
		return list;
	}

	public void setList(ArrayList<ReplyBean> list) {
		this.list = list;
	}

	@Override
	public IJsonParser parse(String json) throws Exception {
		// The replyVO, replyCount and replyBean keys are all required, and a missing key throws.
		JSONObject obj = new JSONObject(json).getJSONObject("replyVO");
		setReplyCount(obj.getString("replyCount"));
		String str = obj.getString("replyBean");
		// replyBean may be an array of replies or a single reply object.
		if (str.startsWith("[")) {
			JSONArray aa = new JSONArray(str);
			int leng = aa.length();
			GsonBuilder b = new GsonBuilder();
			Gson gson = b.create();
			for (int i = 0; i < leng; i++) {
				String item = aa.getString(i);
				ReplyBean pg = gson.fromJson(item,ReplyBean.class);	
				//解析
				String contents=pg.getContents();
				parseContent(contents,gson,pg);
				list.add(pg);
			}
		} else {
			GsonBuilder b = new GsonBuilder();
			Gson gson = b.create();
			ReplyBean  pg = (ReplyBean) gson.fromJson(str,  ReplyBean.class);
			//解析
			String contents=pg.getContents();
			parseContent(contents,gson,pg);
			if (pg != null) {
				// A single reply is kept only when it has contents, whereas array entries are
				// always added.
				if(pg.getContents()!=null){
					 list.add(pg);
				}	
			}
		}
		setList(list);
		return this;
	}
	private void parseContent(String content,Gson gson,ReplyBean pg){
		if(content!=null&&content.contains("[")&&content.contains("]")){
			// A negative limit keeps every piece, including trailing empty ones, but only the
			// first two are used. "[t]hi" gives "[t]" and "hi", and "[t]" gives "[t]" and "".
			String[] contents=content.split("]", -1);
			String firstContent=contents[0].concat("]");
			String secondContent=contents[1];
			pg.setContentsForTool(firstContent);
			pg.setContents(secondContent);
		}else{
			pg.setContents(content);
		}
	}
}
