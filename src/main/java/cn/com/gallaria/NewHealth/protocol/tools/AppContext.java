/*
 * Keeps one process-wide CookieStore for network requests; the instance is created on the first
 * getInstance call and the store stays null until set.
 */
package cn.com.gallaria.NewHealth.protocol.tools;

import org.apache.http.client.CookieStore;

/**
 * @Description: 应用级共享对象，保存网络请求的Cookie
 */
public class AppContext {
	private static AppContext instance;
	private CookieStore cookieStore;

	public static synchronized AppContext getInstance() {
		if (instance == null) {
			instance = new AppContext();
		}
		return instance;
	}

	public void setCookieStore(CookieStore cookieStore) {
		this.cookieStore = cookieStore;
	}
}
