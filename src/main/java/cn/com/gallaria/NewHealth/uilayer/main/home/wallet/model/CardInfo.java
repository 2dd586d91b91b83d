/*
 * Mutable bean for a card's id, name, type, number, level and icon, all strings with no
 * validation.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.wallet.model;

public class CardInfo {

	/**
	 * id can be set but has no getter in this class.
	 */
	private String id;
	private String name;
	private String type;
	private String number;
	private String level;
	private String icon;

	public String getName() {
		return name;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNumber() {
		return number;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getLevel() {
		return level;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getIcon() {
		return icon;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

}
