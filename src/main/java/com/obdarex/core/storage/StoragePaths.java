package com.obdarex.core.storage;

import com.obdarex.core.CoreApplication;

import java.io.File;

/**
 * Directories of the app's own files.
 */
public class StoragePaths {

    /**
     * The app's private files directory, ending with a separator.
     */
    public static String getFileDir() {
        return CoreApplication.getInstance().getFilesDir().getAbsolutePath() + File.separator;
    }
}
