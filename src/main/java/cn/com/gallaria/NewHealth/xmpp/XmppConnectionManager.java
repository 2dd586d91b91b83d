/*
 * Keeps one lazily created XMPP connection for the whole process: getConnection connects on first
 * use, and again whenever the field has been cleared by a failed connect or by disconnect. A null
 * field is the only marker that a new connect is needed, so callers may receive null when
 * connecting fails or no host is set.
 */
package cn.com.gallaria.NewHealth.xmpp;

import android.util.Log;

import java.net.ConnectException;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;

public class XmppConnectionManager {
    private XMPPConnection connection = null;
    private static XmppConnectionManager instance;

    private XmppConnectionManager() {}

    public static XmppConnectionManager getInstance() {
        if(instance == null) {
            instance = new XmppConnectionManager();
        }
        return instance;
    }
    private void connect() throws ConnectException {
        Log.i("XMPP", "来自连接，Connection  run()...");
        try {
        	if(XmppConfig.XMPP_HOST!=null){
	            // Connects on port 5222 with TLS required, SASL enabled, compression off and
	            // automatic reconnection allowed.
	            org.jivesoftware.smack.ConnectionConfiguration config = new org.jivesoftware.smack.ConnectionConfiguration(XmppConfig.XMPP_HOST, 5222);
	            config.setReconnectionAllowed(true);
	            config.setSecurityMode(org.jivesoftware.smack.ConnectionConfiguration.SecurityMode.required);
	            config.setSASLAuthenticationEnabled(true);
	            config.setCompressionEnabled(false);
	            config.setDebuggerEnabled(false);
	            // The field is assigned before connecting. If the connect call throws, the
	            // catch clears it so the next getConnection tries again.
	            connection = new XMPPConnection(config);
	            // Connect to the server
	            connection.connect();
	            Log.i("XMPP", "来自连接，Connected to " + connection.getHost());
        	}
    		else{
            	Log.e("XMPP", "来自连接，Failed  XMPP_HOST is NULL");
            	// Without a host, any existing connection is closed and cleared, so getConnection
            	// returns null.
            	disconnect();
            }
        } catch (XMPPException e) {
              e.printStackTrace();
              if (connection != null) {
            	  Log.e("XMPP", "来自连接，Failed to connect to " + connection.getHost());
              }
              connection = null;
        }
    }
    public XMPPConnection getConnection() {
    	if(connection == null)
        {
            try {
                connect();
            } catch (ConnectException e) {
                e.printStackTrace();
            }
        }
        return connection;
    }

    public boolean isConnected()
    {
    	// A connection that exists but has dropped reports false here, yet getConnection keeps
    	// returning it because the field is non-null.
    	if(connection != null) {
    		return connection.isConnected();
    		}
    	return false;
    }

    public void disconnect() {
        if (connection != null) {
        	try{
            	connection.disconnect();
                // Clearing the field makes the next getConnection build a new connection.
                connection = null;
            }catch(NullPointerException e) {
            	e.printStackTrace();
            }
        }
    }
}
