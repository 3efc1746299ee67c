/*
 * Typed access to one private SharedPreferences file. put chooses the editor method from the
 * runtime type of the value and get from the type of the default, so a key must be read with a
 * default of the type it was written with. On top of this a search history is kept under one key
 * as a single string, entries joined by newlines, newest first.
 */
package com.talnevan.adventurecountries.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * SharedPreferences 工具：按值的类型存取，字符串默认返回 ""
 */
public class SPrefUtils {
    private static final String FILE_NAME = "adventurecountries";
    private static final String SEARCH_KEY = "search_history";
    private static final String SEARCH_SPLIT = "\n";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type, String included, is stored as its toString(); null is stored as "".
            editor.putString(key, value == null ? "" : value.toString());
        }
        // apply returns at once and writes to disk in the background.
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = sp(context);
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        // With a null default a missing key gives null.
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    public static String get(Context context, String key) {
        return (String) get(context, key, "");
    }

    //搜索历史：最新的在前，不重复
    public static void putSearch(Context context, String text) {
        List<String> list = getSearch(context);
        // Removing before inserting at index 0 moves a repeated search to the front instead of
        // keeping two copies, e.g. [b, a] plus "a" gives [a, b].
        list.remove(text);
        list.add(0, text);
        StringBuilder builder = new StringBuilder();
        for (String s : list) {
            if (builder.length() > 0) {
                builder.append(SEARCH_SPLIT);
            }
            builder.append(s);
        }
        put(context, SEARCH_KEY, builder.toString());
    }

    public static List<String> getSearch(Context context) {
        String history = get(context, SEARCH_KEY);
        // An empty stored string means no history; splitting "" would give a list with one empty
        // entry.
        if (history.equals("")) {
            return new ArrayList<>();
        }
        // Copied into an ArrayList because Arrays.asList is fixed-size and putSearch removes and
        // inserts.
        return new ArrayList<>(Arrays.asList(history.split(SEARCH_SPLIT)));
    }

    public static void clearSearch(Context context) {
        put(context, SEARCH_KEY, "");
    }
}
