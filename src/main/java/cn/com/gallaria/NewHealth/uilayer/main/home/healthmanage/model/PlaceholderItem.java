package cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.model;

/**
 * A sample cell of the intervention grid, filled locally: only its name and number are shown.
 */
public class PlaceholderItem {
	private String id;
	private String name;
	private String number;
	private String status;
	private String times;

	public PlaceholderItem(String id, String name, String number, String status, String times) {
		this.id = id;
		this.name = name;
		this.number = number;
		this.status = status;
		this.times = times;
	}

	public String getName() {
		return name;
	}

	public String getNumber() {
		return number;
	}
}
