package com.obdarex.withu.activity;

import android.content.Intent;

import com.obdarex.withu.R;

/**
 * The splash's one-time shortcut task: asks the launcher to put a shortcut to the app on the home
 * screen.
 */
class LogoSloganRunnable implements Runnable {
    final LogoSloganActivity activity;

    LogoSloganRunnable(LogoSloganActivity logoSloganActivity) {
        this.activity = logoSloganActivity;
    }

    @Override
    public void run() {
        Intent launch = new Intent(Intent.ACTION_MAIN);
        launch.addCategory(Intent.CATEGORY_LAUNCHER);
        launch.setClass(this.activity.getApplicationContext(), LogoSloganActivity.class);
        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, this.activity.getString(R.string.app_name));
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
        shortcut.putExtra("duplicate", false);
        this.activity.sendBroadcast(shortcut);
    }
}
