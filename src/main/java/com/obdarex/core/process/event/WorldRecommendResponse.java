package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.GroupCategory;
import com.obdarex.core.process.db.entity.LiveListResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Carries the activities and the recommend list under code 36874. The recommend list starts
 * empty, so getRecommends returns null only after setRecommends(null).
 */
public class WorldRecommendResponse extends ResponseEntity {
    private LiveListResult activities;
    private List<GroupCategory> recommends;

    public WorldRecommendResponse() {
        super(36874);
        recommends = new ArrayList<>();
    }

    public LiveListResult getActivities() {
        return activities;
    }

    public void setActivities(LiveListResult activities) {
        this.activities = activities;
    }

    public List<GroupCategory> getRecommends() {
        return recommends;
    }

    public void setRecommends(List<GroupCategory> recommends) {
        this.recommends = recommends;
    }
}
