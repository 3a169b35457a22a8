/*
 * Sends a WeChat invite confirmation for a group, uploading a local file first when the payload is
 * not a server path. start stores the invite arguments in fields, and submit reads them either at
 * once or after the upload event for this instance's key reports Finished, by which time payload
 * holds the uploaded URL. Upload events arrive as 24578 and the invite result as 4135, both routed
 * through onProcessEvent to the callback. release unregisters the instance and drops the callback.
 */
package com.obdarex.withu.album;

import android.text.TextUtils;

import com.obdarex.core.process.types.MediaFormatUtil.MediaKind;
import com.obdarex.core.process.command.GroupCommands;
import com.obdarex.core.process.command.MediaUploadHelper;
import com.obdarex.core.process.command.ProcessRequestSender;
import com.obdarex.core.process.command.UrlUtils;
import com.obdarex.core.process.ProcessManager;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.event.InviteWeChatResponse;
import com.obdarex.core.process.event.UploadProgressEvent;
import com.obdarex.core.process.listener.ProcessListener;

import java.util.HashMap;
import java.util.Map;

public class WechatInviteHelper implements ProcessListener {
    private static final String PREFIX = "wechatinvitehelper";

    public interface InviteCallback {
        void onResult(boolean success, String message, int type);
    }

    private InviteCallback callback;

    private long groupId;
    private String title;
    private long time;
    private int type;
    private String payload;
    private int count;
    private int flag;
    private int status;
    private String extra;
    private String key;

    /**
     * Registers for both events at construction, so every instance stays registered until release
     * is called.
     */
    public WechatInviteHelper(InviteCallback callback) {
        this.callback = callback;
        ProcessManager.getInstance().addListener(24578, this);
        ProcessManager.getInstance().addListener(4135, this);
    }

    public void release() {
        this.callback = null;
        ProcessManager.getInstance().removeListener(24578, this);
        ProcessManager.getInstance().removeListener(4135, this);
    }

    /**
     * Each call overwrites the stored arguments; a server-path payload is submitted at once,
     * anything else is uploaded first.
     */
    public void start(long groupId, long time, String title, int type, int count, int flag, int status,
                      String payload, String extra) {
        this.groupId = groupId;
        this.time = time;
        this.title = title;
        this.type = type;
        this.count = count;
        this.flag = flag;
        this.status = status;
        this.payload = payload;
        this.extra = extra;
        if (!UrlUtils.isNotServerPath(payload)) {
            submit();
        } else {
            // The upload is tagged PREFIX + "_" + decoded file name. onResponse recognises its own
            // uploads by the part before the first "_" and by the whole tag of this instance.
            key = buildKey(MediaUploadHelper.decodeText(payload));
            Map<String, String> params = new HashMap<String, String>();
            // gid is sent only for a positive group id.
            if (this.groupId > 0) {
                params.put("gid", String.valueOf(this.groupId));
            }
            ProcessRequestSender.sendRequest(key, payload, MediaKind.AVATAR, params);
        }
    }

    private void submit() {
        GroupCommands.sendConfirmWeChatInvite(groupId, type, count, title, payload, status, extra, time);
    }

    /**
     * For example a decoded name photo.jpg gives wechatinvitehelper_photo.jpg.
     */
    private String buildKey(String fileName) {
        StringBuilder builder = new StringBuilder(PREFIX);
        builder.append("_");
        return builder.append(fileName).toString();
    }

    /**
     * Null or empty keys give null; otherwise the key is split on every underscore, so
     * wechatinvitehelper_my_pic.jpg gives three parts whose first is still the prefix.
     */
    private String[] splitKey(String key) {
        if (!TextUtils.isEmpty(key)) {
            return key.split("_");
        } else {
            return null;
        }
    }

    private void onResponse(ResponseEntity response) {
        if (response instanceof UploadProgressEvent) {
            UploadProgressEvent resp = (UploadProgressEvent) response;
            String[] array = splitKey(resp.getFilePath());
            String key = null;
            // A null or empty file path yields an empty key, so the prefix test fails before the
            // whole-path comparison is reached.
            if (array != null && array.length >= 1) {
                key = array[0];
            } else {
                key = "";
            }
            if (PREFIX.equals(key) && resp.getFilePath().equals(this.key)) {
                // Every matching event overwrites payload with its URL. Only the Finished state
                // submits, and a failed upload reports failure with type 3.
                payload = resp.getUrl();
                if (resp.getState() == UploadProgressEvent.State.Finished) {
                    payload = resp.getUrl();
                    submit();
                } else if (resp.getState() == UploadProgressEvent.State.Failed) {
                    if (callback != null) {
                        callback.onResult(false, resp.getFileName(), 3);
                    }
                }
            }
        }
    }

    @Override
    public void onProcessEvent(ResponseEntity response) {
        switch (response.getEventId()) {
            case 24578:
                onResponse(response);
                break;
            case 4135:
                // A null callback, as after release, drops the result.
                if (callback != null) {
                    InviteWeChatResponse id = (InviteWeChatResponse) response;
                    // Success means result code 0. The cast expects every event with this id to be
                    // an InviteWeChatResponse, whose type is passed through to the callback.
                    callback.onResult(response.getResultCode() == 0, response.getResultMsg(), id.getInviteStatus());
                }
                break;
            default:
                break;
        }
    }
}
