package cn.com.gallaria.NewHealth.xmpp;

import android.content.Intent;

import org.jivesoftware.smack.ConnectionListener;

/**
 * A connection lost by error shows the network error (what 1109); when Smack tries to connect again,
 * ReconnectReceiver is asked (extra reconnectingIn) to log in again with a new token, and asked once
 * more when the attempt's connection is up, since a login asked for while the attempt still opens its
 * stream is left undone. A login on a connection already logged in is left alone.
 */
class ReconnectListener implements ConnectionListener {
	final XmppService service;

	ReconnectListener(XmppService service) {
		this.service = service;
	}

	@Override
	public void connectionClosed() {
	}

	@Override
	public void connectionClosedOnError(Exception e) {
		service.handler.sendEmptyMessage(1109);
	}

	@Override
	public void reconnectingIn(int seconds) {
		// Smack counts down to its next attempt; only the attempt itself asks for a new login.
		if (seconds == 0)
			askForLogin();
	}

	@Override
	public void reconnectionSuccessful() {
		askForLogin();
	}

	private void askForLogin() {
		Intent intent = new Intent(XmppService.RECONNECT_ACTION);
		intent.putExtra("reconnectingIn", true);
		service.sendBroadcast(intent);
	}

	@Override
	public void reconnectionFailed(Exception e) {
	}
}
