/*
 * Turns a tapped push notification into navigation and then closes itself without showing any
 * screen of its own. onCreate first checks the login state, then gets the payload from
 * parsePushIntent, falling back to the launching Intent when that returns null. It reads the
 * "page" extra as a string code and starts the matching screen, or sends a call wake-up message
 * for code "8". Every branch is keyed on extras, so a payload key and an Intent extra with the
 * same name work the same way.
 */
package com.obdarex.withu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.withu.voip.refactor.MVoipManager;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;

import org.json.JSONException;
import org.json.JSONObject;

public class PushActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A user who is not logged in is sent to LogoSloganActivity, and any push payload is
        // dropped.
        if (!LoginUserManager.getInstance().isLoggedIn()) {
            LogoSloganActivity.launch(this);
            finish();
        } else {
            Intent pushIntent = parsePushIntent();
            // The fallback lets an ordinary Intent carrying the same string extras reach the same
            // routing as a parsed push payload.
            if (pushIntent == null) {
                pushIntent = getIntent();
            }
            String page = pushIntent.getStringExtra("page");

            // Page codes are compared as strings. An absent or unknown code matches no branch, so
            // the activity just finishes.
            if (TextUtils.equals(page, "1")) {
                String gid = pushIntent.getStringExtra("gid");
                String toId = pushIntent.getStringExtra("toId");
                String toType = pushIntent.getStringExtra("toType");
                // All three ids must be non-empty or nothing is opened. Each must be a decimal
                // number, because a non-numeric value makes the parse calls below throw
                // NumberFormatException, which is not caught here.
                if (!TextUtils.isEmpty(gid) && !TextUtils.isEmpty(toId)
                        && !TextUtils.isEmpty(toType)) {

                    int type = Integer.parseInt(toType);
                    long id = Long.parseLong(toId);
                    long groupId = Long.parseLong(gid);
                    ChatListActivity.startChatFromNotification(this, type, id, groupId);
                }
            } else if (TextUtils.equals(page, "2")) {
                String gid = pushIntent.getStringExtra("gid");
                String feedId = pushIntent.getStringExtra("feedId");
                if (!TextUtils.isEmpty(gid) && !TextUtils.isEmpty(feedId)) {
                    long groupId = Long.parseLong(gid);
                    long id = Long.parseLong(feedId);
                    FeedDetailActivity.startFromNotification(this, groupId, id, 0);
                }
            } else if (TextUtils.equals(page, "3")) {
                String gid = pushIntent.getStringExtra("gid");
                if (!TextUtils.isEmpty(gid)) {
                    FeedFlowActivity.startWithNotification(this, Long.parseLong(gid), 0, true);
                }
            } else if (TextUtils.equals(page, "4")) {
                GroupNoticActivity.startFromNotification(this);
            } else if (TextUtils.equals(page, "5")) {
                // Codes "5", "6" and "9" open the main screen on tabs 1, 0 and 2.
                QinJianMainActivity.startWithTab(this, 1);
            } else if (TextUtils.equals(page, "6")) {
                QinJianMainActivity.startWithTab(this, 0);
            } else if (TextUtils.equals(page, "7")) {
                BrowserActivity.startFromNotification(this, pushIntent.getStringExtra("url"), 0, true);
            } else if (TextUtils.equals(page, "8")) { // voip notify
                // "data" is used as the call id and "from" as the numeric peer id. "from" must
                // parse as a long, because it is parsed twice with no emptiness check.
                String callId = pushIntent.getStringExtra("data");
                String logId = pushIntent.getStringExtra("from");
                JsonObject wakeUp = new JsonObject();
                wakeUp.addProperty("Type", 1);
                wakeUp.addProperty("WakenUpNum", Long.parseLong(logId));
                wakeUp.addProperty("CallID", callId);

                JsonObject notify = new JsonObject();
                notify.add("notify", wakeUp);
                // The payload sent is {"notify":{"Type":1,"WakenUpNum":<from>,"CallID":<data>}},
                // and it is addressed to the same parsed id.
                MVoipManager.getInstance().sendNotification(Long.parseLong(logId), notify.toString());
            } else if (TextUtils.equals(page, "9")) {
                QinJianMainActivity.startWithTab(this, 2);
            } else if (TextUtils.equals(page, "10")) { //直播
                String gid = pushIntent.getStringExtra("gid");
                String liveId = pushIntent.getStringExtra("liveId");
                if (!TextUtils.isEmpty(gid) && !TextUtils.isEmpty(liveId)) {
                    LivePlayerActivity.startFromNotification(this, Long.parseLong(gid), Long.parseLong(liveId));
                }
            } else if (TextUtils.equals(page, "11")) {
                String momentId = pushIntent.getStringExtra("momentId");
                if (!TextUtils.isEmpty(momentId)) {
                    // Moments open the same detail screen as feeds but pass group 0 and a last
                    // argument of 2 instead of 0.
                    FeedDetailActivity.startFromNotification(this, 0, Long.parseLong(momentId), 2);
                }
            }

            MVoipManager.getInstance();
            finish();
        }
    }

    /**
     * Returns null when there is no click result, when the custom content is empty, or when the
     * content is not valid JSON. The caller then uses the original Intent.
     */
    private Intent parsePushIntent() {
        XGPushClickedResult result = XGPushManager.onActivityStarted(this);
        if (result != null) {
            String customContents = result.getCustomContent();
            if (!TextUtils.isEmpty(customContents)) {
                Intent intent = new Intent();
                try {
                    JSONObject localJSONObject = new JSONObject(customContents);
                    // "page" is always copied. optString gives "" when the key is absent, so the
                    // result matches no route.
                    intent.putExtra("page", localJSONObject.optString("page"));

                    // The other keys are copied only when present. Missing ones stay absent
                    // extras, so getStringExtra returns null and the TextUtils.isEmpty checks in
                    // onCreate reject them.
                    if (localJSONObject.has("gid")) {
                        intent.putExtra("gid", localJSONObject.optString("gid"));
                    }

                    if (localJSONObject.has("feedId")) {
                        intent.putExtra("feedId", localJSONObject.optString("feedId"));
                    }

                    if (localJSONObject.has("toId")) {
                        intent.putExtra("toId", localJSONObject.optString("toId"));
                    }

                    if (localJSONObject.has("toType")) {
                        intent.putExtra("toType", localJSONObject.optString("toType"));
                    }

                    if (localJSONObject.has("url")) {
                        intent.putExtra("url", localJSONObject.optString("url"));
                    }
                    if (localJSONObject.has("data")) {
                        intent.putExtra("data", localJSONObject.optString("data"));
                    }
                    if (localJSONObject.has("from")) {
                        intent.putExtra("from", localJSONObject.optString("from"));
                    }
                    if (localJSONObject.has("liveId")) {
                        intent.putExtra("liveId", localJSONObject.optString("liveId"));
                    }
                    if (localJSONObject.has("momentId")) {
                        intent.putExtra("momentId", localJSONObject.optString("momentId"));
                    }
                    return intent;
                } catch (JSONException e2) {
                    // A parse failure is only printed. Control falls through to return null.
                    e2.printStackTrace();
                }
            }
        }
        return null;
    }
}
