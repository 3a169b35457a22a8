/*
 * Serializable holder for one resource: identity, category id, type, subtype and status codes,
 * timestamps and sort order, and two pictures. Each picture is described by a resource id, a URL
 * and a local file name, plus a free data string and song fields. Values are written one by one
 * through setters. Only the name, the two picture ids and URLs, and the song id and singer can be
 * read back through this class.
 */
package com.obdarex.core.resource.data.entity;

import java.io.Serializable;

/**
 * One resource under a category as the app keeps it, built by
 * JyResourceClassify.convert2ResourceBaseItem.
 */
public class ResourceBaseItem implements Serializable {
    /**
     * Java serialization compares this value; changing it makes copies serialized under the old
     * value fail to deserialize, and changing field types without changing it can fail the same
     * way.
     */
    private static final long serialVersionUID = 1L;
    private long id;
    private String name;
    private String description;
    private int resourceType;
    private int subType;
    private int status;
    private long classifyId;
    private long publishTime;
    private long createTime;
    private long updateTime;
    private int orderId;
    /**
     * smallResId, smallUrl and smallLocalFileName together describe the small picture file, set
     * separately, so they only agree if the builder fills all three from the same source.
     */
    private long smallResId;
    private String smallUrl;
    private String smallLocalFileName;
    /**
     * The big picture uses the same three-field pattern as the small one.
     */
    private long bigResId;
    private String bigUrl;
    private String bigLocalFileName;
    private String data;
    private String songId;
    private String singer;

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setClassifyId(long classifyId) {
        this.classifyId = classifyId;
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

    public String getSmallUrl() {
        return smallUrl;
    }

    public void setSmallUrl(String smallUrl) {
        this.smallUrl = smallUrl;
    }

    public void setSmallLocalFileName(String smallLocalFileName) {
        this.smallLocalFileName = smallLocalFileName;
    }

    public long getBigResId() {
        return bigResId;
    }

    public void setBigResId(long bigResId) {
        this.bigResId = bigResId;
    }

    public String getBigUrl() {
        return bigUrl;
    }

    public void setBigUrl(String bigUrl) {
        this.bigUrl = bigUrl;
    }

    public void setBigLocalFileName(String bigLocalFileName) {
        this.bigLocalFileName = bigLocalFileName;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getSongId() {
        return songId;
    }

    public String getSinger() {
        return singer;
    }
}
