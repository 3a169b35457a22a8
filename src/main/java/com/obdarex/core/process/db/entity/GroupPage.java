/*
 * Parses one page of groups: an offset, which defaults to 0 when missing, and a list of GroupInfo2
 * built from the "groups" array.
 */
package com.obdarex.core.process.db.entity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupPage extends FeedItem{

    public GroupPage() {

    }

    public GroupPage(JSONObject json) {
        offset = json.optInt("offset");
        JSONObject jsonObject;
        JSONArray groupArray = json.optJSONArray("groups");
        // groups stays null when the array is missing or empty, so callers of getGroups must
        // handle null.
        if (groupArray != null && groupArray.length() > 0) {
            // The try wraps the whole loop, so an element that is not an object stops the loop,
            // and groups keeps only the entries before it.
            try {
                groups = new ArrayList<GroupInfo2>();
                for (int i = 0; i < groupArray.length(); i++) {
                    jsonObject = groupArray.getJSONObject(i);
                    GroupInfo2 group = new GroupInfo2(jsonObject);
                    groups.add(group);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 偏移
     */
    private int offset;

    /**
     * 群
     */
    private ArrayList<GroupInfo2> groups;

    public int getOffset() {
        return offset;
    }

    public ArrayList<GroupInfo2> getGroups() {
        return groups;
    }
}
