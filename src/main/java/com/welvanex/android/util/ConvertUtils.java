/*
 * Lenient conversions turn any object into a float, long, double, boolean, int or trimmed string
 * through its toString(), falling back to 0, false or "" and logging a warning instead of
 * throwing. getHour and getMin build on cStr and cInt to read clock-style text split on ':'. The
 * phone helpers strip extensions and punctuation, then rewrite national numbers into "+"-prefixed
 * form. The dial codes they use come either from the home-country settings in SettingsManager or
 * from a country found through CountriesList, and libphonenumber is used for validation.
 */
package com.welvanex.android.util;

import android.text.TextUtils;
import android.util.Patterns;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.model.CountryDetails;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

public class ConvertUtils {

	private static final String TAG = "ConvertUtils";

	/**
	 * Null, blank or unparsable input all yield 0, and only the last case is logged; surrounding
	 * whitespace is trimmed before parsing.
	 */
	public static float cFloat(Object value) {
		float ret = Float.parseFloat("0");
		if (value != null) {
			try {
				if (!value.toString().trim().isEmpty()) {
					ret = Float.parseFloat(value.toString().trim());
				}
			} catch (Exception e) {
				Log.log(Log.WARN, TAG, "conversion failed ");
			}
		}
		return ret;
	}

	public static long cLong(Object value) {
		long ret = Long.parseLong("0");
		if (value != null) {
			try {
				if (!value.toString().trim().isEmpty()) {
					ret = Long.parseLong(value.toString().trim());
				}
			} catch (Exception e) {
				Log.log(Log.WARN, TAG, "conversion failed ");
			}
		}
		return ret;
	}

	public static double cDouble(Object value) {
		double ret = Double.parseDouble("0");
		if (value != null) {
			try {
				if (!value.toString().trim().isEmpty()) {
					ret = Double.parseDouble(value.toString().trim());
				}
			} catch (Exception e) {
				Log.log(Log.WARN, TAG, "conversion failed ");
			}
		}
		return ret;
	}

	/**
	 * Only "true" in any letter case or "1" gives true, so "yes" or "2" give false.
	 */
	public static boolean cBool(Object value) {
		boolean ret = false;
		try {
			if (value != null) {
				ret = value.toString().trim().equalsIgnoreCase("true")
						|| value.toString().trim().equalsIgnoreCase("1");
			}
		} catch (Exception e) {
			Log.log(Log.WARN, TAG, " cBool Err: " + e.getMessage());
		}
		return ret;

	}

	/**
	 * Values outside the int range, or text such as "12.5" or "abc", fail in parseInt and yield 0.
	 */
	public static int cInt(Object value) {
		int ret = 0;
		try {
			if (value != null && !cStr(value).isEmpty()) {
				// remove a trailing ".00" or ".0" so decimal-looking values parse as integers
				String s = cStr(value).replaceAll("\\.00$", "");
				// Only a trailing ".00" or ".0" is removed. Text
				// still not integral, such as "12.5", fails to parse and yields 0.
				s = s.replaceAll("\\.0$", "");
				ret = Integer.parseInt(s, 10);
			}
		} catch (Exception e) {
			Log.log(Log.WARN, TAG, " cInt Err: " + e.getMessage());
		}
		return ret;
	}

	public static String cStr(Object value) {
		String ret = "";
		try {
			if (value != null) {
				ret = value.toString().trim();
			}
		} catch (Exception e) {
			Log.log(Log.WARN, TAG, " cStr Err: " + e.getMessage());
		}
		return ret;
	}

	/**
	 * For "2:30 pm" the first piece "2" is under 12 and the text contains "pm", giving 14; "12:15
	 * am" gives 0; "9:45" gives 9.
	 */
	public static int getHour(Object value) {
		int ret = 0;
		if (value != null) {
			Vector<String> s = ParserUtils.split(cStr(value), ':');
			if (cStr(value).toLowerCase(Locale.getDefault()).contains("pm")
					&& cInt(s.elementAt(0)) < 12) {
				ret = 12 + cInt(s.elementAt(0));
			} else if (cStr(value).toLowerCase(Locale.getDefault()).contains("am")
					&& cInt(s.elementAt(0)) == 12) {
				ret = 0;
			} else {
				ret = cInt(s.elementAt(0));
			}
			// wrap hours past 24 back into the day
			if (ret > 24) {
				ret -= 24;
			}

		}
		return ret;
	}

	/**
	 * Only the second ':' piece is read. For "2:30 pm" that piece is "30 pm", cut to its first two
	 * characters "30", giving 30; text with no ':' gives 0.
	 */
	public static int getMin(Object value) {
		int min = 00;
		if (value != null) {
			Vector<String> s = ParserUtils.split(cStr(value), ':');
			if (s.size() >= 2) {
				String minS = cStr(s.elementAt(1));
				if (minS.length() > 2) {
					minS = minS.substring(0, 2);
					min = cInt(minS);
				} else {
					min = cInt(minS);
				}
			}
		}
		return min;
	}

	/**
	 * Works as a consuming tokenizer: for a buffer "ab,cd" and ',' it returns "ab" and leaves "cd"
	 * in the buffer. Without the delimiter it returns null and leaves the buffer unchanged.
	 */
	public static String stripFromString(StringBuffer s, char delimiter) {
		char[] arr = s.toString().toCharArray();
		StringBuilder buff = new StringBuilder("");
		for (int i = 0; i < arr.length; i++) {
			if (cStr(arr[i]).equals(cStr(delimiter))) {
				s.delete(0, i + 1);
				return buff.toString();
			}
			buff.append(arr[i]);
		}
		return null;
	}


	/**
	 * Replaces every non-overlapping literal match from left to right, with no regex, optionally
	 * ignoring case. A null or empty search string returns text unchanged, and text must be
	 * non-null otherwise.
	 */
	public static String replaceString(String text, String searchString,
			String replacementString, boolean ignoreCase) {
		int searchStringLength = (searchString == null ? 0 : searchString
				.length());
		if (searchStringLength > 0 && text.length() >= searchStringLength) {
			int thisIndex = 0;
			int endIndex = text.length() - searchStringLength;
			int srcIndex = 0;
			// Created lazily on the first match, so text with no match is returned as the same
			// object.
			StringBuffer resultText = null;
			while (thisIndex <= endIndex) {
				if (text.regionMatches(ignoreCase, thisIndex, searchString, 0,
						searchStringLength)) {
					if (thisIndex > srcIndex)
						resultText = append(resultText,
								text.substring(srcIndex, thisIndex));
					resultText = append(resultText, replacementString);
					thisIndex += searchStringLength;
					srcIndex = thisIndex;
					// Offsets the ++ below so scanning resumes on the first character after the
					// match.
					--thisIndex;
				}
				++thisIndex;
			}
			if (resultText != null) {
				if (srcIndex < text.length())
					resultText.append(text.substring(srcIndex));
				text = resultText.toString();
			}
		}
		return text;
	}

	private static StringBuffer append(StringBuffer buf, String str) {
		if (buf == null)
			buf = new StringBuffer(str.length());
		buf.append(str);
		return buf;
	}

	/**
	 * Each line is appended with "\n", so the result always ends in a newline when anything was
	 * read. An IOException returns whatever was read before it, and the stream is closed in every
	 * case.
	 */
	public static String convertStreamToString(InputStream is) {

		BufferedReader reader = new BufferedReader(new InputStreamReader(is),
				1024);
		StringBuilder sb = new StringBuilder();

		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line).append("\n");
			}
		} catch (IOException e) {
			Log.logError(TAG, "convertStreamToString IOException-1", e);
		} finally {
			try {
				is.close();
				reader.close();
			} catch (IOException e) {
				Log.logError(TAG, "convertStreamToString IOException-2", e);
			}
		}
		return sb.toString();
	}

	public static String capitalize(String string) {
		if (string == null || string.isEmpty()) {
			return "";
		}
		char c = string.charAt(0);
		if (Character.isUpperCase(c)) {
			return string;
		}
		return Character.toUpperCase(c) + string.substring(1);
	}

	/**
	 * 3725 gives "01:02:05"; under an hour the "HH:" part is cut off, so 125 gives "02:05".
	 */
	public static String secondstoHHMMSS(int time) {
		String ret = "00:00:00";
		try {
			ret = String.format(Locale.getDefault(), "%02d:%02d:%02d",
					time / 3600, (time % 3600) / 60, (time % 60));
			if (time / 3600 <= 0) {
				ret = ret.substring(3);
			}
		} catch (Exception e) {
			Log.logError(TAG, "secondstoHHMMSS", e);
		}
		return ret;
	}

	/**
	 * Accepts anything Double.parseDouble accepts, including "1e3" and "NaN".
	 */
	public static boolean isNumeric(String str) {
		try {
			Double.parseDouble(str);
		} catch (NumberFormatException nfe) {
			return false;
		}
		return true;
	}


	public static String formatNumber(String num) {
		return formatNumber(num, SettingsManager.getInstance().getPlumSettings()
				.getHomeCountryDialInCode(), SettingsManager.getInstance().getPlumSettings().getHomeCountryDialOutCode());
	}

	/**
	 * An email address is returned untouched, and an empty ISO code leaves the number as it was.
	 * After an exception, num is returned in whatever state it had reached.
	 */
	public static String formatNumberEnrollment(String isoCode2, String num) {
		try {
			if (isValidEmail(num)) return num;

			if (!TextUtils.isEmpty(isoCode2)) {
				num = formatNumber(num, isoCode2);
			}
		} catch (Exception e) {
			Log.logError(TAG, "formatNumberWithOutAuth", e);
		}
		Log.log(Log.DEBUG, TAG, "formatNumberEnrollment formattedNumber = " + num);
		return num;
	}

	public static boolean isValidEmail(String target) {
		return Patterns.EMAIL_ADDRESS.matcher(target).matches();
	}

	/**
	 * An unknown ISO code passes "" as the dial code; since every string starts with "", the
	 * digits then only gain a leading "+".
	 */
	public static String formatNumber(String num, String isoCode2) {
		CountryDetails countryDetails = CountriesList
				.getInstance().getCountryFromISOCode(isoCode2);
		return formatNumber(num, countryDetails == null ? "" : countryDetails.getDialingCountryCode(), "");
	}

	/**
	 * The cut at an extension marker also drops the character just before it, so "555-1234 x12"
	 * becomes "555-1234". A marker at index 0 or 1 empties the number.
	 */
	public static String formatNumber(String number, String inCountryDialCode, String outCountryDialCode) {
		String formattedNumber;
		if (number.contains("x")) {
			if (number.indexOf("x") > 1)
				number = number.substring(0, number.indexOf("x") - 1);
			else
				number = "";
		}

		if (number.contains("X")) {
			if (number.indexOf("X") > 1)
				number = number.substring(0, number.indexOf("X") - 1);
			else
				number = "";
		}

		if (number.contains(";")) {
			if (number.indexOf(";") > 1)
				number = number.substring(0, number.indexOf(";") - 1);
			else
				number = "";
		}

		if (number.contains(",")) {
			if (number.indexOf(",") > 1)
				number = number.substring(0, number.indexOf(",") - 1);
			else
				number = "";
		}

		formattedNumber = number.replaceAll("[^+0-9]", "");
		if (formattedNumber.startsWith("+")) {
			// International Number
		} else {
			//national or local
			if (!TextUtils.isEmpty(outCountryDialCode) && formattedNumber.startsWith(outCountryDialCode)) {
				formattedNumber = "+" + formattedNumber.substring(outCountryDialCode.length());
			} else if (formattedNumber.startsWith(inCountryDialCode)) {
				formattedNumber = "+" + formattedNumber;
			} else {
				// Leading zeros are dropped before the code is added: "0207..." with code "44"
				// gives "+44207...".
				formattedNumber = "+" + inCountryDialCode + formattedNumber.replaceFirst("^0+", "");
			}
		}
		// "+1" numbers keep at most 12 characters ("+" and 11 digits), and all others keep at most
		// 16.
		if (formattedNumber.startsWith("+1"))
			formattedNumber = formattedNumber.substring(0, Math.min(formattedNumber.length(), 12));
		else
			formattedNumber = formattedNumber.substring(0, Math.min(formattedNumber.length(), 16));

		return formattedNumber;
	}

	/**
	 * Null elements become "" through cStr. The trailing delimiter is removed, so an empty list
	 * gives "".
	 */
	public static <T> String ListToDelimiterString(List<T> list, char delimeter) {
		StringBuilder buff = new StringBuilder();
		Iterator<T> iterator = list.iterator();

		while(iterator.hasNext()) {
			buff.append(cStr(iterator.next())).append(delimeter);
		}

		if (buff.length() > 0) {
			buff.deleteCharAt(buff.length() - 1);
		}

		return buff.toString();
	}

	public static String cleanNumber(String number) {
		return number.replaceAll("[^+0-9]", "");
	}

	/**
	 * A parse failure is logged and yields false, like an invalid number; the ISO code is the
	 * region used for numbers without a "+".
	 */
	public static boolean isValidPhoneNumber(String number, String isoCountryCode) {
		boolean isValid = false;
		try {
			if (TextUtils.isEmpty(number)) return false;

			PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
			// Check the number.
			Phonenumber.PhoneNumber phoneNumber = phoneNumberUtil.parse(number, isoCountryCode);
			if (!phoneNumberUtil.isValidNumber(phoneNumber)) return false;
			isValid = true;
		} catch (Exception e) {
			Log.log(Log.WARN, TAG, "isValidPhoneNumber error = " + e.getMessage());
		}
		return isValid;
	}
}
