package cn.com.gallaria.NewHealth.xmpp;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * 推送服务（action cn.com.gallaria.NewHealth.action.PUSHSERVICE）。登录后启动；推送消息以状态栏通知提示，
 * 主界面回到前台时清除通知计数。
 */
public class XmppService extends Service {
	/**
	 * Notification ids start here; MessageHandler shows index - 1000 + 1 as the unread count.
	 */
	public static int notificationIndex = 1000;
	public static boolean showNotification = true;
	public static NotificationManager notificationManager;
	private static boolean loggedIn = false;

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
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
