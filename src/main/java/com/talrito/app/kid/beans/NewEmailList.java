/*
 * Parses one of two response shapes, chosen by a substring test on the raw JSON. A single object
 * holding "notifyReplyVO" becomes notifyReplyVo, and an array of "chatMessageVO" wrappers becomes
 * emailList. The notifyReplyVO test runs first, so a response that contains both words takes that
 * branch. In both shapes the text of each notification, reply or message goes through
 * parseContent, which splits off a bracketed prefix for ParseBabyTool and keeps the rest as the
 * shown text.
 */
package com.talrito.app.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.talrito.app.kid.util.ParseBabyTool;

import java.io.Serializable;
import java.util.ArrayList;

import net.talrito.http.interfaces.IJsonParser;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 最新动态--聊天信息列表
 */
public class NewEmailList implements Serializable, IJsonParser {

	private static final long serialVersionUID = 4898486609300020962L;
	
	private ArrayList<NewEmail> emailList = null;
	private NotifyReplyVO notifyReplyVo=null;
	
	public NotifyReplyVO getNotifyReplyVo() {
		return notifyReplyVo;
	}
	public void setNotifyReplyVo(NotifyReplyVO notifyReplyVo) {
		this.notifyReplyVo = notifyReplyVo;
	}
	public void setEmailList(ArrayList<NewEmail> commentList) {
		this.emailList = commentList;
	}

	public ArrayList<NewEmail> getEmailList() {
		return emailList;
	}

	/**
	 * Empties the current list in place rather than dropping it, and does nothing while no list
	 * exists.
	 */
	public void clearData() {
		if (emailList != null) {
			emailList.clear();
		}
	}

	@Override
	public IJsonParser parse(String json) throws Exception {
		// A null or exact "[]" response leaves both fields as they were and still returns this.
		if (json != null && !json.equals("[]")) {	
			/**使用Gson解析**/
			GsonBuilder b = new GsonBuilder();
			Gson gson = b.create();
			if(json.contains("notifyReplyVO")){
				JSONObject obj=new JSONObject(json);
				NotifyReplyVO vo=new NotifyReplyVO();
				JSONObject notifyReplyVO_obj=obj.getJSONObject("notifyReplyVO");
				// notifyData and processResult are required, since getString throws when either
				// key is missing. notifyReplyData may be absent or JSON null.
				String notifyData_str=notifyReplyVO_obj.getString("notifyData");
				String notifyReplyData_str=null;
				if(!notifyReplyVO_obj.isNull("notifyReplyData")){
					notifyReplyData_str=notifyReplyVO_obj.getString("notifyReplyData");
				}
				String processResult_str=notifyReplyVO_obj.getString("processResult");
				
				if(notifyData_str!=null){	
				  MineNotifyVO mineNotifyVO=gson.fromJson(notifyData_str, MineNotifyVO.class);
				  vo.setNotifyData(mineNotifyVO);
				}
				if(notifyReplyData_str!=null){
					
					vo.setNotifyReplyDataList(new ArrayList<NotifyReplyData>());
					// Replies arrive either as an array or as a single object, and both end up in
					// the same list.
					if(notifyReplyData_str.startsWith("[")&&notifyReplyData_str.endsWith("]")){
						JSONArray replyArray=new JSONArray(notifyReplyData_str);
						
						for(int i=0;i<replyArray.length();i++){
							NotifyReplyData notifyReplyData=gson.fromJson(replyArray.getJSONObject(i).toString(),NotifyReplyData.class);
							vo.getNotifyReplyDataList().add(notifyReplyData);
						}
					} else{
						NotifyReplyData notifyReplyData=gson.fromJson(notifyReplyData_str,NotifyReplyData.class);
						vo.getNotifyReplyDataList().add(notifyReplyData);
					}
					
				}
				if(processResult_str!=null){
				  vo.setProcessResult(processResult_str);
				}
			
			  // Only the notification and its replies get their contents split, while
			  // processResult is stored as received.
			  if(vo.getNotifyData()!=null&&!vo.getNotifyData().equals("")){
			       String content=vo.getNotifyData().getContents();
			      //解析工具
			      parseContent(content,gson,vo.getNotifyData());
		          }
			  //解析回复内容
			  if(vo.getNotifyReplyDataList()!=null&&vo.getNotifyReplyDataList().size()>0){
				  for(NotifyReplyData reply:vo.getNotifyReplyDataList()){
						String replyContent=reply.getContents();
						//解析工具
						parseContent(replyContent,gson,reply);
					}
				  
			   }
			  setNotifyReplyVo(vo);
		  }else if(json.contains("chatMessageVO")){
				// Each chat parse starts a fresh list, so results from earlier parses are not
				// kept.
				emailList = new ArrayList<NewEmail>();
				JSONArray array = new JSONArray(json);
				int length = array.length();
				for (int i = 0; i < length; i++) {
					JSONObject obj = (JSONObject) array.get(i);
					JSONObject str_obj = obj.getJSONObject("chatMessageVO");
					/** 处理返回失败情况 */
					if (!str_obj.isNull("processResult")) {
						String processResult = str_obj
								.getString("processResult");
						if (processResult != null) {
							// Unlike the notification lists, a "-1" entry here stops parsing but
							// keeps the messages already added.
							if (processResult.equals("-1")) {
								return this;
							}
						}
					}
					String key = obj.getString("chatMessageVO");
					NewEmail mail = gson.fromJson(key, NewEmail.class);
					String mail_content=mail.getContent();
					// Null or empty content is left as Gson set it.
					if(mail_content!=null&&!mail_content.equals("")){
						 parseContent(mail_content,gson,mail);
					}
					emailList.add(mail);
				}
				
			}
			
			
		}
		return this;
	}
	/**
	 * Splits text at ']' and handles only NewEmail, MineNotifyVO and NotifyReplyData, leaving any
	 * other object untouched. For "[t]hi" the pieces are "[t" and "hi", so "[t]" goes to
	 * ParseBabyTool.settingReplayTool and the visible text becomes "hi".
	 */
	private void parseContent(String content,Gson gson,Object obj) throws Exception{
		if(content!=null&&content.contains("[")&&content.contains("]")){
			String[] contents=content.split("]");
			String firstContent=contents[0].concat("]");
			// When nothing follows the ']', as in "[t]", split drops the trailing empty piece and
			// the visible text becomes an empty string.
			String secondContent=contents.length>1?contents[1]:"";
			if(obj instanceof NewEmail){
				NewEmail email=(NewEmail)obj;
				((NewEmail) obj).setContent(secondContent);
				//设置工具bean
				ParseBabyTool.getIntance().settingReplayTool(gson,email, firstContent);
			}
			
			if(obj instanceof MineNotifyVO){
				MineNotifyVO vo=(MineNotifyVO)obj;
				((MineNotifyVO) obj).setContents(secondContent);
				ParseBabyTool.getIntance().settingReplayTool(gson,vo, firstContent);
			}
			if(obj instanceof NotifyReplyData){
				NotifyReplyData reply=(NotifyReplyData)obj;
				((NotifyReplyData) obj).setContents(secondContent);	
				ParseBabyTool.getIntance().settingReplayTool(gson,reply, firstContent);
			}
		}
	
	}

}
