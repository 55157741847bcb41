package com.talrito.app.kid.medicalfiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Application;
import android.widget.EditText;
import android.widget.ListView;

import com.talrito.app.kid.Host;
import com.talrito.app.kid.R;
import com.talrito.app.kid.gears.HomeActivity;
import com.talrito.app.kid.sqlite.dbdao.FilesGMDAO;
import com.talrito.app.views.MyWheelView;
import com.talrito.standin.StandInServer;

/** Issue 7: medical files (doctor visits, medication, allergies). */
@RunWith(RobolectricTestRunner.class)
public class FilesTest {
	private Application app;
	private final String user = "13900000005";

	@Before
	public void setUp() throws Exception {
		app = Host.prepare(Host.DATA);
	}

	private FilesAddGMActivity openAllergyEditor() throws Exception {
		assertTrue(Host.login(app, user, "pw123"));
		HomeActivity home = Host.home(app);
		home.findViewById(R.id.home_jiankang).performClick();
		home.findViewById(R.id.home_sel_height).performClick();
		FilesMainActivity files = Host.follow(home);
		files.findViewById(R.id.fm_guomin).performClick();
		files.findViewById(R.id.fm_main_add).performClick();
		return Host.follow(files);
	}

	@Test
	public void anAllergyAddedIsStoredHereAndOnTheServerAndListed() throws Exception {
		FilesAddGMActivity add = openAllergyEditor();
		((EditText) add.findViewById(R.id.fm_gm_allergy)).setText("青霉素");
		add.findViewById(R.id.fm_gm_type).performClick();
		((MyWheelView) add.findViewById(R.id.wheel_type)).getWheelOkButton().performClick();
		add.findViewById(R.id.fm_gm_time).performClick();
		((MyWheelView) add.findViewById(R.id.wheel_date)).getWheelOkButton().performClick();
		add.findViewById(R.id.fm_gm_degree).performClick();
		((MyWheelView) add.findViewById(R.id.wheel_degree)).getWheelOkButton().performClick();
		add.findViewById(R.id.right).performClick();
		Host.idle(1500);
		FilesGMDAO dao = new FilesGMDAO(app);
		assertEquals(1, dao.fetchAllData().size());
		assertEquals("青霉素", dao.fetchAllData().get(0).getAllergy());
		dao.close();
		assertTrue(StandInServer.store.list(StandInServer.store.userByName(user).id, "util/allergy").toString().contains("青霉素"));
		FilesMainActivity files = Host.follow(add);
		assertEquals(1, ((ListView) files.findViewById(R.id.fm_main_list)).getAdapter().getCount());
	}

	@Test
	public void anIncompleteAllergyIsRefused() throws Exception {
		FilesAddGMActivity add = openAllergyEditor();
		add.findViewById(R.id.right).performClick();
		assertEquals("资料未填写完整", ShadowToast.getTextOfLatestToast());
		FilesGMDAO dao = new FilesGMDAO(app);
		assertEquals(0, dao.fetchAllData().size());
		dao.close();
	}
}
