/*
 * Turns JSON text from the question-and-answer, circle, member, doctor, shop and sign-in responses
 * into bean objects and lists. Field reads go through getString, which yields an empty string
 * instead of throwing, so a missing key leaves a field empty rather than ending the parse. The
 * page parsers read a "page" object and pass its jsonList to parseQuestion or parsePicture.
 * parseQuestion passes each answerList to parseAnswer, which passes qaAnnexList to parsePicture.
 * Parse failures are caught and dropped or logged, so callers get an empty or partly filled
 * result.
 */
package com.talrito.app.kid.gears.iask2Bean;

import com.talrito.app.base.QLog;
import com.talrito.app.kid.gears.BaseScreen;
import com.talrito.app.kid.sqlite.bean.IAskAccountBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only static parsers; nothing is kept between calls, so each method can be called on its own in
 * any order.
 */
@SuppressWarnings("unchecked")
public class IaskParseJson {

	/**
	 * With type 1, pAskObj must be a JSON array and each element becomes one answer tagged with
	 * askid. Any other type parses pAskObj as one object and returns a list of at most one answer.
	 * An answer with missing keys is still added, because getString gives "" for each absent
	 * field.
	 */
	public static ArrayList<IaskAnswerBean> parseAnswer(String pAskObj, int type, String askid) {
		ArrayList<IaskAnswerBean> alist = new ArrayList<IaskAnswerBean>();
		try {
			if (type == 1) {
				// Non-array or null input throws here, and the outer catch returns the still-empty
				// list.
				JSONArray jsonArray = new JSONArray(pAskObj);
				int count = jsonArray.length();
				JSONObject answerObj;
				for (int i = 0; i < count; i++) {
					// A failing element ends the loop but keeps the answers already built: for
					// three elements where the second is not an object, the list holds one answer.
					try {
						IaskAnswerBean bean = new IaskAnswerBean();
						answerObj = jsonArray.getJSONObject(i);
						bean.setAnswerDate(getString(answerObj, "answerDate"));
						bean.setAskid(askid);
						bean.setAge(getString(answerObj, "babyAge"));
						bean.setContent(getString(answerObj, "content"));
						bean.setId(getString(answerObj, "id"));
						bean.setImg(getString(answerObj, "img"));
						bean.setIsBest(getString(answerObj, "isBest"));
						bean.setIsTop(getString(answerObj, "isTop"));
						bean.setLikeNum(getString(answerObj, "likeNum"));
						bean.setReanswer(getString(answerObj, "reAnswer"));
						bean.setReNum(getString(answerObj, "reNum"));
						bean.setRegion(getString(answerObj, "region"));
						bean.setType(getString(answerObj, "type"));
						bean.setUserLevel(getString(answerObj, "userLevel"));
						bean.setUserId(getString(answerObj, "userid"));
						bean.setUserName(getString(answerObj, "username"));
						bean.setPictureList(parsePicture(getString(answerObj, "qaAnnexList")));
						alist.add(bean);
					} catch (Exception e) {
						break;
					}
				}
			} else {
				JSONObject obj;
				try {
					IaskAnswerBean bean = new IaskAnswerBean();
					// If the text is not a JSON object, the catch below leaves the list empty.
					obj = new JSONObject(pAskObj);
					
					// Each key test looks for the word anywhere in the raw text, in keys and
					// values alike. The setter runs only when the text contains the word;
					// otherwise the bean keeps its prior value.
					if (pAskObj.contains("answerDate")) {
					bean.setAnswerDate(getString(obj, "answerDate"));
					}
					bean.setAskid(askid);
					if (pAskObj.contains("content")) {
					bean.setContent(getString(obj, "content"));
					}
					if (pAskObj.contains("id")) {
					bean.setId(getString(obj, "id"));
					}
					if (pAskObj.contains("img")) {
					bean.setImg(getString(obj, "img"));
					}
					if (pAskObj.contains("isBest")) {
					bean.setIsBest(getString(obj, "isBest"));
					}
					if (pAskObj.contains("isTop")) {
					bean.setIsTop(getString(obj, "isTop"));
					}
					if (pAskObj.contains("likeNum")) {
					bean.setLikeNum(getString(obj, "likeNum"));
					}
					if (pAskObj.contains("reAnswer")) {
					bean.setReanswer(getString(obj, "reAnswer"));
					}
					if (pAskObj.contains("reNum")) {
					bean.setReNum(getString(obj, "reNum"));
					}
					if (pAskObj.contains("region")) {
					bean.setRegion(getString(obj, "region"));
					}
					if (pAskObj.contains("type")) {
					bean.setType(getString(obj, "type"));
					}
					if (pAskObj.contains("userLevel")) {
					bean.setUserLevel(getString(obj, "userLevel"));
					}
					if (pAskObj.contains("userid")) {
					bean.setUserId(getString(obj, "userid"));
					}
					if (pAskObj.contains("username")) {
					bean.setUserName(getString(obj, "username"));
					}
					if (pAskObj.contains("qaAnnexList")) {
					// This read is not wrapped by getString; if it throws, the catch below
					// discards the bean and the list stays empty.
					bean.setPictureList(parsePicture(obj.getString("qaAnnexList")));
					}
					alist.add(bean);
				} catch (Exception e) {
				}
			}
		} catch (Exception ex) {

		}
		return alist;
	}

	/**
	 * Question counterpart of parseAnswer: type 1 reads pJsonList as an array, and any other type
	 * reads it as one object. Each question's answers are parsed with that question's id as their
	 * askid.
	 */
	public static ArrayList<Object> parseQuestion(String pJsonList, int type) {
		ArrayList<Object> alist = new ArrayList<Object>();
		try {
			if (type == 1) {
				JSONArray jsonArray = new JSONArray(pJsonList);
				int count = jsonArray.length();
				JSONObject jobj;
				for (int i = 0; i < count; i++) {
					try {
						IaskQuestionBean bean = new IaskQuestionBean();
						jobj = jsonArray.getJSONObject(i);
						bean.setAge(getString(jobj, "age"));
						bean.setAnswerNum(getString(jobj, "answerNum"));
						bean.setAskDate(getString(jobj, "askDate"));
						bean.setChannelId(getString(jobj, "channelId"));
						bean.setChannelName(getString(jobj, "channelName"));
						bean.setContent(getString(jobj, "content"));
						bean.setDoctorSign(getString(jobj, "doctorSign"));

						// The id must be set before answerList is parsed below, because
						// parseAnswer tags every answer with bean.getId().
						bean.setId(getString(jobj, "id"));
						bean.setImg(getString(jobj, "img"));
						bean.setIsPicture(getString(jobj, "isPicture"));
						bean.setIsTop(getString(jobj, "isTop"));
						bean.setLastActiveDate(getString(jobj, "lastActiveDate"));
						
						// region is set only when the word appears somewhere in the element's
						// serialized text; otherwise the bean keeps its prior region value.
						if(jobj.toString().contains("region")){
							bean.setRegion(getString(jobj, "region"));
						}
						
						bean.setSameNum(getString(jobj, "sameNum"));
						// The parse mode follows this element's own answerList: an array is parsed
						// as an array, anything else takes the single-object path.
						if (jobj.optJSONArray("answerList") != null) {
							bean.setAnswerList(parseAnswer(getString(jobj, "answerList"), 1, bean.getId()));
						} else {
							bean.setAnswerList(parseAnswer(getString(jobj, "answerList"), 0, bean.getId()));
						}

						bean.setPay(getString(jobj, "pay"));
						bean.setType(getString(jobj, "type"));
						bean.setUserLevel(getString(jobj, "userLevel"));
						bean.setUserId(getString(jobj, "userid"));
						bean.setUserName(getString(jobj, "username"));
						bean.setSubCount(getString(jobj, "subCount")); 
						alist.add(bean);
					} catch (Exception e) {
						// As in parseAnswer, the first failing element ends the loop and the
						// earlier questions are kept.
						break;
					}
				}
			} else {
				JSONObject jobj;
				try {
					IaskQuestionBean bean = new IaskQuestionBean();
					// Any failure from here on leaves the returned list empty, even if some fields
					// were already read.
					jobj = new JSONObject(pJsonList);
					bean.setAge(getString(jobj, "age"));
					bean.setAnswerNum(getString(jobj, "answerNum"));
					bean.setAskDate(getString(jobj, "askDate"));
					bean.setChannelId(getString(jobj, "channelId"));
					bean.setChannelName(getString(jobj, "channelName"));
					bean.setSubCount(getString(jobj, "subCount"));
					bean.setContent(getString(jobj, "content"));
					bean.setDoctorSign(getString(jobj, "doctorSign"));
					bean.setId(getString(jobj, "id"));
					bean.setImg(getString(jobj, "img"));
					bean.setIsPicture(getString(jobj, "isPicture"));
					bean.setIsTop(getString(jobj, "isTop"));
					bean.setLastActiveDate(getString(jobj, "lastActiveDate"));
					
					if(jobj.toString().contains("region")){
						bean.setRegion(getString(jobj, "region"));
					}
					
					bean.setSameNum(getString(jobj, "sameNum"));
					// Same rule as in the array branch: an array answerList takes the array parse,
					// anything else the single-object parse.
					if (jobj.optJSONArray("answerList") != null) {
						bean.setAnswerList(parseAnswer(getString(jobj, "answerList"), 1, bean.getId()));
					} else {
						bean.setAnswerList(parseAnswer(getString(jobj, "answerList"), 0, bean.getId()));
					}
					bean.setPay(getString(jobj, "pay"));
					bean.setType(getString(jobj, "type"));
					bean.setUserLevel(getString(jobj, "userLevel"));
					bean.setUserId(getString(jobj, "userid"));
					bean.setUserName(getString(jobj, "username"));
					alist.add(bean);
				} catch (Exception e) {
				}
			}
		} catch (Exception ex) {

		}
		return alist;
	}

	/**
	 * Reads the "page" object and fills the bean in statement order. The first required key that
	 * is missing or of the wrong type stops the rest and leaves later fields at their defaults.
	 * Only channelType has its own try, so its absence does not stop parsing.
	 */
	public static IaskPageBean parseQuestionPage(String result) {
		IaskPageBean pagebean = new IaskPageBean();

		try {
			JSONObject jobj = new JSONObject(result);
			JSONObject pagejobj = jobj.getJSONObject("page");
			pagebean.setCurrentPage(pagejobj.getInt("currentPage"));
			pagebean.setHasNextPage(pagejobj.getBoolean("hasNextPage"));
			pagebean.setHasPreviousPage(pagejobj.getBoolean("hasPreviousPage"));
			pagebean.setNextPage(pagejobj.getInt("nextPage"));
			pagebean.setPageSize(pagejobj.getInt("pageSize"));
			pagebean.setPreviousPage(pagejobj.getInt("previousPage"));
			pagebean.setStartNum(pagejobj.getInt("startNum"));
			try{
			pagebean.setChannelType(pagejobj.getInt("channelType"));
			}catch(Exception e){
			}
			pagebean.setTotalPages(pagejobj.getInt("totalPages"));
			pagebean.setTotalRows(pagejobj.getInt("totalRows"));
			// An array jsonList takes the array parse, anything else the single-object parse.
			if (pagejobj.optJSONArray("jsonList") != null) {
				pagebean.setJsonsList(parseQuestion(getString(pagejobj, "jsonList"), 1));
			} else {
				pagebean.setJsonsList(parseQuestion(getString(pagejobj, "jsonList"), 0));
			}
		} catch (Exception ex) {

		}
		return pagebean;
	}

	/**
	 * Builds one action bean from each element's QaShowsite object. An element whose action fails
	 * BaseScreen.checkAction is skipped entirely, and one with no action text is kept. An element
	 * without QaShowsite throws, ends the loop and is logged, keeping the beans added before it.
	 */
	public static ArrayList<IaskActionBean> parseAction(String pAction) {
		ArrayList<IaskActionBean> adsList = new ArrayList<IaskActionBean>();
		try {
			JSONArray jarry = new JSONArray(pAction);
			int count = jarry.length();
			for (int i = 0; i < count; i++) {
				IaskActionBean ads = new IaskActionBean();
				JSONObject actObj = jarry.getJSONObject(i);
				JSONObject qashowsiteObj = actObj.getJSONObject("QaShowsite");
                // The serialized text is built once and reused for every key test below; each test
                // searches the whole text, values included.
                String showsiteObj=qashowsiteObj.toString();	
                
                if (showsiteObj.contains("action")) {
                	String action = getString(qashowsiteObj, "action");
                	if(!BaseScreen.checkAction(action)) {
                		continue;
                	}
					ads.setAction(action);
                }

				if (showsiteObj.contains("content")) {
					ads.setContent(getString(qashowsiteObj, "content"));
				}

				if (showsiteObj.contains("image")) {
					ads.setImage(getString(qashowsiteObj, "image"));
				}
				if (showsiteObj.contains("title")) {
					ads.setTitle(getString(qashowsiteObj, "title"));
				}
				
				if (showsiteObj.contains("type")) {
					ads.setType(getString(qashowsiteObj, "type"));
				}
				if (showsiteObj.contains("showId")) {
					ads.setShowId(getString(qashowsiteObj, "showId"));
				}
				adsList.add(ads);
			}
		} catch (Exception e) {
			QLog.error("解析活动展示位", e.toString());
		}
		return adsList;
	}

	/**
	 * Each array element becomes one picture bean. A non-array input gives an empty list, and a
	 * non-object element ends the loop with earlier pictures kept.
	 */
	public static ArrayList<Object> parsePicture(String pPictureObj) {
		ArrayList<Object> alist = new ArrayList<Object>();
		try {
			JSONArray jarry = new JSONArray(pPictureObj);
			int count = jarry.length();
			for (int i = 0; i < count; i++) {
				IaskPictureBean pictureBean = new IaskPictureBean();
				JSONObject jobj = jarry.getJSONObject(i);
				pictureBean.setHostId(getString(jobj, "hostid"));
				pictureBean.setHostType(getString(jobj, "hosttype"));
				pictureBean.setId(getString(jobj, "id"));
				pictureBean.setPictureType(getString(jobj, "pictureType"));
				pictureBean.setUri(getString(jobj, "uri"));
				pictureBean.setUrl(getString(jobj, "url"));
				alist.add(pictureBean);
			}
		} catch (Exception ex) {

		}
		return alist;
	}

	/**
	 * Reads the same page fields as parseQuestionPage except channelType. jsonList must be an
	 * array here: it is serialized back to text for parsePicture, and if it is absent or not an
	 * array no list is set.
	 */
	@SuppressWarnings("rawtypes")
	public static IaskPageBean parsePicturePage(String pictureObj) {
		IaskPageBean pagebean = new IaskPageBean();
		try {
			JSONObject obj = new JSONObject(pictureObj);
			JSONObject pagejobj = obj.getJSONObject("page");
			pagebean.setCurrentPage(pagejobj.getInt("currentPage"));
			pagebean.setHasNextPage(pagejobj.getBoolean("hasNextPage"));
			pagebean.setHasPreviousPage(pagejobj.getBoolean("hasPreviousPage"));
			pagebean.setNextPage(pagejobj.getInt("nextPage"));
			pagebean.setPageSize(pagejobj.getInt("pageSize"));
			pagebean.setPreviousPage(pagejobj.getInt("previousPage"));
			pagebean.setStartNum(pagejobj.getInt("startNum"));
			pagebean.setTotalPages(pagejobj.getInt("totalPages"));
			pagebean.setTotalRows(pagejobj.getInt("totalRows"));
			JSONArray jobj = pagejobj.getJSONArray("jsonList");
			ArrayList list = parsePicture(jobj.toString());
			pagebean.setJsonsList(list);
		} catch (Exception ex) {

		}
		return pagebean;
	}

	/**
	 * 圈子json
	 * 
	 * @param botanyObj
	 * @return
	 */
	public static IaskCircleBean parseCircleXQ(String botanyObj) {
		// Reads the "QaGroup" object; if it is missing, the exception is logged and an unfilled
		// bean is returned.
		IaskCircleBean circleBean = new IaskCircleBean();

		try {
			JSONObject botanyobj = new JSONObject(botanyObj);
			JSONObject circleObj = botanyobj.getJSONObject("QaGroup");
			circleBean.setGreupNature(getString(circleObj, "greupNature"));
			circleBean.setId(getString(circleObj, "id"));
			circleBean.setLogo(getString(circleObj, "logo"));
			circleBean.setMemberCount(getString(circleObj, "memberCount"));
			circleBean.setName(getString(circleObj, "name"));
			circleBean.setOwnerId(getString(circleObj, "ownerId"));
			circleBean.setOwnerName(getString(circleObj, "ownerName"));
			circleBean.setPictureCount(getString(circleObj, "pictureCount"));
			circleBean.setReplyCount(getString(circleObj, "replyCount"));
			circleBean.setSubCount(getString(circleObj, "subCount"));
			circleBean.setContent(getString(circleObj, "content"));
			circleBean.setCheckJoin(getString(circleObj, "checkJoin"));

		} catch (Exception ex) {
			QLog.debug(ex.toString());
		}

		return circleBean;
	}

	/**
	 * 圈子列表json
	 * 
	 * @param botanyObj
	 * @return
	 */
	public static ArrayList<IaskCircleBean> parseCircleLB(String botanyObj) {
		// Each element must carry a QaGroup object; one that lacks it throws, ends the loop and
		// keeps the circles already added. Circles whose id is empty, including those with no id
		// key, are skipped. Unlike parseCircleXQ, this also reads changedata.
		ArrayList<IaskCircleBean> circleAlist = new ArrayList<IaskCircleBean>();
		try {
			JSONArray jsonArray = new JSONArray(botanyObj);
			int lenOfJsonArray = jsonArray.length();
			for (int i = 0; i < lenOfJsonArray; i++) {
				JSONObject botanyobj = jsonArray.getJSONObject(i);

				JSONObject circleObj = botanyobj.getJSONObject("QaGroup");
				IaskCircleBean circleBean = new IaskCircleBean();
				circleBean.setId(getString(circleObj, "id"));
				if (circleBean.getId().length() == 0) {
					continue;
				}
				circleBean.setLogo(getString(circleObj, "logo"));
				circleBean.setMemberCount(getString(circleObj, "memberCount"));
				circleBean.setName(getString(circleObj, "name"));
				circleBean.setOwnerId(getString(circleObj, "ownerId"));
				circleBean.setOwnerName(getString(circleObj, "ownerName"));
				circleBean.setPictureCount(getString(circleObj, "pictureCount"));
				circleBean.setReplyCount(getString(circleObj, "replyCount"));
				circleBean.setSubCount(getString(circleObj, "subCount"));
				circleBean.setContent(getString(circleObj, "content"));
				circleBean.setCheckJoin(getString(circleObj, "checkJoin"));
				circleBean.setGreupNature(getString(circleObj, "greupNature"));
				circleBean.setChangedata(getString(circleObj, "changedata"));
				
				circleAlist.add(circleBean);
			}
		} catch (Exception ex) {
			QLog.debug(ex.toString());
		}
		return circleAlist;
	}

	/**
	 * 成员json
	 * 
	 * @param memberObj
	 * @return
	 */
	public static IaskMemberBean parseMember(String memberObj) {
		// Every field goes through getString, so only input that is not a JSON object leaves the
		// bean unfilled, and that failure is logged.
		IaskMemberBean memberbean = new IaskMemberBean();
		try {
		
			JSONObject memberobj = new JSONObject(memberObj);
			memberbean.setBabyAge(getString(memberobj, "babyAge"));
			memberbean.setLevel(getString(memberobj, "level"));
			memberbean.setMemberType(getString(memberobj, "memberType"));
			memberbean.setName(getString(memberobj, "name"));
			memberbean.setUserId(getString(memberobj, "userId"));
			memberbean.setImgage(getString(memberobj, "imgage"));
			memberbean.setRegion(getString(memberobj, "region"));
			memberbean.setSign(getString(memberobj, "sign"));
			memberbean.setIsDoctorMember(getString(memberobj, "isDoctorMember"));

		} catch (Exception ex) {
			QLog.debug(ex.toString());
		}
		return memberbean;
	}
	
	/**
	 * Maps a user object whose keys differ from the member format onto FansBean: age to babyAge,
	 * nickName to name, uid to userId and imageUrl to imgage.
	 */
	public static FansBean parseFans(String memberObj) {
		FansBean memberbean = new FansBean();
		try {
		
			JSONObject memberobj = new JSONObject(memberObj);
			memberbean.babyAge = (getString(memberobj, "age"));
			memberbean.level=(getString(memberobj, "level"));
			memberbean.name=(getString(memberobj, "nickName"));
			memberbean.userId=(getString(memberobj, "uid"));
			memberbean.imgage=(getString(memberobj, "imageUrl"));
			memberbean.region=(getString(memberobj, "region"));
			memberbean.sign=(getString(memberobj, "sign"));
		} catch (Exception ex) {
			QLog.debug(ex.toString());
		}
		return memberbean;
	}
	
	public static ArrayList<FansBean> parseFansLB(String memberObj) {
		ArrayList<FansBean> memberblist = new ArrayList<FansBean>();
		try {
			JSONArray jsonArray = new JSONArray(memberObj);
			int lenOfJsonArray = jsonArray.length();
			for (int i = 0; i < lenOfJsonArray; i++) {
				JSONObject botanyobj = jsonArray.getJSONObject(i);
				// Each element's userVO object is serialized and reparsed by parseFans; an element
				// without it ends the loop and keeps the earlier fans.
				JSONObject membersobj = botanyobj.getJSONObject("userVO");
				FansBean memberbean = parseFans(membersobj.toString());
				memberblist.add(memberbean);
			}
		} catch (Exception ex) {
			QLog.debug(ex.toString());
		}
		return memberblist;
	}

	/**
	 * 成员列表json
	 * 
	 * @param memberObj
	 * @return
	 */
	public static ArrayList<IaskMemberBean> parseMemberLB(String memberObj) {
		ArrayList<IaskMemberBean> memberblist = new ArrayList<IaskMemberBean>();
		try {
			JSONArray jsonArray = new JSONArray(memberObj);
			int lenOfJsonArray = jsonArray.length();
			for (int i = 0; i < lenOfJsonArray; i++) {
				JSONObject botanyobj = jsonArray.getJSONObject(i);
				JSONObject membersobj = botanyobj.getJSONObject("QaGroupMember");
				IaskMemberBean memberbean = parseMember(membersobj.toString());
				// Members whose userId came back empty, as when the userId key is missing, are
				// left out.
				if(memberbean.getUserId().length()>0){
					memberblist.add(memberbean);
				}
				
			}
		} catch (Exception ex) {
			QLog.debug(ex.toString());
		}
		return memberblist;
	}

	public static IaskDoctorBean parseDoctor(String doctorObj) {
		IaskDoctorBean doctorbean = new IaskDoctorBean();
		try {
			JSONObject memberobj = new JSONObject(doctorObj);
			doctorbean.setDocImage(getString(memberobj, "docImage"));
			doctorbean.setDocHospital(getString(memberobj, "docHospital"));
			doctorbean.setDocId(getString(memberobj, "docId"));
			doctorbean.setDocInfo(getString(memberobj, "docInfo"));
			doctorbean.setDocName(getString(memberobj, "docName"));
			doctorbean.setDocTitle(getString(memberobj, "docTitle"));
			doctorbean.setDocUrl(getString(memberobj, "docUrl"));
		} catch (Exception ex) {
			QLog.debug(ex.toString());
		}
		return doctorbean;
	}

	public static ArrayList<IaskDoctorBean> parseDoctorLB(String doctorObj) {
		ArrayList<IaskDoctorBean> doctorblist = new ArrayList<IaskDoctorBean>();
		try {
			JSONArray jsonArray = new JSONArray(doctorObj);
			int lenOfJsonArray = jsonArray.length();
			for (int i = 0; i < lenOfJsonArray; i++) {
				JSONObject botanyobj = jsonArray.getJSONObject(i);
				// Doctor entries sit under the same QaGroupMember key as members and are added
				// without any id check.
				JSONObject membersobj = botanyobj.getJSONObject("QaGroupMember");
				IaskDoctorBean doctorbean = parseDoctor(membersobj.toString());
				doctorblist.add(doctorbean);
			}
		} catch (Exception ex) {
			QLog.debug(ex.toString());
		}
		return doctorblist;
	}
	
	public static ArrayList<MarketBean> parseMarketList(String result) {
		ArrayList<MarketBean> datas = new ArrayList<MarketBean>();
		
		try{
			JSONArray array = new JSONArray(result);
			
			int count = array.length();
			for(int i=0;i<count;i++) {
				// The cast throws for a non-object element, and the catch below then ends the
				// loop, keeping the goods already added.
				JSONObject obj = (JSONObject)array.get(i);
				datas.add(pasrseOneGood(obj));
			}
		}catch(Exception e) {
			
		}
		
		return datas;
	}
	public static ArrayList<MarketTypeBean> parseMarketTypeList(String result) {
		ArrayList<MarketTypeBean> datas = new ArrayList<MarketTypeBean>();
		
		try{
			JSONArray array = new JSONArray(result);
			
			int count = array.length();
			for(int i=0;i<count;i++) {
				JSONObject obj = (JSONObject)array.get(i);
				datas.add(pasrseOneTypeBean(obj));
			}
		}catch(Exception e) {
			
		}
		
		return datas;
	}
	/**
	 * If goodsSort is missing, the stack trace is printed and a bean with null id and name is
	 * returned.
	 */
	private static MarketTypeBean pasrseOneTypeBean(JSONObject obj) {
		MarketTypeBean bean = new MarketTypeBean();
		try {
			JSONObject jb = obj.getJSONObject("goodsSort");
			bean.id = getString(jb,"id");
			bean.name = getString(jb,"name");
		}catch(Exception e) {
			e.printStackTrace();
		}
		return bean;
	}
	/**
	 * Returns a two-element array. Both entries stay null unless "tips" resolves; after that each
	 * is a string, empty when its key is missing.
	 */
	public static String[] parseMarketTip(String presult) {
		String[] result = new String[2];
		try{
			JSONObject obj = new JSONObject(presult);
			JSONObject jo = obj.getJSONObject("tips");
			result[0] = getString(jo, "tips1");
			result[1] = getString(jo, "tips2");
		}catch(Exception e) {
			
		}
		
		return result;
	} 
	public static MarketBean pasrseOneGood(JSONObject obj) {
		MarketBean bean = new MarketBean();
		try {
			// If goods is missing, every field stays null because this throws before any
			// assignment. Once goods resolves, every field is a string, possibly empty.
			JSONObject jo = obj.getJSONObject("goods");
			bean.addChips = getString(jo, "addChips");
			bean.code = getString(jo, "code");
			bean.describe = getString(jo, "describe");
			bean.id = getString(jo, "id");
			bean.img = getString(jo, "img");
			bean.name = getString(jo, "name");
			bean.num = getString(jo, "num");
			bean.payUrl = getString(jo, "payUrl");
			bean.price = getString(jo, "price");
			bean.showUrl = getString(jo, "showUrl");
			bean.type = getString(jo, "type");
		}catch(Exception e) {
			e.printStackTrace();
		}
		return bean;
	}

	public static SignInfo parseCheckInfo(String result) {
		SignInfo sginInfo = null;
		try {
			// The bean is created before parsing, so on failure the caller gets it filled only up
			// to the first failing key, not null.
			sginInfo = new SignInfo();
			
			JSONObject jobj = new JSONObject(result);
			JSONObject obj = jobj.getJSONObject("CircleSign");
			
			sginInfo.setCheckSign(obj.getBoolean("checkSign"));
			sginInfo.setCountDay(obj.getInt("countDay"));
			sginInfo.setChips(obj.getInt("chips"));
			sginInfo.setTipContent(obj.getString("tipContent"));
		}catch(Exception e) {
			e.printStackTrace();
		}
		
		return sginInfo;
	}
	public static int parseSignResult(String result) {
		// Stays -1 when the input, CircleSign or processResult cannot be read.
		int success = -1;
		
		try{
			JSONObject jobj = new JSONObject(result);
			JSONObject obj = jobj.getJSONObject("CircleSign");
			success = obj.getInt("processResult");
		}catch(Exception e) {
			e.printStackTrace();
		}
		
		return success;
	}

	/**
	 * 获取JSONObject中的某个字符串（避免JSONException）
	 * @param obj
	 * @param key
	 * @return
	 */
	public static String getString(JSONObject obj,String key) {
		// Any exception from obj.getString, including a missing key or a null obj, yields the
		// empty string. The emptiness checks in the parsers above rely on this.
		String reuslt = "";
		try {
			reuslt = obj.getString(key);
		}catch(Exception e) {
			
		}
		return reuslt;
	}
	
	public static IAskAccountBean parserAccontInfo(String pobj) {
		// Returns null when a JSONException occurs, such as input that is not a JSON object or has
		// no "user" key; otherwise returns a new IAskAccountBean.
		IAskAccountBean bean = null;
		try {
			bean = new IAskAccountBean();
			JSONObject jobj = new JSONObject(pobj);
			JSONObject obj = (JSONObject) jobj.get("user");
		} catch (JSONException e) {
			e.printStackTrace();
			bean = null;
		}
		
		return bean;
	}

}
