/*
 * Request under code 589828 that carries an int userId and a ConfigItem profile; userId starts at
 * 0 and profile at null, and each is returned as it was set.
 */
package com.obdarex.core.process.event;

import com.obdarex.core.process.httpentity.ConfigItem;

public class UserProfileRequest extends RequestBundle {
    private int userId;
    private ConfigItem profile;

    public UserProfileRequest() {
        super(589828);
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public ConfigItem getProfile() {
        return profile;
    }

    public void setProfile(ConfigItem profile) {
        this.profile = profile;
    }
}
