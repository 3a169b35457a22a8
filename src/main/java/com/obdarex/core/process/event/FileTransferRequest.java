/*
 * Request under code 131078, passed to the RequestBundle constructor, that carries file info typed
 * as UserProfileEntity and an int file type; these stay null and 0 until set.
 */
package com.obdarex.core.process.event;

import com.obdarex.core.process.httpentity.UserProfileEntity;

public class FileTransferRequest extends RequestBundle {
    private UserProfileEntity fileInfo;
    private int fileType;

    public FileTransferRequest() {
        super(131078);
    }

    public UserProfileEntity getFileInfo() {
        return fileInfo;
    }

    public void setFileInfo(UserProfileEntity fileInfo) {
        this.fileInfo = fileInfo;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }
}
