/*
 * Routes every public method to makeText with the short duration, except showLongToast, which uses
 * the long one. Resource ids are turned into strings first, on the calling thread. makeText shows
 * the toast straight away on the main thread, or posts it to a handler on the main looper from any
 * other thread, so a background call returns before the toast appears.
 */
package com.obdarex.withu.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.obdarex.withu.QinJianApplication;

/**
 * Shows toasts on the application context. The callers name the same short toast under several
 * names; text may be a string or a string resource id. Calls from a
 * background thread are handed to the main thread.
 */
public final class ToastUtils {
    /**
     * Bound to the main looper when the class loads, so posts from any thread run on the main
     * thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * No instances; only static methods.
     */
    private ToastUtils() {
    }

    public static void showToast(String text) {
        makeText(text, Toast.LENGTH_SHORT);
    }

    public static void showToast(int resId) {
        makeText(AppUtils.getStringRes(resId), Toast.LENGTH_SHORT);
    }

    public static void show(String text) {
        showToast(text);
    }

    public static void show(int resId) {
        showToast(resId);
    }

    public static void showShort(String text) {
        showToast(text);
    }

    public static void showShort(int resId) {
        showToast(resId);
    }

    public static void showError(String text) {
        showToast(text);
    }

    public static void showError(int resId) {
        showToast(resId);
    }

    public static void showErrorToast(String text) {
        showToast(text);
    }

    public static void showErrorToast(int resId) {
        showToast(resId);
    }

    public static void showWarning(String text) {
        showToast(text);
    }

    public static void showWarning(int resId) {
        showToast(resId);
    }

    public static void showMessage(String text) {
        showToast(text);
    }

    public static void showNotice(String text) {
        showToast(text);
    }

    public static void showPrompt(String text) {
        showToast(text);
    }

    public static void showText(String text) {
        showToast(text);
    }

    public static void showTextToast(String text) {
        showToast(text);
    }

    public static void showTip(String text) {
        showToast(text);
    }

    public static void showToastText(String text) {
        showToast(text);
    }

    public static void showRes(int resId) {
        showToast(resId);
    }

    public static void showResource(int resId) {
        showToast(resId);
    }

    public static void showTextRes(int resId) {
        showToast(resId);
    }

    public static void showToastRes(int resId) {
        showToast(resId);
    }

    /**
     * The only method that shows a long toast.
     */
    public static void showLongToast(int resId) {
        makeText(AppUtils.getStringRes(resId), Toast.LENGTH_LONG);
    }

    private static void makeText(final String text, final int duration) {
        // Comparing loopers tells whether the caller is on the main thread; a thread with no
        // looper also takes the posting branch.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(QinJianApplication.getInstance(), text, duration).show();
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Runs later on the main thread with the text and duration captured from the
                    // call.
                    Toast.makeText(QinJianApplication.getInstance(), text, duration).show();
                }
            });
        }
    }
}
