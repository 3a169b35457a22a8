/*
 * Builds a full-screen options dialog for one feed item. Which entries appear depends on the
 * item's category, on whether the current user posted it, and on the canManage and canReport
 * flags. The constructor inflates the layout, binds the views and sets visibility in onAction,
 * then colours the first and top entries by whether the item id is positive. Taps go through
 * onClick, which sends feed commands or starts activities and then dismisses the dialog. updateTop
 * and updateTextColors let the caller refresh the top label and the colours while the dialog is
 * open.
 */
package com.obdarex.withu.views;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.core.process.command.FeedCommands;
import com.obdarex.core.process.db.entity.FeedItem;
import com.obdarex.withu.QinJianApplication;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.FeedUserFlowActivity;
import com.obdarex.withu.activity.ReportComplaintActivity;
import com.obdarex.withu.activity.callback.ItemSupplier;
import com.obdarex.withu.activity.callback.UserLookup;
import com.obdarex.withu.album.AlbumManager;
import com.obdarex.withu.album.GroupUtils;
import com.obdarex.withu.util.AppUtils;

public class FeedMoreDialog extends Dialog implements View.OnClickListener {
    /**
     * canManage and canReport each make the top entry visible. In categories 0, 1 and 6, they also
     * make the title5 entry visible, just as owning the item does.
     */
    private boolean canManage;
    private boolean canReport;
    Context context;
    FeedItem feedItem;
    private ItemSupplier itemSupplier;
    private View.OnClickListener itemClickListener;
    private FeedMoreCallback callback;
    private UserLookup photoLoader;
    private View line1;
    private View line2;
    private View line3;
    private View line4;
    private TextView titleView1;
    private TextView titleView2;
    private TextView titleView4;
    private TextView titleView5;
    private TextView titleView6;
    private TextView topView;

    /**
     * Called from onClick when the title1 entry is tapped on an item whose item id is above 0. A
     * null callback is skipped.
     */
    public interface FeedMoreCallback {
        void onAction();
    }

    public FeedMoreDialog(Context context, int themeResId, FeedItem feedItem, boolean canManage, boolean canReport, ItemSupplier itemSupplier, UserLookup photoLoader, FeedMoreCallback callback) {
        super(context, themeResId);
        this.canManage = false;
        this.canReport = false;
        this.itemClickListener = new ShareClickListener(this);
        this.context = context;
        this.feedItem = feedItem;
        this.canManage = canManage;
        this.canReport = canReport;
        this.itemSupplier = itemSupplier;
        this.photoLoader = photoLoader;
        this.callback = callback;
        View contentView = LayoutInflater.from(this.context).inflate(R.layout.dialog_feeddetail_more, null);
        setCancelable(true);
        // Content is sized to the screen width by the screen height minus the status bar height.
        // For example, 1080 by 1920 with a 72 px bar gives 1080 by 1848.
        setContentView(contentView, new LinearLayout.LayoutParams(QinJianApplication.getInstance().getScreenWidth(), QinJianApplication.getInstance().getScreenHeight() - QinJianApplication.getInstance().getStatusBarHeight()));
        // The content root also routes to onClick, where an id matching no entry only dismisses
        // the dialog.
        contentView.setOnClickListener(this);
        // onAction must follow setContentView because it finds views by id. updateTextColors must
        // follow onAction because it needs titleView1 and topView bound.
        onAction();
        // An item id above 0 is passed as true and gets colour cc12; an id of 0 or below gets
        // cc19.
        updateTextColors(feedItem.getItemId() > 0);
    }

    /**
     * Binds the six entries and four divider lines, then sets visibility per category. Category
     * values other than 0, 1 and 6 leave those views as the layout defines them, apart from the
     * top entry and line3.
     */
    private void onAction() {
        String name;
        this.titleView1 = (TextView) findViewById(R.id.dialog_alertdialog_title1);
        this.titleView2 = (TextView) findViewById(R.id.dialog_alertdialog_title2);
        this.topView = (TextView) findViewById(R.id.dialog_alertdialog_title3);
        this.titleView4 = (TextView) findViewById(R.id.dialog_alertdialog_title4);
        this.titleView5 = (TextView) findViewById(R.id.dialog_alertdialog_title5);
        this.titleView6 = (TextView) findViewById(R.id.dialog_alertdialog_title6);
        this.line1 = findViewById(R.id.dialog_alertdialog_line1);
        this.line2 = findViewById(R.id.dialog_alertdialog_line2);
        this.line3 = findViewById(R.id.dialog_alertdialog_line3);
        this.line4 = findViewById(R.id.dialog_alertdialog_line4);
        String defaultName = AppUtils.getStringRes(R.string.userinfo_feed);
        // The item owner sees the my_feed label on title2; other users see the userinfo_feed
        // label.
        if (this.feedItem.getUid() == LoginUserManager.getInstance().getUid()) {
            name = AppUtils.getStringRes(R.string.my_feed);
        } else {
            name = defaultName;
        }
        this.titleView2.setText(name);
        // True when the member list cache holds the item's owner id as a group. In categories 1
        // and 6, being a member of a group that is not locked hides title1.
        boolean isMember = AlbumManager.getInstance().getMemberListCache().containsGroup(this.feedItem.getOwnerId());
        switch (this.feedItem.getCategory()) {
            // Category 0 hides title1 and title4 with their lines and shows title2. title5 is
            // shown only for the user's own item or when canManage or canReport is set.
            case 0:
                this.titleView1.setVisibility(View.GONE);
                this.line1.setVisibility(View.GONE);
                this.titleView2.setVisibility(View.VISIBLE);
                this.titleView4.setVisibility(View.GONE);
                this.line4.setVisibility(View.GONE);
                if (this.feedItem.getUid() == LoginUserManager.getInstance().getUid() || this.canManage || this.canReport) {
                    this.titleView5.setVisibility(View.VISIBLE);
                    break;
                }
                this.titleView5.setVisibility(View.GONE);
                break;
            // Category 1 hides title2 and title4 with their lines. title5 follows the same rule as
            // in category 0.
            case 1:
                this.titleView2.setVisibility(View.GONE);
                this.line2.setVisibility(View.GONE);
                this.titleView4.setVisibility(View.GONE);
                this.line4.setVisibility(View.GONE);
                if (this.feedItem.getUid() == LoginUserManager.getInstance().getUid() || this.canManage || this.canReport) {
                    this.titleView5.setVisibility(View.VISIBLE);
                } else {
                    this.titleView5.setVisibility(View.GONE);
                }
                // title1 is hidden only for a member whose group from itemSupplier is not locked.
                // A member of a locked group, or a non-member, still sees it.
                if (isMember && !GroupUtils.isLocked(this.itemSupplier.getGroupInfo())) {
                    this.titleView1.setVisibility(View.GONE);
                    this.line1.setVisibility(View.GONE);
                    break;
                }
                this.titleView1.setVisibility(View.VISIBLE);
                break;
            // Category 6 always shows title2. title4 and title5 are exclusive here: the owner or
            // either flag gets title5, and anyone else gets title4 instead.
            case 6:
                if (isMember && !GroupUtils.isLocked(this.itemSupplier.getGroupInfo())) {
                    this.titleView1.setVisibility(View.GONE);
                    this.line1.setVisibility(View.GONE);
                } else {
                    this.titleView1.setVisibility(View.VISIBLE);
                }
                this.titleView2.setVisibility(View.VISIBLE);
                if (this.feedItem.getUid() == LoginUserManager.getInstance().getUid() || this.canManage || this.canReport) {
                    this.titleView4.setVisibility(View.GONE);
                    this.line4.setVisibility(View.GONE);
                    this.titleView5.setVisibility(View.VISIBLE);
                    break;
                }
                this.titleView4.setVisibility(View.VISIBLE);
                this.titleView5.setVisibility(View.GONE);
                break;
        }
        // Without canManage or canReport, the top entry and its line3 divider are both hidden.
        if (this.canManage || this.canReport) {
            this.topView.setVisibility(View.VISIBLE);
        } else {
            this.topView.setVisibility(View.GONE);
            this.line3.setVisibility(View.GONE);
        }
        // updateTop reapplies this same label rule later when the level changes.
        if (this.feedItem.getLevel() == 1) {
            this.topView.setText(AppUtils.getStringRes(R.string.feeddetail_opt_untop));
        } else {
            this.topView.setText(AppUtils.getStringRes(R.string.feeddetail_opt_top));
        }
        // Every entry routes its taps to onClick, whether it is visible or not.
        this.titleView1.setOnClickListener(this);
        this.titleView2.setOnClickListener(this);
        this.topView.setOnClickListener(this);
        this.titleView4.setOnClickListener(this);
        this.titleView5.setOnClickListener(this);
        this.titleView6.setOnClickListener(this);
    }

    /**
     * Colours only title1 and topView: cc12 when isSyncSuccess is true, cc19 otherwise.
     */
    public void updateTextColors(boolean isSyncSuccess) {
        if (isSyncSuccess) {
            this.titleView1.setTextColor(AppUtils.getColorOrDefault(R.color.cc12));
            this.topView.setTextColor(AppUtils.getColorOrDefault(R.color.cc12));
            return;
        }
        this.titleView1.setTextColor(AppUtils.getColorOrDefault(R.color.cc19));
        this.topView.setTextColor(AppUtils.getColorOrDefault(R.color.cc19));
    }

    /**
     * Stores the new level on the shared feedItem and relabels the top entry. onClick reads that
     * level on the next tap, so after updateTop(1) a tap on the top entry sends type 0.
     */
    public void updateTop(int categroy) {
        this.feedItem.setLevel(categroy);
        if (this.feedItem.getLevel() == 1) {
            this.topView.setText(AppUtils.getStringRes(R.string.feeddetail_opt_untop));
        } else {
            this.topView.setText(AppUtils.getStringRes(R.string.feeddetail_opt_top));
        }
    }

    @Override
    public void onClick(View v) {
        // Each entry's action runs first, then the dialog is dismissed if still showing. An id
        // matching no case only dismisses.
        switch (v.getId()) {
            case R.id.dialog_alertdialog_title1:
                // An item id of 0 or below closes the dialog without calling back.
                if (this.feedItem.getItemId() > 0 && this.callback != null) {
                    this.callback.onAction();
                }
                break;
            case R.id.dialog_alertdialog_title2:
                // Opens the user's feed flow with the item's owner id, user id and display name.
                FeedUserFlowActivity.start(this.context, this.feedItem.getOwnerId(), this.feedItem.getUid(), this.feedItem.getDisplayName());
                break;
            case R.id.dialog_alertdialog_title3:
                // The type sent is the opposite of the current level: level 1 sends 0, and any
                // other level sends 1. Nothing is sent for an item id of 0 or below, and the local
                // level is left unchanged here.
                if (this.feedItem.getItemId() > 0) {
                    if (this.feedItem.getLevel() == 1) {
                        FeedCommands.sendFeedTopType(this.feedItem.getItemId(), 0);
                        break;
                    }
                    FeedCommands.sendFeedTopType(this.feedItem.getItemId(), 1);
                    break;
                }
                break;
            case R.id.dialog_alertdialog_title4:
                // The report screen gets the item id, with zero for both other ids.
                ReportComplaintActivity.start(this.context, AppUtils.getStringRes(R.string.report_complaint_title_feed), this.feedItem.getItemId(), 0L, 0L, AppUtils.getStringRes(R.string.report_complaint_feed_tips));
                break;
            case R.id.dialog_alertdialog_title5:
                // An owner id above 0 sends requestFeedPraises; otherwise only requestTopicDelete
                // is sent.
                if (this.feedItem.getOwnerId() > 0) {
                    FeedCommands.requestFeedPraises(this.feedItem.getItemId(), this.feedItem.getOwnerId(), this.feedItem.getCreateTime());
                    break;
                }
                FeedCommands.requestTopicDelete(this.feedItem.getItemId());
                break;
        }
        if (isShowing()) {
            dismiss();
        }
    }
}
