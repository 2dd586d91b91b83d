package cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.model;

/**
 * One day of an intervention table: its number, weekday and the diet, exercise and monitoring
 * results.
 */
public class InterveneRecord {
	private String number;
	private String week;
	private String food;
	private String sport;
	private String monitor;

	public InterveneRecord(String number, String week, String food, String sport, String monitor) {
		this.number = number;
		this.week = week;
		this.food = food;
		this.sport = sport;
		this.monitor = monitor;
	}

	public String getNumber() {
		return number;
	}

	public String getWeek() {
		return week;
	}

	public String getFood() {
		return food;
	}

	public String getSport() {
		return sport;
	}

	public String getMonitor() {
		return monitor;
	}
}
