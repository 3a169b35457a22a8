package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.GroupCategory;
import com.obdarex.core.process.db.entity.LiveListResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Carries a session and its member list under code 36874. The member list starts empty, so
 * getMembers returns null only after setMembers(null).
 */
public class WorldRecommendResponse extends ResponseEntity {
    private LiveListResult session;
    private List<GroupCategory> members;

    public WorldRecommendResponse() {
        super(36874);
        members = new ArrayList<>();
    }

    public LiveListResult getSession() {
        return session;
    }

    public void setSession(LiveListResult session) {
        this.session = session;
    }

    public List<GroupCategory> getMembers() {
        return members;
    }

    public void setMembers(List<GroupCategory> members) {
        this.members = members;
    }
}
