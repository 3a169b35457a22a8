/*
 * Values are set only from this package, mostly by UpgradeManager.parseUpgradeInfo, since every
 * setter except setUpdateLog is package-private. Screens read title, version name, log, status and
 * type. Version code and the package URL, MD5 and size stay package-visible for UpgradeDownloader.
 */
package com.obdarex.core.upgrade;

/**
 * One upgrade offer as the screens show it: status 1 means a newer version is offered, upgrade
 * type 2 means the upgrade is forced. The package fields tell UpgradeDownloader what to fetch.
 */
public class UpgradeInfo {
    private int status;
    private int upgradeType;
    private String title;
    private String versionName;
    /**
     * UpgradeDownloader names the local file after this code, e.g. 120 gives a name ending in
     * "_120.apk".
     */
    private int versionCode;
    private String updateLog;
    /**
     * Keys the shared UpgradeDownloader; UpgradeManager reports no upgrade when it is empty, even
     * with status 1.
     */
    private String packageUrl;
    /**
     * A null or empty value makes UpgradeDownloader.isDownloaded skip the hash check.
     */
    private String packageMd5;
    /**
     * 0 or less makes UpgradeDownloader.isDownloaded skip the size check.
     */
    private long packageSize;

    public int getStatus() {
        return status;
    }

    void setStatus(int status) {
        this.status = status;
    }

    public int getUpgradeType() {
        return upgradeType;
    }

    void setUpgradeType(int upgradeType) {
        this.upgradeType = upgradeType;
    }

    public String getTitle() {
        return title;
    }

    void setTitle(String title) {
        this.title = title;
    }

    public String getVersionName() {
        return versionName;
    }

    void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    int getVersionCode() {
        return versionCode;
    }

    void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getUpdateLog() {
        return updateLog;
    }

    public void setUpdateLog(String updateLog) {
        this.updateLog = updateLog;
    }

    String getPackageUrl() {
        return packageUrl;
    }

    void setPackageUrl(String packageUrl) {
        this.packageUrl = packageUrl;
    }

    String getPackageMd5() {
        return packageMd5;
    }

    void setPackageMd5(String packageMd5) {
        this.packageMd5 = packageMd5;
    }

    long getPackageSize() {
        return packageSize;
    }

    void setPackageSize(long packageSize) {
        this.packageSize = packageSize;
    }
}
