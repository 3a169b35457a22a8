/*
 * Wraps one GroupSettingItem under code 4105; getResource returns null until setResource is
 * called, and then returns that same object.
 */
package com.obdarex.core.process.event;

import com.obdarex.core.process.httpentity.GroupSettingItem;

public class ConfigGroupResponse extends ResponseEntity {
    private GroupSettingItem resource;

    public ConfigGroupResponse() {
        super(4105);
    }

    public GroupSettingItem getResource() {
        return resource;
    }

    public void setResource(GroupSettingItem resource) {
        this.resource = resource;
    }
}
