/*
 * Lazily created single wrapper around the private "phonehelper" SharedPreferences file, used to
 * read and write boolean flags.
 */
package com.dravaza.phonehelper.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {

    private Context context;

    private static PreferenceStore instance = null;
    private SharedPreferences prefs;

    /**
     * 私有的构造函数
     */
    private PreferenceStore(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("phonehelper", Context.MODE_PRIVATE);
    }

    public static PreferenceStore getInstance(Context context) {
        // Keeps the first caller's context; contexts passed in later calls are ignored.
        if (instance == null) {
            instance = new PreferenceStore(context);
        }
        return instance;
    }

    /**
     * 获得某个boolean的值
     *
     * @param key 这个key就是名字
     */
    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        // commit writes synchronously on the calling thread, and its success result is discarded.
        prefs.edit().putBoolean(key, value).commit();
    }
}
