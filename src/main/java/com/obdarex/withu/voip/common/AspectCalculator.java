/*
 * Maps a frame size to one of four aspect modes (0 to 3). The signs of width and height pick a
 * quadrant, and which magnitude is larger then picks the mode.
 */
package com.obdarex.withu.voip.common;

import com.obdarex.core.util.Logger;

/**
 * 视频通话时候计算aspect模式
 */
public class AspectCalculator {
    /**
     * 返回 Aspect模式
     */
    public static int getAspectMode(int frameWidth, int frameHeight, int screenWidth) {
        // When both values are non-negative, portrait or square gives 1 and landscape gives 0. For
        // example, 640x480 returns 0 and (0,0) returns 1.
        if (frameWidth >= 0 && frameHeight >= 0) {
            if (frameWidth <= frameHeight) {
                return 1;
            } else {
                return 0;
            }
        } else if (frameWidth <= 0 && frameHeight >= 0) {
            // For example, width -640 and height 480 give 640 > 480, so the mode is 2.
            if (Math.abs(frameWidth) > frameHeight) {

                return 2;
            } else {

                return 1;
            }

        } else if (frameWidth <= 0 && frameHeight <= 0) {
            if (Math.abs(frameWidth) > Math.abs(frameHeight)) {

                return 2;
            } else {

                return 3;
            }
        } else if (frameWidth >= 0 && frameHeight <= 0) {
            if (frameWidth <= Math.abs(frameHeight)) {
                return 3;
            } else {
                return 0;
            }
        } else {
            Logger.info("Utility", "WRONG!");
            return 3;
        }
    }
}
