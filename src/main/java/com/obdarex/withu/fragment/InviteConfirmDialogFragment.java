/*
 * Shows a dialog asking the user to confirm inviting one user into a group. show() packs the group
 * id, user id and name into the arguments, and onPrepare reads them back. createView finds the
 * views, and bindViews wires the two buttons and registers groupListener with the group's
 * GroupDataCache; onDestroy removes that listener again. OK dispatches an invite request through
 * ProcessManager, and its response comes back as event type 4101, which
 * InviteConfirmResultRunnable handles on the UI thread. Close and back both dismiss the dialog and
 * finish the hosting context.
 */
package com.obdarex.withu.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarex.core.process.ProcessManager;
import com.obdarex.core.process.command.GroupCommands;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.withu.R;
import com.obdarex.withu.album.EmptyDataListener;
import com.obdarex.withu.album.GroupDataCache;
import com.obdarex.withu.live.fragment.BaseDialogFragment;

public class InviteConfirmDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    private ImageView closeView;

    private TextView okView;

    private long groupId;

    private long userId;

    Bitmap avatarBitmap = null;

    TextView contentView;

    String userName;

    ImageView avatarView;

    /**
     * Builds a fresh fragment whose arguments carry the ids and the name under the keys that
     * readArguments looks up, then shows it with the fragment's tag.
     */
    public static void show(final FragmentManager manager, long gId, final long uId, String name) {
        InviteConfirmDialogFragment fragment = new InviteConfirmDialogFragment();
        final Bundle bundle = new Bundle();
        bundle.putLong("key_gid", gId);
        bundle.putLong("key_uid", uId);
        bundle.putString("key_name", name);
        fragment.setArguments(bundle);
        fragment.show(manager, fragment.tag);
    }

    @Override
    protected void onPrepare(Bundle savedInstanceState) {
        super.onPrepare(savedInstanceState);
        readArguments();
    }

    private void readArguments() {
        // If there are no arguments, groupId and userId keep their field default of 0 and the
        // dialog is not dismissed.
        if (getArguments() != null) {
            // A missing group id becomes -1 and is not checked here; only a missing user id closes
            // the dialog.
            groupId = getArguments().getLong("key_gid", -1);
            userId = getArguments().getLong("key_uid", -1);
            if (userId == -1) {
                dismiss();
                // Returning here leaves userName null.
                return;
            }
            userName = getArguments().getString("key_name");
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_group_invitecofirm, null);
        avatarView = (ImageView) view.findViewById(R.id.fragment_inviteconfirm_userinfo_touxiang);
        contentView = (TextView) view.findViewById(R.id.fragment_inviteconfirm_content);
        okView = (TextView) view.findViewById(R.id.fragment_inviteconfirm_ok);
        closeView = (ImageView) view.findViewById(R.id.fragment_inviteconfirm_close);
        return view;
    }

    @Override
    protected void bindViews(View view, Bundle savedInstanceState) {
        okView.setOnClickListener(this);
        closeView.setOnClickListener(this);
        avatarBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.n_b_quntouxiang_200_n);
        // The same groupId must still be set in onDestroy, because removal looks up the cache by
        // that id.
        GroupDataCache.getInstance(groupId).addListener(groupListener, false);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is removed in onDestroy, not in onDestroyView, so it stays registered while
        // the view is being torn down.
        GroupDataCache.getInstance(groupId).removeListener(groupListener);
    }

    @Override
    protected void configureStyle() {
        setStyle(STYLE_NO_TITLE, R.style.group_user_info_dialog);
    }

    @Override
    public void onClick(View v) {
        if (isDoubleClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.fragment_inviteconfirm_ok:
                // OK does not dismiss the dialog; it stays open until the result event for the
                // request arrives.
                ProcessManager.getInstance().dispatchRequest(GroupCommands.buildInviteUserRequest(groupId, userId));
                break;
            case R.id.fragment_inviteconfirm_close:
                dismiss();
                // Close also finishes the hosting context, not just the dialog, matching the
                // back-press behaviour.
                context.finish();
                break;
        }
    }

    @Override
    protected void onBackPressed() {
        dismiss();
        context.finish();
    }

    @Override
    protected void registerEvents() {
        // The result of the OK request arrives as an event of this subscribed type and is handled
        // in onProcessEvent.
        subscribedTypes.add(4101);
    }

    /**
     * Initialised at construction, so the same instance exists before bindViews adds it and is
     * still there when onDestroy removes it.
     */
    private EmptyDataListener groupListener = new InviteConfirmUserCallback(this);

    @Override
    public void onProcessEvent(final ResponseEntity responseEntity) {
        // The response is wrapped in a runnable and posted through runOnUiThread, so the result is
        // handled on the UI thread.
        runOnUiThread(new InviteConfirmResultRunnable(this, responseEntity));
    }
}
