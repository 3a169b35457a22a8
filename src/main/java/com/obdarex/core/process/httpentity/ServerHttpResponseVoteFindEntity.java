/*
 * Parses a vote-query reply body into a list of VoteItem objects. parseHttpEntity reads the whole
 * body as text and stores the "c" code and "m" message in the inherited result fields. When the
 * code is 0, it builds one VoteItem per element of d.res, and callers then read the list through
 * getVoteItems.
 */
package com.obdarex.core.process.httpentity;

import com.obdarex.core.process.db.entity.VoteItem;
import com.obdarex.core.util.Logger;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;
import com.obdarex.sdk.util.JsonUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.apache.http.ParseException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerHttpResponseVoteFindEntity extends ServerHttpResponseBaseEntity {

    /**
     * Stays null until a reply with code 0 carries a non-empty d.res array, so callers must
     * null-check it.
     */
    private List<VoteItem> voteItems;

    public ServerHttpResponseVoteFindEntity(int pageId) {
        super(pageId);
    }

    public List<VoteItem> getVoteItems() {
        return voteItems;
    }

    @Override
    public void parseHttpEntity(ResponseBody response) {
        try {
            String jsonstr = response.string();
            Logger.trace(TAG, jsonstr);

            JSONObject jsonobj = new JSONObject(jsonstr);
            // optInt yields 0 when "c" is absent or not numeric, so a reply without a code is
            // handled as success.
            mResultCode = jsonobj.optInt("c");
            mResultMsg = JsonUtils.getString(jsonobj, "m");

            if (mResultCode == 0) {
                JSONObject res = jsonobj.optJSONObject("d");
                if (null != res) {
                    JSONArray data = res.optJSONArray("res");
                    if (null != data && data.length() > 0) {
                        voteItems = new ArrayList<>(data.length());
                        // If element i is not an object, getJSONObject throws and the catch sets
                        // code 1000, so the list keeps only items 0 to i-1.
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject object = data.getJSONObject(i);
                            VoteItem voteItem = new VoteItem(object);

                            voteItems.add(voteItem);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            Logger.log(TAG, "parseJson exception : " + e);
            mResultCode = 1000;
        } catch (ParseException e) {
            Logger.log(TAG, "parseJson exception : " + e);
            mResultCode = 1000;
        } catch (IOException e) {
            Logger.log(TAG, "parseJson exception : " + e);
            mResultCode = 1000;
        }
    }
}
