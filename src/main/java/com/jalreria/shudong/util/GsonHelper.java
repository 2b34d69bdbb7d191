/*
 * Builds one shared Gson instance when the class loads; it writes null fields as JSON null and
 * hands every String type to the adapter from NullStringToEmptyAdapterFactory.
 */
package com.jalreria.shudong.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonHelper {

    public static Gson gson;

    static {
        gson = new GsonBuilder()
                .serializeNulls()
                .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<>())
                .create();
    }
}
