/*
 * Opens the options menu on the feed detail screen. For any target type other than 2, it shows a
 * more-actions dialog for the first FeedEntity in the comments, with owner and admin flags for the
 * signed-in user. For type 2, it shows an action sheet whose two items depend on whether the
 * signed-in user wrote the feed. FeedDetailDeleteOptionListener or FeedReportOptionListener
 * handles the choice and reaches the screen through this listener's activity field.
 */
package com.obdarex.withu.activity;

import android.view.View;

import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.core.process.db.entity.FeedEntity;
import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.withu.R;
import com.obdarex.withu.album.GroupUtils;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.views.ActionSheetDialog;
import com.obdarex.withu.views.FeedMoreDialog;

class FeedDetailOptionsClickListener implements View.OnClickListener {
    final FeedDetailActivity activity;

    FeedDetailOptionsClickListener(FeedDetailActivity feedDetailActivity) {
        this.activity = feedDetailActivity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.toType != 2) {
            // open the more dialog for the first body item
            for (int i = 0; i < this.activity.comments.size(); i++) {
                if (this.activity.comments.get(i) instanceof FeedEntity) {
                    FeedEntity bodyItem = (FeedEntity) this.activity.comments.get(i);
                    // The owner and admin flags come from the signed-in user's member entry, not
                    // from the feed author's.
                    UserInfo self = this.activity.findUser(LoginUserManager.getInstance().getUid());
                    boolean isOwner = GroupUtils.isOwner(self);
                    boolean isAdmin = GroupUtils.isAdmin(self);
                    this.activity.popupMenu = new FeedMoreDialog(this.activity, R.style.loading_dialog, bodyItem, isOwner, isAdmin,
                            this.activity, this.activity, this.activity.menuListener);
                    this.activity.popupMenu.show();
                    // Only the first body item gets a dialog; later ones are skipped.
                    return;
                }
            }
            // If the list holds no FeedEntity, the tap does nothing.
            return;
        }
        // For type 2, a tap before any feed has loaded does nothing.
        if (this.activity.feedContent != null) {
            ActionSheetDialog.Builder builder = new ActionSheetDialog.Builder(this.activity);
            // The dialog is stored on the screen before its items and listener are set.
            this.activity.dialog = builder.getDialog();
            // Authors get delete and their own moments at indices 0 and 1; anyone else gets report
            // and the author's moments at the same indices.
            if (this.activity.feedContent.getUid() == LoginUserManager.getInstance().getUid()) {
                builder.setItems(AppUtils.getStringRes(R.string.feeddetail_opt_delete),
                        AppUtils.getStringRes(R.string.my_feed)).setOnItemClickListener(new FeedDetailDeleteOptionListener(this)).create().show();
            } else {
                builder.setItems(AppUtils.getStringRes(R.string.report_complaint_title),
                        AppUtils.getStringRes(R.string.userinfo_feed)).setOnItemClickListener(new FeedReportOptionListener(this)).create().show();
            }
        }
    }
}
