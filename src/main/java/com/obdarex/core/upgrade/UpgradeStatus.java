package com.obdarex.core.upgrade;

/**
 * Where one upgrade offer stands on this device.
 */
public class UpgradeStatus {
    private final boolean readyToInstall;

    private UpgradeStatus(boolean readyToInstall) {
        this.readyToInstall = readyToInstall;
    }

    public static UpgradeStatus create(UpgradeInfo info) {
        return new UpgradeStatus(UpgradeDownloader.of(info).isDownloaded());
    }

    /**
     * True once the offered package lies complete on the device.
     */
    public boolean isReadyToInstall() {
        return readyToInstall;
    }
}
