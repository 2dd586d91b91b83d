/*
 * Builds a system message from one JSON object. fromJson requires id, sets a fixed title, and
 * copies the topic id, date, time and content only when JsonHelper.hasValue accepts their keys.
 * The isRead value decides the read flag, which stays false when the key is absent.
 */
package cn.com.gallaria.NewHealth.protocol.entity.personal;

import cn.com.gallaria.NewHealth.protocol.entity.JsonHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemMessage {

	private String id;
	private String topicId;
	private String title;
	private String content;
	private String shortDate;
	private String shortTime;
	private boolean read = false;

	public static SystemMessage fromJson(JSONObject json) throws JSONException {
		SystemMessage message = new SystemMessage();
		message.setId(json.getString("id"));
		if (JsonHelper.hasValue(json, "topicID")) {
			message.setTopicId(json.getString("topicID"));
		}
		// The title is the same constant for every parsed message; it is not taken from the JSON.
		message.setTitle("系统消息");
		if (JsonHelper.hasValue(json, "shortDate")) {
			message.setShortDate(json.getString("shortDate"));
		}
		if (JsonHelper.hasValue(json, "shortTime")) {
			message.setShortTime(json.getString("shortTime"));
		}
		if (JsonHelper.hasValue(json, "content")) {
			message.setContent(json.getString("content"));
		}
		if (JsonHelper.hasValue(json, "isRead")) {
			String _isRead = json.getString("isRead");
			// Any value containing the character 0 counts as unread: "0" and "10" give false,
			// while "1" gives true.
			if (_isRead.equals("0") || _isRead.contains("0")) {
				message.setRead(false);
			} else {
				message.setRead(true);
			}
		}
		// Each call returns a new message, and setRead lets callers mark it read later without
		// parsing again.
		return message;
	}

	public String getShortTime() {
		return shortTime;
	}

	public void setShortTime(String shortTime) {
		this.shortTime = shortTime;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	public String getShortDate() {
		return shortDate;
	}

	public void setShortDate(String shortDate) {
		this.shortDate = shortDate;
	}

	public String getTopicId() {
		return topicId;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setId(String id) {
		this.id = id;
	}

	public boolean isRead() {
		return read;
	}

	public String getId() {
		return id;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}
}
