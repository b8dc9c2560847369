/*
 * Classifies a card number by matching its digits against per-type patterns, and validates it with
 * the Luhn checksum. Spaces, dashes and any other non-digits are stripped before matching. isValid
 * only runs the checksum after a full-number pattern has matched.
 */
package gamma.com.android.org.chromium.content.browser.input;

import java.util.regex.Pattern;

public class CreditCardFormatting {
	private static final Pattern ANY_BUT_DIGITS = Pattern.compile("[^\\d]+");
	/**
	 * The index in this array is the type that getFullType returns, and the rows of the other two
	 * tables follow the same order.
	 */
	private static final Pattern[] CREDIT_CARD_FULL_PATTERNS = new Pattern[] {
		Pattern.compile("^4[0-9]{12}(?:[0-9]{3})?$"), //Visa
		Pattern.compile("^5[1-5][0-9]{14}$"),                             //Mastercard
		Pattern.compile("^3[47][0-9]{13}$"),                              //AMEX
		Pattern.compile("^3(?:0[0-5]|[68][0-9])[0-9]{11}$"),              //Diners
		Pattern.compile("^6(?:011|5[0-9]{2})[0-9]{12}$"),                 //Discover
		Pattern.compile("^(?:2131|1800|35\\d{3})\\d{11}$")                 //JCB
	};
	
	private static final Pattern[] CREDIT_CARD_START_PATTERNS = new Pattern[] {
		Pattern.compile("^4"),                              //Visa
		Pattern.compile("^5[1-5]"),                         //Mastercard
		Pattern.compile("^3[47]"),                          //AMEX
		Pattern.compile("^3(?:0[0-5]|[68][0-9])"),           //Diners
		Pattern.compile("^6(?:011|5[0-9]{2})"),              //Discover
		Pattern.compile("^(?:2131|1800|35\\d{3})")                   //JCB
	};

	/**
	 * Each row's group sizes add up to that type's card length, e.g. 4+6+5 = 15.
	 */
	private static final int CREDIT_CARD_FORMAT_DIGITS_COUNT[][] = new int[][] {
		{ 4, 4, 4, 4 }, //Visa
		{ 4, 4, 4, 4 }, //Mastercard
		{ 4, 6, 5 }, //AMEX
		{ 4, 6, 4 }, //Diners
		{ 4, 4, 4, 4 }, //Discover
		{ 4, 4, 4, 4 },	//JCB
	};

	/**
	 * Maps a digit to the digit sum of its double, e.g. 7 becomes 14, which becomes 5.
	 */
	private static final int[] SUM_DIGITS = new int[] { 0, 2, 4, 6, 8, 1, 3, 5, 7, 9 };

	private boolean mSelfChange = false;
	
	/**
	 * Returns the index of the first pattern that matches the digits of number, or -1 for null or
	 * no match. An empty or digit-free string becomes "" and matches no pattern.
	 */
	private static int getTypeFromPatterns(final String number, final Pattern[] patterns) {
		String endNumber = getOnlyDigits(number);
		if (endNumber == null) {
			return -1;
		}
		for (int i = 0; i < patterns.length; i++) {
			final Pattern p = patterns[i];
			if (p.matcher(endNumber).find()) {
				return i;
			}
		}
		return -1;
	}

	private static String getOnlyDigits(final String text) {
		if (text != null) {
			return ANY_BUT_DIGITS.matcher(text).replaceAll("");
		}
		return null;
	}

	/**
	 * @param number a credit card number.
	 * @return type of the card from a full number, or -1 at none
	 */
	public static int getFullType(final String number) {
		return getTypeFromPatterns(number, CREDIT_CARD_FULL_PATTERNS);
	}

	public static boolean isValid(final String number) {
		final int type = getFullType(number);
		boolean valid;
		if (type != -1) {
			// This is reached only when a type matched, so number is not null here. Reversing puts
			// the check digit at index 0, so every odd index holds a doubled digit. For example,
			// 4111111111111111 sums 8 + 14 + 8 = 30, which is valid.
			StringBuilder sb = new StringBuilder(getOnlyDigits(number));
			sb.reverse();
			int sum = 0;
			for (int i = 0; i < sb.length(); i++) {
				int c = sb.charAt(i) - '0';
				// if odd digit position, double
				if (i%2 != 0) {
					c = SUM_DIGITS[c];
				}
				sum += c;
			}
			valid = (sum%10==0);
		} else {
			valid = false;
		}
		return valid;
	}
}
