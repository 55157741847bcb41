/*
 * Synchronizes the app's locally stored baby records (measurements, temperature, diapers, sleep,
 * feeding, accounting) with a REST server, either uploading unsent rows or downloading server
 * copies. Every sync starts with logonForce on a background thread, and processLogon then picks
 * the direction from isup. Uploads walk the categories in the order of the WHAT_ codes 1000–1009:
 * fetchNeedUpData packages the first category that has unsent rows and records it in
 * curSyncDataType, updataToServer posts it, and the netHandler branch for that code marks the rows
 * as sent and fetches the next category. Downloads chain through codes 2000–2012 with one request
 * per handler message. Progress lines build up in sb and are shown in tip, and finishing
 * broadcasts an intent and closes the screen.
 */
package com.talrito.app.kid.gears;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.talrito.app.KidApp;
import com.talrito.app.base.GlobalContext;
import com.talrito.app.base.QLog;
import com.talrito.app.base.asnyctask.AsyncRestoreFromServer;
import com.talrito.app.base.asnyctask.AsyncUpdateToServer;
import com.talrito.app.base.asnyctask.FetchBabyInfor;
import com.talrito.app.http.HttpResource;
import com.talrito.app.http.HttpResult;
import com.talrito.app.kid.R;
import com.talrito.app.kid.gears.iasktwo.IAskRegActivity;
import com.talrito.app.kid.gears.iasktwo.IaskMainActivity;
import com.talrito.app.kid.gears.temperature.TimeInfo;
import com.talrito.app.kid.json.BabyEditInfo;
import com.talrito.app.kid.parser.DataPackageTools;
import com.talrito.app.kid.prefs.BabyInfoPrefs;
import com.talrito.app.kid.prefs.IAskMyActionPre;
import com.talrito.app.kid.prefs.MyPrefs;
import com.talrito.app.kid.sqlite.bean.BabySleepBean;
import com.talrito.app.kid.sqlite.bean.BottleFeedBean;
import com.talrito.app.kid.sqlite.bean.BreastFeedBean;
import com.talrito.app.kid.sqlite.bean.ChangeDiapersBean;
import com.talrito.app.kid.sqlite.bean.ComplementaryFeedBean;
import com.talrito.app.kid.sqlite.bean.IAskAccountBean;
import com.talrito.app.kid.sqlite.bean.MotherAccountBean;
import com.talrito.app.kid.sqlite.bean.SurveyInfoBean;
import com.talrito.app.kid.sqlite.dbdao.BabySleepDAO;
import com.talrito.app.kid.sqlite.dbdao.BottleFeedDAO;
import com.talrito.app.kid.sqlite.dbdao.BreastFeedDAO;
import com.talrito.app.kid.sqlite.dbdao.ChangeDiapersDAO;
import com.talrito.app.kid.sqlite.dbdao.ComplementaryFeedDAO;
import com.talrito.app.kid.sqlite.dbdao.IAaskAccountDAO;
import com.talrito.app.kid.sqlite.dbdao.MotherAccountDAO;
import com.talrito.app.kid.sqlite.dbdao.SurveyDAO;
import com.talrito.app.kid.sqlite.dbdao.TemperatureDAO;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SyncDataActivity extends BaseScreen {
	TextView tip;
	/**
	 * Sync direction: true uploads local rows, false downloads from the server. It is set before
	 * logonForce and read only after login succeeds, in processLogon.
	 */
	private boolean isup;
	/**
	 * Category that the last non-empty fetchNeedUpData call packaged. updataToServer reads it to
	 * choose the endpoint, so fetchNeedUpData must run first; an empty fetch leaves it unchanged.
	 */
	private int curSyncDataType;
	/**
	 * Upload codes must stay consecutive: fetchNeedUpData steps j by one from its start code up to
	 * WHAT_MONTHER_ACCOUNT. The same value is the msg.what of the upload reply and the failure
	 * position saved in MyPrefs.
	 */
	private final int WHAT_SHENGAO = 1000;
	private final int WHAT_WEIGHT = 1001;
	private final int WHAT_HEAD = 1002;
	private final int WHAT_TEMPRATURE = 1003;
	private final int WHAT_DIAPER = 1004;
	private final int WHAT_SLEEP = 1005;
	private final int WHAT_BOTTLE = 1006;
	private final int WHAT_BREAKMLIK = 1007;
	private final int WHAT_AIDFOOD = 1008;
	private final int WHAT_MONTHER_ACCOUNT = 1009;
	/**
	 * Download codes. downDataFromServer passes literal integers 2000–2012 equal to these
	 * constants, so each reply's msg.what selects the handler branch that requests the next
	 * category.
	 */
	private final int WHAT_DOWN_SHENGAO = 2000;
	private final int WHAT_DOWN_WEIGHT = 2001;
	private final int WHAT_DOWN_HEAD = 2002;
	private final int WHAT_DOWN_TEMPRATURE = 2003;
	private final int WHAT_DOWN_DIAPER = 2004;
	private final int WHAT_DOWN_SLEEP = 2005;
	private final int WHAT_DOWN_BOTTLE = 2006;
	private final int WHAT_DOWN_BREAKMLIK = 2007;
	private final int WHAT_DOWN_AIDFOOD = 2008;
	final int WHAT_DOWN_KANBING = 2009;
	final int WHAT_DOWN_FUYAO = 2010;
	final int WHAT_DOWN_GUOMIN = 2011;
	final int WHAT_DOWN_MONTHER_ACCOUNT = 2012;
	/**
	 * Table names handed to SurveyDAO. The same names are concatenated into the UPDATE statements
	 * that mark rows as sent.
	 */
	private final static String SHENGAO = "stature", TIZHONG = "weight",
			TOUWEI = "headsize";
	private final static int CANNEL_SYNC_DATA_RETRY = 8;// 同步数据取消重试

	/**
	 * Handler codes for closing the progress view. Each one also selects a different broadcast
	 * extra in sendBroadRecevierForSyncData.
	 */
	private final int HIDE_PROCESS = 444;
	private final int HIDE_PROCESS_FINISH = 5555;
	/**
	 * GET_BABY is passed to FetchBabyInfor, and its reply comes back under that same code to the
	 * branch that stores or re-posts the baby info.
	 */
	final int GET_BABY = 3000, SET_BABY = 3001;
	/**
	 * FORCELOGN is the msg.what that logonForce's thread uses to deliver the login response to
	 * processLogon on the main thread.
	 */
	final int LOGON = 4000, FORCELOGN = 4001;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (!KidApp.isTopActivity(this)) {
			finish();
		}
		super.onCreate(savedInstanceState);
		setTopTitle("同步数据", 0, R.drawable.back_but, new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		}, 0, 0, null, R.drawable.diary_title_bg, false);
		View root = LayoutInflater.from(this).inflate(R.layout.sysnc_data, null);
		setContent(root);
		tip = (TextView) root.findViewById(R.id.syncdata_tip);

		// Scans every category from the first one; a non-empty result means at least one local row
		// is still unsent. As a side effect it sets curSyncDataType.
		String resutl = fetchNeedUpData(WHAT_SHENGAO);

		// forcedowndata 为 true 时强制从服务器下载数据
		boolean foucedowndata = getIntent().getBooleanExtra("forcedowndata",
				false);
		// Direction rules: unsent rows without a forced download means upload; a forced download,
		// or an empty first-in preference, means download. Otherwise isup keeps its default of
		// false. Example: forcedowndata=true with unsent rows still chooses download.
		if (resutl.length() > 0 && !foucedowndata) {
			isup = true;
		} else if (foucedowndata
				|| MyPrefs.getFirstIn(mContext, TAG).length() == 0) {
			isup = false;
		}

		// 判断是不是曾经有同步失败的东西，没有的话直接弹出对话框
		if (MyPrefs.getUpFailPos(mContext) != 0) {
			isup = true;
			logonForce();
			showProgress("同步数据，请稍等");
		} else {
			String tip = "为避免记录丢失，我们将同步身高体重、喂养、记账等数据至服务器";
			if (!isup) {
				tip = "为避免记录丢失，我们将同步身高体重、喂养、记账等数据至手机";
			}

			new AlertDialog.Builder(this).setTitle("提示").setMessage(tip)
					.setPositiveButton("确定",

					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {

							// The click recomputes the direction from current local data instead
							// of reusing isup. If no branch matches (no unsent rows, no force,
							// first-in already set), nothing is started and the non-cancelable
							// dialog simply closes.
							boolean foucedowndata = getIntent()
									.getBooleanExtra("forcedowndata", false);
							String resutl = fetchNeedUpData(WHAT_SHENGAO);
							if (resutl.length() > 0 && !foucedowndata) {
								// 上传，先判断是否已经登录
								// 若未登录，则需要登录
								// 若已登录，则执行上传操作
								if (IAskMyActionPre.getLogOn(mContext).length() == 0) {
									Toast.makeText(mContext, "同步数据，请先登录",
											Toast.LENGTH_SHORT).show();
									startActivityForResult(
											new Intent(mContext,
													IAskRegActivity.class), 100);
								} else {
									isup = true;
									logonForce();
									showProgress("同步数据，请稍等");
								}
							}

							else if (foucedowndata
									|| MyPrefs.getFirstIn(mContext, TAG)
											.length() == 0) {

								isup = false;
								logonForce();
								showProgress("同步数据，请稍等");

							}

						}
					}).setCancelable(false).show();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 登录界面返回后，若已登录则开始上传
		if (requestCode == 100
				&& IAskMyActionPre.getLogOn(mContext).length() > 0) {
			isup = true;
			logonForce();
			showProgress("同步数据，请稍等");
		}
	}

	/**
	 * Final step of a successful upload. On the first sync (empty first-in preference) the local
	 * baby info is posted. On later syncs the server copy is fetched, and its reply arrives as
	 * GET_BABY. The failure position is cleared and the first-in marker set in either case, then
	 * the screen closes 2000 ms later through HIDE_PROCESS_FINISH.
	 */
	protected void uptoServerOK() {

		if (MyPrefs.getFirstIn(mContext, TAG).length() == 0) {
			updateBabyInfor();
		} else
			// 获取宝宝信息
			new FetchBabyInfor()
					.execute(Integer.valueOf(GET_BABY), netHandler);
		// 同步完毕，结束
		MyPrefs.setUpFailPos(mContext, 0);
		// Writing the first-in preference makes the getFirstIn(...).length() == 0 checks here and
		// in onCreate false on later runs.
		MyPrefs.setFirstIn(mContext, "SyncDataActivity", TAG);
		showProgress("同步成功");
		netHandler
				.sendEmptyMessageDelayed(HIDE_PROCESS_FINISH, 2000);
	}

	/**
	 * Saves dataType as the failure position, so both a retry and the next launch resume at that
	 * category instead of re-sending earlier ones. Cancel broadcasts the fail-and-no-retry extra
	 * and closes the screen after 2000 ms.
	 */
	protected void showFailDialog(final int dataType) {
		finishProgress();
		MyPrefs.setUpFailPos(mContext, dataType);
		new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage("同步失败,请重试")
				.setPositiveButton("重试",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// Repackages from the failed category forward using current table
								// contents. If that category is now empty, a later one with unsent
								// rows is picked and curSyncDataType moves to it.
								String resutl = fetchNeedUpData(dataType);
								showProgress("同步数据,请稍等");
								updataToServer(resutl);
							}
						})

				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// 停止操作，延时关闭界面
						netHandler.sendEmptyMessageDelayed(
								CANNEL_SYNC_DATA_RETRY, 2000);
						dialog.cancel();
					}
				}).show();
	}

	/**
	 * Runs on the main thread and is the single receiver for the login result, each upload and
	 * download reply, and the baby-info fetch. UI updates and DAO writes after network calls
	 * therefore happen here, not on worker threads.
	 */
	Handler netHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			if (msg.what == HIDE_PROCESS) {// 隐藏进度条
				finishProgress();
				sendBroadRecevierForSyncData(msg.what);
			} else if (msg.what == CANNEL_SYNC_DATA_RETRY) {
				sendBroadRecevierForSyncData(msg.what);
				SyncDataActivity.this.finish();
			} else if (msg.what == HIDE_PROCESS_FINISH) {// 隐藏进度条, 同步完毕
				finishProgress();
				sendBroadRecevierForSyncData(msg.what);
				SyncDataActivity.this.finish();
			} else if (msg.what == FORCELOGN) {
				processLogon((String) msg.obj);
			} else if (msg.what == WHAT_SHENGAO) {
				// msg.obj equal to 1 means the server accepted the batch; any other Integer goes
				// to the retry dialog.
				if ((Integer) msg.obj == 1) {
					sb.append("身高上传成功").append("\r\n");
					tip.setText(sb.toString());
					// Rows are marked sent only after a confirmed upload, so a failure leaves them
					// unsent and they are sent again on retry. Fetching from WHAT_WEIGHT rather
					// than WHAT_SHENGAO keeps this category from being re-sent. Example: if only
					// sleep rows remain, the scan from 1001 skips 1001–1004 and returns the sleep
					// batch.
					SurveyDAO dao = new SurveyDAO(mContext, SHENGAO);
					dao.execute(" UPDATE " + SHENGAO
							+ " SET uptoserver = 'yes' WHERE uptoserver = 'no'");
					// Copies the local _id into serverid for every row in the table, not only the
					// rows just sent.
					dao.execute(" UPDATE " + SHENGAO + " SET serverid = _id");
					dao.close();
					String resutl = fetchNeedUpData(WHAT_WEIGHT);
					if (resutl.length() > 0) {
						updataToServer(resutl);
					} else {
						uptoServerOK();
					}
				} else {
					showFailDialog(WHAT_SHENGAO);
				}
			}

			else if (msg.what == WHAT_WEIGHT) {
				if ((Integer) msg.obj == 1) {
					sb.append("体重上传成功").append("\r\n");
					tip.setText(sb.toString());
					SurveyDAO dao = new SurveyDAO(mContext, TIZHONG);
					dao.execute(" UPDATE " + TIZHONG
							+ " SET uptoserver = 'yes' WHERE uptoserver = 'no'");
					dao.execute(" UPDATE " + TIZHONG + " SET serverid = _id");
					dao.close();
					String resutl = fetchNeedUpData(WHAT_HEAD);
					if (resutl.length() > 0) {
						updataToServer(resutl);
					} else {
						uptoServerOK();
					}
				} else {
					showFailDialog(WHAT_WEIGHT);
				}
			}

			else if (msg.what == WHAT_HEAD) {
				if ((Integer) msg.obj == 1) {
					sb.append("头围上传成功").append("\r\n");
					tip.setText(sb.toString());
					SurveyDAO dao = new SurveyDAO(mContext, TOUWEI);
					dao.execute(" UPDATE " + TOUWEI
							+ " SET uptoserver = 'yes' WHERE uptoserver = 'no'");
					dao.execute(" UPDATE " + TOUWEI + " SET serverid = _id");
					dao.close();
					String resutl = fetchNeedUpData(WHAT_TEMPRATURE);
					if (resutl.length() > 0) {
						updataToServer(resutl);
					} else {
						uptoServerOK();
					}
				} else {
					showFailDialog(WHAT_HEAD);
				}
			}

			else if (msg.what == WHAT_TEMPRATURE) {
				if ((Integer) msg.obj == 1) {
					sb.append("温度计上传成功").append("\r\n");
					tip.setText(sb.toString());
					// The temperature table is passed to TemperatureDAO by name, and the same name
					// appears in both UPDATE statements.
					TemperatureDAO dao = new TemperatureDAO(mContext,
							"temperature");
					dao.execute(" UPDATE temperature"
							+ " SET uptoserver = 'yes' WHERE uptoserver = 'no'");
					dao.execute(" UPDATE temperature"
							+ " SET serverid = _id");
					dao.close();
					String resutl = fetchNeedUpData(WHAT_DIAPER);
					if (resutl.length() > 0) {
						updataToServer(resutl);
					} else {
						uptoServerOK();
					}
				} else {
					showFailDialog(WHAT_TEMPRATURE);
				}
			}

			else if (msg.what == WHAT_DIAPER) {
				if ((Integer) msg.obj == 1) {
					sb.append("尿布上传成功").append("\r\n");
					tip.setText(sb.toString());
					ChangeDiapersDAO dao = new ChangeDiapersDAO(mContext);
					dao.execute(" UPDATE changediapers"
							+ " SET uptoserver = 'yes' WHERE uptoserver = 'no'");
					// The diaper, sleep, bottle, breast-milk, complementary-food and accounting
					// tables take serverid from SQLite's rowid instead of an _id column.
					dao.execute(" UPDATE changediapers"
							+ " SET serverid = rowid");
					dao.close();
					String resutl = fetchNeedUpData(WHAT_SLEEP);
					if (resutl.length() > 0) {
						updataToServer(resutl);
					} else {
						uptoServerOK();
					}
				} else {
					showFailDialog(WHAT_DIAPER);
				}
			}

			else if (msg.what == WHAT_SLEEP) {
				if ((Integer) msg.obj == 1) {
					sb.append("睡眠上传成功").append("\r\n");
					tip.setText(sb.toString());
					BabySleepDAO dao = new BabySleepDAO(mContext);
					dao.execute(" UPDATE babysleep"
							+ " SET uptoserver = 'yes' WHERE uptoserver = 'no'");
					dao.execute(" UPDATE babysleep"
							+ " SET serverid = rowid");
					dao.close();
					String resutl = fetchNeedUpData(WHAT_BOTTLE);
					if (resutl.length() > 0) {
						updataToServer(resutl);
					} else {
						uptoServerOK();
					}
				} else {
					showFailDialog(WHAT_SLEEP);
				}
			}

			else if (msg.what == WHAT_BOTTLE) {
				if ((Integer) msg.obj == 1) {
					sb.append("奶瓶上传成功").append("\r\n");
					tip.setText(sb.toString());
					BottleFeedDAO dao = new BottleFeedDAO(mContext);
					dao.execute(" UPDATE bottlefeed"
							+ " SET uptoserver = 'yes' WHERE uptoserver = 'no'");
					dao.execute(" UPDATE bottlefeed"
							+ " SET serverid = rowid");
					dao.close();
					String resutl = fetchNeedUpData(WHAT_BREAKMLIK);
					if (resutl.length() > 0) {
						updataToServer(resutl);
					} else {
						uptoServerOK();
					}
				} else {
					showFailDialog(WHAT_BOTTLE);
				}
			}

			else if (msg.what == WHAT_BREAKMLIK) {
				if ((Integer) msg.obj == 1) {
					sb.append("母乳上传成功").append("\r\n");
					tip.setText(sb.toString());
					BreastFeedDAO dao = new BreastFeedDAO(mContext);
					dao.execute(" UPDATE breastfeed"
							+ " SET uptoserver = 'yes' WHERE uptoserver = 'no'");
					dao.execute(" UPDATE breastfeed"
							+ " SET serverid = rowid");
					dao.close();
					String resutl = fetchNeedUpData(WHAT_AIDFOOD);
					if (resutl.length() > 0) {
						updataToServer(resutl);
					} else {
						uptoServerOK();
					}
				} else {
					showFailDialog(WHAT_BREAKMLIK);
				}
			}

			else if (msg.what == WHAT_AIDFOOD) {
				if ((Integer) msg.obj == 1) {
					sb.append("辅食上传成功").append("\r\n");
					tip.setText(sb.toString());
					ComplementaryFeedDAO dao = new ComplementaryFeedDAO(mContext);
					dao.execute(" UPDATE complementaryfeed"
							+ " SET uptoserver = 'yes' WHERE uptoserver = 'no'");
					dao.execute(" UPDATE complementaryfeed"
							+ " SET serverid = rowid");
					dao.close();
					String resutl = fetchNeedUpData(WHAT_MONTHER_ACCOUNT);
					if (resutl.length() > 0) {
						updataToServer(resutl);
					} else {
						uptoServerOK();
					}
				} else {
					showFailDialog(WHAT_AIDFOOD);
				}
			}

			else if (msg.what == WHAT_MONTHER_ACCOUNT) {
				// Accounting is the last upload category, so no next fetch is made and a
				// successful reply always ends in uptoServerOK.
				if ((Integer) msg.obj == 1) {
					sb.append("记账上传成功").append("\r\n");
					tip.setText(sb.toString());
					MotherAccountDAO dao = new MotherAccountDAO(mContext);
					dao.execute(" UPDATE motheraccount"
							+ " SET uptoserver = 'yes' WHERE uptoserver = 'no'");
					dao.execute(" UPDATE motheraccount"
							+ " SET serverid = rowid");
					dao.close();
					// 这是上传的最后一步，同步完毕

					uptoServerOK();
				} else {
					showFailDialog(WHAT_MONTHER_ACCOUNT);
				}
			}

			else if (msg.what == WHAT_DOWN_SHENGAO) {
				// Each download branch logs success or failure and then requests the next
				// category, so one failed download does not stop the chain. Codes 2009–2011
				// (doctor visits, medication, allergies) are download-only, because the upload
				// path has no codes for them.
				sb.append("身高").append(downResult(msg)).append("\r\n");
				tip.setText(sb.toString());
				downDataFromServer(WHAT_DOWN_WEIGHT);
			} else if (msg.what == WHAT_DOWN_WEIGHT) {
				sb.append("体重").append(downResult(msg)).append("\r\n");
				tip.setText(sb.toString());
				downDataFromServer(WHAT_DOWN_HEAD);
			} else if (msg.what == WHAT_DOWN_HEAD) {
				sb.append("头围").append(downResult(msg)).append("\r\n");
				tip.setText(sb.toString());
				downDataFromServer(WHAT_DOWN_TEMPRATURE);
			}

			else if (msg.what == WHAT_DOWN_TEMPRATURE) {
				sb.append("温度计").append(downResult(msg)).append("\r\n");
				tip.setText(sb.toString());
				downDataFromServer(WHAT_DOWN_DIAPER);
			} else if (msg.what == WHAT_DOWN_DIAPER) {
				sb.append("尿布").append(downResult(msg)).append("\r\n");
				tip.setText(sb.toString());
				downDataFromServer(WHAT_DOWN_SLEEP);
			} else if (msg.what == WHAT_DOWN_SLEEP) {
				sb.append("睡眠").append(downResult(msg)).append("\r\n");
				tip.setText(sb.toString());
				downDataFromServer(WHAT_DOWN_BOTTLE);
			}

			else if (msg.what == WHAT_DOWN_BOTTLE) {
				sb.append("奶瓶").append(downResult(msg)).append("\r\n");
				tip.setText(sb.toString());
				downDataFromServer(WHAT_DOWN_BREAKMLIK);
			} else if (msg.what == WHAT_DOWN_BREAKMLIK) {
				sb.append("母乳").append(downResult(msg)).append("\r\n");
				tip.setText(sb.toString());
				downDataFromServer(WHAT_DOWN_AIDFOOD);
			} else if (msg.what == WHAT_DOWN_AIDFOOD) {
				sb.append("辅食").append(downResult(msg)).append("\r\n");
				tip.setText(sb.toString());
				downDataFromServer(WHAT_DOWN_KANBING);
			}

			else if (msg.what == WHAT_DOWN_KANBING) {
				sb.append("看病记录").append(downResult(msg)).append("\r\n");
				tip.setText(sb.toString());
				downDataFromServer(WHAT_DOWN_FUYAO);
			} else if (msg.what == WHAT_DOWN_FUYAO) {
				sb.append("服药记录").append(downResult(msg)).append("\r\n");
				tip.setText(sb.toString());
				downDataFromServer(WHAT_DOWN_GUOMIN);
			} else if (msg.what == WHAT_DOWN_GUOMIN) {
				sb.append("过敏记录").append(downResult(msg)).append("\r\n");
				tip.setText(sb.toString());
				downDataFromServer(WHAT_DOWN_MONTHER_ACCOUNT);
			}

			else if (msg.what == WHAT_DOWN_MONTHER_ACCOUNT) {
				sb.append("记账").append(downResult(msg)).append("\r\n");
				tip.setText(sb.toString());
				// Both outcomes of this test call updateBabyInfor, so the local baby info is
				// posted after every completed download.
				if (MyPrefs.getMyUpdate(mContext)
						&& MyPrefs.getMyUpdateFirst(mContext))
					updateBabyInfor();
				else
					updateBabyInfor();
				MyPrefs.setFirstIn(mContext, "SyncDataActivity", TAG);
				showProgress("同步成功");
				netHandler.sendEmptyMessageDelayed(HIDE_PROCESS_FINISH, 2000);
			} else if (msg.what == GET_BABY && msg.obj instanceof String) {
				String baby = (String) msg.obj;
				if (baby.indexOf("name") != -1) {
					try {
						BabyEditInfo infor = new BabyEditInfo(baby);
						MyPrefs.setBabyBirth(mContext, infor.getBirthDate());
						MyPrefs.setBabyName(mContext, infor.getName());
						BabyInfoPrefs.update(baby);
						QLog.debug(TAG, "get baby infor ........." + baby);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else
					// 上传，覆盖
					new AsyncTask<String, Void, String>() {
						protected String doInBackground(String... arg0) {
							try {
								String deviceId = GlobalContext.getDeviceID();
								HttpResource res = new HttpResource();
								HttpResult hr = res.post("/rest2/baby/setbaby",
										arg0[0], deviceId,
										"json");
								if (hr.getStatus() == 200) {
									// Version 2 is recorded only on HTTP 200. Failures are only
									// printed, so nothing is retried.
									MyPrefs.setBabyInforVersion(mContext, 2);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							return null;
						}
					}.execute(BabyInfoPrefs.getBabyInfo());

			}

		}

	};

	/**
	 * Posts the stored login string on a plain thread and hands the response text to netHandler as
	 * FORCELOGN. A null HttpResult becomes the text "error", which then fails JSON parsing in
	 * processLogon and takes its catch path.
	 */
	private void logonForce() {
		new Thread() {
			public void run() {
				HttpResource hr = new HttpResource();
				HttpResult result0 = hr
						.post("/rest2/user/login/1", MyPrefs
								.getLogonString(mContext),
								GlobalContext.getDeviceID(), "json");
				Message msg = netHandler.obtainMessage();
				if (result0 != null) {
					msg.obj = result0.getResult();
				} else {
					msg.obj = "error";
				}
				msg.what = FORCELOGN;
				netHandler.sendMessage(msg);
				QLog.debug(TAG, "logon on    back........................."
						+ msg.obj);
			}
		}.start();

	}

	/**
	 * Login succeeds only when user.code parses to a number above zero. The server's user fields
	 * are then copied into the stored account, the logon flag is set, and the upload or download
	 * chain starts according to isup.
	 */
	private void processLogon(String obj) {
		try {
			JSONObject result = new JSONObject(obj);
			JSONObject user = (JSONObject) result.get("user");
			String code = getJSString(user, "code");
			if (Integer.parseInt(code) > 0) {
				IAaskAccountDAO dao = new IAaskAccountDAO(getBaseContext());
				IAskAccountBean mAccount = dao.fetchAllData();
				mAccount.serverid = getJSString(user, "userid");
				mAccount.signature = getJSString(user, "qmd");
				mAccount.nickname = getJSString(user, "nickname");
				mAccount.invitation = getJSString(user, "inviteCode");
				mAccount.chips = getJSString(user, "chips");
				mAccount.inviteNum = getJSString(user, "inviteNum");
				mAccount.useNum = getJSString(user, "useNum");
				mAccount.city = getJSString(user, "region");
				mAccount.headserverpath = getJSString(user, "img");
				mAccount.gender = getJSString(user, "sex");
				mAccount.age = getJSString(user, "age");
				mAccount.lv = getJSString(user, "lv");
				mAccount.birthday = getJSString(user, "birthday");
				// sTimeout is treated as minutes: two are subtracted, the result is floored at 4,
				// and it is stored as milliseconds. Example: "30" gives 28 × 60 000 = 1 680 000
				// ms, and "5" gives 3, raised to 4, which is 240 000 ms.
				String time = getJSString(user, "sTimeout");
				if (time.length() > 0) {
					// 设置过期前两分钟重新登录
					long timel = Long.parseLong(time);
					timel = (timel - 2);
					if (timel < 4) {
						timel = 4;
					}
					MyPrefs.setLogoncookietime(mContext, 60 * timel * 1000);
				}
				IaskMainActivity.curaccoun = mAccount;
				// The DAO is closed only after the insert. A missing field is stored as "" because
				// getJSString swallows lookup errors.
				dao.insertData(mAccount);
				dao.close();
				// Setting the logon flag lets the later getLogOn checks in onCreate and
				// onActivityResult treat the user as logged in.
				IAskMyActionPre.seLonOn(mContext, "logon");

				if (isup) {
					// 上传吧
					String resutl;
					// Resumes at the saved failure category when there is one; otherwise the scan
					// starts from the first category.
					int pos = MyPrefs.getUpFailPos(mContext);
					if (pos != 0) {
						// 从上次失败的位置继续上传
						resutl = fetchNeedUpData(pos);
					} else {
						resutl = fetchNeedUpData(WHAT_SHENGAO);
					}
					// Nothing left to upload (e.g. the failed rows were sent meanwhile): finish.
					if (resutl.length() > 0) {
						updataToServer(resutl);
					} else {
						uptoServerOK();
					}
				} else {
					downDataFromServer(WHAT_DOWN_SHENGAO);
				}
			} else {

				// Rejected login: the stored credentials and the logon flag are cleared so the
				// next attempt needs a fresh login. The login screen is opened and this screen
				// finishes immediately, so the sync does not continue here.
				QLog.debug(TAG, "force log err  " + obj);
				MyPrefs.setLogonString(mContext, "");
				IAskMyActionPre.seLonOn(mContext, "");
				finishProgress();
				Toast.makeText(mContext, "登录失败，请重新登录", Toast.LENGTH_LONG).show();
				startActivityForResult(new Intent(mContext,
						IAskRegActivity.class), 100);
				finish();

			}
		} catch (Exception eee) {
			// Any exception lands here, including malformed or "error" response text, a missing
			// "user" object and a non-numeric code. The cleanup matches the rejected-login branch.
			QLog.debug(TAG, "force log err  000" + obj + eee.toString());
			MyPrefs.setLogonString(mContext, "");
			IAskMyActionPre.seLonOn(mContext, "");
			finishProgress();
			Toast.makeText(mContext, "登录失败，请重新登录", Toast.LENGTH_LONG).show();
			startActivity(new Intent(mContext, IAskRegActivity.class));
			finish();
		}
	}

	/**
	 * Returns "" when the key is missing or the lookup throws for any other reason. Callers test
	 * length() instead of checking for null.
	 */
	String getJSString(JSONObject obj, String key) {
		String s = "";
		try {
			s = obj.getString(key);
		} catch (Exception e) {
		}
		return s;
	}

	/**
	 * Posts the JSON held by BabyInfoPrefs to setbaby on an AsyncTask thread. Version 2 is stored
	 * only on HTTP 200, but the my-update-first flag is cleared whatever the status, unless an
	 * exception is thrown before that line.
	 */
	protected void updateBabyInfor() {
		new AsyncTask<String, Void, String>() {
			protected String doInBackground(String... arg0) {
				try {
					String deviceId = GlobalContext.getDeviceID();
					HttpResource res = new HttpResource();
					HttpResult hr = res.post("/rest2/baby/setbaby", arg0[0],
							deviceId, "json");
					if (hr.getStatus() == 200) {
						MyPrefs.setBabyInforVersion(mContext, 2);
					}
					
					MyPrefs.setMyUpdateFirst(mContext, false);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}
		}.execute(BabyInfoPrefs.getBabyInfo());
	}

	// 将本地数据上传到服务器
	private void updataToServer(String resutl) {

		// Maps the current category to its add endpoint. The handler and the category code go to
		// AsyncUpdateToServer so the reply reaches the matching handler branch. Across both
		// if-chains at most one branch matches, and an unknown code sends nothing.
		if (curSyncDataType == WHAT_SHENGAO) {
			new AsyncUpdateToServer().execute(netHandler,
					"/rest2/util/add/height", resutl, curSyncDataType,
					mContext);
		} else if (curSyncDataType == WHAT_WEIGHT) {
			new AsyncUpdateToServer().execute(netHandler,
					"/rest2/util/add/weight", resutl, curSyncDataType,
					mContext);
		} else if (curSyncDataType == WHAT_HEAD) {
			new AsyncUpdateToServer().execute(netHandler,
					"/rest2/util/add/headcircum", resutl, curSyncDataType,
					mContext);
		} else if (curSyncDataType == WHAT_TEMPRATURE) {
			new AsyncUpdateToServer().execute(netHandler,
					"/rest2/util/add/bodytemp", resutl, curSyncDataType,
					mContext);
		}

		if (curSyncDataType == WHAT_DIAPER) {
			new AsyncUpdateToServer().execute(netHandler,
					"/rest2/util/add/diaper", resutl, curSyncDataType,
					mContext);
		} else if (curSyncDataType == WHAT_SLEEP) {
			new AsyncUpdateToServer().execute(netHandler,
					"/rest2/util/add/sleep", resutl, curSyncDataType,
					mContext);
		} else if (curSyncDataType == WHAT_BOTTLE) {
			new AsyncUpdateToServer().execute(netHandler,
					"/rest2/util/add/feedingbottle", resutl, curSyncDataType,
					mContext);
		} else if (curSyncDataType == WHAT_BREAKMLIK) {
			new AsyncUpdateToServer().execute(netHandler,
					"/rest2/util/add/breastmilk", resutl, curSyncDataType,
					mContext);
		} else if (curSyncDataType == WHAT_AIDFOOD) {
			new AsyncUpdateToServer().execute(netHandler,
					"/rest2/util/add/foodsupp", resutl, curSyncDataType, mContext);
		} else if (curSyncDataType == WHAT_MONTHER_ACCOUNT) {
			new AsyncUpdateToServer().execute(netHandler,
					"/rest2/util/add/account", resutl, curSyncDataType,
					mContext);
		}

	}

	// 从服务器下载数据到本地
	private void downDataFromServer(int datatype) {
		// Each query body asks with clientId "0" and pageNum "1000". An unmatched datatype sends
		// nothing, which would leave the download chain without a next message.
		if (datatype == WHAT_DOWN_SHENGAO) {
			String data = "{\"UtilHeight\":{\"clientId\":\"0\",\"pageNum\":\"1000\"}}";
			new AsyncRestoreFromServer().execute(netHandler,
					"/rest2/util/query/height", data, Integer.valueOf(2000),this);
		} else if (datatype == WHAT_DOWN_WEIGHT) {
			String data = "{\"UtilWeight\":{\"clientId\":\"0\",\"pageNum\":\"1000\"}}";
			new AsyncRestoreFromServer().execute(netHandler,
					"/rest2/util/query/weight", data, Integer.valueOf(2001),this);
		} else if (datatype == WHAT_DOWN_HEAD) {
			String data = "{\"UtilHead\":{\"clientId\":\"0\",\"pageNum\":\"1000\"}}";
			new AsyncRestoreFromServer().execute(netHandler,
					"/rest2/util/query/headcircum", data, Integer.valueOf(2002),this);
		} else if (datatype == WHAT_DOWN_TEMPRATURE) {
			String data = "{\"UtilTemperature\":{\"clientId\":\"0\",\"pageNum\":\"1000\"}}";
			new AsyncRestoreFromServer().execute(netHandler,
					"/rest2/util/query/bodytemp", data,
					Integer.valueOf(2003),this);
		}

		if (datatype == WHAT_DOWN_DIAPER) {
			String data = "{\"UtilDiaper\":{\"clientId\":\"0\",\"pageNum\":\"1000\"}}";
			new AsyncRestoreFromServer().execute(netHandler,
					"/rest2/util/query/diaper", data, Integer.valueOf(2004),this);
		} else if (datatype == WHAT_DOWN_SLEEP) {
			String data = "{\"UtilSleep\":{\"clientId\":\"0\",\"pageNum\":\"1000\"}}";
			new AsyncRestoreFromServer().execute(netHandler,
					"/rest2/util/query/sleep", data, Integer.valueOf(2005),this);
		} else if (datatype == WHAT_DOWN_BOTTLE) {
			String data = "{\"UtilBottleFeeding\":{\"clientId\":\"0\",\"pageNum\":\"1000\"}}";
			new AsyncRestoreFromServer().execute(netHandler,
					"/rest2/util/query/feedingbottle", data, Integer.valueOf(2006),this);
		} else if (datatype == WHAT_DOWN_BREAKMLIK) {
			String data = "{\"UtilBreastFeeding\":{\"clientId\":\"0\",\"pageNum\":\"1000\"}}";
			new AsyncRestoreFromServer().execute(netHandler,
					"/rest2/util/query/breastmilk", data, Integer.valueOf(2007),this);
		} else if (datatype == WHAT_DOWN_AIDFOOD) {
			String data = "{\"UtilFood\":{\"clientId\":\"0\",\"pageNum\":\"1000\"}}";
			new AsyncRestoreFromServer().execute(netHandler,
					"/rest2/util/query/foodsupp", data, Integer.valueOf(2008),this);
		}

		if (datatype == WHAT_DOWN_KANBING) {
			String data = "{\"UtilSeeDoctor\":{\"clientId\":\"0\",\"pageNum\":\"1000\"}}";
			new AsyncRestoreFromServer().execute(netHandler,
					"/rest2/util/query/seedoctor", data, Integer.valueOf(2009),this);
		} else if (datatype == WHAT_DOWN_FUYAO) {
			String data = "{\"UtilTakeMedicine\":{\"clientId\":\"0\",\"pageNum\":\"1000\"}}";
			new AsyncRestoreFromServer().execute(netHandler,
					"/rest2/util/query/medication", data, Integer.valueOf(2010),this);
		} else if (datatype == WHAT_DOWN_GUOMIN) {
			String data = "{\"UtilAllergy\":{\"clientId\":\"0\",\"pageNum\":\"1000\"}}";
			new AsyncRestoreFromServer().execute(netHandler,
					"/rest2/util/query/allergy", data, Integer.valueOf(2011),this);
		} else if (datatype == WHAT_DOWN_MONTHER_ACCOUNT) {
			String data = "{\"UtilAccount\":{\"clientId\":\"0\",\"pageNum\":\"1000\"}}";
			new AsyncRestoreFromServer().execute(netHandler,
					"/rest2/util/query/account", data, Integer.valueOf(2012),this);
		}
	}

	/**
	 * Scans categories from dataType up to WHAT_MONTHER_ACCOUNT and stops at the first one with
	 * unsent rows. Those rows are packaged, joined with commas, and their code is stored in
	 * curSyncDataType. Returns "" when none remain. Example: start 1003, no temperature rows, two
	 * diaper rows: the result is "a,b" and curSyncDataType becomes 1004.
	 */
	private String fetchNeedUpData(int dataType) {
		String reuslt = "";
		for (int j = dataType; j <= WHAT_MONTHER_ACCOUNT; j++) {
			if (j == WHAT_SHENGAO) {
				SurveyDAO dao = new SurveyDAO(mContext, SHENGAO);
				ArrayList<SurveyInfoBean> list = dao.fetchNoUpAllData();
				dao.close();
				// An empty category does not break, so the loop moves on to the next code.
				if (list.size() > 0) {
					int size = list.size();
					StringBuffer sb = new StringBuffer();
					for (int i = 0; i < size; i++) {
						SurveyInfoBean bean = list.get(i);
						sb.append(DataPackageTools.packageHeight(bean,
								bean.serverid, ""));
						if (i != size - 1) {
							sb.append(",");
						}
					}
					reuslt = sb.toString();
					curSyncDataType = j;
					break;
				}
			} else if (j == WHAT_WEIGHT) {
				SurveyDAO dao = new SurveyDAO(mContext, TIZHONG);
				ArrayList<SurveyInfoBean> list = dao.fetchNoUpAllData();
				dao.close();
				if (list.size() > 0) {
					int size = list.size();
					StringBuffer sb = new StringBuffer();
					for (int i = 0; i < size; i++) {
						SurveyInfoBean bean = list.get(i);
						sb.append(DataPackageTools.packageWeight(bean,
								bean.serverid, ""));
						if (i != size - 1) {
							sb.append(",");
						}
					}
					reuslt = sb.toString();
					curSyncDataType = j;
					break;
				}
			} else if (j == WHAT_HEAD) {
				SurveyDAO dao = new SurveyDAO(mContext, TOUWEI);
				ArrayList<SurveyInfoBean> list = dao.fetchNoUpAllData();
				dao.close();
				if (list.size() > 0) {
					int size = list.size();
					StringBuffer sb = new StringBuffer();
					for (int i = 0; i < size; i++) {
						SurveyInfoBean bean = list.get(i);
						sb.append(DataPackageTools.packageHead(bean,
								bean.serverid, ""));
						if (i != size - 1) {
							sb.append(",");
						}
					}
					reuslt = sb.toString();
					curSyncDataType = j;
					break;
				}
			} else if (j == WHAT_TEMPRATURE) {
				TemperatureDAO dao = new TemperatureDAO(SyncDataActivity.this,
						"temperature");
				ArrayList<TimeInfo> list = dao.fetchNoUpAllData();
				dao.close();
				if (list.size() > 0) {
					int size = list.size();
					StringBuffer sb = new StringBuffer();
					for (int i = 0; i < size; i++) {
						TimeInfo bean = list.get(i);
						sb.append(DataPackageTools.packageTemprature(bean,
								bean.serverid, ""));
						if (i != size - 1) {
							sb.append(",");
						}
					}
					reuslt = sb.toString();
					curSyncDataType = j;
					break;
				}
			}

			// This chain starts a new if rather than continuing the else-if. Each j equals at most
			// one code, so exactly one block runs per iteration.
			if (j == WHAT_DIAPER) {
				ChangeDiapersDAO dao = new ChangeDiapersDAO(SyncDataActivity.this);
				ArrayList<ChangeDiapersBean> list = dao.fetchNoUpAllData();
				dao.close();
				if (list.size() > 0) {
					int size = list.size();
					StringBuffer sb = new StringBuffer();
					for (int i = 0; i < size; i++) {
						ChangeDiapersBean bean = list.get(i);
						sb.append(DataPackageTools.packageDiapger(bean,
								bean.serverid, ""));
						if (i != size - 1) {
							sb.append(",");
						}
					}
					reuslt = sb.toString();
					curSyncDataType = j;
					break;
				}
			} else if (j == WHAT_SLEEP) {
				BabySleepDAO dao = new BabySleepDAO(SyncDataActivity.this);
				ArrayList<BabySleepBean> list = dao.fetchNoUpAllData();
				dao.close();
				if (list.size() > 0) {
					int size = list.size();
					StringBuffer sb = new StringBuffer();
					for (int i = 0; i < size; i++) {
						BabySleepBean bean = list.get(i);
						sb.append(DataPackageTools.packageSleep(bean,
								bean.serverid, ""));
						if (i != size - 1) {
							sb.append(",");
						}
					}
					reuslt = sb.toString();
					curSyncDataType = j;
					break;
				}
			} else if (j == WHAT_BOTTLE) {
				BottleFeedDAO dao = new BottleFeedDAO(SyncDataActivity.this);
				ArrayList<BottleFeedBean> list = dao.fetchNoUpAllData();
				dao.close();
				if (list.size() > 0) {
					int size = list.size();
					StringBuffer sb = new StringBuffer();
					for (int i = 0; i < size; i++) {
						BottleFeedBean bean = list.get(i);
						sb.append(DataPackageTools.packageBottle(bean,
								bean.serverid, ""));
						if (i != size - 1) {
							sb.append(",");
						}
					}
					reuslt = sb.toString();
					curSyncDataType = j;
					break;
				}
			} else if (j == WHAT_BREAKMLIK) {
				BreastFeedDAO dao = new BreastFeedDAO(SyncDataActivity.this);
				ArrayList<BreastFeedBean> list = dao.fetchNoUpAllData();
				dao.close();
				if (list.size() > 0) {
					int size = list.size();
					StringBuffer sb = new StringBuffer();
					for (int i = 0; i < size; i++) {
						BreastFeedBean bean = list.get(i);
						sb.append(DataPackageTools.packageBreastFeeding(bean,
								bean.serverid, ""));
						if (i != size - 1) {
							sb.append(",");
						}
					}
					reuslt = sb.toString();
					curSyncDataType = j;
					break;
				}
			} else if (j == WHAT_AIDFOOD) {
				ComplementaryFeedDAO dao = new ComplementaryFeedDAO(
						SyncDataActivity.this);
				ArrayList<ComplementaryFeedBean> list = dao.fetchNoUpAllData();
				dao.close();
				if (list.size() > 0) {
					int size = list.size();
					StringBuffer sb = new StringBuffer();
					for (int i = 0; i < size; i++) {
						ComplementaryFeedBean bean = list.get(i);
						sb.append(DataPackageTools.packageFoodsupp(bean,
								bean.serverid, ""));
						if (i != size - 1) {
							sb.append(",");
						}
					}
					reuslt = sb.toString();
					curSyncDataType = j;
					break;
				}
			} else if (j == WHAT_MONTHER_ACCOUNT) {
				MotherAccountDAO dao = new MotherAccountDAO(
						SyncDataActivity.this);
				ArrayList<MotherAccountBean> list = dao.fetchNoUpAllData();
				dao.close();
				if (list.size() > 0) {
					int size = list.size();
					StringBuffer sb = new StringBuffer();
					for (int i = 0; i < size; i++) {
						MotherAccountBean bean = list.get(i);
						sb.append(DataPackageTools.packageMotherAccount(bean,
								bean.serverid, " "));
						if (i != size - 1) {
							sb.append(",");
						}
					}
					reuslt = sb.toString();
					curSyncDataType = j;
					break;
				}
			}
		}
		return reuslt;

	}

	// 同步进度提示文本
	StringBuffer sb = new StringBuffer();

	// 下载结果：AsyncRestoreFromServer 的 msg.obj 为 1 表示成功
	private String downResult(Message msg) {
		// Comparing with equals treats a null or non-Integer obj as a failure instead of throwing
		// on a cast.
		return Integer.valueOf(1).equals(msg.obj) ? "下载成功" : "下载失败";
	}

	/**
	 * Broadcasts one action and marks the outcome with an extra whose key and value are the same
	 * string. Any other code sends the action with no extra.
	 */
	private void sendBroadRecevierForSyncData(int what) {
		Intent intent = new Intent();
		intent.setAction("com.talrito.app.kid.gears.iasktwo.IaskMainActivity");
		switch (what) {
		case HIDE_PROCESS_FINISH:// 同步完毕
			intent.putExtra("com.talrito.app.kid.receiver.sync.data.success",
					"com.talrito.app.kid.receiver.sync.data.success");

			break;
		// HIDE_PROCESS is handled here as cancellation, so it gets the cancel extra.
		case HIDE_PROCESS:// 取消同步
			intent.putExtra("com.talrito.app.kid.receiver.sync.data.cannel",
					"com.talrito.app.kid.receiver.sync.data.cannel");

			break;
		case CANNEL_SYNC_DATA_RETRY:// 同步错误，并且取消重试
			intent.putExtra(
					"com.talrito.app.kid.receiver.sync.data.fail.cannel.retry",
					"com.talrito.app.kid.receiver.sync.data.fail.cannel.retry");

			break;

		default:
			break;
		}

		sendBroadcast(intent);
	}
}
