package cn.com.gallaria.NewHealth.protocol.tools.util;

/**
 * @Description: 字符串工具
 */
public class StringUtil {

	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static String trimToEmpty(String str) {
		return str == null ? "" : str.trim();
	}

	public static String nullToEmpty(String str) {
		return str == null ? "" : str;
	}

	public static String orUnknown(String str) {
		return isEmpty(str) ? "未知" : str;
	}

	/**
	 * The text before the first occurrence of suffix ("170 cm" with " cm" gives "170"); the whole
	 * text when suffix does not occur.
	 */
	public static String truncateBefore(String str, String suffix) {
		if (str == null) {
			return "";
		}
		int index = suffix == null ? -1 : str.indexOf(suffix);
		return index < 0 ? str : str.substring(0, index);
	}
}
