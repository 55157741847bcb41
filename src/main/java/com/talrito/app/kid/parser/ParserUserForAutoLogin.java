/*
 * Applies an auto-login JSON reply: a positive user code refreshes the stored account fields and
 * logon timing, and any other code clears the saved logon data. Null input does nothing. Any
 * exception, such as a missing user object or a non-numeric code, is swallowed, leaving whatever
 * was already saved.
 */
package com.talrito.app.kid.parser;

import android.content.Context;

import com.talrito.app.kid.gears.iasktwo.IAskParse;
import com.talrito.app.kid.gears.iasktwo.IaskMainActivity;
import com.talrito.app.kid.prefs.IAskMyActionPre;
import com.talrito.app.kid.prefs.MyPrefs;
import com.talrito.app.kid.sqlite.bean.IAskAccountBean;
import com.talrito.app.kid.sqlite.dbdao.IAaskAccountDAO;

import org.json.JSONObject;

public class ParserUserForAutoLogin {
	public static void parser(String logonStr,Context mContext){
		try{
			if(logonStr!=null){
				JSONObject	object = new JSONObject(logonStr);
				object = (JSONObject) object.get("user");
				String code = IAskParse.getJSString(object,"code");
				int statecode = Integer.parseInt(code);
				if(statecode>0){
					IAaskAccountDAO iAaskAccountDAO = new IAaskAccountDAO(mContext);
					IAskAccountBean bean = iAaskAccountDAO.fetchAllData();
					bean.chips = IAskParse.getJSString(object, "chips");
					bean.invitation = IAskParse.getJSString(object, "inviteCode");
					bean.inviteNum = IAskParse.getJSString(object, "inviteNum");
					bean.useNum = IAskParse.getJSString(object, "useNum");
					bean.lv =IAskParse.getJSString(object, "lv");
					iAaskAccountDAO.insertData(bean);
					// Re-read after the insert so the static curaccoun field reflects the saved
					// row.
					IaskMainActivity.curaccoun = iAaskAccountDAO.fetchAllData();
					iAaskAccountDAO.close();
					String time = IAskParse.getJSString(object, "sTimeout");
					if(time.length()>0){
						// sTimeout is taken as minutes, reduced by 2, floored at 4, then stored in
						// milliseconds: 30 gives 28*60000 = 1680000, and 5 gives 3, which is
						// raised to 4, so 240000.
						long timel =Long.parseLong(time)-2;
						if(timel<4) timel = 4;
						MyPrefs.setLogoncookietime(mContext,timel*60*1000);
					}
					MyPrefs.setLastLogonTime(mContext,System.currentTimeMillis());
				}else{
					MyPrefs.setLogonString(mContext,"");
					IAskMyActionPre.seLonOn(mContext, "");
				}
			}
		}catch(Exception e){
			
		}
	}
}
