package com.txf.other_toolslibrary.tools;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

/**
 * Gson helpers for response data. The readers return null when the JSON does not fit the type,
 * so callers can test for null.
 */
public class JsonTools {
    private static final Gson GSON = new Gson();

    /** Reads json as cls; null if it does not fit. */
    public static <T> T fromJson(JsonElement json, Class<T> cls) {
        try {
            return GSON.fromJson(json, cls);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /** Reads json as the generic type of typeToken (lists, pages); null if it does not fit. */
    public static <T> T fromJson(JsonElement json, TypeToken<T> typeToken) {
        try {
            return GSON.fromJson(json, typeToken);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /** Writes object as a JSON string (a list gives a JSON array). */
    public static String toJSON(Object object) {
        return GSON.toJson(object);
    }
}
