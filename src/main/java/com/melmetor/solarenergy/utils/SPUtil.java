package com.melmetor.solarenergy.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings and cached register values, all in one SharedPreferences file.
 */
public class SPUtil {
    private static final String FILE_NAME = "solarenergy";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 0 when the key was never stored.
     */
    public static int getInt(Context context, String key) {
        return preferences(context).getInt(key, 0);
    }

    /**
     * false when the key was never stored.
     */
    public static boolean getBoolean(Context context, String key) {
        return preferences(context).getBoolean(key, false);
    }

    public static void put(Context context, String key, int value) {
        preferences(context).edit().putInt(key, value).apply();
    }

    public static void put(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }
}
