/*
 * Response event carrying a list of JyLiveBrarrage entries, returned as held rather than copied,
 * so a caller's edits change the event's list.
 */
package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.JyLiveBrarrage;

import java.util.List;

//直播弹幕列表
public class LiveBrarrageList extends ResponseEntity {
    private List<JyLiveBrarrage> brarrages;

    public LiveBrarrageList() {
        super(1114124);
    }

    public List<JyLiveBrarrage> getBrarrages() {
        return brarrages;
    }

    public void setBrarrages(List<JyLiveBrarrage> brarrages) {
        this.brarrages = brarrages;
    }
}
