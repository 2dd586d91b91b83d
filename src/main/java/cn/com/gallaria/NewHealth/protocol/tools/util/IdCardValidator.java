/*
 * Checks an 18-character ID: seventeen digits plus a final digit or X that must match the weighted
 * checksum.
 */
package cn.com.gallaria.NewHealth.protocol.tools.util;

/**
 * @Description: 18位居民身份证号码校验（含校验位）
 */
public class IdCardValidator {
	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String CHECK_CODES = "10X98765432";

	public boolean isValid(String idCard) {
		if (idCard == null || !idCard.matches("^\\d{17}[\\dXx]$")) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
		}
		// The sum mod 11 picks the expected character, so remainder 2 expects X; a lowercase x
		// also passes.
		return Character.toUpperCase(idCard.charAt(17)) == CHECK_CODES.charAt(sum % 11);
	}
}
