/*
 * Follows the diary as a logged-in user: the timeline, entry pages, edits, deletes, photo entries,
 * mail sharing, and moving old local entries up to the server. Server-side entries are put
 * straight into StandInServer.store's "util/diary" list for the user's id, and the tests read that
 * list back afterwards. openDiary logs in with password "pw" and reaches the diary through Home.
 * The started helper then takes activities off the application's started queue in order and drops
 * any that do not match. Each test uses its own phone-number user, so entries from other tests do
 * not mix in.
 */
package com.talrito.app.kid.gears.diarynew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import com.talrito.app.kid.gears.iask2Bean.ShareImageBean;
import com.talrito.app.kid.sqlite.bean.AttachmentBean;
import com.talrito.app.kid.sqlite.bean.MotherDiaryBean;
import com.talrito.app.kid.sqlite.dbdao.MotherDiaryDAO;
import com.talrito.app.kid.util.DateUtil;
import android.app.Application;
import android.content.DialogInterface;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.talrito.app.kid.Host;
import com.talrito.app.kid.R;
import com.talrito.app.kid.gears.HomeActivity;
import com.talrito.standin.StandInServer;

/** The diary: the timeline of a logged-in user, adding a photo entry, and what is done with an entry. */
@RunWith(RobolectricTestRunner.class)
public class DiaryTest {
	private Application app;

	@Before
	public void setUp() {
		app = Host.prepare(Host.DATA);
	}

	private DiaryMainActivity openDiary(String user) throws Exception {
		// Logs in as the user, then goes from Home's life section to the diary.
		assertTrue(Host.login(app, user, "pw"));
		HomeActivity home = Host.home(app);
		home.findViewById(R.id.home_life).performClick();
		home.findViewById(R.id.home_sel_diary).performClick();
		DiaryMainActivity diary = next(DiaryMainActivity.class);
		// Allows time for the timeline to load from the server before rows are read.
		Host.idle(2500);
		return diary;
	}

	/** the next started screen of this kind or action (the data sync screen that login and Home start when their replies come is passed over) */
	private Intent started(String classOrAction) {
		// Drains the application's started-activity queue. Intents that do not match are
		// discarded, and an AssertionError is thrown once the queue runs out.
		for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null;) {
			// && binds tighter than ||, so a component name is compared only when the intent has a
			// component.
			if (classOrAction.equals(i.getAction()) || i.getComponent() != null && classOrAction.equals(i.getComponent().getClassName())) {
				return i;
			}
		}
		throw new AssertionError("not started: " + classOrAction);
	}

	private <T extends Activity> T next(Class<T> screen) throws Exception {
		return Host.open(started(screen.getName()));
	}

	/**
	 * The user must already exist, because userByName is dereferenced directly. Entries are type
	 * "1" with no images.
	 */
	private static void serverEntry(String user, String content, String date) {
		JsonObject e = new JsonObject();
		e.addProperty("id", String.valueOf(StandInServer.store.nextId()));
		e.addProperty("diaryContent", content);
		e.addProperty("diaryDate", date);
		e.addProperty("diaryType", "1");
		e.addProperty("imageUrl", "");
		e.addProperty("sImageUrl", "");
		StandInServer.store.list(StandInServer.store.userByName(user).id, "util/diary").add(e);
	}

	@Test
	public void theTimelineShowsTheUsersEntriesByDay() throws Exception {
		String user = "13800000105";
		if (StandInServer.store.userByName(user) == null) {
			StandInServer.store.addUser(user, "pw");
		}
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// One and two seconds past midnight, so both entries fall on today's row.
		serverEntry(user, "第一次翻身", today + " 00:00:01");
		serverEntry(user, "长了一颗牙", today + " 00:00:02");
		DiaryMainActivity diary = openDiary(user);
		ListView list = (ListView) diary.findViewById(R.id.diary_main_list);
		View row0 = null;
		for (int i = 0; i < list.getAdapter().getCount() && row0 == null; i++) {
			View row = list.getAdapter().getView(i, null, list);
			// The timeline labels its day rows in "M月d日" form, which is how today's row is found.
			if (Host.texts(row).contains(new SimpleDateFormat("M月d日").format(new Date()))) {
				row0 = row;
			}
		}
		GridView photos = (GridView) row0.findViewById(R.id.diary_gird_picture);
		assertEquals(2, photos.getAdapter().getCount());
		// The grid shows the later entry first, so item 1 is the one from 00:00:01.
		photos.getAdapter().getView(1, null, photos).findViewById(R.id.photoitem).performClick();
		DiaryInfoActivity info = next(DiaryInfoActivity.class);
		assertTrue(Host.texts(info).toString(), Host.texts(info).contains("第一次翻身"));
	}

	@Test
	public void anEntryIsDeletedFromItsPage() throws Exception {
		String user = "13800000106";
		if (StandInServer.store.userByName(user) == null) {
			StandInServer.store.addUser(user, "pw");
		}
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		serverEntry(user, "第一次翻身", today + " 00:00:01");
		serverEntry(user, "长了一颗牙", today + " 00:00:02");
		DiaryMainActivity diary = openDiary(user);
		ListView list = (ListView) diary.findViewById(R.id.diary_main_list);
		// The first data row after the list's headers is taken to be today's row.
		GridView photos = (GridView) list.getAdapter().getView(list.getHeaderViewsCount(), null, list)
				.findViewById(R.id.diary_gird_picture);
		// Item 0 is the later entry, "长了一颗牙", which is the one deleted. Only "第一次翻身" should be
		// left.
		photos.getAdapter().getView(0, null, photos).findViewById(R.id.photoitem).performClick();
		DiaryInfoActivity info = next(DiaryInfoActivity.class);
		info.findViewById(R.id.diary_edit).performClick();
		// The edit menu's delete button opens a confirm, which is accepted with its positive
		// button.
		ShadowDialog.getLatestDialog().findViewById(R.id.deltbt).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle(1500);

		List<JsonObject> left = StandInServer.store.list(StandInServer.store.userByName(user).id, "util/diary");
		assertEquals(1, left.size());
		assertEquals("第一次翻身", left.get(0).get("diaryContent").getAsString());
		assertTrue(info.isFinishing());
	}

	private static void user(String user) {
		if (StandInServer.store.userByName(user) == null) {
			StandInServer.store.addUser(user, "pw");
		}
	}

	/**
	 * Throws when no row carries today's label.
	 */
	private static View today(ListView list) {
		String day = new SimpleDateFormat("M月d日").format(new Date());
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (Host.texts(row).contains(day)) {
				return row;
			}
		}
		throw new AssertionError("no row for " + day);
	}

	/** today's photo button: gallery, crop, text, save; the entry's page opens */
	private DiaryInfoActivity addPhotoEntry(String user, String text) throws Exception {
		user(user);
		DiaryMainActivity diary = openDiary(user);
		today((ListView) diary.findViewById(R.id.diary_main_list)).findViewById(R.id.diary_photo_bt).performClick();
		// The first result answers the gallery pick with a content Uri. The second answers the
		// crop that follows with a 286×286 blue bitmap under "data". Each receiveResult uses the
		// next activity started for a result, so the order matters.
		ShadowDialog.getLatestDialog().findViewById(R.id.pic_selectfile).performClick();
		shadowOf(diary).receiveResult(shadowOf(diary).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/1")));
		Bitmap photo = Bitmap.createBitmap(286, 286, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.BLUE);
		shadowOf(diary).receiveResult(shadowOf(diary).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("data", photo));
		DiaryEditActivity edit = next(DiaryEditActivity.class);
		((EditText) edit.findViewById(R.id.diary_info)).setText(text);
		edit.findViewById(R.id.diary_save).performClick();
		Host.idle(2500);
		return next(DiaryInfoActivity.class);
	}

	@Test
	public void aPhotoEntryIsUploadedAddedAndShownLarge() throws Exception {
		DiaryInfoActivity info = addPhotoEntry("13800000107", "第一次笑");
		List<JsonObject> rows = StandInServer.store.list(StandInServer.store.userByName("13800000107").id, "util/diary");
		assertEquals(1, rows.size());
		assertEquals("第一次笑", rows.get(0).get("diaryContent").getAsString());
		String image = rows.get(0).get("imageUrl").getAsString();
		// After upload, the stored imageUrl is a path that starts with "/".
		assertTrue(image, image.startsWith("/"));
		assertTrue(Host.texts(info).toString(), Host.texts(info).contains("第一次笑"));
		info.findViewById(R.id.diary_photo).performClick();
		DiaryCickPhotoLargen large = next(DiaryCickPhotoLargen.class);
		// The large-photo screen receives the same url that the server stored.
		assertEquals(image, large.getIntent().getStringExtra("url"));
		Host.idle(1500);
		assertTrue(((ImageView) large.findViewById(R.id.diary_large_photo)).getDrawable() != null);
	}

	@Test
	public void anEntryIsSharedAsAnImageByMail() throws Exception {
		DiaryInfoActivity info = addPhotoEntry("13800000108", "会爬了");
		info.findViewById(R.id.diary_share).performClick();
		Host.idle(2000);
		assertEquals(View.VISIBLE, info.findViewById(R.id.diary_share_menu).getVisibility());
		// The mail button sends an ACTION_SEND whose EXTRA_STREAM must point to a non-empty image
		// file.
		info.findViewById(R.id.market_share_youjian).performClick();
		Intent mail = started(Intent.ACTION_SEND);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		File made = new File(((Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertTrue(made.toString(), made.length() > 0);
	}

	@Test
	public void anEntryIsEditedFromItsPage() throws Exception {
		String user = "13800000109";
		user(user);
		serverEntry(user, "第一次翻身", new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " 00:00:01");
		DiaryMainActivity diary = openDiary(user);
		today((ListView) diary.findViewById(R.id.diary_main_list)).findViewById(R.id.diary_onephoto).performClick();
		DiaryInfoActivity info = next(DiaryInfoActivity.class);
		info.findViewById(R.id.diary_edit).performClick();
		// The edit menu's edit button opens the editor. Saving must change the one server entry
		// rather than add another.
		ShadowDialog.getLatestDialog().findViewById(R.id.editbt).performClick();
		DiaryEditActivity edit = next(DiaryEditActivity.class);
		((EditText) edit.findViewById(R.id.diary_info)).setText("第一次坐");
		edit.findViewById(R.id.diary_save).performClick();
		Host.idle(1500);
		List<JsonObject> rows = StandInServer.store.list(StandInServer.store.userByName(user).id, "util/diary");
		assertEquals(1, rows.size());
		assertEquals("第一次坐", rows.get(0).get("diaryContent").getAsString());
	}

	@Test
	public void anOldLocalEntryIsUploadedAndLeavesTheDevice() throws Exception {
		String user = "13800000110";
		user(user);
		MotherDiaryBean old = new MotherDiaryBean();
		old.content = "以前写的日记";
		// One second after what getMills returns for today's date, so the old entry lands in
		// today's row.
		old.time = DateUtil.getMills(new SimpleDateFormat("yyyy-MM-dd").format(new Date())) + 1000L;
		old.photos = new ArrayList<AttachmentBean>();
		MotherDiaryDAO dao = new MotherDiaryDAO(app);
		dao.insertData(old);
		DiaryMainActivity diary = openDiary(user);
		today((ListView) diary.findViewById(R.id.diary_main_list)).findViewById(R.id.diary_onephoto).performClick();
		Host.idle(1500);
		List<JsonObject> rows = StandInServer.store.list(StandInServer.store.userByName(user).id, "util/diary");
		assertEquals(1, rows.size());
		assertEquals("以前写的日记", rows.get(0).get("diaryContent").getAsString());
		// Once uploaded, the entry is removed from the local table.
		assertEquals(0, dao.fetchAllData().size());
		dao.close();
		assertTrue(Host.texts(next(DiaryInfoActivity.class)).contains("以前写的日记"));
	}

	/** an old local entry whose photo cannot be uploaded (the file is gone) stays on the device, with a message */
	@Test
	public void anOldEntryWhosePhotoFailsToUploadStaysOnTheDevice() throws Exception {
		String user = "13800000112";
		user(user);
		serverEntry(user, "第一次翻身", new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " 00:00:01");
		MotherDiaryBean old = new MotherDiaryBean();
		old.content = "以前写的日记";
		old.time = DateUtil.getMills(new SimpleDateFormat("yyyy-MM-dd").format(new Date())) + 1000L;
		old.photos = new ArrayList<AttachmentBean>();
		AttachmentBean photo = new AttachmentBean();
		photo.type = AttachmentBean.TYPE_PHOTO;
		// This file is never created, so uploading its photo fails.
		photo.url = new File(app.getFilesDir(), "gone.jpg").getPath();
		old.photos.add(photo);
		MotherDiaryDAO dao = new MotherDiaryDAO(app);
		dao.insertData(old);
		DiaryMainActivity diary = openDiary(user);
		GridView photos = (GridView) today((ListView) diary.findViewById(R.id.diary_main_list)).findViewById(R.id.diary_gird_picture);
		photos.getAdapter().getView(0, null, photos).findViewById(R.id.photoitem).performClick();
		Host.idle(1500);
		// On failure a toast is shown, the local entry stays, and the server still holds only the
		// one entry added by serverEntry.
		assertEquals("添加日记失败......", ShadowToast.getTextOfLatestToast());
		assertEquals(1, dao.fetchAllData().size());
		dao.close();
		assertEquals(1, StandInServer.store.list(StandInServer.store.userByName(user).id, "util/diary").size());
	}

	@SuppressWarnings("unchecked")
	@Test
	public void aDiaryPhotoIsPickedAndHandedBackToThePost() throws Exception {
		String user = "13800000111";
		user(user);
		serverEntry(user, "第一次翻身", new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " 00:00:01");
		openDiary(user);
		// The share screen starts with an empty image list and returns the picked images through
		// setResult.
		Intent t = new Intent(app, ShareDiaryActivity.class);
		t.putExtra("imglist", new ArrayList<ShareImageBean>());
		ShareDiaryActivity share = Host.open(t);
		Host.idle(1500);
		View row = today((ListView) share.findViewById(R.id.diary_main_list));
		row.findViewById(R.id.photoslects).performClick();
		share.findViewById(R.id.sharedata_menu_share).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());
		ArrayList<ShareImageBean> picked = (ArrayList<ShareImageBean>) shadowOf(share).getResultIntent().getSerializableExtra("imglist");
		assertEquals(1, picked.size());
		// A picked diary photo comes back with type "6" and the entry's text.
		assertEquals("6", picked.get(0).type);
		assertEquals("第一次翻身", picked.get(0).conetent);
	}
}
