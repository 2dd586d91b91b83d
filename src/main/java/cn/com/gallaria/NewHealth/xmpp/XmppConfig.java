package cn.com.gallaria.NewHealth.xmpp;

/**
 * 推送服务器的设置。
 */
public class XmppConfig {
	/**
	 * Host of the XMPP server (port 5222): the system property newhealth.xmpp.host when it is set
	 * (tests set the stand-in's 127.0.0.1), else the app's server.
	 */
	public static String XMPP_HOST = System.getProperty("newhealth.xmpp.host", "api.example");
}
