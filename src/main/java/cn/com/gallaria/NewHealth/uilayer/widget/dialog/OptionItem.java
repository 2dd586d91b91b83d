package cn.com.gallaria.NewHealth.uilayer.widget.dialog;

/**
 * One choice of a SelectDialog: the name shown in the list and the code written back to the
 * caller's view as its tag.
 */
public class OptionItem {

	private String name;
	private int code;

	public OptionItem(String name, int code) {
		this.name = name;
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public int getCode() {
		return code;
	}
}
