/*
 * Holds per-session user data: profile strings, a token, an enabled flag and a paging position. It
 * also keeps one static list that every instance and caller sees.
 */
package cn.com.gallaria.NewHealth.protocol.entity;

import java.util.List;

public class SessionInfo {
	/**
	 * Starts true, so a fresh instance counts as enabled until setEnabled(false) is called.
	 */
	private boolean enabled = true;
	private String name;
	private String phone;
	private String avatar;
	private String userId;
	private String token;
	/**
	 * Static, so it is shared across all SessionInfo instances and stays null until setSharedList
	 * runs; the setter stores the given reference rather than a copy.
	 */
	private static List sharedList = null;
	/**
	 * Both start at 0; nothing here bounds pageIndex by pageCount.
	 */
	private int pageIndex;
	private int pageCount;

	public static void setSharedList(List sharedList) {
		SessionInfo.sharedList = sharedList;
	}

	public static List getSharedList() {
		return sharedList;
	}

	public String getPhone() {
		return phone;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public String getName() {
		return name;
	}

	public String getToken() {
		return token;
	}

	public String getUserId() {
		return userId;
	}
}
