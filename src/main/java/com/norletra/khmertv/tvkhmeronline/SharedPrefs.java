/*
 * A lazily created singleton around one private SharedPreferences file, giving typed reads and
 * writes for String, Boolean, Float, Integer and Long. The file is opened through
 * ApplicationKhmerTV's static instance, so getInstance must not run before the application's
 * onCreate has stored that instance. Reads choose the getter from the Class passed in, and writes
 * choose the putter from the runtime type of the value.
 */
package com.norletra.khmertv.tvkhmeronline;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefs {
    private static final String PREFS_NAME = "share_prefs";
    private SharedPreferences mSharedPreferences;
    private static SharedPrefs mInstance;

    private SharedPrefs() {
        mSharedPreferences = ApplicationKhmerTV.appTV().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPrefs getInstance() {
        // Created on first use and then reused by every later call.
        if (mInstance == null) {
            mInstance = new SharedPrefs();
        }

        return mInstance;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String key, Class<T> type) {
        // Without a default, an absent key gives an empty string, false or zero. Any type other
        // than these five gives null.
        if (type == String.class) {
            return (T) mSharedPreferences.getString(key, "");
        } else if (type == Boolean.class) {
            return (T) Boolean.valueOf(mSharedPreferences.getBoolean(key, false));
        } else if (type == Float.class) {
            return (T) Float.valueOf(mSharedPreferences.getFloat(key, 0));
        } else if (type == Integer.class) {
            return (T) Integer.valueOf(mSharedPreferences.getInt(key, 0));
        } else if (type == Long.class) {
            return (T) Long.valueOf(mSharedPreferences.getLong(key, 0));
        } else {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String key, Class<T> type, T defValue) {
        if (type == String.class) {
            // The default is cast to the requested type, so it must match that type; a null
            // default for Boolean, Float, Integer or Long throws when it is unboxed.
            return (T) mSharedPreferences.getString(key, (String) defValue);
        } else if (type == Boolean.class) {
            return (T) Boolean.valueOf(mSharedPreferences.getBoolean(key, (Boolean) defValue));
        } else if (type == Float.class) {
            return (T) Float.valueOf(mSharedPreferences.getFloat(key, (Float) defValue));
        } else if (type == Integer.class) {
            return (T) Integer.valueOf(mSharedPreferences.getInt(key, (Integer) defValue));
        } else if (type == Long.class) {
            return (T) Long.valueOf(mSharedPreferences.getLong(key, (Long) defValue));
        } else {
            return null;
        }
    }

    public <T> void put(String key, T value) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();

        // A value of any other type, or null, matches no branch, so apply then writes nothing new.
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        }

        // apply writes to disk asynchronously, but the new value is visible to get at once.
        editor.apply();
    }

    public void clear() {
        // Removes every key in this file, not only the keys written through put.
        mSharedPreferences.edit().clear().apply();
    }
}
