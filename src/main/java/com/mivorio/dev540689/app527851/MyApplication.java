/*
 * Creates one AppOpenAdManager when the process starts and hands the same instance to every
 * caller.
 */
package com.mivorio.dev540689.app527851;

import android.app.Application;

import com.mivorio.dev540689.app527851.AdNetwork.AppOpenAdManager;

/**
 * Holds the one AppOpenAdManager of the app, which ActivitySplash asks for.
 */
public class MyApplication extends Application {
    private AppOpenAdManager appOpenAdManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // Built here and not in a field initialiser, because the Application's base context is
        // attached only after construction and before onCreate.
        appOpenAdManager = new AppOpenAdManager(this);
    }

    public AppOpenAdManager getAppOpenAdManager() {
        return appOpenAdManager;
    }
}
