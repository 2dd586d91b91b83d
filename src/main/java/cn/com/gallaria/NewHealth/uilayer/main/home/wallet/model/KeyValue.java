/*
 * Pair of strings fixed at construction; it has no setters, so it never changes.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.wallet.model;

public class KeyValue {

	private String key;
	private String value;

	public KeyValue(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	public String getKey() {
		return key;
	}

}
