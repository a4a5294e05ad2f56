/*
 * Application class that extends FunApplication; each override only calls the superclass, so all
 * of its behavior comes from FunApplication.
 */
package com.gartatec.f1.android;

import android.content.Context;
import android.content.res.Configuration;

import com.pelrenor.mobile.FunApplication;

public class MyApplication extends FunApplication {


    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

}
