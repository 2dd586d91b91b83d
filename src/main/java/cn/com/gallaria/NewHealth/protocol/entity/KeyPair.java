/*
 * Mutable pair of two strings, key and value, both null until set; no equality or hashing is
 * defined.
 */
package cn.com.gallaria.NewHealth.protocol.entity;

public class KeyPair {

	private String key;
	private String value;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}
}
