/*
 * Wrappers around org.json getters that tolerate bad input: each one catches any exception,
 * including a missing key, a wrong type or a null object, and returns a fallback instead.
 */
package com.telvebex.commonandroidlib.common;

import cl.common.extension.StringExt;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtil {
    public static String getString(JSONObject jsonObject, String key) {

        try {
            String value = jsonObject.getString(key);
            // A JSON null comes back from getString as the text null, so it and case variants such
            // as NULL all map to an empty string.
            if (value == null) {
                return StringExt.emptyString();
            } else if ("null".equals(value.toLowerCase())) {
                return StringExt.emptyString();
            } else {
                return value;
            }
        } catch (Exception ex) {
            return StringExt.emptyString();
        }
    }

    public static boolean getBoolean(JSONObject jsonObject, String key, boolean def) {

        try {
            return jsonObject.getBoolean(key);
        } catch (Exception ex) {
            return def;
        }
    }

    public static double getDouble(JSONObject jsonObject, String key, double def) {

        try {
            return jsonObject.getDouble(key);
        } catch (Exception ex) {
            return def;
        }
    }

    /**
     * org.json coerces where it can, so a stored 3.7 or "3" returns 3 rather than def.
     */
    public static int getInt(JSONObject jsonObject, String key, int def) {

        try {
            return jsonObject.getInt(key);
        } catch (Exception ex) {
            return def;
        }
    }

    /**
     * Missing keys and non-array values both return null, so callers must check the result before
     * use.
     */
    public static JSONArray getJSONArray(JSONObject jsonObject, String key) {

        try {
            return jsonObject.getJSONArray(key);
        } catch (Exception ex) {
            return null;
        }
    }

    public static JSONObject getJSONObject(JSONObject jsonObject, String key) {

        try {
            return jsonObject.getJSONObject(key);
        } catch (Exception ex) {
            return null;
        }
    }
}
