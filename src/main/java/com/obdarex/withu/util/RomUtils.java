/*
 * Detects vendor ROMs by checking whether any of their build properties has a value.
 */
package com.obdarex.withu.util;

import android.text.TextUtils;

import java.io.IOException;

public class RomUtils {

    /**
     * True as soon as one key has a non-empty value. No keys, no values, or an IOException while
     * loading the properties all give false.
     */
    private static boolean hasSystemProperty(String... keys) {
        try {
            BuildProperties prop = BuildProperties.load();
            for (String key : keys) {
                if (!TextUtils.isEmpty(prop.getBuildProp(key))) {
                    return true;
                }
            }
        } catch (IOException e) {
            return false;
        }
        return false;
    }


    public static boolean isEmui() {
        return hasSystemProperty("ro.build.version.emui", "ro.build.hw_emui_api_level");
    }

    public static boolean isMiui() {
        return hasSystemProperty("ro.miui.ui.version.code", "ro.miui.ui.version.name");
    }
}
