/*
 * Dispatches service messages by code: 1109 shows a network-error toast, 1108 turns a pushed JSON
 * string into an optional notification plus a detail request, and 1110 broadcasts a message count
 * to two receivers. Notification text and numbering rely on static state in XmppService.
 */
package cn.com.gallaria.NewHealth.xmpp;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.uilayer.main.home.history.HistoryActivity;

import org.json.JSONException;
import org.json.JSONObject;

class MessageHandler extends Handler {
	final XmppService service;

	MessageHandler(XmppService xmppService) {
		service = xmppService;
	}

	@Override
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void handleMessage(Message message) {
		switch (message.what) {
		case 1109:
			Toast.makeText(service, R.string.app_neterror, Toast.LENGTH_SHORT).show();
			break;

		case 1108:
			if (message.obj != null) {
				try {
					JSONObject jsonobject = new JSONObject((String) message.obj);
					// alert and type are required, and a missing one throws into the catch,
					// skipping both the notification and the request; id is optional and is passed
					// on as null.
					String s = jsonobject.getString("alert");
					String s1 = null;
					if (jsonobject.has("id")) {
						s1 = jsonobject.getString("id");
					}
					String s2 = jsonobject.getString("type");
					if (XmppService.showNotification) {
						String msg;
						// The count is notificationIndex minus 1000 plus 1, so 1000 shows 1 and
						// 1002 shows 3; every notify uses id 1000, so each one replaces the
						// previous notification.
						service.notification.tickerText = "您有"+(XmppService.notificationIndex-1000+1)+"条新消息";
						msg = "您有"+(XmppService.notificationIndex-1000+1)+"条新消息";
						service.notification.setLatestEventInfo(
						 service, msg, s, service.contentIntent);
						XmppService.notificationManager.notify(1000, service.notification);
						XmppService.notificationIndex = XmppService.notificationIndex + 1;
					}
					service.requestPushMessage(s1, s2);
				} catch (JSONException jsonexception) {
					jsonexception.printStackTrace();
				}
			}

			break;

		case 1110:
			// obj must be a non-null Integer, or the cast or unboxing throws.
			int msgCount = (Integer) message.obj;
			Intent historyIntent = new Intent();
			historyIntent.setAction(HistoryActivity.class.getSimpleName());
			historyIntent.putExtra("msgCount", msgCount);
			service.sendBroadcast(historyIntent);

			Intent refreshRedPointIntent = new Intent();
			refreshRedPointIntent.setAction("cn.com.gallaria.NewHealth.action.PUSHRECEIVER");
			refreshRedPointIntent.putExtra("msgCount", msgCount);
			service.sendBroadcast(refreshRedPointIntent);

			break;

		default:
			break;
		}
	}
}
