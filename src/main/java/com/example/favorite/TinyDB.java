/*
 * Wraps the default SharedPreferences with typed getters that supply fixed defaults and setters
 * that each commit with apply(), so a value is readable at once while the disk write finishes in
 * the background.
 */
package com.example.favorite;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Small key-value store on the app's default SharedPreferences. A missing key reads as 0, false,
 * "" or an empty list, never null.
 */
public class TinyDB {

    // Joins the items of a stored list (image paths) into one string
    private static final String LIST_SEPARATOR = "\n";

    private SharedPreferences preferences;

    public TinyDB(Context appContext) {
        preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
    }

    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public ArrayList<String> getListString(String key) {
        String joined = preferences.getString(key, "");
        // A missing key and a saved empty list both read as "", and so does a list holding one
        // empty string: each comes back as an empty list.
        if (joined.length() == 0) {
            return new ArrayList<String>();
        }
        // Copying into an ArrayList makes the result growable, which Arrays.asList alone is not;
        // an item that contains a newline comes back split into two.
        return new ArrayList<String>(Arrays.asList(TextUtils.split(joined, LIST_SEPARATOR)));
    }

    public void putListString(String key, ArrayList<String> stringList) {
        preferences.edit().putString(key, TextUtils.join(LIST_SEPARATOR, stringList)).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
