/*
 * Wraps org.json parsing and field reads so callers get a fallback value instead of a
 * JSONException. newJSON checks the text with isJSONValid before building an object. Each getInner
 * method checks the object and key first. It logs a debug line when the key is absent and an error
 * when the stored value cannot be read as the requested type.
 */
package com.welvanex.android.util;

import com.welvanex.android.iplumcore.logger.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    private static final String TAG = " JsonUtils ";

    /**
     * The text is parsed twice, once in isJSONValid and once here, and null or unparsable text
     * yields an empty object. Array text such as "[1,2]" passes isJSONValid but fails the object
     * constructor, so the error is logged and the empty object is still returned.
     */
    public static JSONObject newJSON(String jsonStr) {
        JSONObject re = new JSONObject();

        try {
            if (jsonStr != null && isJSONValid(jsonStr))
                re = new JSONObject(jsonStr);
        } catch (JSONException e) {
            Log.logError(TAG, " newJSON Err = " + e.getMessage(), e);
        }

        return re;

    }

    /**
     * Returns "" for a null object, a missing key or a failed read, which looks the same as a
     * stored empty string.
     */
    public static String getInnerString(JSONObject obj, String key) {
        String str = "";
        if (obj != null && obj.has(key)) {
            try {
                str = obj.getString(key);
            } catch (JSONException e) {
                Log.logError(TAG, " getInnerString key = " + key + " err=" + e.getMessage(), e);
            }
        } else
            Log.log(Log.DEBUG, TAG, " getInnerString key = " + key + " is not available in response");

        return str;
    }

    /**
     * -1 is the fallback for every failure case, so a stored -1 cannot be told apart from one.
     */
    public static int getInnerInteger(JSONObject obj, String key) {
        int val = -1;
        if (obj != null && obj.has(key))
            try {
                val = obj.getInt(key);
            } catch (JSONException e) {
                Log.logError(TAG, " getInnerInteger key = " + key + " err=" + e.getMessage(), e);
            }
        else
            Log.log(Log.DEBUG, TAG, " getInnerInteger key = " + key + " is not available in response");

        return val;
    }

    public static boolean getInnerBoolean(JSONObject obj, String key) {
        boolean val = false;
        if (obj != null && obj.has(key))
            try {
                val = obj.getBoolean(key);
            } catch (JSONException e) {
                Log.logError(TAG, " getInnerBoolean key = " + key + " err=" + e.getMessage(), e);
            }
        else
            Log.log(Log.DEBUG, TAG, " getInnerBoolean key = " + key + " is not available in response");

        return val;

    }

    /**
     * The boxed result starts at 0.0 and is only replaced by an autoboxed double, so this never
     * returns null.
     */
    public static Double getInnerDouble(JSONObject obj, String key) {
        Double val = 0.0;
        if (obj != null && obj.has(key))
            try {
                val = obj.getDouble(key);
            } catch (JSONException e) {
                Log.logError(TAG, " getInnerDouble key = " + key + " err=" + e.getMessage(), e);
            }
        else
            Log.log(Log.DEBUG, TAG, " getInnerDouble key = " + key + " is not available in response");

        return val;

    }

    /**
     * Unlike the scalar getters, this and getInnerJSONArray return null on failure, so callers
     * must null-check.
     */
    public static JSONObject getInnerJSON(JSONObject obj, String key) {
        JSONObject re = null;

        if (obj != null && obj.has(key)) {
            try {
                re = obj.getJSONObject(key);
            } catch (JSONException e) {
                Log.logError(TAG, " getInnerJSON key = " + key + " err=" + e.getMessage(), e);
            }
        } else
            Log.log(Log.DEBUG, TAG, " getInnerJSON key = " + key + " is not available in response");

        return re;
    }

    public static JSONArray getInnerJSONArray(JSONObject obj, String key) {
        JSONArray re = null;

        if (obj != null && obj.has(key)) {
            try {
                re = obj.getJSONArray(key);
            } catch (JSONException e) {
                Log.logError(TAG, " getInnerJSONArray key = " + key + " err=" + e.getMessage(), e);
            }
        } else
            Log.log(Log.DEBUG, TAG, " getInnerJSONArray key = " + key + " is not available in response");

        return re;
    }

    /**
     * Tries an object first, then an array, and returns true if either parse succeeds; "{}" and
     * "[]" both pass, while "abc" fails both and returns false.
     */
    public static boolean isJSONValid(String test) {
        try {
            new JSONObject(test);
        } catch (JSONException ex) {
            // a valid JSONArray counts as valid too
            try {
                new JSONArray(test);
            } catch (JSONException ex1) {
                return false;
            }
        }
        return true;
    }

}
