/*
 * Holds one insurance category: a name, code, value text, used and total amounts, and a remark.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.wallet.model;

public class InsuranceSummary {

	private String name;
	private String code;
	private String value;
	/**
	 * progress, total and remark can be set but have no getters in this class.
	 */
	private int progress;
	private int total;
	private String remark;

	public String getName() {
		return name;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

}
