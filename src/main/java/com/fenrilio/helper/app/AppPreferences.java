/*
 * Keeps one SharedPreferences file opened in private mode and gives typed get and put calls for
 * strings, booleans and ints, plus a way to empty the whole file.
 */
package com.fenrilio.helper.app;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed access to one private SharedPreferences file.
 */
public class AppPreferences {

    private final SharedPreferences preferences;

    public AppPreferences(AppApplication app, String prefsName) {
        // getSharedPreferences returns the same file for the same name, so two instances built
        // with one prefsName share their values.
        preferences = app.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        // apply() updates memory at once and writes to disk in the background, so a get right
        // after a put already sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void clear() {
        // Removes every key in the file, so each later get returns the default it is given.
        preferences.edit().clear().apply();
    }
}
