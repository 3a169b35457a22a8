/*
 * Renders one voice comment in a feed detail list and drives its playback through the shared
 * AudioRecorder singleton. bindContent fills the avatar, the badge, the name line (with a colored
 * connector when the comment replies to someone) and the relative time, then resets playback state
 * and sizes the clip bubble by clip length. Playback state lives in the tags of the bubble and the
 * animation view: the bubble's click listener reads its tag to choose play, pause or resume, and
 * onPlayStateChanged writes both tags and toggles the animation. bindContent relies on the views
 * looked up in onFinishInflate, so inflation must finish first.
 */
package com.obdarex.withu.views.feed.detail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.core.process.db.entity.MomentComment;
import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.GroupUserInfoActivity;
import com.obdarex.withu.album.AlbumManager;
import com.obdarex.withu.album.GroupUtils;
import com.obdarex.withu.album.MessageTextUtils;
import com.obdarex.withu.avatar.AvatarLoader;
import com.obdarex.withu.player.AudioRecorder;
import com.obdarex.withu.player.VoicePlayerListener;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.DateTimeUtils;
import com.obdarex.withu.views.JyCustomPlaySoundAnimationView;
import com.obdarex.withu.views.RoundedImageView;
import com.obdarex.withu.views.feed.flow.FeedFlowBaseItemLayout;

public class FeedCommentSoundItemLayout extends FeedFlowBaseItemLayout implements View.OnClickListener, VoicePlayerListener{
    private RoundedImageView avatarView;
    private TextView nameView;
    private TextView timeView;
    /**
     * Holds the comment's group id, not a comment id; the avatar click uses it for the member
     * cache lookup and as the group argument of the user info screen.
     */
    protected long commentId;
    protected long userId;
    private RelativeLayout soundLayout;
    private JyCustomPlaySoundAnimationView soundAnimView;
    private TextView soundLengthView;
    private TextView identityView;

    private int soundLayoutHeight;
    private int soundLayoutWidth;

    /**
     * Comment from the last bindContent; its display content serves as the voice id for play calls
     * and for matching recorder events, and both the click listener and onPlayStateChanged check
     * it for null.
     */
    private MomentComment comment;

    @SuppressLint("HandlerLeak")
    private Handler handler = new FeedCommentSoundHandler(this);

    public FeedCommentSoundItemLayout(Context context) {
        super(context);
    }

    public FeedCommentSoundItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedCommentSoundItemLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        avatarView = (RoundedImageView) findViewById(R.id.feedcomment_sound_avatar);
        nameView = (TextView) findViewById(R.id.feedcomment_sound_name);
        timeView = (TextView) findViewById(R.id.feedcomment_sound_time);
        avatarView.setOnClickListener(this);

        soundLayout = (RelativeLayout) findViewById(R.id.feedcomment_sound_layout);
        soundAnimView = (JyCustomPlaySoundAnimationView) findViewById(R.id.feedcomment_sound_img);
        soundLengthView = (TextView) findViewById(R.id.feedcomment_sound_length);

        soundLayoutHeight = AppUtils.getDimensionOrZero(R.dimen.feedcomment_sound_layout_height);

        identityView = (TextView) findViewById(R.id.user_identity_tv);

    }

    @Override
    protected void bindContent() {
        // The bound entity must be a MomentComment; any other type throws ClassCastException on
        // this cast.
        comment = (MomentComment) entity;
        this.userId = comment.getUid();
        commentId = comment.getGroupId();
        long replyUid = comment.getReplyUid();

        GroupInfo group = groupInfoProvider.getGroupInfo();
        UserInfo userInfo = userProvider.findUser(userId);

        // A looked-up user with uid 0 gets its badge from the comment's own status: 3 gives the
        // same text and background as an isOwner user, 4 the same as an isAdmin user, and any
        // other value hides the badge.
        if (userInfo.getUid() == 0) {
            if (comment.getUserStatus() == 3) {
                identityView.setVisibility(View.VISIBLE);
                identityView.setText(AppUtils.getStringRes(R.string.user_identity_qunzhu));//设置群主的样式
                identityView.setBackgroundResource(R.drawable.cc9);
            } else if (comment.getUserStatus() == 4) {
                identityView.setVisibility(View.VISIBLE);
                identityView.setText(AppUtils.getStringRes(R.string.user_identity_quanliyuan));
                identityView.setBackgroundResource(R.drawable.cc3);
            } else {
                identityView.setVisibility(View.GONE);
            }
        } else {
            identityView.setVisibility(View.VISIBLE);
            if (GroupUtils.isOwner(userInfo)) {
                identityView.setText(AppUtils.getStringRes(R.string.user_identity_qunzhu));//设置群主的样式
                identityView.setBackgroundResource(R.drawable.cc9);

            } else if (GroupUtils.isAdmin(userInfo)) {
                identityView.setText(AppUtils.getStringRes(R.string.user_identity_quanliyuan));
                identityView.setBackgroundResource(R.drawable.cc3);
            } else {
                identityView.setVisibility(View.GONE);
            }
        }

        // The image source is chosen by MessageTextUtils from the comment's avatar and the user
        // record; the drawable is the fallback when nothing loads.
        AvatarLoader.loadImageOrPlaceholder(MessageTextUtils.getSessionTitleOrDefault(comment.getAvatar(), userInfo, userInfo.getExtraInfo()), R.drawable.n_i_morentouxiang_200, avatarView);

        // The name falls back to the unknown-user string when MessageTextUtils returns null or
        // empty, so the span offsets below always work on a real string.
        String name = MessageTextUtils.getDisplayNameOrDefault(comment.getDisplayName(), group, userInfo);
        if (TextUtils.isEmpty(name)) {
            name = AppUtils.getStringRes(R.string.status_history_user_unknow);
        }

        // Only a positive reply uid builds the reply line; 0 or a negative id shows the plain name
        // and keeps the badge chosen above.
        if (0 < replyUid) {
            UserInfo replyUser = userProvider.findUser(replyUid);
            if (replyUser == null) {
                // A missing reply user is replaced by an empty UserInfo so the display name helper
                // still gets an object and can fall back to the reply nick.
                replyUser = new UserInfo();
            }

            String replyName = MessageTextUtils.getDisplayNameOrDefault(comment.getReplyNick(), group, replyUser);
            if (TextUtils.isEmpty(replyName)) {
                replyName = AppUtils.getStringRes(R.string.status_history_user_unknow);;
            }

            String replyString = context.getResources().getString(R.string.feeddetail_comment_reply);

            String cursString = name + replyString + replyName;
            SpannableStringBuilder sp = new SpannableStringBuilder(cursString);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.cc13));
            // The color covers only the connector: for the name "Ann" and a four-character
            // connector, the span runs from index 3 to 7, leaving both names in the default color.
            sp.setSpan(colorSpan, name.length(), (name + replyString).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            nameView.setText(sp);
            identityView.setVisibility(View.GONE);//日记回复评论的时候，不需要加框
        } else {
            nameView.setText(name);
        }

        // The relative time is formatted from the comment's sort key.
        timeView.setText(DateTimeUtils.formatRelativeTime(comment.getSortKey()));

        // Both calls read the comment assigned above, so they must stay after it; playback setup
        // also resets state left over from a recycled view.
        initPlaybackState();
        updateLayoutWidth();
    }

    private void pauseAnimation() {
        soundAnimView.setPlaying(false);
    }

    private void startAnimation() {
        soundAnimView.setPlaying(true);
    }

    private void initPlaybackState() {
        // the tags hold the last playback state reported for this comment
        soundAnimView.setTag(AudioRecorder.STATE_STOP);

        // Listener and tag are set on every bind because a recycled view keeps the previous
        // comment's tags; the click listener unboxes this tag, so it must hold an Integer before
        // any tap.
        soundLayout.setOnClickListener(new SoundPlayClickListener());
        soundLayout.setTag(AudioRecorder.STATE_STOP);

        long soundLen = comment.getSoundLen();
        // Clips shorter than one second, including a length of 0, are shown as 1" rather than 0".
        if (soundLen < 1) {
            soundLen = 1;
        }
        soundLengthView.setText(soundLen + "\"");

        // An item registers as the player listener when tapped, or on bind when its clip is playing.
        // Events are matched by voice id in onPlayStateChanged, so a recycled view ignores clips of other comments.
        AudioRecorder.getInstance().setActive(true);

        // When this comment's clip is already playing, the rebound view takes over as listener so
        // its animation and tags follow the running playback instead of staying at the stop state
        // set above.
        if (AudioRecorder.getInstance().isPlaying()
            && TextUtils.equals(AudioRecorder.getInstance().getPlayingId(), comment.getDisplayContent())) {
            AudioRecorder.getInstance().setPlayerListener(FeedCommentSoundItemLayout.this);
            AudioRecorder.getInstance().refreshState();
        }
    }

    /**
     * Toggles playback of the bound comment according to the last state stored in the bubble's
     * tag.
     */
    private class SoundPlayClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Registering before acting makes this view receive the state events caused by the
            // call below, replacing whichever item listened before.
            AudioRecorder.getInstance().setPlayerListener(FeedCommentSoundItemLayout.this);
            // STATE_STOP and STATE_COMPLETE start the clip anew, STATE_PLAYING pauses and
            // STATE_PAUSE resumes; any other tag value, such as STATE_START, makes the tap do
            // nothing.
            switch ((Integer) v.getTag()) {
                case AudioRecorder.STATE_STOP:
                case AudioRecorder.STATE_COMPLETE:
                    if (comment != null) {
                        AudioRecorder.getInstance().play(comment.getDisplayContent(), true);
                    }
                    break;
                case AudioRecorder.STATE_PLAYING:
                    AudioRecorder.getInstance().pause();
                    break;
                case AudioRecorder.STATE_PAUSE:
                    AudioRecorder.getInstance().resume();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feedcomment_sound_avatar:
                // Category 10 opens the author's info with -1 as group and no details; otherwise
                // the screen opens only when the group is in the member cache and the user is
                // known with a positive uid, and in every other case the tap does nothing.
                if (entity.getCategory() == 10) {
                    GroupUserInfoActivity.showUserInfoWithDetails(context, entity.getUid(), -1, null, null, null, 0);
                    break;
                }

                if (AlbumManager.getInstance().getMemberListCache().containsGroup(commentId)) {
                    MomentComment comment = (MomentComment) entity;
                    if (!(userProvider == null || userProvider.findUser(userId).getUid() <= 0)) {
                        GroupUserInfoActivity.showUserInfoWithDetails(context, userId, commentId, entity.getLink(), comment.getDisplayName(), comment.getAvatar(),comment.getUserEnterGroupTime());
                        break;
                    }
                }
                break;
        }
    }

    /**
     * Width is the base dimension plus one step dimension per full five seconds: a 12-second clip
     * gives 12 / 5 = 2 steps, a 4-second clip gets only the base width.
     */
    protected void updateLayoutWidth() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)soundLayout.getLayoutParams();
        int step = comment.getSoundLen() / 5;
        soundLayoutWidth = AppUtils.getDimensionOrZero(R.dimen.chat_sound_width_base);
        soundLayoutWidth = soundLayoutWidth + AppUtils.getDimensionOrZero(R.dimen.chat_sound_width_step) * step;
        layoutParams.width = soundLayoutWidth;
        soundLayout.setLayoutParams(layoutParams);
    }

    /**
     * Progress and error events leave the view unchanged; only state changes update tags and
     * animation.
     */
    @Override
    public void onPlayProgress(String voiceId, int audioEvent) {

    }

    @Override
    public void onPlayError(String voiceId, int audioEvent) {

    }

    @Override
    public void onPlayStateChanged(String voiceId, int audioEvent, long currentPosition) {
        // Events for other clips are dropped, which keeps a recycled or previously active view
        // from animating for a different comment.
        if (comment == null || !TextUtils.equals(voiceId, comment.getDisplayContent())) {
            return;
        }
        // Both tags take the raw event code so the next tap on the bubble acts on the latest
        // reported state.
        soundLayout.setTag(audioEvent);
        soundAnimView.setTag(audioEvent);
        // STATE_START and STATE_PLAYING run the animation; stop, pause and complete halt it;
        // unknown codes only update the tags.
        switch (audioEvent) {
            case AudioRecorder.STATE_START:
            case AudioRecorder.STATE_PLAYING:
                startAnimation();
                break;
            case AudioRecorder.STATE_STOP:
                pauseAnimation();
                break;
            case AudioRecorder.STATE_PAUSE:
                pauseAnimation();
                break;
            case AudioRecorder.STATE_COMPLETE:
                pauseAnimation();
                break;
            default:
                break;
        }
    }
}
