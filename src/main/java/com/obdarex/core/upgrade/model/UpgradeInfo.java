/*
 * Plain holder for the config answer's upgrade fields, filled through setters.
 * UpgradeManager.parseUpgradeInfo reads the flag, policy, notes text, app version, version code,
 * and the full package URL, MD5 and size.
 */
package com.obdarex.core.upgrade.model;

/**
 * The upgrade fields of the config answer, as the server sends them. UpgradeManager.parseUpgradeInfo
 * turns them into the core.upgrade.UpgradeInfo the screens show.
 */
public class UpgradeInfo {
    /**
     * Status 1 needs a non-zero flag and a newer versionCode together; e.g. flag 1 with code 120
     * over installed 118 gives 1, while flag 0 gives 0 whatever the codes.
     */
    private int upgradeFlag;
    /**
     * Only 2 makes the upgrade forced (type 2); any other value, 0 included, gives type 1.
     */
    private int upgradePolicy;
    /**
     * Copied into the update log; appVersion becomes both the title and the version name.
     */
    private String upgradeInfo;
    private String appVersion;
    /**
     * Compared with VersionUtils.getVersionCode, which returns 0 when the lookup fails, so any
     * positive code then counts as newer.
     */
    private int versionCode;
    private String deltaMd5;
    private String deltaPackageUrl;
    private String fullMd5;
    private String fullPackageUrl;
    /**
     * 0 or less turns off the size check in UpgradeDownloader.isDownloaded.
     */
    private long fullPackageSize;
    private String marketingChannelId;

    public int getUpgradeFlag() {
        return upgradeFlag;
    }

    public void setUpgradeFlag(int upgradeFlag) {
        this.upgradeFlag = upgradeFlag;
    }

    public int getUpgradePolicy() {
        return upgradePolicy;
    }

    public void setUpgradePolicy(int upgradePolicy) {
        this.upgradePolicy = upgradePolicy;
    }

    public String getUpgradeInfo() {
        return upgradeInfo;
    }

    public void setUpgradeInfo(String upgradeInfo) {
        this.upgradeInfo = upgradeInfo;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setDeltaMd5(String deltaMd5) {
        this.deltaMd5 = deltaMd5;
    }

    public void setDeltaPackageUrl(String deltaPackageUrl) {
        this.deltaPackageUrl = deltaPackageUrl;
    }

    public String getFullMd5() {
        return fullMd5;
    }

    public void setFullMd5(String fullMd5) {
        this.fullMd5 = fullMd5;
    }

    public String getFullPackageUrl() {
        return fullPackageUrl;
    }

    public void setFullPackageUrl(String fullPackageUrl) {
        this.fullPackageUrl = fullPackageUrl;
    }

    public long getFullPackageSize() {
        return fullPackageSize;
    }

    public void setFullPackageSize(long fullPackageSize) {
        this.fullPackageSize = fullPackageSize;
    }

    public void setMarketingChannelId(String marketingChannelId) {
        this.marketingChannelId = marketingChannelId;
    }
}
