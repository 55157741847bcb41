/*
 * Tests the person centre for another user's page and for your own page. Topics, follows,
 * favourites, posts and diaries are written directly into StandInServer.store, pages are opened
 * with page, and each tapped row's activity is reached through open. Results are checked in the
 * screen texts and in the store. Actor id 0 opens the signed-in user's own page. Signing in
 * through MessageCentreTest.signIn decides which account is "me", and a test that skips it runs as
 * a visitor.
 */
package com.talrito.app.kid.person;

import static com.talrito.app.kid.messagebox.MessageCentreTest.record;
import static com.talrito.app.kid.messagebox.MessageCentreTest.rows;
import static com.talrito.app.kid.messagebox.MessageCentreTest.signIn;
import static com.talrito.app.kid.messagebox.MessageCentreTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talrito.app.kid.Host;
import com.talrito.app.kid.R;
import com.talrito.app.kid.messagebox.ChatLetterActivity;
import com.talrito.app.kid.messagebox.MessageCentreTest;
import com.talrito.app.kid.regandlogin.RegAndLoginActivity;
import com.talrito.standin.StandInServer;
import com.talrito.standin.Store;

/** The person centre: another mother's page (follow, message), my own page (edit, angel diary, my lists). */
@RunWith(RobolectricTestRunner.class)
public class PersonCentreTest {
	private Application app;

	@Before
	public void setUp() {
		app = Host.prepare(Host.DATA);
	}

	/**
	 * Builds a complete topic record with a numeric post_actor id, group_id 2 and empty
	 * file_metas. The id comes back as a string so favourites and posts can point at the topic.
	 */
	private static String topic(Store.User owner, String title) {
		String id = String.valueOf(StandInServer.store.nextId());
		JsonObject t = new JsonObject(), actor = new JsonObject();
		actor.addProperty("actor_id", Integer.parseInt(owner.id));
		t.addProperty("topic_id", id);
		t.addProperty("group_id", 2);
		t.addProperty("owner_id", owner.id);
		t.addProperty("title", title);
		t.addProperty("post_time", "1765700000");
		t.addProperty("reply_count", "0");
		t.add("post_actor", actor);
		t.add("file_metas", new com.google.gson.JsonArray());
		StandInServer.store.add(StandInServer.store.shared("v1_group_topics"), t);
		return id;
	}

	private static boolean follows(Store.User a, Store.User b) {
		// Scans a snapshot of the follows and returns true at the first record from a to b.
		for (JsonObject f : StandInServer.store.copy(StandInServer.store.shared("v1_follows"))) {
			if (f.get("from").getAsString().equals(a.id) && f.get("to").getAsString().equals(b.id)) {
				return true;
			}
		}
		return false;
	}

	private PersonCenterActivity page(int actorId) throws Exception {
		// actorId 0 means your own page, and a real id means that user's page; the wait lets the
		// profile and topic lists load.
		PersonCenterActivity p = Host.open(new Intent(app, PersonCenterActivity.class).putExtra("actor_id", actorId));
		Host.idle(1500);
		return p;
	}

	/** taps the page's row and opens the list it starts */
	private static Activity open(Activity page, int row) throws Exception {
		// row is a view id. Host.follow opens the activity the click started, so the row must
		// start exactly one activity.
		page.findViewById(row).performClick();
		Activity list = Host.follow(page);
		Host.idle(1500);
		return list;
	}

	@Test
	public void anotherMothersPageFollowsUnfollowsAndOpensAChat() throws Exception {
		Store.User me = signIn(app, "小雨妈");
		Store.User her = user("妞妞妈");
		topic(her, "辅食怎么加");
		PersonCenterActivity p = page(Integer.parseInt(her.id));
		List<String> shown = Host.texts(p);
		// A missing field shown as text would render as the literal "null", so that must not
		// appear.
		assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("妞妞妈", "辅食怎么加", "辅食添加圈")) && !shown.contains("null"));

		// The attention button toggles: the first click adds the follow record and the second
		// removes it.
		Host.click(p.findViewById(R.id.imgAttention));
		Host.idle(1000);
		assertTrue(follows(me, her));
		Host.click(p.findViewById(R.id.imgAttention));
		Host.idle(1000);
		assertFalse(follows(me, her));

		p.findViewById(R.id.layerSendmsg).performClick();
		Host.idle(1000);
		ChatLetterActivity chat = Host.follow(p);
		Host.idle(1000);
		// The chat's title is the other user's display name, taken over from the page.
		assertEquals("妞妞妈", ((TextView) chat.findViewById(R.id.main_title)).getText().toString());
	}

	@Test
	public void myOwnPageEditsTheProfile() throws Exception {
		Store.User me = signIn(app, "小溪妈");
		PersonCenterActivity p = page(0);
		Activity edit = open(p, R.id.layerEdit);
		((EditText) edit.findViewById(R.id.iask_nick)).setText("溪溪妈妈");
		((EditText) edit.findViewById(R.id.iask_signature)).setText("陪你慢慢长大");
		// the region and birthday wheels answer with their first items (the host gives no view the focus a device gives the first field, which their openers read)
		edit.findViewById(R.id.select_location_layout).findViewById(R.id.my_wheelview_ok).performClick();
		// The right button saves the profile. The signature and a non-empty region must reach the
		// store, and the new nickname appears when the page is reopened after the editor is
		// finished.
		edit.findViewById(R.id.accountinfor_wheel_time).findViewById(R.id.my_wheelview_ok).performClick();
		Host.click(edit.findViewById(R.id.right));
		Host.idle(1500);
		JsonObject saved = me.info.getAsJsonObject("profile");
		assertEquals("陪你慢慢长大", saved.get("signature").getAsString());
		assertTrue(saved.get("region").getAsString().length() > 0);
		edit.finish();
		Host.idle(100);
		p = page(0);
		assertTrue(Host.texts(p).contains("溪溪妈妈"));
	}

	@Test
	public void theAngelDiaryUploadsShowsAndDeletesAPicture() throws Exception {
		Store.User me = signIn(app, "小禾妈");
		AngleDiaryActivity diary = (AngleDiaryActivity) open(page(0), R.id.layerAngleDiary);
		diary.findViewById(R.id.btnUpLoad).performClick();
		// Item 1 of the upload dialog starts a pick for a result. Passing back picked(app) uploads
		// one picture as a diary record owned by me.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent album = shadowOf(diary).getNextStartedActivityForResult().intent;
		shadowOf(diary).receiveResult(album, Activity.RESULT_OK, MessageCentreTest.picked(app));
		Host.idle(2000);
		List<JsonObject> stored = StandInServer.store.copy(StandInServer.store.shared("v1_diaries"));
		assertEquals(me.id, stored.get(stored.size() - 1).get("actor_id").getAsString());
		assertTrue(rows(diary.listView).contains("1张"));
		// The page reopened from scratch counts the new diary in its row text.
		assertTrue(Host.texts(page(0)).contains("天使日记(1)"));

		ListView list = diary.listView;
		// Tapping adapter position 1 opens the image viewer for the uploaded picture.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
		LookAngleImageActivity look = Host.follow(diary);
		Host.idle(2000);
		// Saving needs mounted external storage and an existing DCIM folder. The saved .jpg ends
		// up inside a subfolder of DCIM.
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		java.io.File dcim = new java.io.File(android.os.Environment.getExternalStorageDirectory(), android.os.Environment.DIRECTORY_DCIM);
		dcim.mkdirs();
		look.findViewById(R.id.btnSave).performClick();
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		assertTrue(dcim.listFiles()[0].listFiles()[0].getName().endsWith(".jpg"));
		look.findViewById(R.id.btnDelete).performClick();
		Host.idle(1000);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		// stored was copied before the delete, so its size minus one is the expected count once
		// the diary is removed.
		assertEquals(stored.size() - 1, StandInServer.store.shared("v1_diaries").size());
		assertTrue(look.isFinishing());
	}

	@Test
	public void myListsShowFriendsFavouritesTopicsAndReplies() throws Exception {
		Store.User me = signIn(app, "小桃妈");
		Store.User friend = user("可可妈");
		record("v1_follows", "from", me.id, "to", friend.id);
		String liked = topic(friend, "夜奶怎么断");
		record("v1_favorites", "actor_id", me.id, "target_id", liked);
		topic(me, "推荐绘本");
		JsonObject post = new JsonObject(), actor = new JsonObject();
		// Here actor_id is a string, unlike the number topic uses, so the reply list is checked
		// with both forms present in the store.
		actor.addProperty("actor_id", me.id);
		post.addProperty("post_id", StandInServer.store.nextId());
		post.addProperty("topic_id", liked);
		post.addProperty("message", "我家也是");
		post.addProperty("post_time", "1765700000");
		post.add("post_actor", actor);
		StandInServer.store.add(StandInServer.store.shared("v1_posts"), post);
		PersonCenterActivity p = page(0);
		// Each row of my page opens its own list, and each list must show the record seeded for
		// it.
		assertTrue(rows(((AttentionActivity) open(p, R.id.layerAttention)).listView).contains("可可妈"));
		assertTrue(rows(((FavoriteActivity) open(p, R.id.layerFavorite)).listView).contains("夜奶怎么断"));
		assertTrue(rows(((TopicListActivity) open(p, R.id.layerTopic)).listView).contains("推荐绘本"));
		assertTrue(rows(((PostListActivity) open(p, R.id.layerReply)).listView).contains("我家也是"));
	}

	@Test
	public void aVisitorIsSentToLoginAndCannotChangeAnotherMothersDiary() throws Exception {
		Store.User her = user("贝贝妈");
		// The diary's image urls point at files/0 on the local server's default port, so the
		// viewer has an image to load.
		String url = "http://127.0.0.1:" + StandInServer.DEFAULT_PORT + "/api/v1/files/0";
		JsonObject d = com.google.gson.JsonParser.parseString("{\"diary_id\":" + StandInServer.store.nextId() + ",\"actor_id\":\"" + her.id
				+ "\",\"created_time\":1765700000,\"file_metas\":[{\"is_image\":true,\"download_urls\":{\"origin\":{\"url\":\"" + url + "\"},\"small\":{\"url\":\"" + url + "\"}}}]}").getAsJsonObject();
		StandInServer.store.add(StandInServer.store.shared("v1_diaries"), d);
		PersonCenterActivity p = page(Integer.parseInt(her.id));
		// With no login, both follow and message send the visitor to RegAndLoginActivity instead
		// of acting, and no follow of her is stored.
		for (int id : new int[] { R.id.imgAttention, R.id.layerSendmsg }) {
			p.findViewById(id).performClick();
			assertEquals(RegAndLoginActivity.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
		}
		assertFalse(StandInServer.store.copy(StandInServer.store.shared("v1_follows")).stream().anyMatch(f -> f.get("to").getAsString().equals(her.id)));

		AngleDiaryActivity diary = (AngleDiaryActivity) open(p, R.id.layerAngleDiary);
		// On another user's diary, upload is hidden, and so is delete in the image viewer.
		assertEquals(View.GONE, diary.findViewById(R.id.btnUpLoad).getVisibility());
		diary.listView.performItemClick(diary.listView.getAdapter().getView(1, null, diary.listView), 1, 0);
		LookAngleImageActivity look = Host.follow(diary);
		assertEquals(View.GONE, look.findViewById(R.id.btnDelete).getVisibility());
	}

	@Test
	public void myOwnIdOpensMyOwnPage() throws Exception {
		Store.User me = signIn(app, "多多妈");
		// Passing my own id, not 0, must still give the own-page layout: edit shown, follow and
		// message hidden.
		PersonCenterActivity p = page(Integer.parseInt(me.id));
		assertEquals(View.VISIBLE, p.findViewById(R.id.layerEdit).getVisibility());
		assertTrue(p.findViewById(R.id.imgAttention).getVisibility() != View.VISIBLE);
		assertTrue(p.findViewById(R.id.layerSendmsg).getVisibility() != View.VISIBLE);
		assertTrue(Host.texts(p).contains("多多妈"));
	}
}
