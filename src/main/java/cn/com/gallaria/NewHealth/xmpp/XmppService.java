package cn.com.gallaria.NewHealth.xmpp;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;

import java.io.IOException;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.protocol.tools.Prefs;
import cn.com.gallaria.NewHealth.uilayer.MainActivity;

/**
 * 推送服务（action cn.com.gallaria.NewHealth.action.PUSHSERVICE）。登录后启动；推送消息以状态栏通知提示，
 * 主界面回到前台时清除通知计数。
 * <p>
 * A LoginThread gets a token and logs in to the push server as the user id with the token as the
 * password; each message then goes to MessageHandler (1108), which notifies and fetches the pushed item.
 */
public class XmppService extends Service {
	/**
	 * Notification ids start here; MessageHandler shows index - 1000 + 1 as the unread count.
	 */
	public static int notificationIndex = 1000;
	public static boolean showNotification = true;
	public static NotificationManager notificationManager;
	private static boolean loggedIn = false;
	/** Sent by ReconnectListener when Smack connects again; ReconnectReceiver then logs in anew. */
	static final String RECONNECT_ACTION = "cn.com.gallaria.NewHealth.action.XMPP_RECONNECT";

	Notification notification;
	PendingIntent contentIntent;
	XmppConnectionManager xmppManager;
	MessageHandler handler;
	private LoginThread loginThread;
	private PushPacketListener pushListener;
	private ReconnectListener reconnectListener;
	private ReconnectReceiver reconnectReceiver;
	/** ReconnectReceiver runs here, off the main thread, since its login goes over the network. */
	private HandlerThread reconnectThread;

	public static void setLoggedIn(boolean login) {
		loggedIn = login;
	}

	/**
	 * The main screen is in front: the unread count starts again.
	 */
	public static void a() {
		notificationIndex = 1000;
	}

	/**
	 * The main screen is in front: the push notification is taken down.
	 */
	public static void b() {
		if (notificationManager != null) {
			notificationManager.cancel(1000);
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		xmppManager = XmppConnectionManager.getInstance();
		handler = new MessageHandler(this);
		notification = new Notification(R.drawable.logo_bg, getString(R.string.app_name), System.currentTimeMillis());
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), 0);
		pushListener = new PushPacketListener(handler);
		reconnectListener = new ReconnectListener(this);
		reconnectThread = new HandlerThread("XmppReconnect");
		reconnectThread.start();
		reconnectReceiver = new ReconnectReceiver(this);
		registerReceiver(reconnectReceiver, new IntentFilter(RECONNECT_ACTION), null,
				new Handler(reconnectThread.getLooper()));
	}

	/**
	 * Each login starts the service again; the first start logs in as the stored user id.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (loginThread == null) {
			String userName = Prefs.getMemberInfoField(this, "id");
			String password = getSharedPreferences("MAP_SHARE_XMPP", Context.MODE_PRIVATE).getString("MAP_XMPP_PASSWORD", "");
			loginThread = new LoginThread(this, userName, password);
			loginThread.start();
		}
		return START_STICKY;
	}

	/**
	 * The token is the password of the push login.
	 */
	void saveToken(String token) {
		getSharedPreferences("MAP_SHARE_XMPP", Context.MODE_PRIVATE).edit().putString("MAP_XMPP_PASSWORD", token).commit();
	}

	/**
	 * Listens for the push messages on the logged-in connection, and for its loss.
	 */
	void onLoginSuccess(XMPPConnection connection) {
		connection.addPacketListener(pushListener, new PacketTypeFilter(Message.class));
		connection.addConnectionListener(reconnectListener);
	}

	/**
	 * Asks for the unread system-message count, which MessageHandler (1110) broadcasts.
	 */
	void syncMessages(XMPPConnection connection) throws IOException {
		new HttpRequest(this, "https://h.health.example/Message/GetNewSystem2MsgCount")
				.postParsed(new UnreadCountCallback(this));
	}

	/**
	 * Fetches the pushed item (type s, yy, fw or zx); PushCallback broadcasts it and updates the red dot.
	 */
	void requestPushMessage(String id, String type) {
		HttpRequest request = new HttpRequest(this, "https://api.example/Message/GetPushMessageByID");
		if (id != null) {
			request.addParam("id", id);
		}
		request.addParam("type", type).postParsed(new PushCallback(this, type));
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(reconnectReceiver);
		reconnectThread.quit();
		xmppManager.disconnect();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
