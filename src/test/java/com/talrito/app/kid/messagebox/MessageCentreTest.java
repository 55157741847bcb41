/*
 * Robolectric tests of the message centre, private chat, fans, official messages, praises and
 * replies, run against StandInServer.store. Each test signs a new user in by saving a session
 * token in AccountPrefs and writes rows into the store's shared tables with record or letter. It
 * then opens a screen with Host.open, or follows one started by a click, and idles before reading
 * list rows through rows. Afterwards sent and copies of the shared tables check what the app wrote
 * back, such as letters, follows and blacklist entries. The static helpers are public and take the
 * application as an argument, so they depend on no instance state.
 */
package com.talrito.app.kid.messagebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.talrito.app.kid.Host;
import com.talrito.app.kid.R;
import com.talrito.app.kid.beans.RegisterPhonebean;
import com.talrito.app.kid.util.AccountPrefs;
import com.talrito.standin.StandInServer;
import com.talrito.standin.Store;

/** The message centre (feeds, notices, letters), a private chat, fans, official messages and praises. */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {
	/**
	 * Set again before every test; signIn and the screens opened here use this application.
	 */
	private Application app;

	@Before
	public void setUp() {
		app = Host.prepare(Host.DATA);
	}

	/** a user of the stand-in server with the given name, the app holding his token as after a login */
	public static Store.User signIn(Application app, String name) {
		// Creates the user first, then saves the token, so the returned user is the one the app
		// acts as.
		return as(app, user(name));
	}

	/** the app holds the user's token (setUp points the API client's context, kept from the JVM's first app, at this app) */
	public static Store.User as(Application app, Store.User u) {
		// The token comes from a session that the store opens for this user; u.id goes in as the
		// account's id, and the remaining fields are fixed.
		AccountPrefs.saveLoginInfo(app, new RegisterPhonebean(StandInServer.store.openSession(u, null), u.id, "user", 0, "r", null, null));
		return u;
	}

	public static Store.User user(String name) {
		// The login name gets System.nanoTime appended, which keeps users apart when tests reuse a
		// name; the name that screens show is stored as display_name.
		Store.User u = StandInServer.store.addUser(name + System.nanoTime(), "pw");
		u.info.addProperty("display_name", name);
		return u;
	}

	public static void record(String kind, String... kv) {
		JsonObject o = new JsonObject();
		// kv holds key and value pairs, e.g. record("v1_follows", "from", "5", "to", "9") stores
		// {from:5, to:9, time:now}; an odd count fails on kv[i + 1].
		for (int i = 0; i < kv.length; i += 2) {
			o.addProperty(kv[i], kv[i + 1]);
		}
		o.addProperty("time", System.currentTimeMillis());
		StandInServer.store.add(StandInServer.store.shared(kind), o);
	}

	/** the texts of every row of the list's adapter */
	public static List<String> rows(ListView list) {
		List<String> out = new ArrayList<String>();
		// Each row is built fresh from the adapter with a throwaway parent, so rows that are not
		// on screen are read as well; a list without an adapter gives an empty list.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			out.addAll(Host.texts(list.getAdapter().getView(i, null, new FrameLayout(list.getContext()))));
		}
		return out;
	}

	/** a small picture in the app's files, as the album hands it back */
	public static Intent picked(Application app) throws Exception {
		// An 8 by 8 PNG in the app's files, returned as a file Uri in the intent's data, where an
		// album result carries the picked image.
		File f = new File(app.getFilesDir(), "pick" + System.nanoTime() + ".png");
		try (FileOutputStream out = new FileOutputStream(f)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return new Intent().setData(Uri.fromFile(f));
	}

	/** taps the list's first row: the topic thread it opens */
	private static Intent tapFirst(ListView l) {
		// Headers come before the data, so the first data row's position equals the header count.
		int row = l.getHeaderViewsCount();
		l.performItemClick(l.getAdapter().getView(row, null, l), row, 0);
		Intent next = shadowOf((Activity) l.getContext()).getNextStartedActivity();
		assertEquals(com.talrito.app.kid.circle.TopicAndResultActivity.class.getName(), next.getComponent().getClassName());
		return next;
	}

	private static void letter(Store.User from, Store.User to, String text) {
		// One store id names both the dialogue and, with "1" appended, its message: id 57 gives
		// dialogue 57 and message 571.
		String d = String.valueOf(StandInServer.store.nextId());
		record("v1_dialogues", "dialogue_id", d, "a", from.id, "b", to.id);
		record("v1_pm_messages", "message_id", d + "1", "dialogue_id", d, "from", from.id, "content", text, "created_time", "1765700000");
	}

	private static List<JsonObject> sent(Store.User from) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		// Filters a copy of the shared letters table by the from field, keeping table order so
		// index 0 is the first letter sent.
		for (JsonObject m : StandInServer.store.copy(StandInServer.store.shared("v1_pm_messages"))) {
			if (m.get("from").getAsString().equals(from.id)) {
				out.add(m);
			}
		}
		return out;
	}

	private MyMessageAcivity centre() throws Exception {
		MyMessageAcivity c = Host.open(new Intent(app, MyMessageAcivity.class));
		// Gives the centre 1500 ms to load its lists before a test reads them.
		Host.idle(1500);
		return c;
	}

	@Test
	public void theCentreShowsFriendsFeedsNewFansAndLetters() throws Exception {
		Store.User me = signIn(app, "小米妈");
		Store.User friend = user("豆豆妈");
		// Follows in both directions, plus a topic owned by the friend, give the feed row about
		// 豆豆妈.
		record("v1_follows", "from", me.id, "to", friend.id);
		record("v1_follows", "from", friend.id, "to", me.id);
		record("v1_group_topics", "topic_id", "88001", "group_id", "1", "owner_id", friend.id, "title", "今天出牙了", "post_time", "1765700000");
		letter(friend, me, "周末一起去公园吗");
		MyMessageAcivity c = centre();
		assertTrue(rows(c.listView).toString(), rows(c.listView).contains("豆豆妈 有新动态"));

		// On the notices tab one unread group shows, and the fan count and the menu bar's flag
		// both read 1, from the single follow by the friend.
		c.findViewById(R.id.xiaoxi_bt).performClick();
		Host.idle(1500);
		assertTrue(rows(c.listView).contains("1 条未读"));
		assertEquals("1", c.fansNumView.getText().toString());
		assertEquals("the menu bar's mark", "1", com.talrito.app.kid.util.DeviceUtil.getNotificationFlag(app));

		// On the letters tab the friend's row shows the unread count in brackets beside the latest
		// text.
		c.findViewById(R.id.sixi_bt).performClick();
		Host.idle(1500);
		assertTrue(rows(c.messageListView).containsAll(java.util.Arrays.asList("豆豆妈（1）", "周末一起去公园吗")));
	}

	@Test
	public void aChatSendsTextAndAPictureAndTheBlacklistStopsTheOtherSide() throws Exception {
		Store.User me = signIn(app, "乐乐妈");
		Store.User friend = user("果果妈");
		letter(friend, me, "在吗");
		MyMessageAcivity c = centre();
		c.findViewById(R.id.sixi_bt).performClick();
		Host.idle(1500);
		ListView letters = c.messageListView;
		// The chat is opened by the row view's own click, not by performItemClick on the list.
		letters.getAdapter().getView(letters.getHeaderViewsCount(), null, letters).performClick();
		ChatLetterActivity chat = Host.follow(c);
		Host.idle(1500);
		assertTrue(rows(chat.chatList).contains("果果妈：在吗"));

		((EditText) chat.findViewById(R.id.topic_answer_input)).setText("在的");
		// The typed text must reach the store as this user's first letter and show in the chat as
		// name：text.
		chat.findViewById(R.id.topic_answer_send).performClick();
		Host.idle(1500);
		assertEquals("在的", sent(me).get(0).get("content").getAsString());
		assertTrue(rows(chat.chatList).contains("乐乐妈：在的"));

		chat.findViewById(R.id.seltool_slephone).performClick();
		// The picture button starts an ACTION_PICK for a result; receiveResult hands back the
		// picked file, and the second letter must carry exactly one attachment.
		Intent album = shadowOf(chat).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, album.getAction());
		shadowOf(chat).receiveResult(album, Activity.RESULT_OK, picked(app));
		Host.idle(2000);
		assertEquals(2, sent(me).size());
		assertEquals(1, sent(me).get(1).getAsJsonArray("attachment_files").size());

		// main_left, confirmed with OK in the dialog, blacklists the other side.
		chat.findViewById(R.id.main_left).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.OK).performClick();
		Host.idle(1000);
		assertTrue(chat.blacklisted);
		// Saving the friend's token and reopening the same chat intent makes the app act as the
		// friend; the send fails, so the friend still has only the one earlier letter and a 发送失败
		// toast shows.
		as(app, friend);
		ChatLetterActivity theirs = Host.open(new Intent(chat.getIntent()));
		Host.idle(1500);
		((EditText) theirs.findViewById(R.id.topic_answer_input)).setText("还在吗");
		theirs.findViewById(R.id.topic_answer_send).performClick();
		Host.idle(1500);
		assertEquals(1, sent(friend).size());
		assertEquals("发送失败", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anUnreadLetterMarksThePrivateTabUntilItIsRead() throws Exception {
		Store.User me = signIn(app, "暖暖妈");
		letter(user("安安妈"), me, "睡了吗");
		MyMessageAcivity c = centre();
		// An unread letter sets the message flag to 1 as soon as the centre opens.
		assertEquals("1", com.talrito.app.kid.util.DeviceUtil.getMessageFlag(app));
		c.findViewById(R.id.sixi_bt).performClick();
		Host.idle(1500);
		c.messageListView.getAdapter().getView(c.messageListView.getHeaderViewsCount(), null, c.messageListView).performClick();
		Host.follow(c);
		Host.idle(1500);
		// The centre is opened again after the chat has been opened, and the flag is read once
		// more.
		centre();
		assertEquals(null, com.talrito.app.kid.util.DeviceUtil.getMessageFlag(app));
	}

	@Test
	public void aNewFanIsFollowedBackFromTheFansList() throws Exception {
		Store.User me = signIn(app, "糖糖妈");
		Store.User fan = user("安安妈");
		record("v1_follows", "from", fan.id, "to", me.id);
		MyMessageAcivity c = centre();
		c.findViewById(R.id.xiaoxi_bt).performClick();
		Host.idle(1500);
		c.findViewById(R.id.fans_ll).performClick();
		FansActivity fans = Host.follow(c);
		Host.idle(1500);
		assertTrue(rows(fans.fansList).contains("安安妈"));
		((android.view.ViewGroup) fans.fansAdapter.getView(0, null, fans.fansList)).getChildAt(1).performClick();
		// Child 1 of the fan's row is the follow-back button; after the click the store holds a
		// follow from me to the fan, and a freshly built row hides that button.
		Host.idle(1500);
		assertTrue(StandInServer.store.copy(StandInServer.store.shared("v1_follows")).stream()
				.anyMatch(f -> f.get("from").getAsString().equals(me.id) && f.get("to").getAsString().equals(fan.id)));
		assertEquals("followed back: no button", android.view.View.GONE,
				((android.view.ViewGroup) fans.fansAdapter.getView(0, null, fans.fansList)).getChildAt(1).getVisibility());
	}

	@Test
	public void theNewFansControlHidesItsHintAndListsTheNewFans() throws Exception {
		Store.User me = signIn(app, "果果妈");
		record("v1_follows", "from", user("乐乐妈").id, "to", me.id);
		FansActivity fans = Host.open(new Intent(app, FansActivity.class));
		Host.idle(1500);
		// Calls onClick directly with the more_fans view, which hides the hint and lists the new
		// fans.
		fans.onClick(fans.findViewById(R.id.more_fans));
		Host.idle(1500);
		assertEquals(android.view.View.GONE, fans.findViewById(R.id.fans_hint).getVisibility());
		assertTrue(rows(fans.fansList).contains("乐乐妈"));
	}

	/** 51 fans: the first page shows 50 and its "more", which brings the last one */
	@Test
	public void moreOnTheFansListBringsTheNextPage() throws Exception {
		Store.User me = signIn(app, "朵朵妈");
		// Fifty-one fans, one more than the first page holds.
		for (int i = 0; i < 51; i++) {
			record("v1_follows", "from", user("粉丝" + i).id, "to", me.id);
		}
		FansActivity fans = Host.open(new Intent(app, FansActivity.class));
		Host.idle(1500);
		assertEquals(50, fans.fans.size());
		ListView l = fans.fansList;
		// The more control is inside the adapter's last row; its parent's visibility tells whether
		// another page exists.
		View more = l.getAdapter().getView(l.getAdapter().getCount() - 1, null, l).findViewById(R.id.iask_root_loadmore);
		assertEquals(View.VISIBLE, ((View) more.getParent()).getVisibility());
		more.performClick();
		Host.idle(1500);
		assertEquals(51, fans.fans.size());
		assertEquals("no page after the last", View.GONE, ((View) more.getParent()).getVisibility());
	}

	@Test
	public void theOfficialPushOpensTheActivityMessages() throws Exception {
		// The push's url leads to the official messages for 2; the welcome line must not appear
		// among them.
		Activity official = Host.open(Host.push(app, "{\"url\":\"kid://official/2\"}"));
		Host.idle(1500);
		List<String> shown = Host.texts(official);
		assertTrue(shown.toString(), shown.contains("活动小精灵"));
		assertTrue(shown.contains("本周辅食晒图活动开始啦，快到辅食添加圈参加吧！"));
		assertTrue(!shown.contains("欢迎使用辣妈育儿，有问题可在设置中反馈给我们。"));
	}

	@Test
	public void anOfficialMessageOpensItsSendersPage() throws Exception {
		OfficialMessageActivity official = Host.open(Host.push(app, "{\"url\":\"kid://official/2\"}"));
		Host.idle(1500);
		ListView list = official.officialListView;
		int row = list.getHeaderViewsCount();
		// The first data row sits after the headers; tapping it opens the sender's page, which
		// shows the sender's name.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, 0);
		Activity sender = Host.follow(official);
		Host.idle(1500);
		assertTrue(Host.texts(sender).toString(), Host.texts(sender).contains("活动小精灵"));
	}

	@Test
	public void aLikeOnMyTopicShowsInThePraises() throws Exception {
		Store.User me = signIn(app, "朵朵妈");
		Store.User fan = user("圆圆妈");
		record("v1_group_topics", "topic_id", "88002", "group_id", "1", "owner_id", me.id, "title", "宝宝湿疹怎么办", "post_time", "1765700000");
		// A like whose target is my topic 88002, which the praises count and list must pick up.
		record("v1_likes", "actor_id", fan.id, "target_id", "88002");
		MyMessageAcivity c = centre();
		c.findViewById(R.id.xiaoxi_bt).performClick();
		Host.idle(1500);
		assertEquals("1", c.praisesNumView.getText().toString());
		c.findViewById(R.id.praises_ll).performClick();
		PraisesMeListActivity praises = Host.follow(c);
		Host.idle(1500);
		assertTrue(rows(praises.praisesListView).containsAll(java.util.Arrays.asList("圆圆妈 赞了你", "宝宝湿疹怎么办")));
		assertEquals("88002", tapFirst(praises.praisesListView).getStringExtra("topic_id"));
	}

	@Test
	public void repliesToMyTopicsAreListedAndNotOthers() throws Exception {
		Store.User me = signIn(app, "阳阳妈");
		Store.User other = user("月月妈");
		record("v1_group_topics", "topic_id", "88003", "group_id", "1", "owner_id", me.id, "title", "几个月添加辅食", "post_time", "1765700000");
		record("v1_group_topics", "topic_id", "88004", "group_id", "1", "owner_id", other.id, "title", "别的话题", "post_time", "1765700000");
		for (String[] r : new String[][] { { "88003", "六个月就可以" }, { "88004", "不是给你的回复" } }) {
			// The posts are built from JSON text so that post_actor is a nested object; nextId
			// gives each post its own id. The post on the other user's topic must not be listed.
			StandInServer.store.add(StandInServer.store.shared("v1_posts"), com.google.gson.JsonParser.parseString("{\"post_id\":"
					+ StandInServer.store.nextId() + ",\"topic_id\":" + r[0] + ",\"message\":\"" + r[1] + "\",\"post_time\":\"1765700000\",\"post_actor\":{\"actor_id\":" + other.id + "}}").getAsJsonObject());
		}
		MyReanswerListActivity replies = Host.open(new Intent(app, MyReanswerListActivity.class));
		Host.idle(1500);
		List<String> shown = rows(replies.replyListView);
		assertTrue(shown.toString(), shown.contains("六个月就可以"));
		assertTrue(!shown.contains("不是给你的回复"));
		// post_time is in seconds; the row must show it as MM-dd HH:mm in the default time zone,
		// so the seconds times 1000 are formatted the same way here.
		assertTrue("the time, not raw seconds", shown.contains(new java.text.SimpleDateFormat("MM-dd HH:mm").format(new java.util.Date(1765700000000L))));
		assertEquals("88003", tapFirst(replies.replyListView).getStringExtra("topic_id"));
	}

	@Test
	public void aBlankLetterIsNotSentAndTheBlacklistCanBeUndone() throws Exception {
		Store.User me = signIn(app, "琪琪妈");
		Store.User friend = user("萌萌妈");
		letter(friend, me, "你好");
		// The blacklist entry exists before the chat opens, so the chat starts out blacklisted;
		// the dialogue is found by its a side being the friend.
		record("v1_blacklist", "from", me.id, "to", friend.id);
		String d = StandInServer.store.copy(StandInServer.store.shared("v1_dialogues")).stream()
				.filter(o -> o.get("a").getAsString().equals(friend.id)).findFirst().get().get("dialogue_id").getAsString();
		ChatLetterActivity chat = Host.open(new Intent(app, ChatLetterActivity.class).putExtra("actor_dialogue_id", d).putExtra("dialogue_id", d));
		Host.idle(1500);
		assertTrue(chat.blacklisted);
		((EditText) chat.findViewById(R.id.topic_answer_input)).setText("   ");
		// Text made only of spaces must not be sent, so this user has no letters in the store.
		chat.findViewById(R.id.topic_answer_send).performClick();
		Host.idle(1000);
		assertEquals(0, sent(me).size());

		// The same button and dialog undo the blacklist, and the store loses the entry.
		chat.findViewById(R.id.main_left).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.OK).performClick();
		Host.idle(1000);
		assertTrue(!chat.blacklisted);
		assertTrue(StandInServer.store.copy(StandInServer.store.shared("v1_blacklist")).stream().noneMatch(o -> o.get("from").getAsString().equals(me.id)));
	}

	@Test
	public void aTappedNoticeGroupIsMarkedRead() throws Exception {
		Store.User me = signIn(app, "壮壮妈");
		record("v1_follows", "from", user("甜甜妈").id, "to", me.id);
		MyMessageAcivity c = centre();
		c.findViewById(R.id.xiaoxi_bt).performClick();
		Host.idle(1500);
		ListView notices = c.listView;
		int row = notices.getHeaderViewsCount();
		// Tapping the first notice group is what marks it read; after the tab is reopened no 1 条未读
		// row is left and the fan count is hidden.
		notices.performItemClick(notices.getAdapter().getView(row, null, notices), row, 0);
		Host.idle(1000);
		c.findViewById(R.id.xiaoxi_bt).performClick();
		Host.idle(1500);
		assertTrue(rows(notices).toString(), !rows(notices).contains("1 条未读"));
		assertEquals(android.view.View.GONE, c.fansNumView.getVisibility());
	}

	@Test
	public void aPullDraggedBackAboveItsStartHidesTheHeaderAgain() throws Exception {
		signIn(app, "米粒妈");
		MyMessageAcivity c = centre();
		ListView letters = c.messageListView;
		// Position 0 of the letters list is the pull header; its top padding before the gesture is
		// the hidden state.
		android.view.View head = letters.getAdapter().getView(0, null, letters);
		int hidden = head.getPaddingTop();
		long t = android.os.SystemClock.uptimeMillis();
		// Down at y 100, a move to 160 pulls 60 px down, then a move to 40 lands above the start;
		// the header's padding must go back to its value from before the gesture.
		letters.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 100, 0));
		letters.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, 100, 160, 0));
		letters.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_MOVE, 100, 40, 0));
		assertEquals("back above the start the header is hidden as before", hidden, head.getPaddingTop());
	}
}
