/*
 * Holds one resource category or resource item read from a server JSON object and converts it into
 * the app's ResourceClassify or ResourceBaseItem models. parseResourceClassify copies the scalar
 * fields and passes the texts under smallResource, bigResource and zipResource to their setters,
 * which parse each into a JyResourceItem. The converters then read those parsed items to fill in
 * ids, urls and local file names. A category can carry child entries in resources, added one at a
 * time through addJyResourceClassify. Equality and hashing use only id.
 */
package com.obdarex.core.resource.data.entity;

import android.text.TextUtils;

import com.obdarex.core.resource.ResourceFileUtils;
import com.obdarex.sdk.util.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JyResourceClassify implements Serializable {
    private static final long serialVersionUID = -7182119827769464692L;
    private long id;
    private String name;
    private String description;//描述
    private int type;//type
    private int subType;// subType
    private int status;// status
    private int orderId;//排序ID
    private long pid;//分类ID
    private long smallResId;//小素材
    private long bigResId;//大素材
    private long zipResId;//压缩包
    /**
     * Child entries of a category. It stays null until the first addJyResourceClassify call, so
     * readers must treat null as having no children.
     */
    private List<JyResourceClassify> resources;//当前分类下的资源数据

    /**
     * Filled as a side effect of setSmallResData, and the same holds for bigResource and
     * zipResource. Calling the object setter directly does not update the matching text field, so
     * the two can differ.
     */
    private JyResourceItem smallResource;  //小素材
    private JyResourceItem bigResource;  //大素材
    private JyResourceItem zipResource;  //压缩包

    private int isZipNode;//是否是压缩包节点
    private long createTime;// 创建时间戳
    private long updateTime;// 更新时间戳
    private long publishTime;
    private String data;//json数据
    /**
     * Raw JSON text whose parse result is smallResource; see setSmallResData.
     */
    private String smallResData;
    private String bigResData;
    private String zipResData;

    /**
     * Returns null when the argument is null. Otherwise it returns a new instance in which missing
     * numeric keys read as 0, since optLong and optInt default to 0.
     */
    public static JyResourceClassify parseResourceClassify(JSONObject jsonObject) {
        JyResourceClassify jyResourceClassify = null;
        if (null != jsonObject) {
            jyResourceClassify = new JyResourceClassify();
            jyResourceClassify.setId(jsonObject.optLong("id"));
            jyResourceClassify.setName(JsonUtils.optString(jsonObject, "name"));
            jyResourceClassify.setDescription(JsonUtils.optString(jsonObject, "description"));
            jyResourceClassify.setType(jsonObject.optInt("type"));
            jyResourceClassify.setSubType(jsonObject.optInt("subType"));
            jyResourceClassify.setStatus(jsonObject.optInt("status"));
            jyResourceClassify.setOrderId(jsonObject.optInt("orderId"));
            jyResourceClassify.setPid(jsonObject.optLong("pid"));
            jyResourceClassify.setSmallResId(jsonObject.optLong("smallResId"));
            jyResourceClassify.setBigResId(jsonObject.optLong("bigResId"));
            jyResourceClassify.setZipResId(jsonObject.optLong("zipResId"));
            jyResourceClassify.setIsZipNode(jsonObject.optInt("isZipNode"));
            // Each of these three setters parses its text into a JyResourceItem at once, so the
            // converters can use the parsed items straight after parsing. On a fresh instance,
            // text that is not a JSON object leaves the item null.
            jyResourceClassify.setSmallResData(JsonUtils.optString(jsonObject, "smallResource"));
            jyResourceClassify.setBigResData(JsonUtils.optString(jsonObject, "bigResource"));
            jyResourceClassify.setZipResData(JsonUtils.optString(jsonObject, "zipResource"));
            jyResourceClassify.setCreateTime(jsonObject.optLong("createTime"));
            jyResourceClassify.setUpdateTime(jsonObject.optLong("updateTime"));
            jyResourceClassify.setPublishTime(jsonObject.optLong("publishTime"));
            jyResourceClassify.setData(JsonUtils.optString(jsonObject, "data"));
        }
        return jyResourceClassify;
    }

    /**
     * Builds a ResourceClassify for a category. Scalar fields are copied, the small resource adds
     * its id, name, url and a local file name, and the zip resource adds only its id and url.
     * bigResource, description and pid are not carried over. Any exception gives null rather than
     * a partly filled object, so callers must check for null.
     */
    public ResourceClassify convert2ResourceClassify() {
        ResourceClassify resourceClassify = null;
        try {
            resourceClassify = new ResourceClassify();
            resourceClassify.setId(getId());
            resourceClassify.setResourceClassifyName(getName());
            resourceClassify.setType(getType());
            resourceClassify.setSubType(getSubType());
            resourceClassify.setStatus(getStatus());
            resourceClassify.setPublishTime(getPublishTime());
            resourceClassify.setCreateTime(getCreateTime());
            resourceClassify.setUpdateTime(getUpdateTime());
            resourceClassify.setOrderId(getOrderId());
            if (null != smallResource) {
                resourceClassify.setSmallResId(smallResource.getId());
                resourceClassify.setSmallResName(smallResource.getName());
                resourceClassify.setSmallUrl(smallResource.getUrl());
                // The local name is derived from the id and url already stored on
                // resourceClassify, so the two setters above must run first.
                String smallLocalFileName = ResourceFileUtils.getLocalFileName(resourceClassify.getSmallResId(), resourceClassify.getSmallUrl());
                resourceClassify.setSmallResLocalFileName(smallLocalFileName);
            }
            if (null != zipResource) {
                resourceClassify.setZipResId(zipResource.getId());
                resourceClassify.setZipUrl(zipResource.getUrl());
            }
            resourceClassify.setData(getData());
        } catch (Exception e) {
            e.printStackTrace();
            resourceClassify = null;
        }
        return resourceClassify;
    }

    /**
     * Builds a ResourceBaseItem for a single resource. pid becomes the classify id, and the small
     * and big resources each add an id, a url and a local file name; the zip resource is not used.
     * As in convert2ResourceClassify, a thrown exception yields null.
     */
    public ResourceBaseItem convert2ResourceBaseItem() {
        ResourceBaseItem resourceBaseItem = null;
        try {
            resourceBaseItem = new ResourceBaseItem();
            resourceBaseItem.setId(getId());
            resourceBaseItem.setName(getName());
            resourceBaseItem.setDescription(getDescription());
            resourceBaseItem.setResourceType(getType());
            resourceBaseItem.setSubType(getSubType());
            resourceBaseItem.setStatus(getStatus());
            resourceBaseItem.setClassifyId(getPid());
            resourceBaseItem.setPublishTime(getPublishTime());
            resourceBaseItem.setCreateTime(getCreateTime());
            resourceBaseItem.setUpdateTime(getUpdateTime());
            resourceBaseItem.setOrderId(getOrderId());
            if (null != smallResource) {
                resourceBaseItem.setSmallResId(smallResource.getId());
                resourceBaseItem.setSmallUrl(smallResource.getUrl());
                String smallFileName = ResourceFileUtils.getLocalFileName(resourceBaseItem.getSmallResId(), resourceBaseItem.getSmallUrl());
                resourceBaseItem.setSmallLocalFileName(smallFileName);
            }
            if (null != bigResource) {
                resourceBaseItem.setBigResId(bigResource.getId());
                resourceBaseItem.setBigUrl(bigResource.getUrl());
                // Same order rule as for the small resource: the id and url are set on
                // resourceBaseItem before the file name is derived from them.
                String bigFileName = ResourceFileUtils.getLocalFileName(resourceBaseItem.getBigResId(), resourceBaseItem.getBigUrl());
                resourceBaseItem.setBigLocalFileName(bigFileName);
            }
            resourceBaseItem.setData(getData());
        } catch (Exception e) {
            e.printStackTrace();
            resourceBaseItem = null;
        }
        return resourceBaseItem;

    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public long getPid() {
        return pid;
    }

    public void setPid(long pid) {
        this.pid = pid;
    }

    public long getSmallResId() {
        return smallResId;
    }

    public void setSmallResId(long smallResId) {
        this.smallResId = smallResId;
    }

    public long getBigResId() {
        return bigResId;
    }

    public void setBigResId(long bigResId) {
        this.bigResId = bigResId;
    }

    public long getZipResId() {
        return zipResId;
    }

    public void setZipResId(long zipResId) {
        this.zipResId = zipResId;
    }

    public int getIsZipNode() {
        return isZipNode;
    }

    public void setIsZipNode(int isZipNode) {
        this.isZipNode = isZipNode;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public JyResourceItem getSmallResource() {
        return smallResource;
    }

    public void setSmallResource(JyResourceItem smallResource) {
        this.smallResource = smallResource;
    }

    public JyResourceItem getBigResource() {
        return bigResource;
    }

    public void setBigResource(JyResourceItem bigResource) {
        this.bigResource = bigResource;
    }

    public JyResourceItem getZipResource() {
        return zipResource;
    }

    public void setZipResource(JyResourceItem zipResource) {
        this.zipResource = zipResource;
    }

    public List<JyResourceClassify> getResources() {
        return resources;
    }

    public void setResources(List<JyResourceClassify> resources) {
        this.resources = resources;
    }

    public String getSmallResData() {
        return smallResData;
    }

    /**
     * Stores the text and, when it is non-empty, parses it into smallResource. Null or empty text
     * leaves smallResource unchanged. Text that is not a JSON object is logged and also leaves it
     * unchanged, so an item parsed in an earlier call stays in place.
     */
    public void setSmallResData(String smallResData) {
        this.smallResData = smallResData;
        try {
            if (!TextUtils.isEmpty(this.smallResData)) {
                setSmallResource(JyResourceItem.parseResourceItem(new JSONObject(this.smallResData)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getBigResData() {
        return bigResData;
    }

    /**
     * Same rules as setSmallResData, applied to bigResource.
     */
    public void setBigResData(String bigResData) {
        this.bigResData = bigResData;
        try {
            if (!TextUtils.isEmpty(this.bigResData)) {
                setBigResource(JyResourceItem.parseResourceItem(new JSONObject(this.bigResData)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public String getZipResData() {
        return zipResData;
    }

    /**
     * Same rules as setSmallResData, applied to zipResource.
     */
    public void setZipResData(String zipResData) {
        this.zipResData = zipResData;
        try {
            if (!TextUtils.isEmpty(this.zipResData)) {
                setZipResource(JyResourceItem.parseResourceItem(new JSONObject(this.zipResData)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the list on first use and appends without checks, so duplicates and null entries are
     * kept. The response parser passes parseResourceClassify results here, and those are null for
     * array elements that are not JSON objects.
     */
    public void addJyResourceClassify(JyResourceClassify jyResourceClassify) {
        if (null == resources) {
            resources = new ArrayList<>();
        }
        resources.add(jyResourceClassify);
    }

    @Override
    public boolean equals(Object obj) {
        boolean _isEquals = false;
        if (obj instanceof JyResourceClassify) {
            JyResourceClassify tmpResourceClassify = (JyResourceClassify) obj;
            if (this.id == tmpResourceClassify.getId()) {
                _isEquals = true;
            }
        }
        return _isEquals;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int the same way Long.hashCode does, which keeps it
        // consistent with equals. For id 0x100000002, the high word 1 XOR the low word 2 gives 3.
        return (int) (id ^ (id >>> 32));
    }
}
