package com.obdarex.core.process.event;

import com.obdarex.core.process.httpentity.GroupSettingItem;

/**
 * A group setting change, code 65561. The bundle getters are those of RequestBundle; the change
 * itself travels as a GroupSettingItem.
 */
public class ProcessRequest extends RequestBundle {
    private GroupSettingItem settingItem;

    public ProcessRequest() {
        super(65561);
    }

    public GroupSettingItem getSettingItem() {
        return settingItem;
    }

    public void setSettingItem(GroupSettingItem settingItem) {
        this.settingItem = settingItem;
    }

    public void setEntity(GroupSettingItem settingItem) {
        this.settingItem = settingItem;
    }

    public void setGroupSettingItem(GroupSettingItem settingItem) {
        this.settingItem = settingItem;
    }

    public void setItem(GroupSettingItem settingItem) {
        this.settingItem = settingItem;
    }
}
