/*
 * Reads build.prop from the system root directory into a Properties object once, when load() is
 * called. Lookups then query that snapshot, and keys it does not contain give null.
 */
package com.obdarex.withu.util;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class BuildProperties {
    private final Properties buildProps;

    private BuildProperties() throws IOException {
        buildProps = new Properties();
        File file = new File(Environment.getRootDirectory(), "build.prop");
        // An unreadable or missing file makes load() throw IOException; the finally block closes
        // the stream even if parsing fails.
        FileInputStream inputStream = new FileInputStream(file);
        try {
            buildProps.load(inputStream);
        } finally {
            inputStream.close();
        }
    }

    public String getBuildProp(String buildProp) {
        return buildProps.getProperty(buildProp);
    }

    public static BuildProperties load() throws IOException {
        return new BuildProperties();
    }
}
