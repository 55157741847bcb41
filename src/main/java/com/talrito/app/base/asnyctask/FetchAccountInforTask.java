/*
 * Fetches the current user's profile from /rest2/qa/info and merges it into the stored account
 * bean. Six fields from the reply's "user" object overwrite the bean's values, and the bean is
 * written back. The saved bean is then re-read into IaskMainActivity.curaccoun. Failures are only
 * logged.
 */
package com.talrito.app.base.asnyctask;

import android.content.Context;
import android.os.AsyncTask;

import com.talrito.app.base.GlobalContext;
import com.talrito.app.base.QLog;
import com.talrito.app.http.HttpResource;
import com.talrito.app.http.HttpResult;
import com.talrito.app.kid.gears.iasktwo.IAskParse;
import com.talrito.app.kid.gears.iasktwo.IaskMainActivity;
import com.talrito.app.kid.sqlite.bean.IAskAccountBean;
import com.talrito.app.kid.sqlite.dbdao.IAaskAccountDAO;

import org.json.JSONObject;

public class FetchAccountInforTask extends AsyncTask<Context, Void, Void> {

    @Override
    protected Void doInBackground(Context... arg0) {
        Context con = arg0[0];
        HttpResource hr = new HttpResource();
        String data = "";
        HttpResult result0 = hr.post("/rest2/qa/info", data, GlobalContext.getDeviceID(), "json");
        QLog.debug("FetchAccountInforTask   AsyncFectchAccoun============",
                (result0 == null ? "result==null " : result0.getResult()));
        try {
            if (result0 != null) {
                // A body without a "user" object throws JSONException here, so nothing is read or
                // written.
                JSONObject mainObj = new JSONObject(result0.getResult());
                JSONObject userobj = mainObj.getJSONObject("user");
                IAaskAccountDAO dao = new IAaskAccountDAO(con);
                // Starting from the stored bean keeps its other fields, such as serverid; only the
                // six profile fields change.
                IAskAccountBean bean = dao.fetchAllData();
                // JSON keys map to bean fields under different names: img to headserverpath, qmd
                // to signature, region to city, sex to gender.
                bean.age = IAskParse.getJSString(userobj, "age");
                bean.headserverpath = IAskParse.getJSString(userobj, "img");
                bean.nickname = IAskParse.getJSString(userobj, "nickname");
                bean.signature = IAskParse.getJSString(userobj, "qmd");
                bean.city = IAskParse.getJSString(userobj, "region");
                bean.gender = IAskParse.getJSString(userobj, "sex");
                dao.insertData(bean);
                // Read back after insertData, so the static copy holds the stored values.
                IaskMainActivity.curaccoun = dao.fetchAllData();
                dao.close();
            }
        } catch (Exception e) {
            QLog.debug("FetchAccountInforTask   procesMycount errrr======", e.toString());
        }

        return null;
    }
}
