/*
 * Mutable holder for one wallet account: id, name, card type and number, an integer balance, and
 * enabled and selected flags. No values are checked, and cardType can be set but has no getter in
 * this class.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.wallet.model;

public class AccountInfo {

	private String accountId;
	private String accountName;
	private String cardType;
	private String cardNumber;
	private int balance;
	/**
	 * enabled and selected default to false until set.
	 */
	private boolean enabled;
	private boolean selected;
	
	
	public void setBalance(int balance) {
		this.balance = balance;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isSelected() {
		return selected;
	}

	
	
	public String getAccountId() {
		return accountId;
	}
	public void setCardType(String cardType) {
		this.cardType = cardType;
	}
	
	public String getAccountName() {
		return accountName;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public int getBalance() {
		return balance;
	}

	public String getCardNumber() {
		return cardNumber;
	}
	
}
