/*
 * Turns a name and password into a shop login session. signup and login post the two fields to
 * their endpoint as a form body. On the reply, the status is parsed first. Only when succeed is 1
 * and a data.session object is present are sid and uid stored in the shared SESSION and saved as
 * the device's account; any other reply shows error_desc as a centered toast. The superclass
 * handler runs last on both paths, after responseStatus and the session are already updated.
 */
package com.talrito.app.kid.ecmobile.models;

import android.content.Context;
import android.view.Gravity;

import com.talrito.app.kid.beans.RegisterPhonebean;
import com.talrito.app.kid.ecmobile.comms.http.core.ResponseInfo;
import com.talrito.app.kid.ecmobile.models.protocols.SESSION;
import com.talrito.app.kid.ecmobile.models.protocols.STATUS;
import com.talrito.app.kid.ecmobile.views.MessageToast;
import com.talrito.app.kid.util.AccountPrefs;

import org.json.JSONObject;

import java.net.URLEncoder;

/**
 * 商城登录：用户名、密码换得会话（sid、uid）。成功时记下会话，并存为本机账号（商城之后的请求带着它）；
 * 失败时提示服务器给的原因。
 */
public class LoginModel extends BaseModel {

	/**
	 * Replaced on every reply. Before the first reply it is a fresh STATUS with succeed 0, so
	 * readers see failure.
	 */
	public STATUS responseStatus = new STATUS();

	public LoginModel(Context context) {
		super(context);
	}

	public void signup(String name, String password) {
		send(ProtocolConst.SIGNUP, name, password);
	}

	public void login(String name, String password) {
		send(ProtocolConst.SIGNIN, name, password);
	}

	private void send(String url, String name, String password) {
		try {
			// Both values are URL-encoded as UTF-8, so a name like a&b is sent as a%26b and cannot
			// split the form body. Java always supports UTF-8, so the catch only satisfies the
			// checked exception.
			post(url, "name=" + URLEncoder.encode(name, "UTF-8") + "&password="
					+ URLEncoder.encode(password, "UTF-8"));
		} catch (java.io.UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jsonObject, ResponseInfo responseInfo) {
		responseStatus = STATUS.fromJson(jsonObject.optJSONObject("status"));
		JSONObject data = jsonObject.optJSONObject("data");
		// A missing data or session object falls to the failure branch even when succeed is 1.
		JSONObject session = data == null ? null : data.optJSONObject("session");
		if (responseStatus.succeed == 1 && session != null) {
			SESSION.getInstance().sid = session.optString("sid");
			SESSION.getInstance().uid = session.optString("uid");
			AccountPrefs.saveLoginInfo(mContext, new RegisterPhonebean(SESSION.getInstance().sid,
					SESSION.getInstance().uid, "user", 0, "", null, null));
		} else {
			MessageToast toast = new MessageToast(mContext, responseStatus.error_desc);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
		// Runs after the session is stored or the toast is shown, so whatever it triggers already
		// sees the new responseStatus.
		super.OnMessageResponse(url, jsonObject, responseInfo);
	}
}
