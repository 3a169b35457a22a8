/*
 * Parses the featured-feed reply into separate sections: a topic, a feed of Moment entries, a
 * banner, an activity list, group choices and a live summary. Once "c" is 0 and "d" is an object,
 * each section is read from its own key of "d" in turn and stored in its own field, which a getter
 * exposes. A section whose key is absent leaves its field null. An exception in one section stops
 * the sections after it, so earlier sections stay filled while the result code becomes 1000.
 */
package com.obdarex.core.process.httpentity;

import com.obdarex.core.process.db.entity.GroupPage;
import com.obdarex.core.process.db.entity.LiveItemList;
import com.obdarex.core.process.db.entity.LiveSummary;
import com.obdarex.core.process.db.entity.Moment;
import com.obdarex.core.process.db.entity.NewsLiveEntry;
import com.obdarex.core.process.db.entity.TopicCategory;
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

public class ServerHttpResponseWorldFeaturedPullDataEntity extends ServerHttpResponseBaseEntity {

    private List<Moment> feeds;
    private NewsLiveEntry banner;
    private LiveItemList activities;
    private List<GroupPage> groupChoices;
    private LiveSummary liveTop;
    private TopicCategory topic;

    public ServerHttpResponseWorldFeaturedPullDataEntity(int pageId) {
        super(pageId);
    }

    @Override
    public void parseHttpEntity(ResponseBody response) {
        try {
            String jsonstr = response.string();
            Logger.log(TAG, jsonstr);

            JSONObject jsonobj = new JSONObject(jsonstr);
            mResultCode = jsonobj.optInt("c");
            mResultMsg = JsonUtils.getString(jsonobj, "m");

            if (mResultCode == 0) {
                JSONObject res = jsonobj.optJSONObject("d");
                if (null != res) {

                    // has only checks that the key exists; if its value is not an object,
                    // optJSONObject returns null and TopicCategory receives that null.
                    if(res.has("topic")){
                        JSONObject topicJson = res.optJSONObject("topic");
                        topic = new TopicCategory(topicJson);
                    }

                    JSONArray data = res.optJSONArray("res");
                    if (null != data && data.length() > 0) {
                        // Null unless d.res held at least one element; an empty array leaves feeds
                        // null, not empty.
                        feeds = new ArrayList<>();
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject object = data.getJSONObject(i);

                            Moment moment = new Moment(object, 3);
                            feeds.add(moment);
                        }
                    }

                    if (res.has("banner")) {
                        JSONObject bannerJson = res.optJSONObject("banner");
                        NewsLiveEntry saltBanner = new NewsLiveEntry(bannerJson);
                        // A banner whose type falls outside 1 to 5 is dropped and banner stays
                        // null, so for example type 6 makes getBanner return null.
                        if (saltBanner.getType() == 1 || saltBanner.getType() == 2
                                || saltBanner.getType() == 3 || saltBanner.getType() == 4
                                || saltBanner.getType() == 5) {
                            banner = saltBanner;
                        }
                    }

                    // data is reused for each array section, and each assignment replaces the
                    // array read before it.
                    data = res.optJSONArray("activity");
                    if (null != data && data.length() > 0) {
                        List<NewsLiveEntry> saltList = new ArrayList<>();
                        for(int i = 0; i < data.length(); ++i) {
                            JSONObject saltJson = data.getJSONObject(i);
                            NewsLiveEntry salt = new NewsLiveEntry(saltJson);
                            // Entries are filtered the same way as the banner, so an array with
                            // types 1, 7 and 5 yields a list of two entries in their original
                            // order.
                            if (salt.getType() == 1 || salt.getType() == 2
                                    || salt.getType() == 3 || salt.getType() == 4
                                    || salt.getType() == 5) {
                                saltList.add(salt);
                            }
                        }
                        // activities is set whenever the array is non-empty, even when every entry
                        // was filtered out, in which case it wraps an empty list.
                        activities = new LiveItemList(saltList);
                    }

                    data = res.optJSONArray("groupChoices");
                    if (null != data && data.length() > 0) {
                        groupChoices = new ArrayList<>();
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject object = data.getJSONObject(i);
                            GroupPage groupPage = new GroupPage(object);
                            groupChoices.add(groupPage);
                        }
                    }

                    if (res.has("liveTop")) {
                        // LiveSummary is built from the whole "d" object, not from the value under
                        // liveTop; the liveTop key only decides whether it is built at all.
                        LiveSummary live = new LiveSummary(res);
                        // The summary is kept only if its total is positive and its top list is
                        // non-empty; otherwise getLiveTop returns null.
                        if (live.getLiveTotal() > 0 && !live.getLiveTop().isEmpty()) {
                            liveTop = live;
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

    public NewsLiveEntry getBanner() {
        return banner;
    }

    public List<Moment> getFeeds() {
        return feeds;
    }

    public LiveItemList getActivities() {
        return activities;
    }

    public List<GroupPage> getGroupChoices() {
        return groupChoices;
    }

    public LiveSummary getLiveTop() {
        return liveTop;
    }

    public TopicCategory getTopic() {
        return topic;
    }
}
