/*
 * Application class that keeps a static application context and, when
 * AppConfig.networkMonitorEnabled is set, registers a receiver that starts pending cloud uploads
 * whenever connectivity changes and CloudUploadHelper.canUpload allows it.
 */
package com.milelia.voice.speech.easymemo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import androidx.multidex.MultiDexApplication;

import unnamed.AppConfig;
import unnamed.AppSettings;
import unnamed.CloudUploadHelper;

/**
 * Application class of the recorder.
 */
public class RecorderApplication extends MultiDexApplication {

    /** Static application context. */
    public static volatile Context appContext;
    /**
     * Registered only by registerConnectivityReceiver, and only when network monitoring is
     * enabled.
     */
    public final ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver();

    /**
     * Stores the application context of the given context if none is set yet.
     */
    public static void init(Context context) {
        // Stores the context only on the first call; onCreate overwrites it unconditionally.
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }
    }

    public final void registerConnectivityReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, intentFilter);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        // Debug mode is turned on at every start.
        AppSettings.setDebugMode(true);
        if (AppConfig.networkMonitorEnabled) {
            registerConnectivityReceiver();
        }
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static class ConnectivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Uploads start only for the connectivity action and only when canUpload returns true.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()) && CloudUploadHelper.canUpload(context)) {
                CloudUploadHelper.autoUploadPending(context);
            }
        }
    }
}
