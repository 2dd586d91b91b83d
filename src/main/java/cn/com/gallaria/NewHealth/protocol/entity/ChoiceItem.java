/*
 * Plain holder for one selectable choice with five string properties (title, code, subtitle, value
 * and label), each null until its setter runs, with no validation or derived values.
 */
package cn.com.gallaria.NewHealth.protocol.entity;

public class ChoiceItem {

	private String title;

	private String code;
	
	private String subtitle;
	
	private String value;

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * Declared after its accessors, but like the other fields it starts as null.
	 */
	private String label;
	
	
}
