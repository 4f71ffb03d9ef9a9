/*
 * Static helpers over the app's default SharedPreferences; putString uses apply, so the disk write
 * happens later while reads see the new value at once.
 */
package com.norverio.filefolderlocker.prefs;

import android.content.Context;
import android.preference.PreferenceManager;

public class AppPreferences {

    public static String getString(Context context, String key, String defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }
}
