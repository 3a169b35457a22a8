package com.obdarex.core.process.httpentity;

import org.json.JSONObject;

/**
 * The user's notification settings: tongzhi (notifications, 0 = on), xiangling (ring, 1 = on) and
 * zendong (vibrate, 1 = on). A value not set reads -1, so an update can carry just one switch.
 */
public class ConfigItem {
    private int tongzhi = -1;
    private int xiangling = -1;
    private int zendong = -1;

    public ConfigItem() {
    }

    /**
     * Reads the keys "tongzhi", "xiangling" and "zendong"; a missing key stays -1.
     */
    public ConfigItem(JSONObject json) {
        tongzhi = json.optInt("tongzhi", -1);
        xiangling = json.optInt("xiangling", -1);
        zendong = json.optInt("zendong", -1);
    }

    public int getTongzhi() {
        return tongzhi;
    }

    public void setTongzhi(int tongzhi) {
        this.tongzhi = tongzhi;
    }

    public int getXiangling() {
        return xiangling;
    }

    public void setXiangling(int xiangling) {
        this.xiangling = xiangling;
    }

    public int getZendong() {
        return zendong;
    }

    public void setZendong(int zendong) {
        this.zendong = zendong;
    }
}
