/*
 * Drives the action bar under a feed card (praise, comment and share) and the recent comments
 * shown beneath it. bindContent casts the bound entity to FeedEntity, fills the counters, icons
 * and enabled states, then fills the comment rows. Taps go through onClick to the share dialog,
 * the detail screen or praise. Presses on the praise icon also go through onTouch. Taps and holds
 * share the handler and the pressPraiseCount and pendingPraiseCount fields: showPraiseAnim counts
 * taps and restarts a delayed PraiseCountSubmitRunnable, while a hold schedules
 * PraiseProgressRunnable and the release sends pendingPraiseCount through FeedCommands.
 */
package com.obdarex.withu.views.feed.flow;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarex.core.process.command.FeedCommands;
import com.obdarex.core.process.db.entity.FeedEntity;
import com.obdarex.core.process.db.entity.MomentComment;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.FeedDetailActivity;
import com.obdarex.withu.album.AlbumManager;
import com.obdarex.withu.album.MessageTextUtils;
import com.obdarex.withu.analytics.EventLogger;
import com.obdarex.withu.fragment.FeedFlowFragment;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.ShareDialog;
import com.obdarex.withu.views.ConfirmDialog;
import com.obdarex.withu.views.FeedMoreDialog;
import com.obdarex.withu.views.FeedPraiseAnimView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The layout is its own click, touch and reply listener, so each handler tells its sources apart
 * by view id and reads the currently bound entity rather than keeping per-view state.
 */
public class FeedFlowFooterItemLayout extends FeedFlowBaseItemLayout implements View.OnClickListener,
        View.OnTouchListener, FeedFlowCommentView.OnReplyClickListener {

    private ViewGroup praiseLayout;
    ImageView praiseIcon;
    private TextView praiseNumber;

    private ViewGroup commentLayout;
    private ImageView commentIcon;
    private TextView commentNumber;

    private ViewGroup shareLayout;
    private ImageView shareIcon;
    private TextView shareNumber;

    private View middleLine;

    private ViewGroup commentPanel;

    FeedPraiseAnimView praiseAnimView;
    FeedEntity feedEntity;

    /**
     * Reset to zero at the start of each press on the praise icon. While it stays above zero,
     * onTouch consumes the press and the release submits the pending praise count.
     */
    int pressPraiseCount = 0;
    /**
     * Raised by one for every showPraiseAnim call. The release in onTouch sends this value through
     * FeedCommands, not pressPraiseCount.
     */
    int pendingPraiseCount = 0;
    long pressStartTime = 0;
    long lastPraiseTime;

    protected Set<Integer> commentIds = new HashSet<Integer>();

    /**
     * The system long-press delay, read once when the class loads. It is the hold delay before
     * pressRunnable runs and the quiet period that showPraiseAnim restarts on each tap.
     */
    public static final int LONG_PRESS_TIMEOUT = ViewConfiguration.getLongPressTimeout();
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the view.
     */
    Handler handler = new Handler();

    private int position;
    /**
     * Offsets handed with praiseIcon to FeedPraiseAnimView.showPraise for placing the animation.
     */
    private final int anchorX = -200;
    private final int anchorY = -200;

    private FeedFlowFragment.FeedStateListener feedActionListener;
    private boolean commentsExpanded = false;
    /**
     * Every showPraiseAnim call removes and reposts this runnable, so a burst of taps leads to a
     * single run, one long-press timeout after the last tap.
     */
    Runnable praiseAnimRunnable = new PraiseCountSubmitRunnable(this);

    private FeedMoreDialog loadingDialog;

    /**
     * Posted one long-press timeout after a press on the praise icon starts, and removed on
     * release or cancel, so a tap shorter than that never runs it.
     */
    Runnable pressRunnable = new PraiseProgressRunnable(this);

    public FeedFlowFooterItemLayout(Context context) {
        super(context);
    }

    public FeedFlowFooterItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedFlowFooterItemLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Child views are resolved once after inflation. bindFooter sets the same click listeners
        // again on every bind.
        middleLine = findViewById(R.id.feedfooter_middle_line1);

        praiseLayout = (ViewGroup) findViewById(R.id.follow_praise_layout);
        praiseIcon = (ImageView) findViewById(R.id.follow_praise_icon);
        praiseNumber = (TextView) findViewById(R.id.follow_praise_number);
        praiseLayout.setOnClickListener(this);

        commentLayout = (ViewGroup) findViewById(R.id.follow_comment_layout);
        commentIcon = (ImageView) findViewById(R.id.follow_comment_icon);
        commentNumber = (TextView) findViewById(R.id.follow_comment_number);
        commentLayout.setOnClickListener(this);

        shareLayout = (ViewGroup) findViewById(R.id.follow_share_number_layout);
        shareIcon = (ImageView) findViewById(R.id.follow_share_number_icon);
        shareNumber = (TextView) findViewById(R.id.follow_share_number);
        shareLayout.setOnClickListener(this);

        commentPanel = (ViewGroup) findViewById(R.id.feedfooter_comment_panel);
    }

    @Override
    protected void bindContent() {
        // Both bind steps read feedEntity, so this cast has to come first. An entity that is not a
        // FeedEntity fails here with a ClassCastException.
        feedEntity = (FeedEntity) entity;

        bindFooter();

        bindComments();
    }

    private void bindComments() {
        if (!commentsExpanded) {
            commentPanel.setVisibility(GONE);
        } else {
            // The panel's existing children form a fixed pool of FeedFlowCommentView rows, and the
            // newest comments fill them in order.
            int childCount = commentPanel.getChildCount();
            List<MomentComment> commentList = feedEntity.getComments();
            if (commentList == null || commentList.isEmpty()) {
                // 没有留言
                commentPanel.setVisibility(GONE);
            } else {
                commentPanel.setVisibility(VISIBLE);
                // Example: 5 comments and 3 rows give start 2 and end 5, so comments 2 to 4 fill
                // rows 0 to 2. With 2 comments and 3 rows, start is 0 and end is 3, so row 2 falls
                // past the list and is hidden.
                int start = Math.max(0, commentList.size() - childCount);
                int end = start + childCount;
                for (int i = start; i < end; i++) {
                    // Every child is cast to FeedFlowCommentView, so the panel must hold only that
                    // type.
                    FeedFlowCommentView commentItem = (FeedFlowCommentView) commentPanel
                            .getChildAt(i - start);
                    if (i >= commentList.size()) {
                        commentItem.setVisibility(GONE);
                    } else {
                        MomentComment comment = commentList.get(i);
                        commentItem.bindComment(comment, groupInfoProvider, userProvider);
                        commentItem.setIds(feedEntity.getGroupId(), feedEntity.getItemId());
                        // Reply taps on each row come back to this layout's onReply.
                        commentItem.setReplyListener(this);
                        commentItem.setVisibility(VISIBLE);
                    }
                }
            }
        }
    }

    private void bindFooter() {
        praiseLayout.setVisibility(VISIBLE);
        commentLayout.setVisibility(VISIBLE);
        // Category 9 hides both the share button and the divider beside it.
        boolean shareVisible = feedEntity.getCategory() != 9;
        shareLayout.setVisibility(shareVisible ? VISIBLE : GONE);
        middleLine.setVisibility(shareVisible ? VISIBLE : GONE);

        // Listeners are set here on every bind as well as in onFinishInflate. praiseIcon gets both
        // a click and a touch listener, so it handles single taps and holds.
        praiseLayout.setOnClickListener(this);
        praiseIcon.setOnClickListener(this);
        praiseIcon.setOnTouchListener(this);
        commentLayout.setOnClickListener(this);

        // The praise number shows getPraiseTotal and the comment number shows getFeedId. A value
        // of zero or below hides the number.
        if (feedEntity.getPraiseTotal() > 0) {
            praiseNumber.setVisibility(View.VISIBLE);
            praiseNumber.setText(String.valueOf(feedEntity.getPraiseTotal()));
        } else {
            praiseNumber.setVisibility(View.GONE);
        }
        if (feedEntity.getFeedId() > 0) {
            commentNumber.setVisibility(View.VISIBLE);
            commentNumber.setText(String.valueOf(feedEntity.getFeedId()));
        } else {
            commentNumber.setVisibility(View.GONE);
        }

        // The action icons are live only when the item id is above zero. The selected comment icon
        // follows getPraiseCount equal to 1, and the selected praise icon follows getCommentCount
        // equal to 1. The number colour is cc13 in every case.
        if (feedEntity.getItemId() > 0) {
            if (feedEntity.getPraiseCount() == 1) {
                commentIcon.setBackgroundResource(R.drawable.n_b_pinglun_70_s);
                commentNumber.setTextColor(getResources().getColor(R.color.cc13));
            } else {
                commentIcon.setBackgroundResource(R.drawable.n_b_pinglun_70_n);
                commentNumber.setTextColor(getResources().getColor(R.color.cc13));
            }
            if (feedEntity.getCommentCount() == 1) {
                praiseIcon.setBackgroundResource(R.drawable.n_b_dianzan_70_s);
                praiseNumber.setTextColor(getResources().getColor(R.color.cc13));
            } else {
                praiseIcon.setBackgroundResource(R.drawable.n_b_dianzan_70_n);
                praiseNumber.setTextColor(getResources().getColor(R.color.cc13));
            }

            shareIcon.setBackgroundResource(R.drawable.n_b_zhuanfa_70_n);
            shareIcon.setEnabled(true);
            shareLayout.setEnabled(true);

        } else {
            // item id invalidate
            commentIcon.setBackgroundResource(R.drawable.n_b_pinglunhui_70_n);
            praiseIcon.setBackgroundResource(R.drawable.n_b_dianzanhui_70_n);
            shareIcon.setBackgroundResource(R.drawable.n_b_zhuanfahui_70_n);
            shareIcon.setEnabled(false);
            shareLayout.setEnabled(false);
        }
        // The share button's number shows the read count, not a share count.
        long displayCount = feedEntity.getReadCount();
        if (displayCount > 9999) {
            // counts above 9999 are shown in units of ten thousand ("w")
            String intCountStr = String
                    .valueOf(Math.floor(displayCount * 10 / 10000) / 10);
            // Worked example: 12345 gives 123450 / 10000 = 12 in long division, then 12 / 10 =
            // 1.2, shown as "1.2w". This truncates rather than rounds, so 19999 also gives 1.9.
            // 10000 gives 1.0, which the check below trims to "1w".
            if (intCountStr.endsWith(".0")) {
                intCountStr = intCountStr.substring(0, intCountStr.indexOf('.'));
            }
            shareNumber.setVisibility(View.VISIBLE);
            shareNumber.setText(intCountStr + "w");
        } else if (displayCount > 0){
            shareNumber.setVisibility(View.VISIBLE);
            shareNumber.setText(String.valueOf(feedEntity.getReadCount()));
        } else {
            shareNumber.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Re-read from entity at click time, so the handler always acts on the feed bound last.
        FeedEntity feed = (FeedEntity) entity;

        switch (view.getId()) {
            case R.id.follow_share_number_layout:
                // Category 2 logs a different share event from every other category.
                if (feed.getCategory() == 2) {
                    //点击转发
                    EventLogger.logEvent(context, "home_feed_share");
                } else {
                    //点击转发
                    EventLogger.logEvent(context, "g_feed_show");
                }

                // Blank share fields are filled in place on the feed's share entity, so later
                // shares of the same feed reuse them. The content is filled only when
                // userProvider can find the author's user info.
                if (feed.getShareEntity() != null && TextUtils.isEmpty(feed.getShareEntity().getShareTitle())) {
                    feed.getShareEntity().setShareTitle(getShareGroupName());
                }

                if (feed.getShareEntity() != null && TextUtils.isEmpty(feed.getShareEntity().getShareContent())) {
                    if (userProvider != null && userProvider.findUser(feed.getUserId()) != null) {
                        String userName = MessageTextUtils.getDisplayNameOrDefault(feed.getUserName(),
                                null, userProvider.findUser(feed.getUserId()));
                        feed.getShareEntity().setShareContent(userName);
                    }
                }

                ShareDialog shareDialog = new ShareDialog(context,
                        feed.getShareEntity());
                shareDialog.show();
                EventLogger.logEvent(context, "show_feed");
                break;

            case R.id.follow_comment_layout:
                // Category 9 feeds open the detail screen with type 9, and others with this item's
                // viewType. When a share entity is present it is passed; otherwise the feed is
                // located by its ids.
                if(feed.getCategory() == 9) {
                    if(feed.getShareEntity() != null) {
                        FeedDetailActivity.startWithContentToType(context, feed.getShareEntity(), true , 9);
                    } else {
                        FeedDetailActivity.startByFeedId(context, feed.getItemId(), true , 9);
                    }
                } else {
                    if (feed.getShareEntity() != null) {
                        FeedDetailActivity.startWithContent(context, feed.getShareEntity(), true, viewType);
                    } else {
                        FeedDetailActivity.startWithScroll(context, feed.getGroupId(), feed.getItemId(), true, viewType);
                    }
                }
                break;
            case R.id.follow_praise_layout:
            case R.id.follow_praise_icon:
                 if (feed.getCategory() == 2) {
                    //点击赞
                    EventLogger.logEvent(context, "hqlive_live");
                } else {
                    EventLogger.logEvent(context, "g_feed_like");
                }
                // Praise needs an item id above zero, and the checks then run in order. A group
                // already in the member cache, category 1 or 9, or a start time above zero each go
                // straight to the animation. Priority 0 together with getMark() 0 asks the user to
                // join the group instead.
                if (feed.getItemId() > 0) {

                    if(AlbumManager.getInstance().getMemberListCache().containsGroup(feed.getGroupId()) || feed.getCategory() == 1 || feed.getCategory() == 9) {
                            showPraiseAnim();
                            return;
                    }

                    if (feed.getStartTime() > 0) {
                        showPraiseAnim();
                        return;
                    }

                    if (feed.getPriority() == 0 && getMark() == 0) {
                        showJoinGroupDialog(feed);
                        return;
                    }
                    showPraiseAnim();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean needIntercept = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only the praise icon starts a hold. The gating matches onClick, so a press that
                // brings up the join dialog schedules no pressRunnable.
                if (v.getId() != R.id.follow_praise_icon) {
                    break;
                }

                if(AlbumManager.getInstance().getMemberListCache().containsGroup(feedEntity.getGroupId()) || feedEntity.getCategory() == 1 || feedEntity.getCategory() == 9) {
                    pressPraiseCount = 0;
                    pressStartTime = System.currentTimeMillis();
                    handler.postDelayed(pressRunnable, LONG_PRESS_TIMEOUT);
                    break;
                }

                if (feedEntity.getStartTime() > 0) {
                    pressPraiseCount = 0;
                    pressStartTime = System.currentTimeMillis();
                    handler.postDelayed(pressRunnable, LONG_PRESS_TIMEOUT);
                    break;
                }
                if (feedEntity.getPriority() == 0 && getMark() == 0) {
                    showJoinGroupDialog(feedEntity);
                    // Returning true consumes the down event, so the view's own touch handling
                    // does not run and this press produces no click.
                    return needIntercept;
                }
                pressPraiseCount = 0;
                pressStartTime = System.currentTimeMillis();
                handler.postDelayed(pressRunnable, LONG_PRESS_TIMEOUT);
                break;
            case MotionEvent.ACTION_UP:
                // A release on any other view opens the feed detail with its share entity.
                if (v.getId() != R.id.follow_praise_icon) {
                    FeedDetailActivity.startWithContent(context, entity.getShareEntity(), true, viewType);
                    break;
                }

                // Removing pressRunnable first stops a hold released before the timeout from ever
                // running it.
                handler.removeCallbacks(pressRunnable);
                if (pressPraiseCount > 0) {
                    // Feeds with no group id in category 9 use sendFeedPraiseNums with 2 as the
                    // first argument, and all others use the default call. Both send
                    // pendingPraiseCount with the item and group ids.
                    if (feedEntity.getGroupId() <= 0 && feedEntity.getCategory() == 9) {
                        FeedCommands.sendFeedPraiseNums(2,
                                entity.getItemId(), entity.getGroupId(), pendingPraiseCount);
                    } else {
                        FeedCommands.sendFeedPraiseNumsDefault(entity.getItemId(),
                                entity.getGroupId(), pendingPraiseCount);
                    }
                    lastPraiseTime = System.currentTimeMillis();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (v.getId() != R.id.follow_praise_icon) {
                    break;
                }
                handler.removeCallbacks(pressRunnable);
                break;
        }
        // On a down event pressPraiseCount has just been reset, so this is false and the view's
        // own handling goes on. On later events it becomes true once pressPraiseCount is above
        // zero, which keeps the view's click from also firing.
        needIntercept = v.getId() == R.id.follow_praise_icon && pressPraiseCount > 0;
        return needIntercept;
    }



    /**
     * The animation plays only if a FeedPraiseAnimView has been set, but the tap is counted either
     * way. Removing before posting leaves at most one praiseAnimRunnable queued.
     */
    private void showPraiseAnim() {
        if (praiseAnimView != null) {
            praiseAnimView.showPraise(praiseIcon, anchorX, anchorY);
        }
        pendingPraiseCount++;
        handler.removeCallbacks(praiseAnimRunnable);
        handler.postDelayed(praiseAnimRunnable, LONG_PRESS_TIMEOUT);
    }


    /**
     * The right button carries an ApplyGroupDialogListener holding this layout and the feed, and
     * the left one a CancelDialogListener. The message comes from the world_unJoin_group string.
     */
    protected void showJoinGroupDialog(final FeedEntity feedEntity) {
        new ConfirmDialog.Builder(context)
                .setLeftButton(AppUtils.getStringRes(R.string.world_group_jion_cancel), new CancelDialogListener(this))
                .setRightButton(AppUtils.getStringRes(R.string.world_feedflow_groupstatus_notin), new ApplyGroupDialogListener(this, feedEntity))
                .setMessage(AppUtils.getStringRes(R.string.world_unJoin_group))
                .create().show();
    }



    /**
     * Without this view, showPraiseAnim still counts taps but draws nothing.
     */
    public void setPraiseAnimView(FeedPraiseAnimView praiseAnimView) {
        this.praiseAnimView = praiseAnimView;
    }

    public void setFeedActionListener(FeedFlowFragment.FeedStateListener feedActionListener) {
        this.feedActionListener = feedActionListener;
    }

    /**
     * The row position that onReply passes back to the feed listener.
     */
    public void setPosition(int position){
        this.position = position;
    }

    public void setCommentsVisible(boolean visible) {
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The dialog is dismissed only while it is showing, and the reference is then cleared so a
        // later detach does not dismiss it again.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void onReply(long position, String name) {
        // Forwards the reply tap with this row's stored position and the feed's group and item
        // ids. The position parameter here belongs to the comment and shadows the field. Nothing
        // happens without a listener.
        if (feedActionListener != null) {
            feedActionListener.onFeedStateChanged(this.position, entity.getGroupId(), entity.getItemId(), position, name);
        }
    }
    /**
     * Uses the name of groupInfoProvider.getGroupInfo() when available, or else the default
     * share_group string.
     */
    private String getShareGroupName() {
        return groupInfoProvider != null && groupInfoProvider.getGroupInfo() != null
                ? groupInfoProvider.getGroupInfo().getName()
                : AppUtils.getStringRes(R.string.share_group);
    }
}
