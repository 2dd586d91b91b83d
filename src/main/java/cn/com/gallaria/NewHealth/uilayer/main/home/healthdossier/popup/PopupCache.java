/*
 * Process-wide store of fragments keyed by string, reached through getInstance, which creates its
 * one instance on the first call.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup;

import java.util.LinkedHashMap;
import java.util.Map;

import cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.BaseRequestFragment;

public class PopupCache {
	private Map<String, BaseRequestFragment> popups = new LinkedHashMap<String, BaseRequestFragment>();
	private static PopupCache instance;
	
	private PopupCache() {
	}
	
	public static PopupCache getInstance() {
		if (instance == null) {
			instance = new PopupCache();
		}
		return instance;
	}
	
	public BaseRequestFragment take(String key) {
		BaseRequestFragment fragment = popups.remove(key);
		return fragment;
	}
	
	public void put(String key, BaseRequestFragment fragment) {
		// The first fragment stored under a key is kept and later puts with that key are ignored
		// until take removes it; take returns null for an unknown key.
		if (!popups.containsKey(key)) {
			popups.put(key, fragment);
		}
	}
}
