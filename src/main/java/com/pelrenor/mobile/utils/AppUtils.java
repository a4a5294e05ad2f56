/*
 * Static helpers built on the application and activity held by FunSDK. They read the package name,
 * label and manifest meta-data, and they open outside screens: a store page, a help web view, a
 * browser URL or a Facebook group. openUrlPage and handleCatch turn launch failures into a toast
 * instead of an exception.
 */
package com.pelrenor.mobile.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.pelrenor.mobile.activity.WebViewActivity;
import com.pelrenor.mobile.base.Constants;
import com.pelrenor.mobile.base.FunSDK;

import rotd.gp.R;

public class AppUtils {

    public static String getApkPkgName() {
        return FunSDK.getInstance().getApplication().getPackageName();
    }

    public static String getAppName() {
        ApplicationInfo info = FunSDK.getInstance().getApplication().getApplicationInfo();
        // getApplicationLabel returns the package name when the app has no label; toString turns
        // the CharSequence into plain text.
        return FunSDK.getInstance().getApplication().getPackageManager().getApplicationLabel(info).toString();
    }

    /**
     * Reads an application meta-data value as text; numeric values come back as numbers, hence String.valueOf.
     */
    public static String getStringFromMateData(String key) {
        try {
            ApplicationInfo info = FunSDK.getInstance().getApplication().getPackageManager()
                    .getApplicationInfo(getApkPkgName(), PackageManager.GET_META_DATA);
            Bundle bundle = info.metaData;
            // A missing bundle and a missing key both give an empty string, so callers need no
            // null check.
            if (bundle == null || bundle.get(key) == null) {
                return "";
            }
            return String.valueOf(bundle.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * True for the pay apps' schemes, which open directly; intent:// is handled by the caller.
     */
    public static boolean parsePayScheme(String url) {
        // A plain prefix test, so any url that begins with one of the three constants matches.
        return url.startsWith(Constants.PAY_ALIPAY) || url.startsWith(Constants.PAY_ALIPAYS)
                || url.startsWith(Constants.PAY_WX);
    }

    /**
     * An app that is missing: open its store page, else say it cannot be opened.
     */
    public static void handleCatch(Activity activity, String packageName, Exception e) {
        LogUtil.e("open failed: " + e.getMessage());
        try {
            // With no package name there is no store page to open, so rethrowing e jumps straight
            // to the catch below and shows the failure toast.
            if (TextUtils.isEmpty(packageName)) {
                throw e;
            }
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (Exception ex) {
            ToastUtils.toastShow(activity, R.string.fun_open_fail);
        }
    }

    public static void startKfWeb() {
        Activity activity = FunSDK.getInstance().getActivity();
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("url", SPUtil.getString("aihelp_url"));
        activity.startActivity(intent);
    }

    public static void openUrlPage(String url) {
        Activity activity = FunSDK.getInstance().getActivity();
        try {
            // Any launch failure, such as no app for the URL, ends in a toast.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            ToastUtils.toastShow(activity, R.string.fun_open_fail);
        }
    }

    /**
     * Opens the group in the Facebook app when it is installed, else in the browser.
     */
    public static void openFacebookGroupPageUrl(String url) {
        Activity activity = FunSDK.getInstance().getActivity();
        try {
            // The lookup only tests whether the package is installed; its result is unused, and
            // NameNotFoundException sends the URL to the browser.
            activity.getPackageManager().getPackageInfo(Constants.PkgName.FACEBOOK, 0);
            // openUrlPage's own catch covers the app refusing this link.
            openUrlPage("fb://facewebmodal/f?href=" + url);
        } catch (PackageManager.NameNotFoundException e) {
            openUrlPage(url);
        }
    }
}
