package cn.com.gallaria.NewHealth.xmpp;

import android.util.Log;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;

/**
 * Logs in to the push server with the user id and the token from GetToken as the password.
 */
public class XmppLoginHelper {
	private static XmppLoginHelper instance;

	private XmppLoginHelper() {}

	public static XmppLoginHelper getInstance() {
		if (instance == null) {
			instance = new XmppLoginHelper();
		}
		return instance;
	}

	/**
	 * Unless the connection is logged in already, logs in on a fresh connection of XmppConnectionManager;
	 * true when that ends up logged in. A null connection (no host) gives false, and so does one not connected:
	 * Smack's reconnection connects it again, and its next attempt calls login anew.
	 */
	public boolean login(XMPPConnection connection, String userName, String password) {
		if (connection == null || !connection.isConnected()) {
			return false;
		}
		try {
			if (!connection.isAuthenticated()) {
				// A fresh connection: Smack logs a lost one in again with its old password, not the new token.
				XmppConnectionManager.getInstance().disconnect();
				connection = XmppConnectionManager.getInstance().getConnection();
				if (connection == null) {
					return false;
				}
				connection.login(userName, password);
			}
			Log.i("XMPP", "logged in as " + connection.getUser());
			return true;
		} catch (XMPPException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		return false;
	}
}
