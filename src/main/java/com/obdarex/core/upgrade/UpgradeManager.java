package com.obdarex.core.upgrade;

import android.text.TextUtils;

import com.obdarex.core.CoreApplication;
import com.obdarex.core.config.HttpConfigManager;

/**
 * Keeps the upgrade offer of the last config answer and tells the screen that asked whether a
 * newer version is offered. The package is fetched by UpgradeDownloader and installed by
 * ApkInstaller.
 */
public class UpgradeManager {

    public interface UpgradeListener {
        void onUpgradeAvailable(UpgradeInfo upgradeInfo);

        void onUpgradeUnavailable(UpgradeInfo upgradeInfo);
    }

    private static final UpgradeManager instance = new UpgradeManager();

    private UpgradeInfo upgradeInfo;
    private UpgradeListener listener;
    /** An offer that came while no listener was set, handed to the next one set. */
    private UpgradeInfo kept;

    private UpgradeManager() {
    }

    public static UpgradeManager getInstance() {
        return instance;
    }

    /**
     * Builds the offer from the config answer's upgrade fields. A flag of 0, or a version not newer
     * than the installed one, gives status 0. Policy 2 makes the upgrade forced (type 2).
     */
    public static UpgradeInfo parseUpgradeInfo(com.obdarex.core.upgrade.model.UpgradeInfo source) {
        if (source == null) {
            return null;
        }
        UpgradeInfo info = new UpgradeInfo();
        boolean newer = source.getVersionCode() > VersionUtils.getVersionCode(CoreApplication.getInstance());
        info.setStatus(source.getUpgradeFlag() != 0 && newer ? 1 : 0);
        info.setUpgradeType(source.getUpgradePolicy() == 2 ? 2 : 1);
        info.setTitle(source.getAppVersion());
        info.setVersionName(source.getAppVersion());
        info.setVersionCode(source.getVersionCode());
        info.setUpdateLog(source.getUpgradeInfo());
        info.setPackageUrl(source.getFullPackageUrl());
        info.setPackageMd5(source.getFullMd5());
        info.setPackageSize(source.getFullPackageSize());
        return info;
    }

    public synchronized UpgradeInfo getUpgradeInfo() {
        return upgradeInfo;
    }

    public void setListener(UpgradeListener listener) {
        UpgradeInfo info;
        synchronized (this) {
            this.listener = listener;
            info = kept;
            if (listener != null) {
                kept = null;
            }
        }
        report(listener, info);
    }

    public synchronized void setUpgradeListener(UpgradeListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the offer and reports it to the current listener, or to the next one set when none
     * is set now.
     */
    public void checkUpgrade(UpgradeInfo info) {
        UpgradeListener l;
        synchronized (this) {
            upgradeInfo = info;
            l = listener;
            kept = l == null ? info : null;
        }
        report(l, info);
    }

    private static void report(UpgradeListener l, UpgradeInfo info) {
        if (l == null || info == null) {
            return;
        }
        if (info.getStatus() == 1 && !TextUtils.isEmpty(info.getPackageUrl())) {
            l.onUpgradeAvailable(info);
        } else {
            l.onUpgradeUnavailable(info);
        }
    }

    /**
     * Asks the server for a fresh config; its answer comes back through checkUpgrade(UpgradeInfo).
     */
    public void checkUpgrade() {
        HttpConfigManager.getInstance().refreshConfig();
    }

    /**
     * Downloads the package in the background and installs it when complete.
     */
    public static void startUpgrade(UpgradeInfo info) {
        final UpgradeDownloader downloader = UpgradeDownloader.of(info);
        downloader.setListener(new UpgradeDownloader.DownloadListener() {
            @Override
            public void onProgress(int percent) {
            }

            @Override
            public void onFinished(boolean ok) {
                if (ok) {
                    ApkInstaller.install(downloader.getFile().getAbsolutePath());
                }
            }
        });
        downloader.start();
    }

    public static void cancelUpgrade(UpgradeInfo info) {
        UpgradeDownloader.of(info).cancel();
    }
}
