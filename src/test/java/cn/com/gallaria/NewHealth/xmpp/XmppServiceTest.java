package cn.com.gallaria.NewHealth.xmpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import cn.com.gallaria.NewHealth.AppTest;
import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.entity.RedDotManager;
import cn.com.gallaria.NewHealth.uilayer.MainActivity;
import cn.com.gallaria.NewHealth.uilayer.main.HomeActivity;
import cn.com.gallaria.NewHealth.uilayer.main.MessageCenterActivity;
import cn.com.gallaria.NewHealth.uilayer.main.component.consult.ConsultActivity;
import cn.com.gallaria.NewHealth.uilayer.main.home.history.HistoryActivity;
import cn.com.gallaria.NewHealth.uilayer.main.home.history.detail.AppointDetailActivity;
import cn.com.gallaria.NewHealth.uilayer.main.home.history.detail.ServiceDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import stub.host.Host;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class XmppServiceTest {
	/**
	 * Started services are matched against this action to find the one the login started.
	 */
	private static final String PUSHSERVICE = "cn.com.gallaria.NewHealth.action.PUSHSERVICE";
	/**
	 * Each login to the push server adds one broadcast of this action, so comparing counts taken
	 * before and after detects a new login.
	 */
	private static final String LOGGED_IN = "cn.com.gallaria.NewHealth.action.PUSHRECEIVER";
	private final Application app = RuntimeEnvironment.getApplication();
	private StubServer server;
	/**
	 * Stays null until startPushService runs, so tearDown destroys a service only in tests that
	 * built one.
	 */
	private ServiceController<XmppService> service;

	@Before
	public void setUp() {
		server = Host.startServer();
		Host.startXmpp();
	}

	@After
	public void tearDown() {
		if (service != null) {
			service.destroy();
		}
		Host.stopXmpp();
		server.stop();
		RedDotManager.setTopics(null); // the pushes' red dots, kept in a static, for the next test
	}

	/** The broadcasts of this action the app sent, oldest first. */
	private List<Intent> broadcasts(String action) {
		List<Intent> found = new ArrayList<>();
		// Holds every broadcast sent so far in the test, so counts only grow and the last match is
		// the newest.
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			if (action.equals(i.getAction())) {
				found.add(i);
			}
		}
		return found;
	}

	private Intent lastBroadcast(String action) {
		List<Intent> found = broadcasts(action);
		return found.isEmpty() ? null : found.get(found.size() - 1);
	}

	/** Logs zhangsan in and runs the push service the login starts until it is logged in to the push server. */
	private void logInWithPush() {
		startPushService();
		// Logged in to the push server: the service broadcasts the unread count.
		assertTrue(Host.waitFor(() -> lastBroadcast(LOGGED_IN) != null, 20000));
	}

	private void startPushService() {
		AppTest.login("zhangsan", "123456");
		// The login started the push service by its action; the manifest gives it to XmppService.
		Intent started;
		// Skips services started with other actions; the loop ends at the first PUSHSERVICE intent
		// or at null, and null fails the next assertion.
		do {
			started = shadowOf(app).getNextStartedService();
		} while (started != null && !PUSHSERVICE.equals(started.getAction()));
		assertNotNull("login starts the push service", started);
		assertEquals(XmppService.class.getName(), app.getPackageManager().resolveService(started, 0).serviceInfo.name);
		// Robolectric starts no service on its own, so the test builds it from the very intent the
		// login sent: create, then onStartCommand with flags 0 and start id 1.
		service = Robolectric.buildService(XmppService.class, started).create().startCommand(0, 1);
	}

	private static boolean shows(Activity a, String text) {
		// Matches only visible views whose whole text equals the given one.
		return Host.findText(a.getWindow().getDecorView(), text) != null;
	}

	@Test
	public void aPushShowsANotificationAndTheHomeRedDotAlsoOnTheScreenTheNotificationOpens() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		HomeActivity home = (HomeActivity) main.getLocalActivityManager().getActivity("tab_one");
		View dot = home.findViewById(R.id.titleBarRightImgDot);
		// The dot must start hidden, so the later VISIBLE proves the push set it.
		assertEquals(View.GONE, dot.getVisibility());
		logInWithPush();

		// The returned id must come back as the ID of the item in the broadcast JSON.
		String id = server.push("1", "yy", "1002", "您的预约已受理");
		assertTrue(Host.waitFor(() -> dot.getVisibility() == View.VISIBLE, 20000));
		// The service's notification is looked up under id 1000; one push gives a title counting
		// one message.
		Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(1000);
		assertEquals("您有1条新消息", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("您的预约已受理", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		JSONObject item = new JSONObject(lastBroadcast("push_appointinfo_hasmsg_action").getStringExtra("pushJson"));
		assertEquals(id, item.getString("ID"));
		assertEquals("1002", item.getString("TopicID"));
		assertEquals("您的预约已受理", item.getString("Content"));

		// Launches what tapping the notification would; a new MainActivity must still show the
		// dot, so the dot's state outlives the first activity.
		MainActivity opened = Host.launch(shadowOf(n.contentIntent).getSavedIntent());
		View openedDot = opened.getLocalActivityManager().getActivity("tab_one").findViewById(R.id.titleBarRightImgDot);
		assertTrue(Host.waitFor(() -> openedDot.getVisibility() == View.VISIBLE, 5000));
	}

	@Test
	public void aNewConsultThreadHasNoReplyUntilOneIsPushedWhichShowsOnceAndStays() {
		logInWithPush();
		ActivityController<ConsultActivity> consult = Robolectric.buildActivity(ConsultActivity.class).setup();
		// The greeting marks that the empty thread has loaded.
		assertTrue(Host.waitFor(() -> shows(consult.get(), "亲，上传详尽的资料可以帮助我们了解您的情况，帮助我们提高服务质量噢!"), 10000));
		// Two background cycles before the push: the single row asserted later shows that resuming
		// does not make a push appear more than once.
		consult.pause().stop().restart().resume();
		consult.pause().stop().restart().resume();

		server.push("1", "zx", "", "请按时服药");
		assertTrue(Host.waitFor(() -> shows(consult.get(), "请按时服药"), 20000));
		// Gives any duplicate row time to arrive before counting.
		Host.settle(500);
		assertEquals(1, ((ListView) consult.get().findViewById(R.id.chatCommentListView)).getAdapter().getCount());
		consult.pause().stop().destroy();
		// A fresh activity after destroy still shows the reply, so it is kept beyond the screen
		// that received it.
		ConsultActivity again = Robolectric.buildActivity(ConsultActivity.class).setup().get();
		assertTrue(Host.waitFor(() -> shows(again, "请按时服药"), 10000));
	}

	@Test
	public void aPushedAppointmentChangeAndSystemMessageShowWhenTheirScreensOpenAgain() {
		logInWithPush();
		server.push("1", "yy", "1001", "医生已确认您的就诊时间");
		server.push("1", "s", "", "系统将于今晚维护");
		// Waits only for the system-message broadcast, from the second push.
		assertTrue(Host.waitFor(() -> lastBroadcast("push_system_hasmsg_action") != null, 20000));

		// The appointment id matches the TopicID pushed above.
		AppointDetailActivity detail = Host.launch(new Intent(app, AppointDetailActivity.class)
				.putExtra("appointType", 0).putExtra("appointId", "1001"));
		assertTrue(Host.waitFor(() -> shows(detail, "医生已确认您的就诊时间"), 10000));
		MessageCenterActivity centre = Host.launch(new Intent(app, MessageCenterActivity.class));
		assertTrue(Host.waitFor(() -> shows(centre, "系统将于今晚维护"), 10000));
		HistoryActivity history = Host.launch(new Intent(app, HistoryActivity.class));
		assertTrue(Host.waitFor(() -> shows(history, "系统将于今晚维护"), 10000));
	}

	@Test
	public void afterThePushServerRestartsWithFreshAccountsTheAppLogsInWithANewTokenAndGetsTheNextPush() {
		logInWithPush();
		int logins = broadcasts(LOGGED_IN).size();
		// startXmpp makes a new folder with an empty data directory and a new secret, so the
		// restarted server has fresh accounts.
		Host.stopXmpp();
		Host.startXmpp();
		// The long timeout leaves room for the service's reconnect delays.
		assertTrue("logged in again", Host.waitFor(() -> broadcasts(LOGGED_IN).size() > logins, 90000));

		server.push("1", "s", "", "欢迎回来");
		assertTrue(Host.waitFor(() -> lastBroadcast("push_system_hasmsg_action") != null, 20000));
	}

	@Test
	public void whenThePushServerIsDownAtLoginTheNextReconnectLogsIn() {
		Host.stopXmpp();
		startPushService();
		// Lets the first connect attempt fail while the server is down.
		Host.settle(5000); // the first connect has failed
		Host.startXmpp();
		// The test sends the reconnect broadcast itself, so the service's next attempt finds the
		// server up.
		app.sendBroadcast(new Intent(XmppService.RECONNECT_ACTION).putExtra("reconnectingIn", true));
		assertTrue("logged in", Host.waitFor(() -> lastBroadcast(LOGGED_IN) != null, 30000));
	}

	@Test
	public void afterALongerOutageTheAppLogsInWithANewTokenAndTheNextConsultPushShows() {
		logInWithPush();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.getLocalActivityManager().getActivity("tab_one").findViewById(R.id.homeEntryConsult).performClick();
		// Tapping the home entry only records the start request; Host.launch builds the activity
		// from it.
		ConsultActivity consult = Host.launch(Host.nextStarted());
		int logins = broadcasts(LOGGED_IN).size();
		Host.stopXmpp();
		// Past Smack's first attempt to connect again (10 s after the loss) and the login it asks for.
		assertTrue(Host.waitFor(() -> !broadcasts(XmppService.RECONNECT_ACTION).isEmpty(), 30000));
		// Keeps the server down past the reconnect broadcast, making the outage longer.
		Host.settle(5000);
		Host.startXmpp();
		assertTrue("logged in again", Host.waitFor(() -> broadcasts(LOGGED_IN).size() > logins, 90000));

		server.push("1", "zx", "", "复查结果已出");
		// The consult screen opened before the outage must show a push sent after the new login.
		assertTrue(Host.waitFor(() -> shows(consult, "复查结果已出"), 20000));
	}

	@Test
	public void aPushToAnOpenAppointmentOrServiceDetailAddsOneRowAfterTwoBackgroundCycles() {
		logInWithPush();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.getLocalActivityManager().getActivity("tab_one").findViewById(R.id.homeEntryHistory).performClick();
		HistoryActivity history = Host.launch(Host.nextStarted());
		ListView list = (ListView) history.findViewById(R.id.pullListView);
		pushToDetail(list, "头痛复查", AppointDetailActivity.class, "yy", "1002");
		history.findViewById(R.id.titleBarText).performClick(); // the services only: their rows come after the top ones
		// The latest popup is the type menu the title click opened; its first item switches the
		// list.
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.historyTypeItemlayout1).performClick();
		pushToDetail(list, "绿色通道", ServiceDetailActivity.class, "fw", "2005");
	}

	/** Opens the detail of the record's history row, takes it to the background twice, pushes to it: one row more. */
	private void pushToDetail(ListView list, String record, Class<? extends Activity> type, String push, String topicId) {
		assertTrue(Host.waitFor(() -> Host.findText(list, record) != null, 5000));
		View row = Host.findText(list, record);
		// Climbs from the matched TextView to the list's direct child, the row view that
		// getPositionForView and performItemClick need.
		while (row.getParent() != list) {
			row = (View) row.getParent();
		}
		list.performItemClick(row, list.getPositionForView(row), 0);
		Intent started = Host.nextStarted();
		// The row must open the detail type this pass expects.
		assertEquals(type.getName(), started.getComponent().getClassName());
		// Built from the started intent so the detail gets the row's extras.
		ActivityController<? extends Activity> detail = Robolectric.buildActivity(type, started).setup();
		detail.pause().stop().restart().resume();
		detail.pause().stop().restart().resume();
		ListView comments = (ListView) detail.get().findViewById(R.id.chatCommentListView);
		Host.settle(1000);
		int rows = comments.getAdapter() == null ? 0 : comments.getAdapter().getCount(); // none: an empty thread

		// The text includes the record name, so shows() finds only this push.
		server.push("1", push, topicId, record + "有新进展");
		assertTrue(Host.waitFor(() -> shows(detail.get(), record + "有新进展"), 20000));
		Host.settle(500);
		// Exactly one row more: the push is added once despite the two background cycles.
		assertEquals(rows + 1, comments.getAdapter().getCount());
		detail.pause().stop().destroy();
	}
}
