package com.obdarex.withu.album;

import android.text.TextUtils;

import com.obdarex.core.process.ProcessManager;
import com.obdarex.core.process.command.GroupCommands;
import com.obdarex.core.process.command.MediaUploadHelper;
import com.obdarex.core.process.command.ProcessRequestSender;
import com.obdarex.core.process.command.UrlUtils;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.event.InviteConfirmResponse;
import com.obdarex.core.process.event.UploadProgressEvent;
import com.obdarex.core.process.listener.ProcessListener;
import com.obdarex.core.process.types.MediaFormatUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends a group invite, uploading the room image first when roomId is a local path. release()
 * drops the two process listeners added in the constructor.
 */
public class InviteHelper implements ProcessListener {
    private InviteCallback callback;
    private long groupId;

    public interface InviteCallback {
        void onInviteResult(boolean success, String msg, int status);
    }

    public InviteHelper(InviteCallback callback) {
        this.callback = callback;
        ProcessManager.getInstance().addListener(24578, this);
        ProcessManager.getInstance().addListener(4115, this);
    }

    public void release() {
        callback = null;
        ProcessManager.getInstance().removeListener(24578, this);
        ProcessManager.getInstance().removeListener(4115, this);
    }

    private long startTime;
    private String title;
    private int inviteType;
    private int flag;
    private int status;
    private int count;
    private String roomId;
    private String extra;
    /**
     * Every argument is kept because the send may only happen after the upload finishes.
     */
    public void startInvite(long groupId, long startTime, String title, int inviteType, int count,
                            int flag, int status, String roomId, String extra) {
        this.groupId = groupId;
        this.startTime = startTime;
        this.title = title;
        this.inviteType = inviteType;
        this.count = count;
        this.flag = flag;
        this.status = status;
        this.roomId = roomId;
        this.extra = extra;
        if (UrlUtils.isNotServerPath(roomId)) {
            // The upload key is "invitehelper_" plus the decodeText result; progress events are
            // matched back by that prefix and the whole key.
            helperKey = buildKey(MediaUploadHelper.decodeText(roomId));
            Map<String, String> params = new HashMap<>();
            // gid is sent with the upload only for a positive group id.
            if (this.groupId > 0) {
                params.put("gid", String.valueOf(this.groupId));
            }
            ProcessRequestSender.sendRequest(helperKey, roomId, MediaFormatUtil.MediaKind.AVATAR, params);
        } else {
            sendInvite();
        }
    }

    private void sendInvite() {
        GroupCommands.sendConfirmInvite(groupId, startTime, title, inviteType, count, flag, status, roomId, extra);
    }

    private static final String KEY_PREFIX = "invitehelper";
    private String helperKey;
    private String buildKey(String sourcePath) {
        StringBuilder builder = new StringBuilder();
        builder.append(KEY_PREFIX).append("_").append(sourcePath);
        return builder.toString();
    }
    private String[] splitKey(String fullKey) {
        // Splitting on '_' keeps the prefix as the first part even if the path holds underscores.
        return TextUtils.isEmpty(fullKey) ? null : fullKey.split("_");
    }

    private void onTaskMessage(ResponseEntity event) {
        if (event instanceof UploadProgressEvent) {
            UploadProgressEvent progress = (UploadProgressEvent)event;
            String[] split = splitKey(progress.getFilePath());
            String prefix = split!=null&&split.length>=1?split[0]:"";
            if (KEY_PREFIX.equals(prefix) && progress.getFilePath().equals(helperKey)) {
                roomId = progress.getUrl();
                // On Finished, roomId becomes the uploaded URL and the stored invite is sent with
                // it. A failed upload is reported as a failure with status 1.
                if (progress.getState() == UploadProgressEvent.State.Finished) {
                    roomId = progress.getUrl();
                    sendInvite();
                } else if (progress.getState() == UploadProgressEvent.State.Failed) {
                    if (callback != null) {
                        callback.onInviteResult(false, progress.getFileName(), 1);
                    }
                }
            }
        }
    }

    @Override
    public void onProcessEvent(ResponseEntity event) {
        switch (event.getEventId()) {
            case 24578:
                onTaskMessage(event);
                break;
            case 4115:
                // Result code 0 means success; the event is cast to InviteConfirmResponse to read
                // the status.
                if (callback != null) {
                    InviteConfirmResponse statusCode = (InviteConfirmResponse)event;
                    callback.onInviteResult(event.getResultCode()==0, event.getResultMsg(), statusCode.getStatus());
                }
                break;
            default:
                break;
        }
    }

}
