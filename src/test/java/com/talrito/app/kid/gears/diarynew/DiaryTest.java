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

import android.app.AlertDialog;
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
		assertTrue(Host.login(app, user, "pw"));
		while (shadowOf(app).getNextStartedActivity() != null) {
			// the login's data sync screen is not followed here
		}
		HomeActivity home = Host.home(app);
		home.findViewById(R.id.home_life).performClick();
		home.findViewById(R.id.home_sel_diary).performClick();
		DiaryMainActivity diary = Host.follow(home);
		Host.idle(1500);
		return diary;
	}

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
		serverEntry(user, "第一次翻身", today + " 09:30:00");
		serverEntry(user, "长了一颗牙", today + " 18:00:00");
		DiaryMainActivity diary = openDiary(user);
		ListView list = (ListView) diary.findViewById(R.id.diary_main_list);
		View row0 = null;
		for (int i = 0; i < list.getAdapter().getCount() && row0 == null; i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (Host.texts(row).contains(new SimpleDateFormat("M月d日").format(new Date()))) {
				row0 = row;
			}
		}
		GridView photos = (GridView) row0.findViewById(R.id.diary_gird_picture);
		assertEquals(2, photos.getAdapter().getCount());
		photos.getAdapter().getView(1, null, photos).findViewById(R.id.photoitem).performClick();
		DiaryInfoActivity info = Host.follow(diary);
		assertTrue(Host.texts(info).toString(), Host.texts(info).contains("第一次翻身"));
	}

	@Test
	public void anEntryIsDeletedFromItsPage() throws Exception {
		String user = "13800000106";
		if (StandInServer.store.userByName(user) == null) {
			StandInServer.store.addUser(user, "pw");
		}
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		serverEntry(user, "第一次翻身", today + " 09:30:00");
		serverEntry(user, "长了一颗牙", today + " 18:00:00");
		DiaryMainActivity diary = openDiary(user);
		ListView list = (ListView) diary.findViewById(R.id.diary_main_list);
		GridView photos = (GridView) list.getAdapter().getView(list.getHeaderViewsCount(), null, list)
				.findViewById(R.id.diary_gird_picture);
		photos.getAdapter().getView(0, null, photos).findViewById(R.id.photoitem).performClick();
		DiaryInfoActivity info = Host.follow(diary);
		info.findViewById(R.id.diary_edit).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.deltbt).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle(1500);

		List<JsonObject> left = StandInServer.store.list(StandInServer.store.userByName(user).id, "util/diary");
		assertEquals(1, left.size());
		assertEquals("第一次翻身", left.get(0).get("diaryContent").getAsString());
		assertTrue(info.isFinishing());
	}
}
