/*
 * Turns each entry of the msgs array in the reply payload into a barrage entity, keeping array
 * order.
 */
package com.obdarex.core.socket.message;

import com.obdarex.core.process.db.entity.JyLiveBrarrage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveBarrageListResponse extends BaseResponse {
    private List<JyLiveBrarrage> barrages;

    @Override
    protected void parseData(JSONObject data) {
        JSONArray msgs = data.optJSONArray("msgs");
        // When msgs is missing or empty the list is never created, so getBarrages returns null,
        // not an empty list.
        if (null != msgs && msgs.length() > 0) {
            barrages = new ArrayList<JyLiveBrarrage>();
            for (int i = 0; i < msgs.length(); i++) {
                barrages.add(new JyLiveBrarrage(msgs.optJSONObject(i)));
            }
        }

    }

    public List<JyLiveBrarrage> getBarrages() {
        return barrages;
    }

}
