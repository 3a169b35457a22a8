package com.obdarex.core.resource.data.entity;

import com.obdarex.sdk.util.JsonUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One downloadable file of a resource node (its small picture, big picture or zip pack).
 */
public class JyResourceItem implements Serializable {
    private static final long serialVersionUID = 1L;
    private long id;
    private String name;
    private String url;

    /**
     * Returns null for a null object; missing keys leave 0 or null.
     */
    public static JyResourceItem parseResourceItem(JSONObject jsonObject) {
        JyResourceItem item = null;
        if (null != jsonObject) {
            item = new JyResourceItem();
            item.id = jsonObject.optLong("id");
            item.name = JsonUtils.optString(jsonObject, "name");
            item.url = JsonUtils.optString(jsonObject, "url");
        }
        return item;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
