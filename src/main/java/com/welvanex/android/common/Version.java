package com.welvanex.android.common;

/**
 * An app version such as "6.1.1", compared part by part as numbers, so "6.10" is above "6.9" and
 * "6.1" equals "6.1.0". Each part counts by its leading digits ("2-beta" is 2, a part without
 * digits is 0).
 */
public class Version implements Comparable<Version> {

    private final int[] parts;

    /**
     * @throws IllegalArgumentException when version is null.
     */
    public Version(String version) {
        if (version == null)
            throw new IllegalArgumentException("Version can not be null");

        String[] texts = version.trim().split("\\.");
        parts = new int[texts.length];
        for (int i = 0; i < texts.length; i++) {
            parts[i] = leadingNumber(texts[i].trim());
        }
    }

    private static int leadingNumber(String text) {
        int end = 0;
        while (end < text.length() && Character.isDigit(text.charAt(end)))
            end++;
        if (end == 0)
            return 0;
        try {
            return Integer.parseInt(text.substring(0, end));
        } catch (NumberFormatException e) {
            // more digits than an int holds
            return Integer.MAX_VALUE;
        }
    }

    @Override
    public int compareTo(Version that) {
        int length = Math.max(this.parts.length, that.parts.length);
        for (int i = 0; i < length; i++) {
            int thisPart = i < this.parts.length ? this.parts[i] : 0;
            int thatPart = i < that.parts.length ? that.parts[i] : 0;
            if (thisPart != thatPart)
                return thisPart < thatPart ? -1 : 1;
        }
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        return compareTo((Version) o) == 0;
    }

    @Override
    public int hashCode() {
        // Trailing zero parts are left out, so equal versions hash alike.
        int last = parts.length - 1;
        while (last >= 0 && parts[last] == 0)
            last--;
        int result = 0;
        for (int i = 0; i <= last; i++)
            result = 31 * result + parts[i];
        return result;
    }
}
