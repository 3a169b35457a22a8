/*
 * Routes a scanned QR string to the matching action: a group invite, a friend invite, a web page,
 * or an unsupported notice. Invites show a ConfirmDialog, and its confirm listener calls subscribe
 * before sending the request. subscribe registers this handler with ProcessManager for the ids
 * collected by registerEventIds. Responses arrive through onProcessEvent and are posted, as an
 * ApplyResultRunnable, to the thread that created this handler.
 */
package com.obdarex.withu.util;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.obdarex.core.process.ProcessManager;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.listener.ProcessListener;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.BrowserActivity;
import com.obdarex.withu.views.ConfirmDialog;

import java.util.HashSet;
import java.util.Set;

public class ScanResultHandler implements ProcessListener {

    /**
     * A set, so the registration repeated on every scan adds no duplicates.
     */
    protected Set<Integer> pendingEventIds = new HashSet<>();

    final Context context;
    private final Handler handler;

    public ScanResultHandler(Context context){
        this.context = context;
        // Bound to the looper of the constructing thread, so the handler must be built on a thread
        // that has a looper.
        this.handler = new Handler();
    }

    public void handleScanResult(String code){

        registerEventIds();

        if(TextUtils.isEmpty(code)){
            ToastUtils.showToast(R.string.qrcode_invite_scan_failed);
        }else {

            int code_index = code.indexOf("?code=");
            int uid_index = code.indexOf("&uid=");
            int nick_index = code.indexOf("&name=");

            // Checks run in order. First, ?code= found after position 0, which wins even over http
            // URLs; then &uid= before &name=; then any string starting with http.
            if (code_index > 0) {
                handleGroupInvite(code);
            } else if(uid_index < nick_index && uid_index > 0){
                handleFriendInvite(code);
            }else if (code.startsWith("http")) {  //网页二维码
                BrowserActivity.start(context, code, 0, false);
            } else {
                ToastUtils.showToast(R.string.qrcode_not_supported);
            }
        }
    }

    private void handleFriendInvite(String code) {

        int uid_index = code.indexOf("&uid=");
        int nick_index = code.indexOf("&name=");
        if(uid_index < nick_index && uid_index > 0){
            // The uid runs between the two markers and the name runs to the end, so
            // x&uid=42&name=Bob gives 42 and Bob. A non-numeric uid throws and shows the failed2
            // toast.
            String strUid = code.substring(uid_index + "&uid=".length(), nick_index);
            String name = code.substring(nick_index + "&name=".length(), code.length());

            try {
                final Long uid = Long.valueOf(strUid);
                ConfirmDialog.Builder builder = new ConfirmDialog.Builder(context);
                builder.setLeftButton(AppUtils.getStringRes(R.string.dialog_cancel), new FriendInviteCancelListener(this));

                builder.setRightButton(AppUtils.getStringRes(R.string.dialog_confirm), new FriendInviteConfirmListener(this, uid));
                builder.setMessage(String.format(context.getString(R.string.groupqrcode_add_friend), name)).create().show();

            }catch (Exception e){
                ToastUtils.showToast(R.string.qrcode_invite_scan_failed2);
            }

        }else{
            ToastUtils.showToast(R.string.qrcode_invite_scan_failed2);
        }
    }

    private void handleGroupInvite(String code){

        int code_index = code.indexOf("?code=");

        if (code_index < 0) {
            ToastUtils.showToast(R.string.qrcode_invite_scan_failed3);
        } else {
            int index = code.indexOf("?code=");
            // Everything after ?code= becomes the invite code, later parameters included:
            // a?code=abc&x=1 gives abc&x=1. An empty code shows nothing.
            String inviteCode = code.substring(index + "?code=".length());

            if (!TextUtils.isEmpty(inviteCode)) {
                ConfirmDialog.Builder builder = new ConfirmDialog.Builder(context);
                builder.setLeftButton(AppUtils.getStringRes(R.string.dialog_cancel), new GroupInviteCancelListener(this));

                builder.setRightButton(AppUtils.getStringRes(R.string.dialog_confirm), new GroupInviteConfirmListener(this, inviteCode));
                builder.setMessage(AppUtils.getStringRes(R.string.groupinvitecode_request)).create().show();
            }

        }
    }

    private void registerEventIds(){
        pendingEventIds.add(4134);
        pendingEventIds.add(4101);
        pendingEventIds.add(8208);
    }


    final void subscribe(){

        // Does nothing until registerEventIds has run; handleScanResult calls that at the start of
        // every scan.
        if(pendingEventIds.size() > 0){
            for(Integer eventId: pendingEventIds){
                ProcessManager.getInstance().addListener(eventId, this);
            }

        }

    }

    /**
     * Removes the registrations that subscribe made, for the same ids.
     */
    final void unsubscribe(){

        if(pendingEventIds.size() > 0){
            for(Integer eventId: pendingEventIds){
                ProcessManager.getInstance().removeListener(eventId, this);
            }

        }

    }

    @Override
    public void onProcessEvent(ResponseEntity entity) {
        // Each event is passed to this handler's thread as an ApplyResultRunnable instead of being
        // handled on the calling thread.
        handler.post(new ApplyResultRunnable(this, entity));
    }
}
