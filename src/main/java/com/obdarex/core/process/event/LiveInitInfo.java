/*
 * Response event carrying one JyLiveInit, null until setInit runs, built with a fixed code passed
 * to ResponseEntity.
 */
package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.JyLiveInit;

//直播初始化信息
public class LiveInitInfo extends ResponseEntity {
    private JyLiveInit init;

    public LiveInitInfo() {
        super(1114115);
    }

    public JyLiveInit getInit() {
        return init;
    }

    public void setInit(JyLiveInit init) {
        this.init = init;
    }
}
