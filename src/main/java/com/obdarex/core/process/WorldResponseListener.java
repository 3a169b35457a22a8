/*
 * Receives HTTP replies for WorldDataController and moves their handling onto the controller's
 * executor. A reply becomes a WorldResponseTask unless NetErrors.handleErrorCode returns true for
 * its code, and a failure becomes a ResponseDeliveryTask. When the executor is null or throws on
 * execute, the work is dropped, after a log line in the throwing case.
 */
package com.obdarex.core.process;

import com.obdarex.core.process.command.NetErrors;
import com.obdarex.core.util.Logger;
import com.obdarex.sdk.http.HttpCallback;
import com.obdarex.sdk.http.entity.ServerHttpRequestBaseEntity;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;

class WorldResponseListener implements HttpCallback{
    
    /**
     * WorldResponseTask reaches the controller's handle methods through this field.
     */
    final WorldDataController owner;

    WorldResponseListener(WorldDataController owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(ServerHttpResponseBaseEntity resp) {

        if (!NetErrors.handleErrorCode(resp.getResultCode(), resp.getResultMsg())) {
            WorldResponseTask task = new WorldResponseTask(this, resp);
            if (owner.executor != null) {
                try {
                    owner.executor.execute(task);
                }
                catch (Exception e) {
                    Logger.log(owner.tag, "boxpc shutdown!");
                }
            }
        }
    }

    @Override
    public void onFailure(ServerHttpRequestBaseEntity req, int resultCode, String errorMessage, Exception e) {

        ResponseDeliveryTask task = new ResponseDeliveryTask(this, e, req, resultCode, errorMessage);
        if (owner.executor != null) {
            try {
                owner.executor.execute(task);
            }
            catch (Exception e1) {
                Logger.log(owner.tag, "boxpc shutdown!");
            }
        }
    }
}
