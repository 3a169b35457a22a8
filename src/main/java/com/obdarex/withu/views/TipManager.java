/*
 * Lazily creates one shared instance that forwards tip text, or a string resource resolved through
 * the application instance, to TipsToast with 0 as its first argument.
 */
package com.obdarex.withu.views;

import com.obdarex.withu.QinJianApplication;

/**
 * Shows short tips to the user, as the shared TipsToast.
 */
public class TipManager {
    private static TipManager instance;

    private TipManager() {
    }

    public static synchronized TipManager getInstance() {
        if (instance == null) {
            instance = new TipManager();
        }
        return instance;
    }

    public void showTip(int resId) {
        showTip(QinJianApplication.getInstance().getString(resId));
    }

    public void showTip(String text) {
        TipsToast.getInstance().showTips(0, text);
    }
}
