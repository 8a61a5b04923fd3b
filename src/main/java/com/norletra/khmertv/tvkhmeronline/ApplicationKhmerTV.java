/*
 * Keeps the running Application instance in a static field, set in onCreate, so that SharedPrefs
 * can reach an application Context without one being passed in.
 */
package com.norletra.khmertv.tvkhmeronline;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

public class ApplicationKhmerTV extends Application {
    private static ApplicationKhmerTV applicationKhmerTV;

    public static ApplicationKhmerTV appTV() {
        return applicationKhmerTV;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        applicationKhmerTV = this;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Multidex is installed as soon as the base context is attached, which is before onCreate
        // runs.
        MultiDex.install(this);
    }
}
