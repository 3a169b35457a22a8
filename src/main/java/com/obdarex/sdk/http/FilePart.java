/*
 * Holds the three values HttpUploadTask needs for one file part: the path read from disk, the form
 * field name and the MIME type. The file name that is sent comes from the path.
 */
package com.obdarex.sdk.http;

/**
 * A local file sent as one multipart form field.
 */
public class FilePart {
    private final String path;
    private final String name;
    private final String mimeType;

    public FilePart(String path, String name, String mimeType) {
        this.path = path;
        this.name = name;
        this.mimeType = mimeType;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public String getMimeType() {
        return mimeType;
    }
}
