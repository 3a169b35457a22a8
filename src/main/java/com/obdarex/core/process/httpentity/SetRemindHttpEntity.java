package com.obdarex.core.process.httpentity;

import com.obdarex.core.httprequest.HttpRequestCode;
import com.obdarex.sdk.http.entity.ServerHttpRequestBaseEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Group setting request for the feed remind type. The cmd is the group setting type (11 is the
 * feed notification), sent to the group config endpoint like the other group settings.
 */
public class SetRemindHttpEntity extends ServerHttpRequestBaseEntity {
    private final Map<String, Object> params = new HashMap<String, Object>();

    public SetRemindHttpEntity() {
        super(HttpRequestCode.HTTPREQUESTCODE_GROUPCONFIGGROUP.ordinal());
        setRequestParams(params);
    }

    public void setGid(long gid) {
        params.put("gid", String.valueOf(gid));
    }

    public void setCmd(int cmd) {
        params.put("type", String.valueOf(cmd));
    }

    public void setRemindType(int remindType) {
        params.put("feedNotify", remindType);
    }
}
