/*
 * Collects the app's fixed settings as static fields of one class: a debug flag, a client version,
 * REST endpoint paths, on-device folder paths for photos, recordings and bitmap caches, a local
 * database path with its remote restore and backup paths, and two timing values. Most endpoint
 * paths are relative and begin with a slash, so whatever reads them must join them to a host base.
 * The only value starting with http is FOOT_HTTP. The folder paths under /lmyr are also relative,
 * except URI_HEAD and the three image files built from it. The one member without the static
 * modifier is the composer class-name array, which is therefore read through a KidConfig instance.
 */
package com.talrito.app.constant;

import android.os.Environment;

/**
 * Holds only fields and no methods. Values declared static final with literal or
 * concatenated-literal initialisers are compile-time constants, which javac copies into every
 * class that reads them, so editing one means recompiling those readers too.
 */
public class KidConfig {
	/**
	 * Being a final boolean constant, code guarded by it can be dropped at compile time; a runtime
	 * change is impossible.
	 */
	public static final boolean DEBUG = false;
	/**
	 * Unlike most fields here this is not final, so any code can reassign it at runtime and
	 * readers see the current value rather than an inlined copy; the same holds for START_CLIENT,
	 * INSTALL_TYPE, GET_GIFTLSIT and FETCH_PUSH_MESSAGE.
	 */
	public static String CLIENT_VERSION = "21";
	public static String START_CLIENT = "/rest2/startClient";
	public static String INSTALL_TYPE = "/rest2/instalType";
	/**
	 * Evaluated once, when KidConfig is first initialised, by turning the external storage
	 * directory File into its path string and appending the folder; it is not a compile-time
	 * constant, so readers always go through this field. HEAD, HEAD2 and VAHEAD inherit the same
	 * root.
	 */
	public static final String URI_HEAD = Environment
			.getExternalStorageDirectory() + "/lmyr/photos/ibaby";
	// 临时头像儿童或者疫苗
	public static final String HEAD = URI_HEAD + "/headpic.jpg";
	/**
	 * Second temporary portrait file beside HEAD in the same folder, so both can exist at once
	 * without overwriting each other.
	 */
	public static final String HEAD2 = URI_HEAD + "/headpic2.jpg";
	public static final String VAHEAD = URI_HEAD + "/vaccinepic.jpg";

	/**
	 * A duration of 2000; its unit is set by whoever reads it.
	 */
	public static final int PROCESS_HIDE_TIME = 2000;
	// 病情调查图片存储路径
	public static final String SURVEY_PATH = "/lmyr/photos/survery/";
	/**
	 * Each path from here to IASK_HEAD_PATH is relative and ends with a slash, ready for a file
	 * name to be appended. DIARY_SCREEN_PATH is the exception, ending in the folder name without a
	 * slash.
	 */
	public static final String DIARY_PATH = "/lmyr/photos/diary/";
	public static final String DIARY_SCREEN_PATH = "/lmyr/photos/diary/screenshot";
	public static final String RECVOICE_PATH = "/lmyr/record/voice/";
	public static final String IASK_PATH = "/lmyr/photos/iask/";
	/**
	 * Same folder suffix as URI_HEAD but relative and with a trailing slash, so it can be joined
	 * to any root.
	 */
	public static final String IBABY_PATH = "/lmyr/photos/ibaby/";
	public static final String IASK_HEAD_PATH = "/lmyr/photos/iask_head/";
	/**
	 * A different path from GET_GIFT_LIST below; the two name similar gift lists but hit separate
	 * endpoints.
	 */
	public static String GET_GIFTLSIT = "/rest2/gift/getGiftList/";
	public static String FETCH_PUSH_MESSAGE = "/rest2/pushmsg/checkPush";
	/** homelist block 首页块状列表 */
	public static final String HOME_FETCHDAYREADER = "/rest2/cmsarticle/getDateArticle";
	public static final String HOME_IASK_LIST = "/rest2/qa/idxQList";
	/**
	 * The one absolute http base in the class; every /rest2 path is relative and carries no host
	 * of its own.
	 */
	public static final String FOOT_HTTP = "http://service.kid.example/lmyr";
	public static final String BITMAP_CACHE_PATH = "/lmyr/bmpcache/";
	/**
	 * Concatenation of two constants is still constant, giving /lmyr/bmpcache/big with no trailing
	 * slash.
	 */
	public static final String BITMAP_CACHE_PATH_BIG = BITMAP_CACHE_PATH
			+ "big";

	/**
	 * A separate cache root, not nested under BITMAP_CACHE_PATH.
	 */
	public static final String BITMAP_CACHE_NEW = "/lmyr/bmpcachenew/";
	/** 病症饮食信息 */
	public static final String CATALOG_ARTICLE = "/rest2/cmsarticle/getCatalogArticle/";
	public static final String ADD_VOTE = "/rest2/vote/addVote";
	public static final String CANCEL_VOTE = "/rest2/vote/cancelVote";
	public static final String PRESENT_GIFT = "/rest2/gift/presentGift";
	public static final String RECEIVE_GIFT = "/rest2/gift/receiveGift";
	public static final String GET_GIFT_LIST = "/rest2/gift/giftsList";
	public static final String IASK_GREEN = "/rest2/qa/green";
	public static final String IASK_ASK = "/rest2/qa/ask";
	public static final String IASK_ANSWER = "/rest2/qa/answer";
	/**
	 * Registration, login, auth-code and reset endpoints all sit under /rest2/user, the same
	 * branch used for group join and leave.
	 */
	public static final String IASK_REGCODE = "/rest2/user/getRegCode";
	public static final String IASK_REG = "/rest2/user/register";
	public static final String IASK_LOGON = "/rest2/user/login";
	public static final String IASK_AUTHCODE = "/rest2/user/authCode";
	public static final String IASK_RESETPASS = "/rest2/user/reset";
	public static final String ASK2_CIRCLE_LIST = "/rest2/group/query/groupList";// 问答圈子粗略列表

	public static final String ASK2_CIRCLE_XQ = "/rest2/group/query/groupInfo";// 问答圈子详情
	public static final String ASK2_CIRCLE_IN_OUT = "/rest2/user/group/";// 加入离开圈子follow-group或者quit-group

	/**
	 * The four qListNew constants share one endpoint and differ only in the final numeric segment,
	 * so each picks its list by that number alone.
	 */
	public static final String ASK2_CIRCLE_QUESTION_LIST = "/rest2/qa/qListNew/3";// 圈子提问列表
	public static final String ASK2_CIRCLE_ZHUANTI_LIST = "/rest2/qa/qListNew/4";// 圈子话题列表

	public static final String ASK2_CIRCLE_DOC_LIST = "/rest2/group/query/groupDocMemberList";// 圈子专家
	public static final String ASK2_CIRCLE_MEMBER_LIST = "/rest2/group/query/groupMemberList";// 圈子成员

	public static final String ASK2_QUESTION_XIANGQING = "/rest2/qa/questionTerminal";// 问题详情

	/**
	 * Upload and portrait endpoints live outside /rest2, under /upLoad and /files2.
	 */
	public static final String ASK2_UPIMAGE = "/upLoad/upLoadImg/";

	public static final String ASK2_ACTION_SHOW = "/rest2/event/showsite";
	public static final String ASK2_GOODDETAIL = "/rest2/business/goods/";
	public static final String MRAKET_BIND_TAOBAO = "/rest2/user/taobao";
	public static final String MRAKET_GET_TAOBAO = "/rest2/qa/info";
	public static final String MRAKET_GET_TYPE = "/rest2/business/sort/";
	public static final String MRAKET_LIST_TYPE = "/rest2/business/sortlist/";
	public static final String MRAKET_TIP = "/rest2/business/tips";
	/**
	 * The final false is a fixed path segment, not a parameter filled in at runtime.
	 */
	public static final String ASK2_SEARCH_CIRCLE_LIST = "/rest2/group/query/searchGroupList/false";
	public static final String ASK2_REPORT = "/rest2/group/add/report";
	public static final String ASK2_QUESTION_JCTJ = "/rest2/qa/qListNew/1";
	public static final String ASK2_QUESTION_QDZQ = "/rest2/qa/qListNew/2";
	public static final String ASK2_QUESTION_PICTURE = "/rest2/qa/ptQDetail/";
	public static final String ASK2_PICTURE = "/rest2/qa/pictureList";

	// 获取签到时间地址列表
	public static final String IASK_SIGN_INFO = "/rest2/group/query/sign";
	// 圈子签到
	public static final String IASK_SIGN_DO = "/rest2/group/add/sign";
	public static final String IASK_QUESTION_DETAIL = "/rest2/qa/qDetail/";
	public static final String IASK_UPDATE_HEAD = "/files2/portrait/";
	public static final String IASK_SAVE_TOKEN = "/rest2/user/saveToken";
	public static final String IASK_EDIT_ACCOUNT = "/rest2/qa/edit";
	public static final String IASK_ATTLIST = "/rest2/event/attList";
	public static final String IASK_EVENT_QLIST = "/rest2/event/qList";
	public static final String IASK_EVENT_NEWLIST = "/rest2/event/newQList/";
	public static final String IASK_REMIND = "/rest2/event/remind";
	public static final String IASK_EVENT_ASK = "/rest2/event/ask";
	public static final String IASK_EVENT_ANSWER = "/rest2/event/answer";
	public static final String IASK_EVENT_DETAIL = "/rest2/event/detail/";
	public static final String IASK_EVENT_JOIN = "/rest2/event/join";
	public static final String IASK_EVENT_LUCKY = "/rest2/event/lucky/";
	public static final String IASK_EVENT_LOTTERY = "/rest2/event/lottery";
	/**
	 * Get and set share the /rest2/tool branch; Q_BABY_GET and Q_BABY_SET later form a similar
	 * read and write pair under /rest2/baby.
	 */
	public static final String ASK2_GET_BABY_DATASETTING = "/rest2/tool/getPrivacy";
	public static final String ASK2_EDIT_BABY_DATASETTING = "/rest2/tool/setPrivacy";
	public static final String IASK3_MYTOPIC = "/rest2/topic/topicInfo";
	public static final String IASK3_MYREPLY = "/rest2/reply/replyInfo";
	public static final String IASK3_PERSON_HOME = "/rest2/user/homepage";
	public static final String IASK3_SEND_CHAT_SESION = "/rest2/pm/chatMessage";
	public static final String IASK3_SEND_LETTER_CHAT = "/rest2/pm/sendChatMessage";
	/**
	 * ASK2_GUANZHU_LIST and ASK2_FANS_LIST below start with this same prefix and add idols or
	 * fans.
	 */
	public static final String IASK3_ATTENTION = "/rest2/attention/";
	public static final String ASK2_GUANZHU_LIST = "/rest2/attention/idols";
	public static final String ASK2_FANS_LIST = "/rest2/attention/fans";
	/**
	 * Ends with an open userid= query parameter, so the caller must append the user id value
	 * directly with no separator.
	 */
	public static final String IASK3_DOCURL = "/lmyr2/doctor.jsp?userid=";
	public static final String IASK3_MY_SAVE_TOPIC = "/rest2/topic/sameAskTopicInfo";
	public static final String IASK3_TRENDS = "/rest2/event/trends";
	public static final String IASK3_RESYSMSG = "/rest2/notifi/sendNotifyReply";
	public static final String TUIJIAN_APP = "/rest2/appRecommendResource/getAppInfo/1";
	/**
	 * Every tracked record kind from here to WEIGHT_QUERY has exactly four paths following
	 * /rest2/util/{add|delete|modify|query}/{kind}: account, allergy, feedingbottle, diaper,
	 * foodsupp, diary, headcircum, height, medication, breastmilk, seedoctor, sleep, bodytemp and
	 * weight. A new kind needs all four to match.
	 */
	public static final String ACCOUNT_ADD = "/rest2/util/add/account"; // 爱常账随手记-添加
	public static final String ACCOUNT_DEL = "/rest2/util/delete/account"; // 爱常账随手记-删除
	public static final String ACCOUNT_EDIT = "/rest2/util/modify/account";// 爱常账随手记-修改
	public static final String ACCOUNT_QUERY = "/rest2/util/query/account";// 爱常账随手记-查询

	public static final String ALLERGY_ADD = "/rest2/util/add/allergy";// 爱常账随手记-过敏源--添加
	public static final String ALLERGY_DEL = "/rest2/util/delete/allergy";// 爱常账随手记-过敏源--删除
	public static final String ALLERGY_EDIT = "/rest2/util/modify/allergy";// 爱常账随手记-过敏源-修改
	public static final String ALLERGY_QUERY = "/rest2/util/query/allergy";// 爱常账随手记-过敏源--查询

	public static final String BTOTTLE_ADD = "/rest2/util/add/feedingbottle";// 爱常账随手记-奶瓶--添加
	public static final String BTOTTLE_DEL = "/rest2/util/delete/feedingbottle";// 爱常账随手记-奶瓶--删除
	public static final String BTOTTLE_EDIT = "/rest2/util/modify/feedingbottle";// 爱常账随手记-奶瓶--修改
	public static final String BTOTTLE_QUERY = "/rest2/util/query/feedingbottle";// 爱常账随手记-奶瓶-查询

	public static final String DIAPER_ADD = "/rest2/util/add/diaper";// 爱常账随手记-尿布--添加
	public static final String DIAPER_DEL = "/rest2/util/delete/diaper";// 爱常账随手记-尿布--删除
	public static final String DIAPER_EDIT = "/rest2/util/modify/diaper";// 爱常账随手记-尿布-修改
	public static final String DIAPER_QUERY = "/rest2/util/query/diaper";// 爱常账随手记-尿布-查询

	public static final String S_PUSHMESSAGE = "/rest2/message/info";

	public static final String AIDFOOD_ADD = "/rest2/util/add/foodsupp"; // 爱常账随手记-辅食-添加
	public static final String AIDFOOD_DEL = "/rest2/util/delete/foodsupp";// 爱常账随手记-辅食-删除

	public static final String AIDFOOD_EDIT = "/rest2/util/modify/foodsupp";// 爱常账随手记-辅食-修改

	public static final String AIDFOOD_QUERY = "/rest2/util/query/foodsupp";// 爱常账随手记-辅食-查询

	/**
	 * Same four-operation pattern, though the delete and query constants are named DIARY_DELT and
	 * DIARY_SEARCH instead of DEL and QUERY.
	 */
	public static final String DIARY_ADD = "/rest2/util/add/diary";// 爱常账随手记-备忘记录--添加
	public static final String DIARY_DELT = "/rest2/util/delete/diary";// 爱常账随手记-备忘记录--删除
	public static final String DIARY_EDIT = "/rest2/util/modify/diary";// 爱常账随手记-备忘记录--修改
	public static final String DIARY_SEARCH = "/rest2/util/query/diary";// 爱常账随手记-备忘记录-查询

	public static final String HEADCIRCUM_ADD = "/rest2/util/add/headcircum";// 爱常账随手记-头部围记录--添加
	public static final String HEADCIRCUM_DEL = "/rest2/util/delete/headcircum";// 爱常账随手记-头部围记录--删除
	public static final String HEADCIRCUM_EDIT = "/rest2/util/modify/headcircum";// 爱常账随手记-头部围记录--修改
	public static final String HEADCIRCUM_QUERY = "/rest2/util/query/headcircum";// 爱常账随手记-头部围记录--查询

	public static final String HEIGHT_ADD = "/rest2/util/add/height";// 爱常账随手记-身高记录--添加
	public static final String HEIGHT_DEL = "/rest2/util/delete/height";// 爱常账随手记-身高记录--删除
	public static final String HEIGHT_EDIT = "/rest2/util/modify/height";// 爱常账随手记-身高记录--修改
	public static final String HEIGHT_QUERY = "/rest2/util/query/height";// 爱常账随手记-身高记录--查询

	public static final String MEDICATION_ADD = "/rest2/util/add/medication";// 爱常账随手记-用药--添加
	public static final String MEDICATION_DEL = "/rest2/util/delete/medication";// 爱常账随手记-用药--删除
	public static final String MEDICATION_EDIT = "/rest2/util/modify/medication";// 爱常账随手记-用药--修改
	public static final String MEDICATION_QUERY = "/rest2/util/query/medication";// 爱常账随手记-用药--查询

	public static final String MILK_ADD = "/rest2/util/add/breastmilk";// 爱常账随手记-母乳-添加
	public static final String MILK_DEL = "/rest2/util/delete/breastmilk";// 爱常账随手记-母乳-删除

	public static final String MILK_EDIT = "/rest2/util/modify/breastmilk";// 爱常账随手记-母乳-修改

	public static final String MILK_QUERY = "/rest2/util/query/breastmilk";// 爱常账随手记-母乳-查询
	public static final String SEEDOCTOR_ADD = "/rest2/util/add/seedoctor";// 爱常账随手记-就医记录--添加
	public static final String SEEDOCTOR_DEL = "/rest2/util/delete/seedoctor";// 爱常账随手记-就医记录--删除
	public static final String SEEDOCTOR_EDIT = "/rest2/util/modify/seedoctor";// 爱常账随手记-就医记录--修改
	public static final String SEEDOCTOR_QUERY = "/rest2/util/query/seedoctor";// 爱常账随手记-就医记录--查询

	public static final String SLEEP_ADD = "/rest2/util/add/sleep";// 爱常账随手记-睡眠记录--添加
	public static final String SLEEP_DEL = "/rest2/util/delete/sleep";// 爱常账随手记-睡眠记录--删除
	public static final String SLEEP_EDIT = "/rest2/util/modify/sleep";// 爱常账随手记-睡眠记录--修改
	public static final String SLEEP_QUERY = "/rest2/util/query/sleep";// 爱常账随手记-睡眠记录--查询

	public static final String TEMPERATURE_ADD = "/rest2/util/add/bodytemp";// 爱常账随手记-体温记录--添加
	public static final String TEMPERATURE_DEL = "/rest2/util/delete/bodytemp";// 爱常账随手记-体温记录--删除
	public static final String TEMPERATURE_EDIT = "/rest2/util/modify/bodytemp";// 爱常账随手记-体温记录--修改
	public static final String TEMPERATURE_QUERY = "/rest2/util/query/bodytemp";// 爱常账随手记-体温记录--查询

	public static final String WEIGHT_ADD = "/rest2/util/add/weight";// 爱常账随手记-体重记录--添加
	public static final String WEIGHT_DEL = "/rest2/util/delete/weight";// 爱常账随手记-体重记录--删除
	public static final String WEIGHT_EDIT = "/rest2/util/modify/weight";// 爱常账随手记-体重记录--修改
	public static final String WEIGHT_QUERY = "/rest2/util/query/weight";// 爱常账随手记-体重记录--查询

	public static final String IASK3_BABY_TRENDS = "/rest2/tool/babyTrends";
	// 设置是否接收推送接口
	public static final String PUSH_MSG_TYPE = "/rest2/pushmsg/setPushMsgSetting";
	// 获取是否接收推送接口
	public static final String GET_PUSHMSG_TYPE = "/rest2/pushmsg/getPushMsgSetting";
	/** 消息中心网络接口 */
	public static final String MY_MSG_LIST = "/rest2/event/msgList";
	public static final String Q_BABY_GET = "/rest2/baby/getbaby";
	public static final String Q_BABY_SET = "/rest2/baby/setbaby";
	/**
	 * Doctor search and hospital search each have two variants, picked by which final segment is
	 * used: by hospital or by doctor, and by address or by current location.
	 */
	public static final String S_DOCTOR_B_HOSPITAL = "/rest2/search-doctor/by-hospital";

	public static final String S_DOCTOR_B_DOCTOR = "/rest2/search-doctor/by-doctor";

	public static final String S_HOSPITAL_B_ADDRESS = "/rest2/search-hospital/by-address";

	public static final String S_HOSPITAL_B_CURRENTLOC = "/rest2/search-hospital/by-currentloc";
	/**
	 * 检测更新
	 */
	public static final String S_CHECK_NEW_CLIENT = "/rest2/client/info/";// 后接 {APPTYPE}

	public static final String S_FOOD_SEARCH = "/rest2/cmsarticle/getMaterialList";
	/**
	 * 食物相克
	 */
	public static final String S_FOOD_ITEM = "/rest2/cmsarticle/getKeyWordcmsArticle";

	public static final String S_SEND_TONGJI = "/rest2/tj/pv"; // 发送统计数据
	public static final String S_SUBMIT_INEAR = "/rest2/tj/opinion"; // 用户意见反馈

	/**
	 * An absolute path into the app's private data folder, built from the package name
	 * com.talrito.app.kid rather than this class's package. The restore and backup paths below
	 * share its file name wxxr_kid.db.
	 */
	public static final String S_LOCALDATABASE = "/data/data/com.talrito.app.kid/databases/wxxr_kid.db";
	/**
	 * The restore path sits under download and the backup path under update; both are relative and
	 * need a host base.
	 */
	public static final String S_RESTOR_EPAHT = "/files/download/lmyrandroid/wxxr_kid.db";
	public static final String S_BACKUP_PAHT = "/files/update/lmyrandroid/wxxr_kid.db";
	/**
	 * 60 * 1000 gives 60000, one minute when read as milliseconds, the unit the existing note's
	 * interval implies.
	 */
	public static final int INTERVAL_LOGIN_4SERVICE_AFTER_STARTUP = 60 * 1000;// 启动后操作service和login的间隔时间

	// 系统短信编辑界面类名
	String[] MMSComposerClasses = { "com.android.mms.ui.ComposeMessageActivity",
			"com.android.mms.ui.ConversationComposer" };

}
