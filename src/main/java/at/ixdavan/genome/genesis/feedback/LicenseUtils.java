/*
 * Converts a string to and from digits: each character's offset from '0', shifted by a two-digit
 * code and taken modulo 74, becomes one base-74 place of a long. The code is written as the first
 * two decimal digits.
 */
package at.ixdavan.genome.genesis.feedback;

import java.text.DecimalFormat;
import java.util.Random;

public class LicenseUtils {
	private static final DecimalFormat TWO_DIGIT_FORMAT = new DecimalFormat("00");

	public static String decodeLicense(String s) {
		try {
			if (s.length() < 4) {
				return "";
			}

			int code = Integer.parseInt(s.substring(0, 2));
			s = s.substring(2);

			long value = Long.parseLong(s);

			int n = 0;
			while ((value / Math.pow(74, n)) > 74) {
				n++;
			}

			char[] license = new char[n + 1];

			while (n >= 0) {
				license[n] = (char) (((Math.floor(value / Math.pow(74, n)) - code ) % 74) + 48);
				value = (int) (value % Math.pow(74, n));
				n--;
			}

			return String.copyValueOf(license);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	public static String encodeLicense(String s) {
		byte r = (byte) (int) (new Random().nextFloat() * 74);
		int code = 25;
		char[] licenseChar = s.toCharArray();
		long sum = 0;

		for (int i = 0; i < licenseChar.length; i++) {
			// Example with code 25 and input "1": ('1'-48 + 25) % 74 = 26, so sum is 26 and the
			// result is "25" followed by "26", giving "2526".
			sum += ((licenseChar[i] - 48) + code) % 74 * (long) Math.pow(74, i);
		}

		return new StringBuilder(TWO_DIGIT_FORMAT.format(code)).append(sum).toString();
	}
}
