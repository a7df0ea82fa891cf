package com.welvanex.android.util;

import android.text.TextUtils;

import com.welvanex.android.iplumcore.logger.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

/**
 * String helper methods.
 */
public class StringUtils {
    private static final String TAG = "StringUtils";

    /**
     * Compare String
     *
     * @param a String to be compared
     * @param b String to be compared
     * @return boolean True if two string is equals or both string is null
     */
    public static boolean equals(final String a, final String b) {
        // Null-safe comparison: two nulls are equal, but null and "" are not.
        return a == null ? b == null : a.equals(b);
    }

    /**
     * To generated MD5 string
     *
     * @param text String to be encoded
     * @return String MD5 value
     */
    public static String generateMD5(String text) {
        // Returns "" when MD5 is unavailable, so callers see an empty string instead of an
        // exception.
        String value = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(text.getBytes());

            byte[] bytesRes = md.digest();
            StringBuilder builder = new StringBuilder();
            for (byte b : bytesRes) {
                // Each byte becomes two lowercase hex digits, so (byte) -1 gives "ff" and the
                // 16-byte digest gives 32 chars.
                builder.append(String.format("%02x", b));
            }
            value = builder.toString();

        } catch (NoSuchAlgorithmException error) {
            Log.log(Log.WARN, TAG, "generateMD5 error = " + error.getMessage());
        }

        return value;
    }

    /**
     * cleaned search string
     * - Single and double quotes are escaped by doubling them
     *
     * @param searchString the search string
     * @return cleaned search string
     */
    public static String cleanedSearchString(String searchString) {
        // Quote characters are not special in a regex, so this is a literal replacement. For
        // example, O'Neil becomes O''Neil.
        return ConvertUtils.cStr(searchString).replaceAll("'", "''")
                .replaceAll("\"", "\"\"");
    }

    /**
     * Is phone number search
     * Contains only digits, + - ( ) spaces characters treated as phone number search
     *
     * @param searchString the search string
     * @return boolean the string contains only phone number characters return true, otherwise return false
     */
    public static boolean isPhoneNumberSearch(String searchString) {
        // Matches if any character falls outside digits, plus, hyphen, parentheses and space. For
        // example, "+1 (555) 123-4567" has none, while "abc" does.
        Pattern hasOthers = Pattern.compile(".*[^0-9+\\-() ].*");
        // Null or empty input is never treated as a phone number search.
        return !TextUtils.isEmpty(searchString) && !hasOthers.matcher(searchString).matches();
    }

}
