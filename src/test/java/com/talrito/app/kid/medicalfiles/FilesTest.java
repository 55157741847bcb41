/*
 * Tests the allergy part of the medical files under Robolectric: adding, editing, deleting and
 * refusing an incomplete record. Each test logs in as the same user, opens the allergy editor from
 * Home's health tools, and uses addAllergy to fill the fields and save back to the list. Results
 * are checked in the local FilesGMDAO table, in the text of this user's "util/allergy" rows on the
 * server, and in the list on screen.
 */
package com.talrito.app.kid.medicalfiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.view.View;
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
	/**
	 * The account used for login and for looking up the server's allergy rows by name.
	 */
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
		// Switches to the allergy tab before adding, so the editor opened is the allergy one.
		Host.click(files.findViewById(R.id.fm_guomin));
		Host.click(files.findViewById(R.id.fm_main_add));
		return Host.follow(files);
	}

	/** the allergy editor's wheels and save: back on the list of allergies */
	private FilesMainActivity addAllergy(FilesAddGMActivity add, String allergy) throws Exception {
		((EditText) add.findViewById(R.id.fm_gm_allergy)).setText(allergy);
		// Each field opens its wheel, which is confirmed at its starting value, so only the typed
		// allergy text differs between records.
		add.findViewById(R.id.fm_gm_type).performClick();
		((MyWheelView) add.findViewById(R.id.wheel_type)).getWheelOkButton().performClick();
		add.findViewById(R.id.fm_gm_time).performClick();
		((MyWheelView) add.findViewById(R.id.wheel_date)).getWheelOkButton().performClick();
		add.findViewById(R.id.fm_gm_degree).performClick();
		((MyWheelView) add.findViewById(R.id.wheel_degree)).getWheelOkButton().performClick();
		Host.click(add.findViewById(R.id.right));
		// Waits for the server save; the editor then returns to the files list, which Host.follow
		// picks up.
		Host.idle(1500);
		return Host.follow(add);
	}

	/**
	 * Returns the rows as one JSON string so tests can check for a value by substring.
	 */
	private String serverRows() {
		return StandInServer.store.list(StandInServer.store.userByName(user).id, "util/allergy").toString();
	}

	@Test
	public void anAllergyAddedIsStoredHereAndOnTheServerAndListed() throws Exception {
		FilesMainActivity files = addAllergy(openAllergyEditor(), "青霉素");
		FilesGMDAO dao = new FilesGMDAO(app);
		assertEquals(1, dao.fetchAllData().size());
		assertEquals("青霉素", dao.fetchAllData().get(0).getAllergy());
		dao.close();
		assertTrue(serverRows().contains("青霉素"));
		ListView list = (ListView) files.findViewById(R.id.fm_main_list);
		assertEquals(1, list.getAdapter().getCount());
		// Switching to the doctor-visit tab hides the allergy list, and switching back shows it
		// again.
		Host.click(files.findViewById(R.id.fm_kanbing));
		assertEquals(View.GONE, list.getVisibility());
		Host.click(files.findViewById(R.id.fm_guomin));
		assertEquals(View.VISIBLE, list.getVisibility());
	}

	@Test
	public void anAllergyTypedWithQuotesIsStoredOnTheServerAsTyped() throws Exception {
		addAllergy(openAllergyEditor(), "\"青霉素\"类");
		// In the JSON text, each typed quote appears escaped as backslash-quote, which shows that
		// the quotes were saved as characters.
		assertTrue(serverRows(), serverRows().contains("\\\"青霉素\\\"类"));
	}

	@Test
	public void anAllergyEditedIsChangedHereAndOnTheServer() throws Exception {
		FilesMainActivity files = addAllergy(openAllergyEditor(), "青霉素");
		ListView list = (ListView) files.findViewById(R.id.fm_main_list);
		// Tapping the row opens the same editor on the saved record; saving with a new name
		// updates it instead of adding a second row.
		list.getOnItemClickListener().onItemClick(list, null, 0, 0);
		FilesAddGMActivity edit = Host.follow(files);
		((EditText) edit.findViewById(R.id.fm_gm_allergy)).setText("花粉");
		Host.click(edit.findViewById(R.id.right));
		Host.idle(1500);
		FilesGMDAO dao = new FilesGMDAO(app);
		assertEquals(1, dao.fetchAllData().size());
		assertEquals("花粉", dao.fetchAllData().get(0).getAllergy());
		dao.close();
		assertTrue(serverRows(), serverRows().contains("花粉") && !serverRows().contains("青霉素"));
	}

	@Test
	public void aLongPressDeletesTheRightRecordHereAndOnTheServer() throws Exception {
		FilesMainActivity files = addAllergy(openAllergyEditor(), "青霉素");
		Host.click(files.findViewById(R.id.fm_main_add));
		files = addAllergy(Host.follow(files), "花粉");
		ListView list = (ListView) files.findViewById(R.id.fm_main_list);
		// The list order is not assumed; the position of the second allergy is found from the
		// first row's texts.
		int pollen = Host.texts(list.getAdapter().getView(0, null, list)).contains("花粉") ? 0 : 1;
		list.getOnItemLongClickListener().onItemLongClick(list, null, pollen, 0);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle(1500);
		FilesGMDAO dao = new FilesGMDAO(app);
		assertEquals(1, dao.fetchAllData().size());
		assertEquals("青霉素", dao.fetchAllData().get(0).getAllergy());
		dao.close();
		assertTrue(serverRows(), serverRows().contains("青霉素") && !serverRows().contains("花粉"));
	}

	@Test
	public void anIncompleteAllergyIsRefused() throws Exception {
		FilesAddGMActivity add = openAllergyEditor();
		// Saving with no fields filled shows the incomplete-data toast and leaves the table empty.
		Host.click(add.findViewById(R.id.right));
		assertEquals("资料未填写完整", ShadowToast.getTextOfLatestToast());
		FilesGMDAO dao = new FilesGMDAO(app);
		assertEquals(0, dao.fetchAllData().size());
		dao.close();
	}
}
