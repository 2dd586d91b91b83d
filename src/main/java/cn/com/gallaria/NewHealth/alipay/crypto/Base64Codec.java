/*
 * Converts between byte arrays and standard Base64 text (A–Z, a–z, 0–9, '+', '/', with '='
 * padding) using two lookup tables that the static initializer fills once. encode walks the input
 * three bytes at a time and turns each 24-bit group into four table characters, padding the last
 * partial group. decode strips spaces, tabs, CR and LF, then reverses the mapping four characters
 * at a time and returns null for malformed input. Both methods are static and only read the shared
 * tables.
 */
package cn.com.gallaria.NewHealth.alipay.crypto;

public final class Base64Codec {
	/**
	 * Maps each 6-bit value 0–63 to its Base64 character: index 0 is 'A', 26 is 'a', 52 is '0', 62
	 * is '+' and 63 is '/'.
	 */
	private static final char[] ENCODE_TABLE = new char[64];
	/**
	 * Indexed by ASCII code (0–127). It holds the 6-bit value of each Base64 character and 0xff
	 * (-1 as a byte) for every other code, which isBase64Char tests for.
	 */
	private static final byte[] DECODE_TABLE = new byte[128];

	static {
		// ------------- BUILD UP THE DECODE TABLE
		for (int k = 0; k < 128; k++) {
			// Every code is marked invalid first, so only the letters, digits, '+' and '/' set
			// below become valid. '=' stays -1 and is handled by isPadding instead.
			DECODE_TABLE[k] = (byte) 0xff;
		}

		for (int k = (int) 'Z'; k >= 'A'; k--) {
			DECODE_TABLE[k] = (byte) (k - 'A');
		}

		for (int k = (int) 'z'; k >= 'a'; k--) {
			// 'a' maps to 26 and 'z' to 51, continuing after the upper-case range.
			DECODE_TABLE[k] = (byte) (k - 'a' + 26);
		}

		for (int k = (int) '9'; k >= '0'; k--) {
			DECODE_TABLE[k] = (byte) (k - '0' + 52);
		}

		DECODE_TABLE[(int) '+'] = 62;
		DECODE_TABLE[(int) '/'] = 63;

		// ------------- BUILD UP THE ENCODE TABLE
		for (int k = 0; k <= 25; k++) {
			ENCODE_TABLE[k] = (char) (k + (int) 'A');
		}

		int j = 0;
		for (int k = 26; k <= 51; k++, j++) {
			ENCODE_TABLE[k] = (char) (j + (int) 'a');
		}

		j = 0;
		for (int k = 52; k <= 61; k++, j++) {
			ENCODE_TABLE[k] = (char) (j + (int) '0');
		}

		ENCODE_TABLE[62] = '+';
		ENCODE_TABLE[63] = '/';
	} // static

	/**
	 * Moves the non-whitespace characters to the front of the array in place and returns how many
	 * there are. Entries past that count keep their old contents and must be ignored. Returns 0
	 * for null.
	 */
	private static int removeWhitespace(final char[] chars) {
		// --- sanity check
		if (chars == null)
			return 0;

		// --- remove all whitespace
		int j = 0;
		for (int i = 0; i < chars.length; i++) {

			if (isWhitespace(chars[i]) == false) {
				chars[j++] = chars[i];
			}
		}
		return j;
	}

	public static String encode(final byte[] data) {

		// --- sanity check
		if (data == null) {
			return null;
		}

		// Output is four characters for each started 3-byte group. For example, 4 bytes give 32
		// bits: one full triplet plus 8 leftover bits, so dataChars is 2 and the result has 8
		// characters.
		final int dataBits = data.length * 8;
		if (dataBits == 0) {
			return "";
		}
		final int fewerThan24bits = dataBits % 24;
		final int numberTriplets = dataBits / 24;
		final int dataChars = numberTriplets +
				((fewerThan24bits != 0) ? 1 : 0);

		final char[] charArray = new char[dataChars * 4];

		int byte0, byte1, byte2, byteA, byteB, byteC;
		int k = 0, j = 0;

		for (int i = 0; i < numberTriplets; i++) {
			byte0 = data[k++];
			byte1 = data[k++];
			byte2 = data[k++];

			byteA = (byte) (byte1 & 0x0f); // lower 4 bits of byte 1
			byteB = (byte) (byte0 & 0x03); // lower 2 bits of byte 0

			// Java's >> on a negative byte copies the sign bit into the top bits, so when the high
			// bit is set the XOR clears them. For 0xFF: -1 >> 2 is -1, and -1 ^ 0xc0 cast to byte
			// is 0x3F, i.e. 63.
			byte0 = ((byte0 & 0x80) == 0) ? (byte) (byte0 >> 2)
					: (byte) ((byte0 >> 2) ^ 0xc0);

			byte1 = ((byte1 & 0x80) == 0) ? (byte) (byte1 >> 4)
					: (byte) ((byte1 >> 4) ^ 0xf0);

			byteC = ((byte2 & 0x80) == 0) ? (byte) (byte2 >> 6)
					: (byte) ((byte2 >> 6) ^ 0xfc);

			// For "Man" (0x4D 0x61 0x6E): 0x4D >> 2 = 19 gives 'T'; (01 << 4) | 0110 = 22 gives
			// 'W'; (0001 << 2) | 01 = 5 gives 'F'; 0x6E & 0x3f = 46 gives 'u'. The result is
			// "TWFu".
			charArray[j++] = ENCODE_TABLE[byte0];
			charArray[j++] = ENCODE_TABLE[(byte) ((byte)
					(byteB << 4) | (byte) byte1)];
			charArray[j++] = ENCODE_TABLE[(byte) ((byte)
					(byteA << 2) | (byte) byteC)];
			charArray[j++] = ENCODE_TABLE[byte2 & 0x3f];
		} // for

		// 8 leftover bits (one byte) yield two characters plus "==". 16 bits (two bytes) yield
		// three characters plus "=". With 0 the triplet output stands as is.
		switch (fewerThan24bits) {
			case 8:
				byte0 = data[k++];
				byteB = (byte) (byte0 & 0x03); // lower 2 bits of byte 0
				byte0 = ((byte0 & 0x80) == 0) ? (byte) (byte0 >> 2)
						: (byte) ((byte0 >> 2) ^ 0xc0);
				charArray[j++] = ENCODE_TABLE[byte0];
				// For 'M' alone, the low two bits 01 shifted left by 4 give 16, which is 'Q', so
				// the result is "TQ==".
				charArray[j++] = ENCODE_TABLE[byteB << 4];
				charArray[j++] = '=';
				charArray[j++] = '=';
				break;

			case 16:
				byte0 = data[k++];
				byte1 = data[k++];
				byteA = (byte) (byte1 & 0x0f); // lower 4 bits of byte 1
				byteB = (byte) (byte0 & 0x03); // lower 2 bits of byte 0

				byte0 = ((byte0 & 0x80) == 0) ? (byte) (byte0 >> 2)
						: (byte) ((byte0 >> 2) ^ 0xc0);

				byte1 = ((byte1 & 0x80) == 0) ? (byte) (byte1 >> 4)
						: (byte) ((byte1 >> 4) ^ 0xf0);

				charArray[j++] = ENCODE_TABLE[byte0];
				charArray[j++] = ENCODE_TABLE[(byte) ((byte)
						(byteB << 4) | (byte) byte1)];

				// For "Ma", the low four bits of 'a' (0001) shifted left by 2 give 4, which is
				// 'E', so the result is "TWE=".
				charArray[j++] = ENCODE_TABLE[byteA << 2];
				charArray[j++] = '=';
		} // case
		return new String(charArray);
	} // encode(final byte[] data)

	private static boolean isWhitespace(final char c) {
		return (c == ' ' || c == '\r' || c == '\n' || c == '\t');
	}

	/**
	 * Returns null for null input, for a whitespace-stripped length that is not a multiple of 4,
	 * for a non-Base64 character (including '=') before the last group, for padding in the wrong
	 * place, and for non-zero unused bits before padding. An empty or all-whitespace string gives
	 * an empty array.
	 */
	public static byte[] decode(final String string) {

		byte[] bArray = null;
		if (string == null) {
			return bArray;
		}
		char[] sArray = string.toCharArray();

		// --- remove whitespace
		int charsLength = removeWhitespace(sArray);
		if (charsLength % 4 != 0) {
			return null;
		}

		// --- characters have all been used
		charsLength /= 4;
		if (charsLength == 0) {
			return new byte[0];
		}
		int bArrayIndex = 0;
		int dataIndex = 0; // next write position in byteArray
		// Sized for three bytes per group. When the last group is padded, a shorter copy is
		// returned instead.
		final byte[] byteArray = new byte[charsLength * 3];
		int i = 0;
		char c0, c1, c2, c3;

		// Every group but the last must be full, so '=' here fails isBase64Char and gives null.
		// Only the last group may carry padding, so it is handled after the loop.
		for (; i < charsLength - 1; i++) {
			c0 = sArray[bArrayIndex++];
			c1 = sArray[bArrayIndex++];
			c2 = sArray[bArrayIndex++];
			c3 = sArray[bArrayIndex++];

			if (isBase64Char(c0) == false || isBase64Char(c1) == false ||
					isBase64Char(c2) == false || isBase64Char(c3) == false) {
				return bArray;
			}

			byte b0, b1, b2, b3;

			b0 = DECODE_TABLE[c0];
			b1 = DECODE_TABLE[c1];
			b2 = DECODE_TABLE[c2];
			b3 = DECODE_TABLE[c3];

			// Four 6-bit values b0..b3 make three bytes: b0 joined with the top 2 bits of b1, then
			// the low 4 bits of b1 with the top 4 of b2, then the low 2 bits of b2 with b3.
			byteArray[dataIndex++] = (byte) (((byte) (b0 << 2)) | (byte) (b1 >> 4));
			byteArray[dataIndex++] = (byte) ((byte) ((b1 & 0x0f) << 4) | (byte) ((b2 >> 2) & 0x0f));

			byteArray[dataIndex++] = (byte) ((byte) (b2 << 6) | (byte) (b3));
		} // for

		c0 = sArray[bArrayIndex++];
		c1 = sArray[bArrayIndex++];

		if (isBase64Char(c0) == false || isBase64Char(c1) == false) {
			return bArray;
		}

		byte b0 = DECODE_TABLE[c0];
		byte b1 = DECODE_TABLE[c1];

		c2 = sArray[bArrayIndex++];
		c3 = sArray[bArrayIndex++];

		// A padded last group: "==" means one data byte and "x=" means two. Any other mix, such as
		// '=' followed by a letter, falls through to null.
		if (isBase64Char(c2) == false || isBase64Char(c3) == false) {
			if (isPadding(c2) == true && isPadding(c3) == true) {
				if ((b1 & 0x0f) != 0) { // last 4 bits should be zero
					return bArray; // as the high bits not used
				}
				// "TQ==" decodes as b0 = 19 and b1 = 16, and (19 << 2) | (16 >> 4) = 77 is the
				// single byte 'M'. Here dataIndex equals 3 * i, the slot right after the copied
				// full groups.
				bArray = new byte[3 * i + 1];
				System.arraycopy(byteArray, 0, bArray, 0, 3 * i);
				bArray[dataIndex] = (byte) (((byte) (b0 << 2)) | (byte) (b1 >> 4));
				return bArray;
			}

			if (isPadding(c2) == false && isPadding(c3) == true) // third char is
			{ // not padding
				byte b2 = DECODE_TABLE[c2]; // so check that
				if ((b2 & 0x03) != 0) { // last 2 bits should be
					return bArray; // zero high bits not used
				}

				bArray = new byte[3 * i + 2];
				System.arraycopy(byteArray, 0, bArray, 0, 3 * i);

				bArray[dataIndex] = (byte) (((byte) (b0 << 2)) | (byte) (b1 >> 4));
				bArray[dataIndex + 1] = (byte) ((byte) ((b1 & 0x0f) << 4) | (byte) ((b2 >> 2) & 0x0f));

				return bArray;
			}
			return bArray;
		}

		// With no padding the last group is full, so byteArray is returned as is: exactly three
		// bytes per group.
		byte b2 = DECODE_TABLE[c2];
		byte b3 = DECODE_TABLE[c3];

		byteArray[dataIndex++] = (byte) (((byte) (b0 << 2)) | (byte) (b1 >> 4));

		byteArray[dataIndex++] = (byte) ((byte) ((b1 & 0x0f) << 4) | (byte) ((b2 >> 2) & 0x0f));

		byteArray[dataIndex++] = (byte) ((byte) (b2 << 6) | (byte) (b3));

		return byteArray;
	} // decode(final String s)

	private static boolean isPadding(final char c) {
		return (c == '=');
	}

	private static boolean isBase64Char(final char c) {
		// The c < 128 test keeps the DECODE_TABLE lookup in range for non-ASCII characters.
		return ((c < 128) && (DECODE_TABLE[(int) c] != -1));
	}
}
