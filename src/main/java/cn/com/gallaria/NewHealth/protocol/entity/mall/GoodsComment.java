/*
 * Holds one goods comment. createDefault ignores its JSON argument and returns a new instance
 * filled with a fixed type, an anonymous user name, a date, praise text and a score, so every call
 * gives the same values.
 */
package cn.com.gallaria.NewHealth.protocol.entity.mall;

import org.json.JSONObject;

public class GoodsComment {

	private String type;
	private String userName;
	private String date;
	private String content;
	/**
	 * Score is a plain int: createDefault sets 4, and setScore stores whatever value it is given.
	 */
	private int score;

	// fills in fixed sample values; the JSON is not read
	public static GoodsComment createDefault(JSONObject json) {
		GoodsComment comment = new GoodsComment();
		comment.setType("0");
		comment.setUserName("匿名");
		comment.setDate("2014.10.27");
		comment.setContent("好评，这药不错，吃了就有效果；服务业很到位，好评。");
		comment.setScore(4);
		return comment;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserName() {
		return userName;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDate() {
		return date;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}
}
