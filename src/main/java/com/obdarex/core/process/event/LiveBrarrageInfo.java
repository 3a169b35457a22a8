/*
 * Response event holding one JyLiveBrarrage. Only a setter is defined, and it stores the given
 * reference under a fixed code.
 */
package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.JyLiveBrarrage;

//直播弹幕信息
public class LiveBrarrageInfo extends ResponseEntity {
    private JyLiveBrarrage brarrage;

    public LiveBrarrageInfo() {
        super(1114113);
    }

    public void setBrarrage(JyLiveBrarrage brarrage) {
        this.brarrage = brarrage;
    }
}
