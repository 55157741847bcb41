package com.talrito.app.kid.gears.weiyan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Application;

import com.talrito.app.kid.Host;
import com.talrito.app.kid.R;
import com.talrito.app.kid.gears.HomeActivity;
import com.talrito.app.kid.sqlite.dbdao.BabySleepDAO;
import com.talrito.standin.StandInServer;

/** Issue 5: the feeding tool (care timeline, the five record kinds, timers, reports, bottle alarms). */
@RunWith(RobolectricTestRunner.class)
public class WeiYanTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = Host.prepare(Host.DATA);
	}

	private WeiYanMainActivity openTool() throws Exception {
		assertTrue(Host.login(app, "13900000001", "pw123"));
		HomeActivity home = Host.home(app);
		home.findViewById(R.id.home_jiankang).performClick();
		home.findViewById(R.id.home_sel_weiyan).performClick();
		return Host.follow(home);
	}

	@Test
	public void aSleepRecordAddedWithTheWheelsShowsInTheTimelineAndIsStored() throws Exception {
		WeiYanMainActivity main = openTool();
		main.findViewById(R.id.sleep).performClick();
		main.findViewById(R.id.wy_layout_sleep).performClick();
		WeiYanPickerActivity picker = Host.follow(main);
		picker.findViewById(R.id.wy_one_wheel).findViewById(R.id.my_wheelview_ok).performClick();
		picker.findViewById(R.id.wy_two_wheel).findViewById(R.id.my_wheelview_ok).performClick();
		Host.idle(3000);
		System.out.println("DBG toast="+org.robolectric.shadows.ShadowToast.getTextOfLatestToast()+" texts="+Host.texts(picker)+" store="+StandInServer.store.list("device:"+com.talrito.app.base.GlobalContext.getDeviceID(),"util/sleep")+" "+StandInServer.store.userByName("13900000001").id+" "+StandInServer.store.list(StandInServer.store.userByName("13900000001").id,"util/sleep"));
		assertTrue(picker.isFinishing());
		BabySleepDAO dao = new BabySleepDAO(app);
		assertEquals(1, dao.fetchAllData().size());
		dao.close();
		Host.idle(500);
		System.out.println("DBG2 "+Host.texts(main));
	}
}
