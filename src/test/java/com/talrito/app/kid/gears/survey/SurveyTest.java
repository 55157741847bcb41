package com.talrito.app.kid.gears.survey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import com.talrito.app.kid.gears.iask2Bean.ShareTextBean;
import android.app.Application;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.talrito.app.kid.Host;
import com.talrito.app.kid.R;
import com.talrito.app.kid.gears.HomeActivity;
import com.talrito.app.kid.sqlite.dbdao.SurveyDAO;
import com.talrito.app.views.MyWheelView;
import com.talrito.standin.StandInServer;

/** Issue 7: growth records (height, weight, head circumference), their list and chart. */
@RunWith(RobolectricTestRunner.class)
public class SurveyTest {
	private Application app;
	private final String user = "13900000003";

	@Before
	public void setUp() throws Exception {
		app = Host.prepare(Host.DATA);
	}

	private SurveyMainActivity openTool() throws Exception {
		assertTrue(Host.login(app, user, "pw123"));
		HomeActivity home = Host.home(app);
		home.findViewById(R.id.home_jiankang).performClick();
		home.findViewById(R.id.home_sel_weight).performClick();
		return Host.follow(home);
	}

	private int serverRows(String kind) {
		return StandInServer.store.list(StandInServer.store.userByName(user).id, "util/" + kind).size();
	}

	private int localRows(String table) {
		SurveyDAO dao = new SurveyDAO(app, table);
		int n = dao.getAllSurvey().size();
		dao.close();
		return n;
	}

	/** the value wheel, then the date wheel (today) of the shown series */
	private void record(SurveyMainActivity s, int series) {
		s.findViewById(series).performClick();
		s.findViewById(R.id.layout_content).performClick();
		int group = series == R.id.main_shengao ? R.id.sna_main_shengao : series == R.id.main_tizhong ? R.id.sna_main_tizhong : R.id.sna_main_touwei;
		View g = s.findViewById(group);
		((MyWheelView) g.findViewById(R.id.wheel_num)).getWheelOkButton().performClick();
		((MyWheelView) g.findViewById(R.id.wheel_date)).getWheelOkButton().performClick();
		Host.idle(1500);
	}

	@Test
	public void aHeightRecordedWithTheWheelsIsListedAndStored() throws Exception {
		SurveyMainActivity s = openTool();
		record(s, R.id.main_shengao);
		assertTrue(Host.texts(s).toString(), Host.texts(s).contains("1岁"));
		assertEquals(1, localRows(SurveyMainActivity.SHENGAO));
		assertTrue(serverRows("height") > 0);
		assertEquals(1, ((ListView) s.findViewById(R.id.survey_main_list)).getAdapter().getCount());
	}

	@Test
	public void weightAndHeadCircumferenceGoToTheirOwnLists() throws Exception {
		SurveyMainActivity s = openTool();
		record(s, R.id.main_tizhong);
		record(s, R.id.main_touwei);
		assertEquals(1, localRows(SurveyMainActivity.TIZHONG));
		assertEquals(1, localRows(SurveyMainActivity.TOUWEI));
		assertEquals(0, localRows(SurveyMainActivity.SHENGAO));
	}

	@Test
	public void aLongPressDeletesARecord() throws Exception {
		SurveyMainActivity s = openTool();
		record(s, R.id.main_shengao);
		Host.idle(1000);
		int before = serverRows("height");
		ListView list = (ListView) s.findViewById(R.id.survey_main_list);
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle(1500);
		assertEquals(0, localRows(SurveyMainActivity.SHENGAO));
		assertEquals(before - 1, serverRows("height"));
	}

	@Test
	public void aMeasureDateMustLieBetweenBirthAndToday() {
		Calendar c = Calendar.getInstance();
		String today = c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
		c.add(Calendar.DATE, 2);
		String future = c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
		assertEquals(0, MyWheelCon.disDateString("2020-5-1", today));
		assertEquals(1, MyWheelCon.disDateString("2020-5-1", "2020-4-30"));
		assertEquals(2, MyWheelCon.disDateString("2020-5-1", future));
	}

	@SuppressWarnings("unchecked")
	@Test
	public void aWeightIsPickedAndHandedBackToThePost() throws Exception {
		record(openTool(), R.id.main_tizhong);
		Intent pick = new Intent(app, ShareSurverActivity.class);
		pick.putExtra("textlist", new ArrayList<ShareTextBean>());
		ShareSurverActivity share = Host.open(pick);
		share.findViewById(R.id.sharesurvey_tizhong).performClick();
		ListView list = (ListView) share.findViewById(R.id.surver_sharelist);
		list.getAdapter().getView(0, null, list).findViewById(R.id.check).performClick();
		share.findViewById(R.id.sharedata_menu_share).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());
		ArrayList<ShareTextBean> picked = (ArrayList<ShareTextBean>) shadowOf(share).getResultIntent().getSerializableExtra("textlist");
		assertEquals(1, picked.size());
		assertEquals("2", picked.get(0).type);
		assertTrue(picked.get(0).tip, picked.get(0).tip.startsWith("宝宝1岁体重") && picked.get(0).tip.endsWith("kg"));
	}
}
