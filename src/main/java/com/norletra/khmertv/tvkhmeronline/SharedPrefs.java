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
        if (mInstance == null) {
            mInstance = new SharedPrefs();
        }

        return mInstance;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String key, Class<T> anonymousClass) {
        if (anonymousClass == String.class) {
            return (T) mSharedPreferences.getString(key, "");
        } else if (anonymousClass == Boolean.class) {
            return (T) Boolean.valueOf(mSharedPreferences.getBoolean(key, false));
        } else if (anonymousClass == Float.class) {
            return (T) Float.valueOf(mSharedPreferences.getFloat(key, 0));
        } else if (anonymousClass == Integer.class) {
            return (T) Integer.valueOf(mSharedPreferences.getInt(key, 0));
        } else if (anonymousClass == Long.class) {
            return (T) Long.valueOf(mSharedPreferences.getLong(key, 0));
        } else {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String key, Class<T> anonymousClass, T defValue) {
        if (anonymousClass == String.class) {
            return (T) mSharedPreferences.getString(key, (String) defValue);
        } else if (anonymousClass == Boolean.class) {
            return (T) Boolean.valueOf(mSharedPreferences.getBoolean(key, (Boolean) defValue));
        } else if (anonymousClass == Float.class) {
            return (T) Float.valueOf(mSharedPreferences.getFloat(key, (Float) defValue));
        } else if (anonymousClass == Integer.class) {
            return (T) Integer.valueOf(mSharedPreferences.getInt(key, (Integer) defValue));
        } else if (anonymousClass == Long.class) {
            return (T) Long.valueOf(mSharedPreferences.getLong(key, (Long) defValue));
        } else {
            return null;
        }
    }

    public <T> void put(String key, T anonymousClass) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();

        if (anonymousClass instanceof String) {
            editor.putString(key, (String) anonymousClass);
        } else if (anonymousClass instanceof Boolean) {
            editor.putBoolean(key, (Boolean) anonymousClass);
        } else if (anonymousClass instanceof Float) {
            editor.putFloat(key, (Float) anonymousClass);
        } else if (anonymousClass instanceof Integer) {
            editor.putInt(key, (Integer) anonymousClass);
        } else if (anonymousClass instanceof Long) {
            editor.putLong(key, (Long) anonymousClass);
        }

        editor.apply();
    }

    public void clear() {
        mSharedPreferences.edit().clear().apply();
    }
}
