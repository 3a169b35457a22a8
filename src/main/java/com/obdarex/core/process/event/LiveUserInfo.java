/*
 * Response event carrying one JyLiveUser, null until setUser runs. LiveAudience has the same shape
 * with another fixed code.
 */
package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.JyLiveUser;

//直播用户信息
public class LiveUserInfo extends ResponseEntity {
    private JyLiveUser user;

    public LiveUserInfo() {
        super(1114122);
    }

    public JyLiveUser getUser() {
        return user;
    }

    public void setUser(JyLiveUser user) {
        this.user = user;
    }
}
