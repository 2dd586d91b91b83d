/*
 * Holds one monitoring device's id, name and uid, set once in the constructor and only read
 * through getters.
 */
package cn.com.gallaria.NewHealth.protocol.entity;

/**
 * 监测设备：编号、名称和 UID，供设备管理列表显示
 */
public class DeviceInfo {
	private String id;
	private String name;
	private String uid;

	public DeviceInfo(String id, String name, String uid) {
		this.id = id;
		this.name = name;
		this.uid = uid;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getUid() {
		return uid;
	}
}
