/*
 * Restores one category of locally stored records from the server by replacing the matching SQLite
 * table. doInBackground takes a Handler, a request path, a JSON body, an Integer message id and a
 * Context, posts the body, and picks a process method by the path's ending. Each process method
 * parses the response into beans, deletes every row of its table, inserts the parsed beans and
 * returns 1, or returns 0 if anything throws. The resulting 1 or 0 is then sent to the Handler
 * under the given message id, so the caller learns the outcome on the Handler's thread.
 */
package com.talrito.app.base.asnyctask;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.talrito.app.base.GlobalContext;
import com.talrito.app.base.QLog;
import com.talrito.app.http.HttpResource;
import com.talrito.app.http.HttpResult;
import com.talrito.app.kid.gears.temperature.TimeInfo;
import com.talrito.app.kid.parser.DataParseTools;
import com.talrito.app.kid.sqlite.bean.BabySleepBean;
import com.talrito.app.kid.sqlite.bean.BottleFeedBean;
import com.talrito.app.kid.sqlite.bean.BreastFeedBean;
import com.talrito.app.kid.sqlite.bean.ChangeDiapersBean;
import com.talrito.app.kid.sqlite.bean.ComplementaryFeedBean;
import com.talrito.app.kid.sqlite.bean.FilesFYBean;
import com.talrito.app.kid.sqlite.bean.FilesGMBean;
import com.talrito.app.kid.sqlite.bean.FilesKBBean;
import com.talrito.app.kid.sqlite.bean.MotherAccountBean;
import com.talrito.app.kid.sqlite.bean.SurveyInfoBean;
import com.talrito.app.kid.sqlite.dbdao.BabySleepDAO;
import com.talrito.app.kid.sqlite.dbdao.BottleFeedDAO;
import com.talrito.app.kid.sqlite.dbdao.BreastFeedDAO;
import com.talrito.app.kid.sqlite.dbdao.ChangeDiapersDAO;
import com.talrito.app.kid.sqlite.dbdao.ComplementaryFeedDAO;
import com.talrito.app.kid.sqlite.dbdao.FilesFYDAO;
import com.talrito.app.kid.sqlite.dbdao.FilesGMDAO;
import com.talrito.app.kid.sqlite.dbdao.FilesKBDAO;
import com.talrito.app.kid.sqlite.dbdao.MotherAccountDAO;
import com.talrito.app.kid.sqlite.dbdao.SurveyDAO;
import com.talrito.app.kid.sqlite.dbdao.TemperatureDAO;

import java.net.HttpURLConnection;
import java.util.ArrayList;

/**
 * 将服务器中的所有数据全部恢复到sqlite中
 * 
 */
public class AsyncRestoreFromServer extends AsyncTask<Object, Void, Void> {
    final String TAG = "AsyncRestoreFromServer";
    /**
     * Receives the outcome message; assigned from the first argument at the start of each run.
     */
    Handler mHandler;
    /**
     * Assigned in doInBackground and read by every process method to open its DAO, so the process
     * methods must run only after this assignment.
     */
    Context mContext;

    @Override
    protected Void doInBackground(Object... key) {
        // Arguments are positional: Handler, action path, JSON body, Integer message id, Context.
        // A different order or a shorter array fails a cast or an index here, before any request
        // is made.
        mHandler = (Handler) key[0];
        String actionPath = (String) key[1];
        String data = (String) key[2];
        int messageId = (Integer) key[3];
        mContext = (Context) key[4];

        String deviceid = GlobalContext.getDeviceID();
        HttpResult httpResult = null;
        // Up to three attempts. The loop stops at the first response whose body is non-null, and
        // an exception is only printed before the next attempt. After three failures httpResult is
        // either null or the last response, whose body is null.
        for (int i = 0; i < 3; i++) {
            try {
                httpResult = new HttpResource().postSeg(actionPath, data, deviceid, "json");
                if (httpResult != null) {
                    if (httpResult.getResult() != null){
                        break ;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        QLog.debug("AsyncRestoreFromServer get result=============",
                httpResult == null ? "result==null " : httpResult.getResult());
        // Outcome code for the Handler. It is 1 only when a recognised path's response was stored.
        // A null response, status 599, any status other than 200, or a path matching none of the
        // endings all leave it 0.
        int result = 0;
        if (httpResult == null) {
            result = 0;
        } else if (httpResult.getStatus() == 599) {
               result = 0 ;
        } else if (httpResult.getStatus() == HttpURLConnection.HTTP_OK) {
            
            QLog.debug("AsyncRestoreFromServer", "fetch data ok..........................");
            // The table is chosen by the path's ending, so any prefix followed by
            // /rest2/util/query/sleep restores babysleep. Each ending starts with the same
            // /rest2/util/query/ prefix and differs after it, so at most one branch matches.
            if (actionPath.endsWith("/rest2/util/query/diaper")) {
                result = processDiaper(httpResult.getResult());
            } else if (actionPath.endsWith("/rest2/util/query/sleep")) {
                result = processSleep(httpResult.getResult());
            } else if (actionPath.endsWith("/rest2/util/query/feedingbottle")) {
                result = processBottle(httpResult.getResult());
            } else if (actionPath.endsWith("/rest2/util/query/breastmilk")) {
                result = processMilk(httpResult.getResult());
            } else if (actionPath.endsWith("/rest2/util/query/foodsupp")) {
                result = processAidFood(httpResult.getResult());
            } else if (actionPath.endsWith("/rest2/util/query/seedoctor")) {
                result = processSeeDoc(httpResult.getResult());
            } else if (actionPath.endsWith("/rest2/util/query/medication")) {
                result = processMedication(httpResult.getResult());

            } else if (actionPath.endsWith("/rest2/util/query/allergy")) {
                result = processAllergy(httpResult.getResult());

            } else if (actionPath.endsWith("/rest2/util/query/height")) {
                result = processHeight(httpResult.getResult());

            } else if (actionPath.endsWith("/rest2/util/query/headcircum")) {
                result = processHeadSize(httpResult.getResult());

            } else if (actionPath.endsWith("/rest2/util/query/weight")) {
                result = processWeight(httpResult.getResult());

            } else if (actionPath.endsWith("/rest2/util/query/bodytemp")) {
                result = processTemprature(httpResult.getResult());

            } else if (actionPath.endsWith("/rest2/util/query/account")) {
                result = processMotherAccount(httpResult.getResult());

            }

        }
        // The boxed Integer result travels in msg.obj. The Handler delivers it on its own looper
        // thread, not on this worker thread.
        Message msg = mHandler.obtainMessage();
        msg.what = messageId;
        msg.obj = result;
        mHandler.sendMessage(msg);
        return null;
    }

    /**
     * Replaces the motheraccount table with the parsed accounts: all rows are deleted first, then
     * each bean is inserted in list order. An empty list still clears the table and returns 1. An
     * exception after the delete returns 0 and leaves only the rows inserted up to that point.
     */
    private int processMotherAccount(String result) {
        int resultProcess = 0;;
        try {
            // Parsing runs before the delete, so if parsing throws, the delete is never reached
            // and the existing rows stay in place.
            ArrayList<MotherAccountBean> allTemprature = DataParseTools.parseMotherAccount(result);
            int tempratureNum = allTemprature.size();
            MotherAccountDAO dao = new MotherAccountDAO(mContext);
            dao.execute("delete from motheraccount");
            for (int i = 0; i < tempratureNum; i++) {
                dao.insertData(allTemprature.get(i));
            }
            dao.close();
            // Reached only after every insert and the close have completed without throwing.
            resultProcess = 1 ;
        } catch (Exception e) {
            QLog.debug("AsyncRestoreFromServer  processAllergy  ", e.toString());
        }

        return resultProcess;
    }

    /**
     * Same delete-then-insert pattern for the temperature table, with each parsed TimeInfo written
     * through insertSurvey.
     */
    private int processTemprature(String result) {
        int resultProcess = 0;;
        try {
            ArrayList<TimeInfo> allTemprature = DataParseTools.parseTemprature(result);
            int tempratureNum = allTemprature.size();
            TemperatureDAO dao = new TemperatureDAO(mContext, "temperature");
            dao.execute("delete from temperature");
            for (int i = 0; i < tempratureNum; i++) {
                dao.insertSurvey(allTemprature.get(i));
            }
            dao.close();
            resultProcess = 1 ;
        } catch (Exception e) {
            QLog.debug("AsyncRestoreFromServer  processTemprature  ", e.toString());
        }
        return resultProcess;
    }

    /**
     * Weight, head size and height all go through SurveyDAO. The table name passed to the
     * constructor selects weight here, and the delete statement names the same table, so the old
     * rows are removed from the table that receives the new ones.
     */
    private int processWeight(String result) {
        int resultProcess = 0;;
        try {
            ArrayList<SurveyInfoBean> allWeight = DataParseTools.parseWeight(result);
            int weightNum = allWeight.size();
            SurveyDAO dao = new SurveyDAO(mContext, "weight");
            dao.execute("delete from weight");
            for (int i = 0; i < weightNum; i++) {
                dao.insertSurvey(allWeight.get(i));
            }
            dao.close();
            resultProcess = 1 ;
        } catch (Exception e) {
            QLog.debug("AsyncRestoreFromServer  processWeight  ", e.toString());
        }
        return resultProcess;
    }

    /**
     * SurveyDAO bound to headsize. The response is parsed with parseHead, and the beans replace
     * that table's contents.
     */
    private int processHeadSize(String result) {
        int resultProcess = 0;;
        try {
            ArrayList<SurveyInfoBean> allHeadSize = DataParseTools.parseHead(result);
            int headSizeNum = allHeadSize.size();
            SurveyDAO dao = new SurveyDAO(mContext, "headsize");
            dao.execute("delete from headsize");
            for (int i = 0; i < headSizeNum; i++) {
                dao.insertSurvey(allHeadSize.get(i));
            }
            dao.close();
            resultProcess = 1 ;
        } catch (Exception e) {
            QLog.debug("AsyncRestoreFromServer  processHeadSize  ", e.toString());
        }
        return resultProcess;
    }

    /**
     * The height path restores the table named stature, through the same SurveyDAO flow as weight.
     */
    private int processHeight(String result) {
        int resultProcess = 0;;
        try {
            ArrayList<SurveyInfoBean> allHeights = DataParseTools.parseHeight(result);
            int heightNum = allHeights.size();
            SurveyDAO dao = new SurveyDAO(mContext, "stature");
            dao.execute("delete from stature");
            for (int i = 0; i < heightNum; i++) {
                dao.insertSurvey(allHeights.get(i));
            }
            dao.close();
            resultProcess = 1 ;
        } catch (Exception e) {
            QLog.debug("AsyncRestoreFromServer  processHeight  ", e.toString());
        }
        return resultProcess;

    }

    /**
     * The allergy path's beans go to the filesgm table. The table is cleared first, so afterwards
     * it holds only the rows from this response.
     */
    private int processAllergy(String result) {
        int resultProcess = 0;;
        try {
            ArrayList<FilesGMBean> allAllergys = DataParseTools.parseAllergy(result);
            int allergyNum = allAllergys.size();
            FilesGMDAO dao = new FilesGMDAO(mContext);
            dao.execute("delete from filesgm");
            for (int i = 0; i < allergyNum; i++) {
                dao.insertData(allAllergys.get(i));
            }
            dao.close();
            resultProcess = 1 ;
        } catch (Exception e) {
            QLog.debug("AsyncRestoreFromServer  processAllergy  ", e.toString());
        }
        return resultProcess;
    }

    /**
     * The medication path fills filesfy. The method returns 1 only after every bean has been
     * inserted and the DAO closed.
     */
    private int processMedication(String result) {
        int resultProcess = 0;;
        try {
            ArrayList<FilesFYBean> allFYs = DataParseTools.parseMedication(result);
            int allFYNum = allFYs.size();
            FilesFYDAO dao2 = new FilesFYDAO(mContext);
            dao2.execute("delete from filesfy");
            for (int i = 0; i < allFYNum; i++) {
                dao2.insertData(allFYs.get(i));
            }
            dao2.close();
            resultProcess = 1 ;
        } catch (Exception e) {
            QLog.debug("AsyncRestoreFromServer  processMedication  ", e.toString());
        }

        return resultProcess;
    }

    /**
     * The seedoctor path fills fileskb the same way, using parseSeeDoctor.
     */
    private int processSeeDoc(String result) {
        int resultProcess = 0;;
        try {
            ArrayList<FilesKBBean> allKBs = DataParseTools.parseSeeDoctor(result);
            int allKBSize = allKBs.size();
            FilesKBDAO dao1 = new FilesKBDAO(mContext);
            dao1.execute("delete from fileskb");
            for (int i = 0; i < allKBSize; i++) {
                dao1.insertData(allKBs.get(i));
            }
            dao1.close();
            resultProcess = 1 ;
        } catch (Exception e) {
            QLog.debug("AsyncRestoreFromServer  processSeeDoc  ", e.toString());
        }

        return resultProcess;
    }

    /**
     * The foodsupp path fills complementaryfeed, using parseFoodsupp.
     */
    private int processAidFood(String result) {
        int resultProcess = 0;;
        try {
            ArrayList<ComplementaryFeedBean> allAidFoods = DataParseTools.parseFoodsupp(result);
            int allAidFoodSize = allAidFoods.size();
            ComplementaryFeedDAO dao5 = new ComplementaryFeedDAO(mContext);
            dao5.execute("delete from complementaryfeed");
            for (int i = 0; i < allAidFoodSize; i++) {
                dao5.insertData(allAidFoods.get(i));
            }
            dao5.close();
            resultProcess = 1 ;
        } catch (Exception e) {
            QLog.debug("AsyncRestoreFromServer  processAidFood  ", e.toString());
        }

        return resultProcess;
    }

    /**
     * The breastmilk path fills breastfeed, using parseBreastFeeding.
     */
    private int processMilk(String result) {
        int resultProcess = 0;;
        try {
            ArrayList<BreastFeedBean> allMilks = DataParseTools.parseBreastFeeding(result);
            int allMilkSize = allMilks.size();
            BreastFeedDAO data3 = new BreastFeedDAO(mContext);
            data3.execute("delete from breastfeed");
            for (int i = 0; i < allMilkSize; i++) {
                data3.insertData(allMilks.get(i));
            }
            data3.close();
            resultProcess = 1 ;
        } catch (Exception e) {
            QLog.debug("AsyncRestoreFromServer  processMilk  ", e.toString());
        }

        return resultProcess;
    }

    /**
     * The feedingbottle path fills bottlefeed, using parseBottle.
     */
    private int processBottle(String result) {
        int resultProcess = 0;;
        try {
            ArrayList<BottleFeedBean> allBottles = DataParseTools.parseBottle(result);
            int allBottleSize = allBottles.size();
            BottleFeedDAO dao2 = new BottleFeedDAO(mContext);
            dao2.execute("delete from bottlefeed");
            for (int i = 0; i < allBottleSize; i++) {
                dao2.insertData(allBottles.get(i));
            }
            dao2.close();
            resultProcess = 1 ;

        } catch (Exception e) {
            QLog.debug("AsyncRestoreFromServer  processBottle  ", e.toString());

        }
        return resultProcess;

    }

    /**
     * The sleep path fills babysleep, using parseSleep.
     */
    private int processSleep(String result) {
        int resultProcess = 0;;
        try {
            ArrayList<BabySleepBean> allBabySleeps = DataParseTools.parseSleep(result);
            int allBabySleepSize = allBabySleeps.size();
            BabySleepDAO dao1 = new BabySleepDAO(mContext);
            dao1.execute("delete from babysleep");
            for (int i = 0; i < allBabySleepSize; i++) {
                dao1.insertData(allBabySleeps.get(i));
            }
            dao1.close();
            resultProcess = 1 ;

        } catch (Exception e) {
            QLog.debug("AsyncRestoreFromServer  processSleep  ", e.toString());
        }
        return resultProcess;

    }

    /**
     * The diaper path fills changediapers. Parse failures and database failures are not told
     * apart; both return 0.
     */
    private int processDiaper(String result) {
        int resultProcess = 0;;
        try {
            ArrayList<ChangeDiapersBean> allDirperInfors = DataParseTools.parseDiapger(result);
            int allDirperSize = allDirperInfors.size();
            ChangeDiapersDAO dao0 = new ChangeDiapersDAO(mContext);
            dao0.execute("delete from changediapers");
            for (int i = 0; i < allDirperSize; i++) {
                dao0.insertData(allDirperInfors.get(i));
            }
            dao0.close();
            resultProcess = 1 ;
        } catch (Exception e) {

            QLog.debug("AsyncRestoreFromServer  processDiaper  ", e.toString());
        }
        return resultProcess;
    }
}
