/*
 * Renders the footer of a feed detail with praise, comment and share counters and handles their
 * taps. bindContent maps the feed category to a praise type, then updateFooterViews sets
 * visibility, counts and icons. A praise tap either opens a join-group dialog or plays the praise
 * animation and reschedules a delayed submit task; holding the praise icon posts a long-press
 * timer, and a positive press count at release is sent through FeedCommands. The share area opens
 * a share dialog after filling a missing title and author, and the more icon opens the praise
 * list.
 */
package com.obdarex.withu.views.feed.detail;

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
import com.obdarex.withu.R;
import com.obdarex.withu.activity.FeedDetailActivity;
import com.obdarex.withu.activity.FeedPraiseListActivity;
import com.obdarex.withu.album.AlbumManager;
import com.obdarex.withu.album.MessageTextUtils;
import com.obdarex.withu.analytics.EventLogger;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.ShareDialog;
import com.obdarex.withu.views.ConfirmDialog;
import com.obdarex.withu.views.FeedPraiseAnimView;
import com.obdarex.withu.views.feed.flow.FeedFlowBaseItemLayout;

public class FeedDetailFooterItemLayout extends FeedFlowBaseItemLayout implements View.OnClickListener, View.OnTouchListener {
    private View middleLine;
    FeedEntity feed;
    private ViewGroup praiseLayout;
    ImageView praiseIcon;
    private TextView praiseCountView;
    private ViewGroup shareLayout;
    private ImageView shareIcon;
    private TextView shareCountView;
    private ViewGroup commentLayout;
    private ImageView commentIcon;
    private TextView commentCountView;
    private ImageView praiseMoreIcon;

    /**
     * Praise type sent with praise counts: 2 for category 10 and 0 for every other category,
     * matching the type given to the praise list screen.
     */
    int praiseType = 0;

    /**
     * Fixed coordinates handed to showPraise along with the praise icon on each animated tap.
     */
    private final int unsetX = -200;
    private final int unsetY = -200;

    /**
     * Stays null until setPraiseAnimView is called; playPraiseAnimation then skips the animation
     * but still counts the tap.
     */
    FeedPraiseAnimView praiseAnimView;

    public FeedDetailFooterItemLayout(Context context) {
        super(context);
    }

    public FeedDetailFooterItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedDetailFooterItemLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        middleLine = findViewById(R.id.feedfooter_middle_line1);

        praiseLayout = (ViewGroup) findViewById(R.id.follow_praise_layout);
        praiseIcon = (ImageView) findViewById(R.id.follow_praise_icon);
        praiseCountView = (TextView) findViewById(R.id.follow_praise_number);
        praiseLayout.setOnClickListener(this);

        commentLayout = (ViewGroup) findViewById(R.id.follow_comment_layout);
        commentIcon = (ImageView) findViewById(R.id.follow_comment_icon);
        commentCountView = (TextView) findViewById(R.id.follow_comment_number);
        commentLayout.setOnClickListener(this);

        shareLayout = (ViewGroup) findViewById(R.id.follow_share_number_layout);
        shareIcon = (ImageView) findViewById(R.id.follow_share_number_icon);
        shareCountView = (TextView) findViewById(R.id.follow_share_number);
        shareLayout.setOnClickListener(this);

        praiseMoreIcon = (ImageView) findViewById(R.id.follow_praise_more);
        praiseMoreIcon.setOnClickListener(this);
    }

    @Override
    protected void bindContent() {
        feed = (FeedEntity) entity;

        // Reset before the switch so a recycled view never keeps the previous feed's type.
        praiseType = 0;
        switch (feed.getCategory()) {
            case 6:
                praiseType = 0;
                break;
            case 10:
                praiseType = 2;
                break;
            default:
                break;
        }

        updateFooterViews();
    }

    private void updateFooterViews() {
        praiseLayout.setVisibility(View.VISIBLE);
        commentLayout.setVisibility(View.VISIBLE);

        // Categories 9 and 10 hide the share area and the divider line; all other categories show
        // both.
        boolean infoFlow = (feed.getCategory() != 9
                && feed.getCategory() != 10);
        shareLayout.setVisibility(infoFlow ? View.VISIBLE : View.GONE);
        middleLine.setVisibility(infoFlow ? View.VISIBLE : View.GONE);

        // Listeners are attached again on each bind; the touch listener on the praise icon routes
        // presses to onTouch alongside its click handling.
        praiseLayout.setOnClickListener(this);
        praiseIcon.setOnClickListener(this);
        praiseIcon.setOnTouchListener(this);
        commentLayout.setOnClickListener(this);

        // The praise counter is visible only for a positive total.
        if (0 < feed.getPraiseTotal()) {
            praiseCountView.setVisibility(View.VISIBLE);
            praiseCountView.setText(String.valueOf(feed.getPraiseTotal()));
        } else {
            praiseCountView.setVisibility(View.GONE);
        }

        if (0 < feed.getFeedId()) {
            commentCountView.setVisibility(View.VISIBLE);
            commentCountView.setText(String.valueOf(feed.getFeedId()));
        } else {
            commentCountView.setVisibility(View.GONE);
        }

        // With a positive server id the comment and praise icons switch between their selected and
        // normal images when their flag equals 1; without one, all three icons take the alternate
        // set and the count colors keep their previous value.
        if (0 < feed.getServerId()) {
            if (feed.getPraiseCount() == 1) {
                commentIcon.setBackgroundResource(R.drawable.n_b_pinglun_70_s);
                commentCountView.setTextColor(getResources().getColor(R.color.cc13));
            } else {
                commentIcon.setBackgroundResource(R.drawable.n_b_pinglun_70_n);
                commentCountView.setTextColor(getResources().getColor(R.color.cc13));
            }

            if (feed.getCommentCount() == 1) {
                praiseIcon.setBackgroundResource(R.drawable.n_b_dianzan_70_s);
                praiseCountView.setTextColor(getResources().getColor(R.color.cc13));
            } else {
                praiseIcon.setBackgroundResource(R.drawable.n_b_dianzan_70_n);
                praiseCountView.setTextColor(getResources().getColor(R.color.cc13));
            }

            shareIcon.setBackgroundResource(R.drawable.n_b_zhuanfa_70_n);
        } else {
            commentIcon.setBackgroundResource(R.drawable.n_b_pinglunhui_70_n);
            praiseIcon.setBackgroundResource(R.drawable.n_b_dianzanhui_70_n);
            shareIcon.setBackgroundResource(R.drawable.n_b_zhuanfahui_70_n);
        }

        // The share counter shows the read count, abbreviated with a "w" suffix above 9999 and
        // hidden when 0 or negative.
        long shareCount = feed.getReadCount();
        if (shareCount > 9999) {
            // Integer division happens before the floor: 12345 gives 123450 / 10000 = 12, then
            // 1.2, shown as "1.2w"; 20000 gives 2.0, trimmed below to "2w".
            String strCount = String.valueOf(Math.floor(shareCount * 10 / 10000) / 10);
            if (strCount.endsWith(".0")) {
                strCount = strCount.substring(0, strCount.indexOf('.'));
            }
            shareCountView.setVisibility(View.VISIBLE);
            shareCountView.setText(strCount + "w");
        } else if (0 < shareCount) {
            shareCountView.setVisibility(View.VISIBLE);
            shareCountView.setText(String.valueOf(feed.getReadCount()));
        } else {
            shareCountView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The feed is read from entity again at click time rather than from the field set during
        // binding.
        FeedEntity feed = (FeedEntity) entity;
        switch (v.getId()) {
            case R.id.follow_share_number_layout:
            case R.id.follow_share_number_icon:
                // Sharing needs a positive server id; an empty title is replaced by the group
                // name, and an empty author by the author's display name when the user can be
                // found.
                if (0 < feed.getServerId()) {
                    if (feed.getShareInfo() != null && TextUtils.isEmpty(feed.getShareInfo().getShareTitle())) {
                        feed.getShareInfo().setShareTitle(getShareText());
                    }

                    if (feed.getShareInfo() != null && TextUtils.isEmpty(feed.getShareInfo().getAuthorName())
                            && userProvider != null && userProvider.findUser(feed.getUid()) != null) {
                        feed.getShareInfo().setAuthorName(MessageTextUtils.getDisplayNameOrDefault(feed.getDisplayName(), null, userProvider.findUser(feed.getUid())));
                    }

                    ShareDialog shareDialog = new ShareDialog(context, feed.getShareInfo());
                    shareDialog.show();

                    EventLogger.logEvent(context, "show_feed");
                }
                break;
            case R.id.follow_praise_layout:
            case R.id.follow_praise_icon:
               // Members of a cached group and categories 1, 9 and 10 praise directly, as does a
               // feed with a positive join time.
               if (AlbumManager.getInstance().getMemberListCache().containsGroup(feed.getGroupId())
                        || feed.getCategory() == 1 || feed.getCategory() == 9
                        || feed.getCategory() == 10) {
                    playPraiseAnimation();
                } else if (0 < feed.getJoinTime()) {
                    playPraiseAnimation();
                } else if (feed.getPriority() == 0 && getMark() == 0) {
                    showJoinGroupDialog(feed);
                } else {
                    playPraiseAnimation();
                }
                break;
            case R.id.follow_praise_more:
                // The praise list needs a positive server id and a non-null author; it is opened
                // with type 2 for category 10 and 0 otherwise.
                if (0 < feed.getServerId()) {
                    if (feed.getAuthor() == null) {
                        return;
                    }
                    if (feed.getCategory() == 10) {
                        FeedPraiseListActivity.start(context, feed.getGroupId(), feed.getAuthor(), 2);
                    } else {
                        FeedPraiseListActivity.start(context, feed.getGroupId(), feed.getAuthor(), 0);
                    }
                }
                break;
        }
    }

    /**
     * Read once when the class loads; used both as the long-press delay and as the quiet period
     * before a burst of taps is submitted.
     */
    public static final int LONG_PRESS_TIMEOUT =  ViewConfiguration.getLongPressTimeout();
    /**
     * Press state for onTouch: start time and count are reset on each press on the praise icon,
     * and the release time is stored after a count is sent.
     */
    long pressStartTime = 0;
    int pressCount = 0;
    long lastReleaseTime;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            // A press on the praise icon runs the same membership checks as the click handler;
            // every path except the join dialog resets the count and posts the long-press timer.
            case MotionEvent.ACTION_DOWN:
                if (v.getId() == R.id.follow_praise_icon) {
                    if (AlbumManager.getInstance().getMemberListCache().containsGroup(feed.getGroupId())
                                || feed.getCategory() == 1 || feed.getCategory() == 9
                                || feed.getCategory() == 10) {
                        pressCount = 0;
                        pressStartTime = System.currentTimeMillis();
                        handler.postDelayed(longPressRunnable, LONG_PRESS_TIMEOUT);
                    } else if (0 < feed.getJoinTime()) {
                        pressCount = 0;
                        pressStartTime = System.currentTimeMillis();
                        handler.postDelayed(longPressRunnable, LONG_PRESS_TIMEOUT);
                    } else if (feed.getPriority() == 0 && getMark() == 0) {
                        showJoinGroupDialog(feed);
                        // Returning true here consumes the press, so no timer is posted and the
                        // click that would play the animation never fires.
                        return true;
                    } else {
                        pressCount = 0;
                        pressStartTime = System.currentTimeMillis();
                        handler.postDelayed(longPressRunnable, LONG_PRESS_TIMEOUT);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (v.getId() == R.id.follow_praise_icon) {
                    // Removing the timer on release means a press shorter than the timeout never
                    // triggers it.
                    handler.removeCallbacks(longPressRunnable);
                    if (0 < pressCount) {
                        // The accumulated count is sent once per release with the praise type,
                        // server id and group id.
                        FeedCommands.sendFeedPraiseNums(praiseType, feed.getServerId(), feed.getGroupId(), pressCount);
                        lastReleaseTime = System.currentTimeMillis();
                    }
                } else {
                    // Release on any other view using this listener opens the detail screen
                    // scrolled to the feed.
                    FeedDetailActivity.startWithScroll(context, feed.getGroupId(), feed.getServerId(), true, viewType);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (v.getId() == R.id.follow_praise_icon) {
                    handler.removeCallbacks(longPressRunnable);
                }
                break;
        }
        // Consuming the event only when the praise icon has a positive count suppresses the click
        // after a counted long press, while a short tap falls through to onClick.
        return v.getId() == R.id.follow_praise_icon && 0 < pressCount;
    }

    /**
     * Created when the view is constructed, so its runnables run on that thread's looper.
     */
    Handler handler = new Handler();
    Runnable longPressRunnable = new FeedDetailFooterPraiseTimer(this);
    int praiseClickCount = 0;

    /**
     * Each tap increments praiseClickCount and restarts the delay, so the submit task runs once,
     * one long-press timeout after the last tap of a burst.
     */
    private void playPraiseAnimation() {
        if (praiseAnimView != null) {
            praiseAnimView.showPraise(praiseIcon, unsetX, unsetY);
        }

        praiseClickCount++;
        handler.removeCallbacks(pendingPraiseRunnable);
        handler.postDelayed(pendingPraiseRunnable, LONG_PRESS_TIMEOUT);
    }

    Runnable pendingPraiseRunnable = new FeedDetailFooterSubmitTask(this);

    /**
     * The left button cancels and the right button applies to join the group, both through
     * listeners built with this view and, for applying, the feed.
     */
    protected void showJoinGroupDialog(final FeedEntity feed) {
        new ConfirmDialog.Builder(context)
            .setLeftButton(AppUtils.getStringRes(R.string.world_group_jion_cancel), new FeedDetailFooterCancelListener(this))
            .setRightButton(AppUtils.getStringRes(R.string.world_feedflow_groupstatus_notin), new FeedDetailFooterApplyGroupListener(this, feed))
            .setMessage(AppUtils.getStringRes(R.string.world_unJoin_group)).create().show();
    }

    public void setPraiseAnimView(FeedPraiseAnimView praiseAnimView) {
        this.praiseAnimView = praiseAnimView;
    }

    /**
     * Falls back to the generic share string when no group info provider or group is available.
     */
    private String getShareText() {
        if (groupInfoProvider == null || groupInfoProvider.getGroupInfo() == null) {
            return AppUtils.getStringRes(R.string.share_group);
        }

        return groupInfoProvider.getGroupInfo().getName();
    }

}
