/*
 * Response event carrying one JyLiveUser, null until setUser runs. LiveUserInfo has the same shape
 * with another fixed code.
 */
package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.JyLiveUser;

//直播听众
public class LiveAudience extends ResponseEntity {
    private JyLiveUser user;

    public LiveAudience() {
        super(1114123);
    }

    public JyLiveUser getUser() {
        return user;
    }

    public void setUser(JyLiveUser user) {
        this.user = user;
    }
}
