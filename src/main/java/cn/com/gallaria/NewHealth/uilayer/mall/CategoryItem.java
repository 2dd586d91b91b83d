/*
 * Plain holder pairing a name with display text; SubItemAdapter shows the text of each
 * sub-category row.
 */
package cn.com.gallaria.NewHealth.uilayer.mall;

public class CategoryItem {
	private String name;
	private String text;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

}
