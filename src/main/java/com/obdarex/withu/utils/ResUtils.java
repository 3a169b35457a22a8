package com.obdarex.withu.utils;

import android.app.Activity;
import android.content.Context;

import com.obdarex.withu.QinJianApplication;
import com.obdarex.withu.util.AppUtils;

/**
 * Resources and screen helpers of the live, vote and text card screens.
 */
public class ResUtils {

    public static String getString(int resId) {
        return QinJianApplication.getInstance().getString(resId);
    }

    public static String getResString(int resId) {
        return getString(resId);
    }

    public static CharSequence getText(int resId) {
        return QinJianApplication.getInstance().getText(resId);
    }

    public static int getColor(int resId) {
        return QinJianApplication.getInstance().getResources().getColor(resId);
    }

    public static int getDimensionPixelSize(int resId) {
        return QinJianApplication.getInstance().getResources().getDimensionPixelSize(resId);
    }

    public static void hideSoftInput(Activity activity) {
        AppUtils.hideSoftInput(activity);
    }

    /**
     * A closing activity takes its soft keyboard down with it.
     */
    public static void onActivityDestroy(Activity activity) {
        AppUtils.hideSoftInput(activity);
    }

    /**
     * True when the activity is the only one left in its task.
     */
    public static boolean isLastActivity(Activity activity) {
        return AppUtils.isSingleActivityTask(activity);
    }

    /**
     * True when a network is up.
     */
    public static boolean isNetworkAvailable() {
        Context context = QinJianApplication.getInstance();
        return AppUtils.getNetworkType(context) != 0;
    }
}
