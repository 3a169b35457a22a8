package com.obdarex.core.resource;

import com.obdarex.sdk.util.FileUtils;

/**
 * Names the local copy of a downloaded resource file.
 */
public class ResourceFileUtils {

    /**
     * The resource id with the URL's extension, for example id 12 and ".../a.png" give "12.png".
     */
    public static String getLocalFileName(long resId, String url) {
        String extension = FileUtils.getFileExtension(url);
        if (extension == null || extension.length() == 0) {
            return String.valueOf(resId);
        }
        return resId + (extension.startsWith(".") ? "" : ".") + extension;
    }
}
