package cn.com.gallaria.NewHealth.xmpp;

import android.util.Log;

import java.net.ConnectException;

import org.a.a.ar;
import org.a.a.as;

public class XmppConnectionManager {
    private ar connection = null;
    private static XmppConnectionManager instance;

    private XmppConnectionManager() {}

    public static XmppConnectionManager getInstance() {
        // Created lazily on first use.
        if(instance == null) {
            instance = new XmppConnectionManager();
        }
        return instance;
    }
    private void connect() throws ConnectException {
        Log.i("XMPP", "来自连接，Connection  run()...");
        try {
        	if(XmppConfig.XMPP_HOST!=null){
	            // 5222 is the standard XMPP client port.
	            org.a.a.k config = new org.a.a.k(XmppConfig.XMPP_HOST, 5222);
	            config.c(true);
	            config.a(org.a.a.l.required);
	            config.d(true);
	            config.b(false);
	            config.e(false);
	            // The field is assigned before connecting. If the connect call throws, that
	            // instance stays in place and getConnection returns it.
	            connection = new ar(config);
	            // Connect to the server
	            connection.j();
	            Log.i("XMPP", "来自连接，Connected to " + connection.c());
        	}
    		else{
            	Log.e("XMPP", "来自连接，Failed  XMPP_HOST is NULL");
            	// With no host the field stays null, so getConnection returns null.
            	disconnect();
            }
        } catch (as e) {
              e.printStackTrace();
              if (connection != null) {
            	  Log.e("XMPP", "来自连接，Failed to connect to " + connection.c());
              }
        }
    }
    /**
     * Connects only when no instance exists; callers must handle a null result.
     */
    public ar getConnection() {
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
    	if(connection != null) {
    		// An existing instance can still report false here.
    		return connection.f();
    		}
    	return false;
    }

    public void disconnect() {
        if (connection != null) {
        	try{
            	connection.n();
                // Cleared only after the close call returns, so the next getConnection builds a
                // new instance.
                connection = null;
            }catch(NullPointerException e) {
            	e.printStackTrace();
            }
        }
    }
}
