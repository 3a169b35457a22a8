package com.obdarex.withu.album;

import android.text.TextUtils;

import com.obdarex.core.process.ProcessManager;
import com.obdarex.core.process.command.GroupCommands;
import com.obdarex.core.process.command.MediaUploadHelper;
import com.obdarex.core.process.command.ProcessRequestSender;
import com.obdarex.core.process.command.UrlUtils;
import com.obdarex.core.process.types.MediaFormatUtil;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.event.UploadProgressEvent;
import com.obdarex.core.process.listener.ProcessListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 申请或修改公开群
 */
public class GroupPublicApplyHelper implements ProcessListener {

    public interface PublicApplyListener {
        void onResult(boolean success, String msg);
    }

    private PublicApplyListener listener;
    private long groupId;
    private String groupName;
    private int joinType;
    private int inviteType;
    private int verifyType;
    private String localPath;
    private String description;
    private String uploadKey;

    /**
     * Registers on construction; call unregisterListener when done, which also drops the result
     * listener.
     */
    public GroupPublicApplyHelper(PublicApplyListener listener) {
        this.listener = listener;
        ProcessManager.getInstance().addListener(24578, this);
        ProcessManager.getInstance().addListener(4127, this);
    }

    public void unregisterListener() {
        this.listener = null;
        ProcessManager.getInstance().removeListener(24578, this);
        ProcessManager.getInstance().removeListener(4127, this);
    }

    /**
     * A local image is uploaded first and the profile update waits for the upload result; a server
     * path is submitted at once.
     */
    public void submit(long gid, String gname, int joinType, int inviteType, int verifyType, String localPath, String description) {
        this.groupId = gid;
        this.groupName = gname;
        this.joinType = joinType;
        this.inviteType = inviteType;
        this.verifyType = verifyType;
        this.localPath = localPath;
        this.description = description;
        if (UrlUtils.isNotServerPath(localPath)) {
            uploadKey = buildUploadKey(MediaUploadHelper.decodeText(localPath));
            Map<String, String> exParam = new HashMap<>();
            // The gid parameter is omitted when the id is zero or negative.
            if (groupId > 0) {
                exParam.put("gid", String.valueOf(groupId));
            }
            ProcessRequestSender.sendRequest(uploadKey, localPath, MediaFormatUtil.MediaKind.AVATAR, exParam);
        } else {
            submitToServer();
        }
    }

    private void submitToServer() {
        GroupCommands.sendApplyPublicGroup(groupId, joinType, inviteType, groupName, localPath, verifyType, description);
    }

    /**
     * Upload events are matched on the text before the first "_" of their file path, and on the
     * whole key of this instance, so this prefix must stay free of underscores.
     */
    private String buildUploadKey(String filePath) {
        StringBuilder sb = new StringBuilder();
        sb.append("GroupApplyPublicConfirmRequestHelper");
        sb.append("_");
        sb.append(filePath);
        return sb.toString();
    }

    private String[] splitKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }

        // For a key such as "_x" the first part is "", which matches no tag.
        return key.split("_");
    }

    private void onUploadResult(ResponseEntity ee) {
        if (ee instanceof UploadProgressEvent) {
            UploadProgressEvent event = (UploadProgressEvent) ee;
            String[] tmp = splitKey(event.getFilePath());
            String tag = (tmp != null && tmp.length >= 1) ? tmp[0] : "";
            if (!"GroupApplyPublicConfirmRequestHelper".equals(tag) || !event.getFilePath().equals(uploadKey)) {
                return;
            }

            // Set before the state check, so after a failure localPath holds whatever URL the
            // event carries.
            localPath = event.getUrl();
            if (event.getState() == UploadProgressEvent.State.Finished) {
                localPath = event.getUrl();
                submitToServer();
            } else if (event.getState() == UploadProgressEvent.State.Failed && null != listener) {
                // A failed upload is reported with the file name as the message; progress events
                // report nothing.
                listener.onResult(false, event.getFileName());
            }
        }
    }

    @Override
    public void onProcessEvent(ResponseEntity hostEvent) {
        switch (hostEvent.getEventId()) {
            case 24578:
                onUploadResult(hostEvent);
                break;
            case 4127:
                if (null != listener) {
                    // Success means result code 0 only; the server message is passed on as is.
                    listener.onResult(hostEvent.getResultCode() == 0, hostEvent.getResultMsg());
                }
                break;
        }
    }
}
