/*
 * Splits a delimited string into a Vector of items, and reads an element by index, giving an empty
 * string when the index is past the end. split counts the delimiters in a buffer copy to fix the
 * loop count, then calls ConvertUtils.stripFromString once per item on that same buffer.
 */
package com.welvanex.android.util;

import java.util.Vector;

public class ParserUtils {
  private static final String TAG = "ParserUtils";

  public static Vector<String> split(String text, char delimiter)
  {
    StringBuffer stringBuffer = new StringBuffer(text);
    // The added trailing delimiter makes the delimiter count equal the item count: "a,b" becomes
    // "a,b," with two delimiters, and empty text yields one item.
    stringBuffer.append(delimiter);
    int numberOfItems = countDelimiterInString(stringBuffer, delimiter);
    Vector<String> v = new Vector<>();
    for (int i = 0; i < numberOfItems; i++) {
      v.addElement(ConvertUtils.stripFromString(stringBuffer, delimiter));
    }
    return v;
  }

  private static int countDelimiterInString(StringBuffer buffer, char delimiter)
  {
    int count = 0;
    int length = buffer.length();
    char[] characters = buffer.toString().toCharArray();
    for (int i = 0; i < length; i++) {
      if (ConvertUtils.cStr(characters[i]).equals(ConvertUtils.cStr(delimiter))) {
        count++;
      }
    }
    return count;
  }

  public static String getVectorElement(Vector<String> vector, int index)
  {
    if (vector.size() > index) {
      return ConvertUtils.cStr(vector.elementAt(index));
    }
    return "";
  }
}
