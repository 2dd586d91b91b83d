/*
 * Holds one transaction entry that AccountFragment.render fills from each element of the history
 * response's message array: id, name, amount, pay time, bill type and status.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.wallet.model;

public class BillRecord {
	
	private String id;
	private String name;
	private String payTime;
	/**
	 * amount and payTime are kept as the server's strings, unparsed.
	 */
	private String amount;
	private String note;
	private int billType;
	private int billStatus;
	
	
	public int getBillStatus() {
		return billStatus;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setBillStatus(int billStatus) {
		this.billStatus = billStatus;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setBillType(int billType) {
		this.billType = billType;
	}
	public String getPayTime() {
		return payTime;
	}
	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public String getNote() {
		return note;
	}
	public int getBillType() {
		return billType;
	}
	
	

}
