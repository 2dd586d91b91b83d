package cn.com.gallaria.NewHealth.protocol.tools.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * @Description: 日期格式化与比较
 */
public class DateUtil {

	public static String formatNow(String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
	}

	/**
	 * Today moved by the given number of months, formatted with the pattern.
	 */
	public static String formatMonthsFromNow(int months, String pattern) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.MONTH, months);
		return new SimpleDateFormat(pattern, Locale.CHINA).format(calendar.getTime());
	}

	/**
	 * True when first is on or before second; false when either cannot be parsed.
	 */
	public static boolean isBeforeOrEqual(String first, String second, String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
		try {
			return !format.parse(first).after(format.parse(second));
		} catch (ParseException e) {
			return false;
		}
	}

	/**
	 * A date given as "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm" or "yyyy-MM-dd" in the pattern;
	 * other text is returned unchanged.
	 */
	public static String reformatDate(String date, String pattern) {
		String[] formats = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd" };
		for (String format : formats) {
			try {
				Date parsed = new SimpleDateFormat(format, Locale.CHINA).parse(date);
				return new SimpleDateFormat(pattern, Locale.CHINA).format(parsed);
			} catch (ParseException e) {
				// try the next format
			}
		}
		return date;
	}
}
