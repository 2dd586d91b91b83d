package cn.com.gallaria.NewHealth.xmpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.com.gallaria.NewHealth.AppTest;
import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.uilayer.MainActivity;
import cn.com.gallaria.NewHealth.uilayer.main.HomeActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import stub.host.Host;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class XmppServiceTest {
	private static final String PUSHSERVICE = "cn.com.gallaria.NewHealth.action.PUSHSERVICE";
	private final Application app = RuntimeEnvironment.getApplication();
	private StubServer server;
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
	}

	/** The broadcast of this action the app sent last, or null. */
	private Intent lastBroadcast(String action) {
		Intent found = null;
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			if (action.equals(i.getAction())) {
				found = i;
			}
		}
		return found;
	}

	@Test
	public void aPushAfterLoginShowsANotificationTheHomeRedDotAndReachesTheAppointmentScreen() throws Exception {
		AppTest.login("zhangsan", "123456");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		HomeActivity home = (HomeActivity) main.getLocalActivityManager().getActivity("tab_one");
		View dot = home.findViewById(R.id.titleBarRightImgDot);
		assertEquals(View.GONE, dot.getVisibility());

		// The login started the push service by its action; the manifest gives it to XmppService.
		Intent started;
		do {
			started = shadowOf(app).getNextStartedService();
		} while (started != null && !PUSHSERVICE.equals(started.getAction()));
		assertNotNull("login starts the push service", started);
		assertEquals(XmppService.class.getName(), app.getPackageManager().resolveService(started, 0).serviceInfo.name);
		service = Robolectric.buildService(XmppService.class, started).create().startCommand(0, 1);
		// Logged in to the push server: the service broadcasts the unread count.
		assertTrue(Host.waitFor(() -> lastBroadcast("cn.com.gallaria.NewHealth.action.PUSHRECEIVER") != null, 20000));

		String id = server.push("1", "yy", "B1", "您的预约已受理");
		assertTrue(Host.waitFor(() -> dot.getVisibility() == View.VISIBLE, 20000));
		Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(1000);
		assertEquals("您有1条新消息", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("您的预约已受理", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		JSONObject item = new JSONObject(lastBroadcast("push_appointinfo_hasmsg_action").getStringExtra("pushJson"));
		assertEquals(id, item.getString("ID"));
		assertEquals("B1", item.getString("TopicID"));
		assertEquals("您的预约已受理", item.getString("Content"));
	}
}
