/*
 * Holds one record list entry as plain fields set through setters, with no parsing; count starts
 * at 0 until setCount runs.
 */
package cn.com.gallaria.NewHealth.protocol.entity.personal;

public class RecordItem {

	private String name;
	private String type;
	private String time;
	private String summary;
	private String code;
	private String remark;
	/**
	 * count is a plain int, so it defaults to 0, and setCount stores any value it is given,
	 * including negatives.
	 */
	private int count;

	public String getName() {
		return name;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getCount() {
		return count;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getSummary() {
		return summary;
	}

	public String getCode() {
		return code;
	}
}
