/*
 * Applies one process response to an InviteCodeDialog on the UI thread. A successful
 * InviteCodeExchange fills the group views and exchangeInfo. It then either shows a toast (already
 * a member, status 3 or status 1) or requests the inviter's user data. The later UserMapResponse
 * switches the dialog from the code section to the group info section showing the inviter. A
 * failed exchange clears and hides the input and shows the error layout, which the dialog turns
 * back into input when tapped.
 */
package com.obdarex.withu.views;

import android.text.TextUtils;
import android.view.View;

import com.obdarex.core.process.command.ContactSyncManager;
import com.obdarex.core.process.event.UserMapResponse;
import com.obdarex.core.process.event.InviteCodeExchange;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.withu.R;
import com.obdarex.withu.album.AlbumManager;
import com.obdarex.withu.album.GroupUtils;
import com.obdarex.withu.avatar.AvatarLoader;
import com.obdarex.withu.imageloader.util.ImageLoaderHelper;
import com.obdarex.withu.imageloader.util.LoadParam;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.ToastUtils;

/**
 * 在界面线程处理邀请码兑换和邀请人信息的结果
 */
class InviteCodeResultTask implements Runnable {
    final ResponseEntity responseEntity;

    final InviteCodeDialog dialog;

    InviteCodeResultTask(InviteCodeDialog dialogInst, ResponseEntity response) {
        dialog = dialogInst;
        responseEntity = response;
    }

    @Override
    public void run() {

        if (responseEntity instanceof UserMapResponse) {
            // Loading is dismissed for any user map response, whatever its result.
            dialog.activity.dismissLoadingDialog();

            final UserMapResponse channelMapResponse = (UserMapResponse) responseEntity;
            // Acts only when the exchange has already succeeded and the map holds the inviter's
            // uid. Responses for other users leave the dialog on the code section.
            if (channelMapResponse.getResultCode() == 0 && dialog.exchangeInfo != null && channelMapResponse.getUserMap() != null && channelMapResponse.getUserMap().get(dialog.exchangeInfo.getInviterUid()) != null) {
                // 显示邀请人信息
                dialog.groupEntity = channelMapResponse.getUserMap().get(dialog.exchangeInfo.getInviterUid());

                // Hides the code input and shows the group info section, which is first visible at
                // this point.
                dialog.codeLayout.setVisibility(View.GONE);
                dialog.groupInfoLayout.setVisibility(View.VISIBLE);

                AvatarLoader.loadAvatar(dialog.groupEntity.getAvatarUrl(), R.drawable.n_i_morentouxiang_200, dialog.inviteAvatarView);
                dialog.inviteNameView.setText(dialog.groupEntity.getName());
            }
        } else if (responseEntity instanceof InviteCodeExchange) {

            final InviteCodeExchange inviteCodeExchange = (InviteCodeExchange) responseEntity;
            if (inviteCodeExchange.getResultCode() == 0 && inviteCodeExchange.getInfo() != null) {
                dialog.exchangeInfo = inviteCodeExchange.getInfo();

                LoadParam param = new LoadParam();
                param.loadingResId = R.drawable.n_i_morentouxiang_200;
                // The cover uses the default avatar drawable as its loading placeholder.
                ImageLoaderHelper.displayImage(dialog.exchangeInfo.getCoverUrl(), dialog.coverView, param);

                AvatarLoader.loadAvatar(dialog.exchangeInfo.getGroupAvatarUrl(), R.drawable.n_i_morentouxiang_200, dialog.avatarView);//set the group avatar & name & desc

                dialog.groupTypeView.setText(GroupUtils.getGroupTypeNameRes(dialog.exchangeInfo.getGroupType()));

                // Each count fills the placeholder in its format string. For example, a member
                // count of 25 goes into the size text.
                String content = String.format(AppUtils.getStringRes(R.string.groupinvitecode_group_size), dialog.exchangeInfo.getMemberCount());
                dialog.groupSizeView.setText(content);

                String sizefollow = String.format(AppUtils.getStringRes(R.string.groupinvitecode_group_followsize), dialog.exchangeInfo.getFollowerCount());
                dialog.groupFollowView.setText(sizefollow);

                dialog.groupNameView.setText(dialog.exchangeInfo.getGroupName());


                if (!TextUtils.isEmpty(dialog.exchangeInfo.getDescription())) {
                    dialog.groupDescLayout.setVisibility(View.VISIBLE);
                    dialog.groupDescView.setText(dialog.exchangeInfo.getDescription());//desc
                } else {
                    dialog.groupDescLayout.setVisibility(View.GONE);
                }

                // Membership comes from the local member list cache, keyed by the group id from
                // the exchange.
                dialog.isInGroup = AlbumManager.getInstance().getMemberListCache().containsGroup(dialog.exchangeInfo.getGroupId());

                // Status 3 is handled like already being a member, and status 1 shows the
                // no-repeat toast. Neither branch requests the inviter, so the group info section
                // stays hidden even though its views were filled.
                if (dialog.isInGroup || dialog.exchangeInfo.getStatus() == 3) {
                    dialog.activity.dismissLoadingDialog();
                    ToastUtils.showToast(AppUtils.getStringOrEmpty(R.string.groupinvitecode_group_isingroup));
                } else if (dialog.exchangeInfo.getStatus() == 1) {
                    // 不可重复申请
                    dialog.activity.dismissLoadingDialog();
                    ToastUtils.showToast(AppUtils.getStringOrEmpty(R.string.groupinvitecode_group_notrepeat));
                } else {
                    // Only this branch leaves loading shown; the UserMapResponse dismisses it.
                    ContactSyncManager.requestUser(dialog.exchangeInfo.getInviterUid());
                }

            } else {
                dialog.activity.dismissLoadingDialog();

                // Clearing the text also disables the request button through the dialog's
                // afterTextChanged.
                dialog.codeEdit.setText("");
                dialog.codeEdit.setVisibility(View.GONE);
                // A blank result message keeps whatever errorInfoView already shows.
                if (!TextUtils.isEmpty(inviteCodeExchange.getResultMsg())) {
                    dialog.errorInfoView.setText(inviteCodeExchange.getResultMsg());
                }
                dialog.codeErrorLayout.setVisibility(View.VISIBLE);

            }
        }

    }
}
