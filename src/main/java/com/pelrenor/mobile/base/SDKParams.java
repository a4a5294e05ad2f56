/*
 * Loads the app's manifest meta-data into a Bundle once, in the constructor, through
 * PackageManager with GET_META_DATA.
 */
package com.pelrenor.mobile.base;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The application's meta-data, handed to the channel SDK at init.
 */
public class SDKParams {
    private Bundle params = new Bundle();

    public SDKParams(Application application) {
        try {
            Bundle metaData = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (metaData != null) {
                // Replaced only when meta-data exists; otherwise, and when the package lookup
                // throws, params stays the empty Bundle from its initializer.
                params = metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
