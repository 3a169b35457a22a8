/*
 * Serializable holder for one category: id and name, type, subtype and status codes, timestamps
 * and sort order. It also holds a small picture given by resource id, name, URL and local file
 * name, and a zip pack given by resource id and URL. Fields are written through setters. Only the
 * small picture's id and URL can be read back through this class.
 */
package com.obdarex.core.resource.data.entity;

import java.io.Serializable;

/**
 * A resource category as the app keeps it, built by JyResourceClassify.convert2ResourceClassify.
 */
public class ResourceClassify implements Serializable {
    /**
     * Java serialization checks this value; changing it breaks reading copies serialized under the
     * old value.
     */
    private static final long serialVersionUID = 1L;
    private long id;
    private String resourceClassifyName;
    private int type;
    private int subType;
    private int status;
    private long publishTime;
    private long createTime;
    private long updateTime;
    private int orderId;
    /**
     * These four fields describe the same small picture file and are set one by one, so they stay
     * consistent only if the builder fills them together.
     */
    private long smallResId;
    private String smallResName;
    private String smallUrl;
    private String smallResLocalFileName;
    /**
     * The zip pack is kept only by id and URL; unlike the small picture, it has no local file name
     * field here.
     */
    private long zipResId;
    private String zipUrl;
    private String data;

    public void setId(long id) {
        this.id = id;
    }

    public void setResourceClassifyName(String resourceClassifyName) {
        this.resourceClassifyName = resourceClassifyName;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public long getSmallResId() {
        return smallResId;
    }

    public void setSmallResId(long smallResId) {
        this.smallResId = smallResId;
    }

    public void setSmallResName(String smallResName) {
        this.smallResName = smallResName;
    }

    public String getSmallUrl() {
        return smallUrl;
    }

    public void setSmallUrl(String smallUrl) {
        this.smallUrl = smallUrl;
    }

    public void setSmallResLocalFileName(String smallResLocalFileName) {
        this.smallResLocalFileName = smallResLocalFileName;
    }

    public void setZipResId(long zipResId) {
        this.zipResId = zipResId;
    }

    public void setZipUrl(String zipUrl) {
        this.zipUrl = zipUrl;
    }

    public void setData(String data) {
        this.data = data;
    }
}
