/*
 * Runs the circle screens in Robolectric against the StandInServer. Each test reaches a screen by
 * push, by another screen or by its own intent, then acts on its views and checks both what the
 * screen shows and what the server's store recorded. The store is shared by the whole class, so
 * each test logs in its own phone number and stored() filters records by that actor or topic id.
 * Started-activity queues are drained in setUp and after login, so later getNextStartedActivity
 * checks only see what the test itself started. Host.idle follows every action that reaches the
 * server.
 */
package com.talrito.app.kid.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;


import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talrito.app.kid.Host;
import com.talrito.app.kid.R;
import com.talrito.app.kid.regandlogin.RegAndLoginActivity;
import com.talrito.app.kid.regandlogin.SmsLoginTestAccess;
import com.talrito.standin.Req;
import com.talrito.standin.StandInServer;
import com.talrito.standin.Store;

/** Issue 16, circles: reached by a push, by the screens that start each other, or by their intent. */
@RunWith(RobolectricTestRunner.class)
public class CircleTest {
	/**
	 * Prepared afresh before each test; pushes and explicit intents are built against it.
	 */
	private Application app;

	@Before
	public void setUp() {
		app = Host.prepare(Host.DATA);
		// getNextStartedActivity removes each intent it returns, so this empties the queue that
		// prepare left.
		while (shadowOf(app).getNextStartedActivity() != null) {
		}
	}

	/** logs the phone's /api/v1 account on (SMS login) and returns its actor id; the screens it opened are left */
	private String login(String phone) throws Exception {
		// Logs in through the SMS login path, which starts screens of its own.
		SmsLoginTestAccess.login(app, phone);
		Activity any = Robolectric.buildActivity(Activity.class).get();
		// Drains both the plain and the for-result start queues, so a following
		// getNextStartedActivity sees only intents the test caused.
		while (shadowOf(app).getNextStartedActivity() != null || shadowOf(any).getNextStartedActivityForResult() != null) {
		}
		// The id comes from the server's user record for this phone, which is the value stored
		// records carry as actor_id or owner_id.
		return StandInServer.store.userByName(phone).id;
	}

	/** the host's broadcasts: a notification with this url arrives, then the user opens it */
	private Intent push(String url) {
		return Host.push(app, "{\"url\":\"" + url + "\"}");
	}

	private static void jpeg(File f) throws Exception {
		// FileOutputStream fails when the directory is missing, so the parents are created first.
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			// A real 40x30 JPEG at quality 80 gives the app an image it can decode and upload.
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
		}
	}

	/** the user taps the album button and picks a picture; the gallery hands back its file */
	private static void pickFromAlbum(Activity a, String name) throws Exception {
		// The album button starts a picker for a result; the test answers that very intent with
		// RESULT_OK and the file's Uri.
		a.findViewById(R.id.seltool_slephone).performClick();
		File f = new File(Environment.getExternalStorageDirectory(), name);
		jpeg(f);
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(f)));
	}

	/** what the server stored of the kind with the given value under the key (the tests of the class share the server) */
	private static List<JsonObject> stored(String kind, String key, String value) {
		// Works on a copy, so removeIf never alters the server's own list.
		List<JsonObject> l = StandInServer.store.copy(StandInServer.store.shared(kind));
		// Matching is on Req.str's string form, which is why numeric ids such as group_id are
		// compared with strings like "2".
		l.removeIf(r -> !Req.str(r, key).equals(value));
		return l;
	}

	/** row i (after the list's headers) as the list shows it */
	private static View row(ListView list, int i) {
		return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
	}

	private static String text(Activity a) {
		return Host.texts(a).toString();
	}

	/** a topic that another member posted in the group, with a picture when asked */
	static JsonObject topicBy(String user, String groupId, String title, boolean picture) {
		// Reuses the poster if it already exists; otherwise it is registered with a password.
		Store.User u = StandInServer.store.userByName(user) != null ? StandInServer.store.userByName(user)
				: StandInServer.store.addUser(user, "pass123");
		JsonObject t = new JsonObject();
		// Every topic takes a fresh id from the store, so tests that share the store never
		// collide.
		t.addProperty("topic_id", StandInServer.store.nextId());
		// group_id is stored as a number and source_id as text, both taken from the same groupId
		// string.
		t.addProperty("group_id", Integer.parseInt(groupId));
		t.addProperty("source_id", groupId);
		t.addProperty("title", title);
		// Post time is given in seconds.
		t.addProperty("post_time", String.valueOf(System.currentTimeMillis() / 1000));
		t.addProperty("owner_id", u.id);
		t.addProperty("post_actor_display_name", user);
		JsonObject actor = new JsonObject();
		actor.addProperty("actor_id", Integer.parseInt(u.id));
		actor.addProperty("display_name", user);
		t.add("post_actor", actor);
		JsonArray metas = new JsonArray();
		if (picture) {
			// One url object serves all four sizes, so the topic carries exactly one picture.
			JsonObject url = new JsonObject();
			url.addProperty("url", "http://127.0.0.1:1/none.jpg");
			JsonObject urls = new JsonObject();
			for (String size : new String[] { "origin", "big", "middle", "small" }) {
				urls.add(size, url);
			}
			JsonObject meta = new JsonObject();
			meta.add("download_urls", urls);
			metas.add(meta);
		}
		t.add("file_metas", metas);
		// Callers read topic_id from the record this returns.
		return StandInServer.store.add(StandInServer.store.shared("v1_group_topics"), t);
	}

	private static void join(String phone, String groupId) {
		JsonObject rec = new JsonObject();
		rec.addProperty("group_id", groupId);
		// Writes the membership straight into the store, without going through any join screen.
		rec.addProperty("actor_id", StandInServer.store.userByName(phone).id);
		StandInServer.store.add(StandInServer.store.shared("v1_group_members"), rec);
	}

	@Test
	public void aCirclePushOpensItsTopicsWhereAMemberJoinsSignsInAndPostsATopicWithAPhoto() throws Exception {
		// Phone numbers differ per test, so stored() lookups by this actor id only see this test's
		// records.
		String me = login("13600000001");
		CircleTopicActivity circle = Host.open(push("kid://group/1"));
		Host.idle(1500);
		assertTrue(text(circle), Host.texts(circle).contains("新手妈妈圈"));

		// Joining marks the button selected and must raise the member count shown to 1.
		circle.joinButton.performClick();
		Host.idle(1500);
		assertTrue(circle.joinButton.isSelected());
		assertTrue(text(circle), Host.texts(circle).contains("成员:1"));
		circle.signInButton.performClick();
		Host.idle(1500);
		assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
		// The sign-in record for this actor must point at group 1, the group the push opened.
		assertEquals("1", Req.str(stored("v1_group_signins", "actor_id", me).get(0), "group_id"));

		circle.findViewById(R.id.main_left).performClick();
		// The intent is kept so the new topic's result can later be delivered back to the circle
		// screen.
		Intent toNew = shadowOf(circle).getNextStartedActivity();
		NewTopicActivity topic = Host.open(toNew);
		((TextView) topic.findViewById(R.id.send_topic_text)).setText("宝宝第一次翻身");
		pickFromAlbum(topic, "a.jpg");
		// The right-hand title button sends the topic with its text and picked photo.
		topic.findViewById(R.id.right).performClick();
		Host.idle(2500);
		assertTrue(topic.isFinishing());
		JsonObject t = stored("v1_group_topics", "owner_id", me).get(0);
		assertEquals("宝宝第一次翻身", Req.str(t, "title"));
		assertEquals(1, t.getAsJsonArray("file_metas").size());
		// The circle screen receives the topic screen's result code, which makes it show the new
		// topic in its list.
		shadowOf(circle).receiveResult(toNew, shadowOf(topic).getResultCode(), null);
		Host.idle(1500);
		assertTrue(text(circle), Host.texts(circle).contains("宝宝第一次翻身"));
	}

	@Test
	public void aTopicPushOpensTheThreadWhereAMemberRepliesWithAPhotoLikesKeepsSharesReportsAndViewsThePicture() throws Exception {
		// The topic is seeded with a picture, so its head row has an image to open at the end.
		JsonObject t = topicBy("小米妈妈", "1", "宝宝出牙发烧怎么办", true);
		String id = Req.str(t, "topic_id");
		login("13600000002");
		TopicAndResultActivity thread = Host.open(push("kid://subject/1/" + id));
		Host.idle(1500);
		assertTrue(text(thread), Host.texts(thread).containsAll(java.util.Arrays.asList("新手妈妈圈", "小米妈妈", "宝宝出牙发烧怎么办")));

		thread.answerInput.performClick();
		// The camera intent names an output file in EXTRA_OUTPUT. The test writes a JPEG there and
		// returns RESULT_OK with no data, since the app reads the photo from that file.
		thread.findViewById(R.id.seltool_tackphone).performClick();
		Intent camera = shadowOf(thread).getNextStartedActivityForResult().intent;
		jpeg(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(thread).receiveResult(camera, Activity.RESULT_OK, null);
		thread.answerInput.setText("退烧贴管用");
		thread.sendButton.performClick();
		Host.idle(2500);
		// Replies are found by this topic's id, so posts from other tests don't interfere.
		JsonObject reply = stored("v1_posts", "topic_id", id).get(0);
		assertEquals("退烧贴管用", Req.str(reply, "message"));
		assertEquals(1, reply.getAsJsonArray("file_metas").size());
		// Row 0 is the topic itself, so the first reply is row 1 and is labelled as floor 2.
		List<String> second = Host.texts(row(thread.topicList, 1));
		assertTrue(second.toString(), second.containsAll(java.util.Arrays.asList("退烧贴管用", "2楼")));

		View head = row(thread.topicList, 0);
		// The head row's praise counter goes from 0 to 1 on one tap, and one like is stored for
		// the topic.
		TextView praise = (TextView) head.findViewById(R.id.user_choose_praise);
		praise.performClick();
		Host.idle(1500);
		assertEquals("1", praise.getText().toString());
		assertEquals(1, stored("v1_likes", "target_id", id).size());
		// Keeping selects the button and stores one favorite for the topic.
		head.findViewById(R.id.user_tquestion).performClick();
		Host.idle(1500);
		assertTrue(head.findViewById(R.id.user_tquestion).isSelected());
		assertEquals(1, stored("v1_favorites", "target_id", id).size());

		// The tools button opens toolsDialog; sharing to Weibo must post the topic title.
		head.findViewById(R.id.user_tool_but).performClick();
		thread.toolsDialog.findViewById(R.id.share_weibo).performClick();
		assertEquals("宝宝出牙发烧怎么办", com.weibo.sdk.android.Weibo.lastPost[0]);
		// The dialog is opened again for the report, because choosing share closes it.
		head.findViewById(R.id.user_tool_but).performClick();
		thread.toolsDialog.findViewById(R.id.topic_report).performClick();
		ReportActivity report = Host.follow(thread);
		// Picks a report category and confirms. The stored inform must have item_type topic and
		// the category text, and the report screen must finish.
		report.findViewById(R.id.report_eygg).performClick();
		report.findViewById(R.id.report_sure).performClick();
		Host.idle(1500);
		assertTrue(report.isFinishing());
		JsonObject inform = stored("v1_informs", "item_id", id).get(0);
		assertEquals("topic 恶意广告", Req.str(inform, "item_type") + " " + Req.str(inform, "item_category"));

		// Tapping the topic's picture opens the image viewer with the one seeded image.
		head.findViewById(R.id.user_picture).performClick();
		LookImageActivity look = Host.follow(thread);
		assertEquals(1, look.images.size());
	}

	@Test
	public void allCirclesListsTheCirclesAndJoinsAndLeavesOneFromItsRowAndOpensAnUnjoinedOnesIntro() throws Exception {
		String me = login("13600000003");
		AllCircleActivity all = Host.open(new Intent(app, AllCircleActivity.class));
		Host.idle(1500);
		assertTrue(text(all), Host.texts(all).containsAll(java.util.Arrays.asList("新手妈妈圈", "辅食添加圈")));
		// Row 1 is the second circle, group 2. Its button joins, then reads as leave ("退出"), and a
		// second tap leaves, leaving no membership for this actor.
		row(all.listView, 1).findViewById(R.id.input).performClick();
		Host.idle(2000);
		assertEquals("2", Req.str(stored("v1_group_members", "actor_id", me).get(0), "group_id"));
		assertEquals("退出", ((TextView) row(all.listView, 1).findViewById(R.id.input)).getText().toString());
		row(all.listView, 1).findViewById(R.id.input).performClick();
		Host.idle(2000);
		assertTrue(stored("v1_group_members", "actor_id", me).isEmpty());

		// After leaving, the first row is a circle this user is not in, so tapping it opens the
		// intro screen instead of its topics.
		all.listView.performItemClick(null, all.listView.getHeaderViewsCount(), 0);
		assertEquals(CircleInfoActivity.class.getName(), shadowOf(all).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void recommendedCirclesJoinAndLeaveFromTheirRows() throws Exception {
		String me = login("13600000004");
		RecommendCircle rec = Host.open(new Intent(app, RecommendCircle.class));
		Host.idle(1500);
		// Row 0 of the recommendations is group 1.
		row(rec.listView, 0).findViewById(R.id.input).performClick();
		Host.idle(2000);
		assertEquals("1", Req.str(stored("v1_group_members", "actor_id", me).get(0), "group_id"));
		assertEquals("退出", ((TextView) row(rec.listView, 0).findViewById(R.id.input)).getText().toString());
		row(rec.listView, 0).findViewById(R.id.input).performClick();
		Host.idle(2000);
		assertTrue(stored("v1_group_members", "actor_id", me).isEmpty());
	}

	@Test
	public void myCirclesListsOnlyTheJoinedOnesWithTheNewMessageBadgeAndOpensOne() throws Exception {
		login("13600000005");
		// Only group 2 is joined, so only that circle may be listed.
		join("13600000005", "2");
		// A new follower of this user gives the message badge something to count, so it must be
		// visible.
		JsonObject follow = new JsonObject();
		follow.addProperty("from", StandInServer.store.addUser("新粉丝", "pass123").id);
		follow.addProperty("to", StandInServer.store.userByName("13600000005").id);
		follow.addProperty("time", System.currentTimeMillis());
		StandInServer.store.add(StandInServer.store.shared("v1_follows"), follow);
		MyCircleActivity mine = Host.open(new Intent(app, MyCircleActivity.class));
		Host.idle(1500);
		assertTrue(text(mine), Host.texts(mine).contains("辅食添加圈"));
		assertFalse(text(mine), Host.texts(mine).contains("新手妈妈圈"));
		assertEquals(View.VISIBLE, mine.findViewById(R.id.ib_message_state_totalnum).getVisibility());
		// The first row is the only joined circle, and the intent it starts must carry its
		// group_id "2".
		mine.groupList.performItemClick(null, mine.groupList.getHeaderViewsCount(), 0);
		assertEquals("2", shadowOf(mine).getNextStartedActivity().getStringExtra("group_id"));
	}

	@Test
	public void theCircleHeadOpensItsIntroWithMembersAndTheMemberListShowsThemAll() throws Exception {
		login("13600000006");
		join("13600000006", "2");
		CircleTopicActivity circle = Host.open(new Intent(app, CircleTopicActivity.class).putExtra("group_id", "2"));
		Host.idle(1500);
		// Tapping the head opens the intro. With one member, it shows the count "(1)" and the
		// member's phone as name.
		circle.findViewById(R.id.head).performClick();
		CircleInfoActivity info = Host.follow(circle);
		Host.idle(1500);
		assertTrue(text(info), Host.texts(info).containsAll(java.util.Arrays.asList("辅食添加圈", "宝宝辅食的做法、添加顺序和注意事项。", "(1)", "13600000006")));
		// This screen takes its group under the extra key "groupid", not "group_id".
		MemberListActivity members = Host.open(new Intent(app, MemberListActivity.class).putExtra("groupid", "2"));
		Host.idle(1500);
		assertTrue(text(members), Host.texts(members).contains("13600000006"));
	}

	@Test
	public void theSortMenuShowsThePicturesOfPictureTopicsInAGridAndNewestRepliesFirst() throws Exception {
		// Only the first of the two topics has a picture, so the grid view must hold just that
		// one.
		JsonObject pic = topicBy("小米妈妈", "2", "南瓜泥做法", true);
		topicBy("小米妈妈", "2", "几个月加蛋黄", false);
		CircleTopicActivity circle = Host.open(new Intent(app, CircleTopicActivity.class).putExtra("group_id", "2"));
		Host.idle(1500);
		circle.findViewById(R.id.title_xiala).performClick();
		ListView options = (ListView) circle.dropdownPopup.getContentView().findViewById(R.id.lv_circle_top);
		// Item 2 of the dropdown's options switches the circle to the picture grid, hiding the
		// topic list.
		options.performItemClick(null, 2, 2);
		Host.idle(1500);
		assertEquals(View.VISIBLE, circle.pictureGridView.getVisibility());
		assertEquals(View.GONE, circle.topicListView.getVisibility());
		assertEquals(1, circle.topics.size());
		assertEquals(Req.str(pic, "topic_id"), String.valueOf(circle.topics.get(0).getTopic_id()));
		circle.pictureGridView.performItemClick(null, 3, 0); // the header fills the first row of three
		assertEquals(Req.str(pic, "topic_id"), shadowOf(circle).getNextStartedActivity().getStringExtra("topic_id"));
	}

	@Test
	public void aGuestIsSentToLoginToJoinSignInOrPostAndNothingIsStored() throws Exception {
		// The count is taken first, because earlier tests of the class may already have members in
		// group 1.
		int members = stored("v1_group_members", "group_id", "1").size();
		CircleTopicActivity circle = Host.open(new Intent(app, CircleTopicActivity.class).putExtra("group_id", "1"));
		Host.idle(1500);
		// With no login, each of join, sign-in and new topic must only start the login screen.
		for (View v : new View[] { circle.joinButton, circle.signInButton, circle.findViewById(R.id.main_left) }) {
			v.performClick();
			assertEquals(RegAndLoginActivity.class.getName(), shadowOf(circle).getNextStartedActivity().getComponent().getClassName());
		}
		// After a short wait the member count must equal the baseline, so no join reached the
		// server.
		Host.idle(500);
		assertEquals(members, stored("v1_group_members", "group_id", "1").size());
	}

	@Test
	public void aSecondTapTakesTheLikeAndTheKeepBack() throws Exception {
		String id = Req.str(topicBy("小米妈妈", "1", "夜奶怎么断", false), "topic_id");
		login("13600000007");
		TopicAndResultActivity thread = Host.open(new Intent(app, TopicAndResultActivity.class).putExtra("topic_id", id).putExtra("group_id", "1"));
		Host.idle(1500);
		View head = row(thread.topicList, 0);
		// Like, keep, like, keep: each second tap undoes the first, so the count returns to "0"
		// and neither record remains.
		for (int id2 : new int[] { R.id.user_choose_praise, R.id.user_tquestion, R.id.user_choose_praise, R.id.user_tquestion }) {
			head.findViewById(id2).performClick();
			Host.idle(1200);
		}
		assertEquals("0", ((TextView) head.findViewById(R.id.user_choose_praise)).getText().toString());
		assertFalse(head.findViewById(R.id.user_tquestion).isSelected());
		assertTrue(stored("v1_likes", "target_id", id).isEmpty());
		assertTrue(stored("v1_favorites", "target_id", id).isEmpty());
	}

	@Test
	public void theCirclesTopicsLoadTwentyAtATimeAndTheThreadShowsTwentyRepliesAPage() throws Exception {
		// 25 topics guarantee more than one page of 20 in group 2.
		for (int i = 0; i < 25; i++) {
			topicBy("小米妈妈", "2", "话题" + i, false);
		}
		CircleTopicActivity circle = Host.open(new Intent(app, CircleTopicActivity.class).putExtra("group_id", "2"));
		Host.idle(1500);
		assertEquals(20, circle.topics.size());
		ListView l = circle.topicListView;
		// The last adapter row holds the load-more button.
		l.getAdapter().getView(l.getAdapter().getCount() - 1, null, l).findViewById(R.id.iask_root_loadmore).performClick();
		Host.idle(1500);
		// Other tests also add topics to group 2, so after the second page the list holds the
		// total, capped at 40 for two pages.
		assertEquals(Math.min(40, stored("v1_group_topics", "group_id", "2").size()), circle.topics.size());

		JsonObject t = topicBy("小米妈妈", "1", "一起晒娃", false);
		// 45 replies make three pages of 20 (20, 20, 5), so the marker reads 1/3.
		for (int i = 1; i <= 45; i++) {
			JsonObject post = new JsonObject();
			post.addProperty("post_id", StandInServer.store.nextId());
			post.add("topic_id", t.get("topic_id"));
			post.addProperty("message", "第" + i + "条");
			post.addProperty("post_time", "1700000000");
			post.add("post_actor", t.get("post_actor"));
			StandInServer.store.add(StandInServer.store.shared("v1_posts"), post);
		}
		TopicAndResultActivity thread = Host.open(new Intent(app, TopicAndResultActivity.class)
				.putExtra("topic_id", Req.str(t, "topic_id")).putExtra("group_id", "1"));
		Host.idle(1500);
		assertEquals("1/3", ((TextView) thread.findViewById(R.id.tv_topic_mark)).getText().toString());
		// The first page shows the topic plus 20 replies, which makes 21 entries.
		assertEquals(21, thread.posts.size());
		// An idle scroll state is reported by hand; after it, the page marker and next button are
		// tapped.
		shadowOf(thread.topicList).getOnScrollListener().onScrollStateChanged(thread.topicList, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		Host.click(thread.findViewById(R.id.tv_topic_suspend_mark));
		Host.click(thread.findViewById(R.id.iv_topic_next));
		Host.idle(1500);
		assertEquals("2/3", ((TextView) thread.findViewById(R.id.tv_topic_mark)).getText().toString());
		// Reply i sits on floor i + 1 because the topic is floor 1, so page 2 starts with reply 21
		// on floor 22.
		assertTrue(Host.texts(row(thread.topicList, 1)).containsAll(java.util.Arrays.asList("第21条", "22楼")));
	}

	@Test
	public void anAnonymousTopicHidesItsPosterAndTakesThreePhotosAtMost() throws Exception {
		String me = login("13600000008");
		NewTopicActivity topic = Host.open(new Intent(app, NewTopicActivity.class).putExtra("group_id", "2"));
		((TextView) topic.findViewById(R.id.send_topic_text)).setText("不想露名的问题");
		// Three picks fill every slot, so the third slot is visible.
		for (int i = 1; i <= 3; i++) {
			pickFromAlbum(topic, "p" + i + ".jpg");
		}
		assertEquals(View.VISIBLE, topic.findViewById(R.id.seltool_imgs_div_3).getVisibility());
		// A fourth album tap starts no picker and shows the three-photo limit toast instead.
		topic.findViewById(R.id.seltool_slephone).performClick();
		assertNull(shadowOf(topic).getNextStartedActivityForResult());
		assertEquals("只限3张，请单击图片删除", ShadowToast.getTextOfLatestToast());
		// Closing the first photo frees a slot, which hides the third slot, so one more pick
		// brings the count back to three.
		Host.click(topic.findViewById(R.id.close1));
		assertEquals(View.INVISIBLE, topic.findViewById(R.id.seltool_imgs_div_3).getVisibility());
		pickFromAlbum(topic, "p4.jpg");
		// The anonymous toggle makes the stored topic carry is_anonymous "1".
		topic.findViewById(R.id.seltool_anonymous).performClick();
		topic.findViewById(R.id.right).performClick();
		Host.idle(3000);

		JsonObject t = stored("v1_group_topics", "owner_id", me).get(0);
		assertEquals("1", Req.str(t, "is_anonymous"));
		assertEquals(3, t.getAsJsonArray("file_metas").size());
		TopicAndResultActivity thread = Host.open(new Intent(app, TopicAndResultActivity.class)
				.putExtra("topic_id", Req.str(t, "topic_id")).putExtra("group_id", "2"));
		Host.idle(1500);
		// The thread head must show the anonymous label and never the poster's phone.
		List<String> head = Host.texts(row(thread.topicList, 0));
		assertTrue(head.toString(), head.contains("匿名"));
		assertFalse(head.toString(), head.contains("13600000008"));
	}

	@Test
	public void leavingANewTopicWithTextAsksFirst() throws Exception {
		NewTopicActivity topic = Host.open(new Intent(app, NewTopicActivity.class).putExtra("group_id", "2"));
		((TextView) topic.findViewById(R.id.send_topic_text)).setText("写了一半");
		// Back with text entered opens a confirm dialog instead of finishing.
		topic.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(topic.isFinishing());
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle(200);
		assertTrue(topic.isFinishing());
	}

	@Test
	public void tooShortRepliesAndEmptyTopicsAreNotSentAndOnlyMembersSignIn() throws Exception {
		String id = Req.str(topicBy("小米妈妈", "2", "米粉怎么冲", false), "topic_id");
		String me = login("13600000009");
		TopicAndResultActivity thread = Host.open(new Intent(app, TopicAndResultActivity.class).putExtra("topic_id", id).putExtra("group_id", "2"));
		Host.idle(1500);
		// A one-character reply is under the 2–600 range, so it is refused before any request.
		thread.answerInput.setText("好");
		thread.sendButton.performClick();
		assertEquals("请输入2-600个字符", ShadowToast.getTextOfLatestToast());
		NewTopicActivity topic = Host.open(new Intent(app, NewTopicActivity.class).putExtra("group_id", "2"));
		// Sending with no text is refused with a toast.
		topic.findViewById(R.id.right).performClick();
		assertEquals("请填写话题内容", ShadowToast.getTextOfLatestToast());
		CircleTopicActivity circle = Host.open(new Intent(app, CircleTopicActivity.class).putExtra("group_id", "2"));
		Host.idle(1500);
		// This user never joined group 2, so signing in fails.
		circle.signInButton.performClick();
		Host.idle(1500);
		assertEquals("签到失败", ShadowToast.getTextOfLatestToast());
		// A short wait lets any request land before the store is checked for posts, topics or
		// sign-ins by this user.
		Host.idle(500);
		assertTrue(stored("v1_posts", "topic_id", id).isEmpty());
		assertTrue(stored("v1_group_topics", "owner_id", me).isEmpty());
		assertTrue(stored("v1_group_signins", "actor_id", me).isEmpty());
	}
}
