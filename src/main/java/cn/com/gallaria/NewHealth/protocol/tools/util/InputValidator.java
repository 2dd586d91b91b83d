package cn.com.gallaria.NewHealth.protocol.tools.util;

import java.util.regex.Pattern;

/**
 * @Description: 输入校验与号码遮挡
 */
public class InputValidator {

	/**
	 * Non-blank text that is not the literal "null".
	 */
	public static boolean isValid(String str) {
		return str != null && str.trim().length() > 0 && !"null".equalsIgnoreCase(str.trim());
	}

	/**
	 * An 11-digit mainland mobile number.
	 */
	public static boolean isPhoneNumber(String phone) {
		return phone != null && Pattern.matches("^1[3-9]\\d{9}$", phone);
	}

	public static boolean isEmail(String email) {
		return email != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email);
	}

	/**
	 * Chinese characters, digits and letters only.
	 */
	public static boolean isValidUserName(String name) {
		return name != null && Pattern.matches("^[\\u4e00-\\u9fa5A-Za-z0-9]+$", name);
	}

	/**
	 * Keeps the first head and last tail characters and replaces the rest with the mask
	 * character; text too short to mask is returned unchanged.
	 */
	public static String mask(String str, int head, int tail, char mask) {
		if (str == null || str.length() <= head + tail) {
			return str;
		}
		StringBuilder sb = new StringBuilder(str.substring(0, head));
		for (int i = head; i < str.length() - tail; i++) {
			sb.append(mask);
		}
		return sb.append(str.substring(str.length() - tail)).toString();
	}
}
