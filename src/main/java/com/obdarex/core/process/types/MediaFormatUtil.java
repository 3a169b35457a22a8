/*
 * Media type helpers: two kind enums and a check that classifies a path as empty (-1), gif (2) or
 * other (0).
 */
package com.obdarex.core.process.types;

import android.text.TextUtils;

import com.obdarex.core.process.command.UrlUtils;
import com.obdarex.sdk.util.FileUtils;

public class MediaFormatUtil {


    public enum EmotionKind {
        RADIO,
        PHIZ
    }

    /**
     * Each kind stores an int code from 0 to 4 in declaration order, and nothing shown here reads
     * it.
     */
    public enum MediaKind {
        IMAGE(0),
        SOUND(1),
        AVATAR(2),
        TALKBACK(3),
        VIDEO(4);

        private int code;

        MediaKind(int c) {
            code = c;
        }
    }

    /**
     * 判断图片的gif类型
     * @param path 图片地址
     * @return -1 for an empty path, 2 for a gif, 0 otherwise
     */
    public static int checkGifType(String path) {
        // TextUtils.isEmpty is true for both null and "", so neither reaches the path checks.
        if (TextUtils.isEmpty(path)) {
            return -1;
        }
        // Server paths are tested by raw suffix, so "a.gif?x=1" gives 0. Both branches are
        // case-sensitive.
        if (UrlUtils.isServerPath(path)) {
            return path.endsWith(".gif") ? 2 : 0;
        } else {
            String ext = FileUtils.getFileExtension(path);
            return !TextUtils.isEmpty(ext) && ext.equals("gif") ? 2 : 0;
        }
    }
}
