/*
 * Shows one music message in a feed row and keeps its play button and progress bar in step with
 * the XiamiPlayer singleton. bindContent loads the cover from getTitle(), writes getUrl() as the
 * track name and getDescription() as the singer, then reflects whether the player is active for
 * this id. The row registers itself as a player listener when bound while active, and passes
 * itself to playById on a click. Each callback acts only when its id matches the bound message.
 * setAnimView supplies the view that shows the start animation.
 */
package com.obdarex.withu.views.feed.flow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.obdarex.core.process.db.entity.MessageEntity;
import com.obdarex.withu.R;
import com.obdarex.withu.imageloader.util.ImageLoaderHelper;
import com.obdarex.withu.imageloader.util.LoadParam;
import com.obdarex.withu.player.XiamiPlayer;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.CallGuard;
import com.obdarex.withu.views.FeedFlowMusicAnimView;
import com.obdarex.withu.views.LimitLengthTextView;
import com.obdarex.withu.views.MusicProgressBar;
import com.obdarex.withu.views.RoundedImageView;

public class FeedFlowMusicItemLayout extends FeedFlowBaseItemLayout implements View.OnClickListener, XiamiPlayer.PlayerListener {
    private RoundedImageView iconBgView;
    private RoundedImageView iconView;
    private LimitLengthTextView musicNameView;
    private LimitLengthTextView singerNameView;
    private MusicProgressBar progressBar;
    private ImageView playButton;
    private View bottomLine;
    private MessageEntity musicContent;
    private FeedFlowMusicAnimView animView;

    public FeedFlowMusicItemLayout(Context context) {
        super(context);
    }

    public FeedFlowMusicItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedFlowMusicItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        iconBgView = (RoundedImageView)findViewById(R.id.feedpublish_item_music_icon_bg);
        iconView = (RoundedImageView)findViewById(R.id.feedpublish_item_music_icon);
        musicNameView = (LimitLengthTextView)findViewById(R.id.feedpublish_item_music_musicname);
        singerNameView = (LimitLengthTextView)findViewById(R.id.feedpublish_item_music_singername);
        progressBar = (MusicProgressBar)findViewById(R.id.feedpublish_item_music_progressbar);
        playButton = (ImageView)findViewById(R.id.feedpublish_item_music_playopt);
        playButton.setOnClickListener(this);
        bottomLine = findViewById(R.id.feedflow_item_music_line_bottom);
        bottomLine.setVisibility(GONE);
    }

    @Override
    protected void bindContent() {
        musicContent = (MessageEntity)entity;

        if (thirdEntity != null) {
            int bottomPading;
            switch (thirdEntity.getType()) {
                // Types -2 and 4 both get 1dp of bottom padding; other types get 10dp.
                case -2: {
                    bottomPading = AppUtils.dpToPxApp(1.0F);
                } break;
                case 4: {
                    bottomPading = AppUtils.dpToPxApp(1.0F);
                } break;
                default:{
                    bottomPading = AppUtils.dpToPxApp(10.0F);
                } break;
            }
            setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), bottomPading);
        }

        LoadParam loadParam = new LoadParam();
        // The icon is requested as a square of the icon dimension.
        loadParam.exactWidth = loadParam.exactHeight = AppUtils.getDimensionOrZero(R.dimen.feedflow_music_icon_height2);
        ImageLoaderHelper.displayImage(musicContent.getTitle(), iconView, loadParam);
        musicNameView.setText(musicContent.getUrl());
        singerNameView.setText("> " + musicContent.getDescription());

        // Progress is reset first so that a recycled row never shows an earlier track's bar.
        // updateProgress may then raise the max.
        resetProgress();
        // When the player is active for this id, the row shows the pause icon and subscribes, so
        // that progress callbacks reach it.
        if (XiamiPlayer.getInstance().isActive(musicContent.getId())) {
            playButton.setImageResource(R.drawable.n_b_zanting_60_n);
            progressBar.setVisibility(VISIBLE);
            XiamiPlayer.getInstance().addListener(this);
            updateProgress();
        } else {
            playButton.setImageResource(R.drawable.n_b_bofang_60_n);
            progressBar.setVisibility(GONE);
        }

        if (musicContent.getCount() == musicContent.getFlag() + 1) {
            bottomLine.setVisibility(GONE);
        } else {
            bottomLine.setVisibility(GONE);
        }
    }
    /**
     * Only the max is changed here. A duration of 0 or less leaves it as it was, which is 100
     * after resetProgress.
     */
    private void updateProgress() {
        int duration = XiamiPlayer.getInstance().getDuration(musicContent.getId());
        if (duration > 0) {
            progressBar.setMax(duration);
        }
    }
    private void resetProgress() {
        progressBar.setMax(100);
        progressBar.setProgress(0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.feedpublish_item_music_playopt: {
                // Toggles the player: when active for this id, it pauses at once and switches the
                // icon back to play.
                if (XiamiPlayer.getInstance().isActive(musicContent.getId())) {
                    playButton.setImageResource(R.drawable.n_b_bofang_60_n);
                    progressBar.setVisibility(GONE);
                    XiamiPlayer.getInstance().pause();
                } else {
                    // When CallGuard blocks playback, the method returns before any UI changes, so
                    // the button stays in its play state.
                    if (CallGuard.blockIfInCall(false)) {
                        return;
                    }

                    playButton.setImageResource(R.drawable.n_b_zanting_60_n);
                    progressBar.setVisibility(VISIBLE);

                    // The start animation runs only when an anim view was given, this track is not
                    // already current, and fromFlag is 0, 7 or 9.
                    if (animView != null && !XiamiPlayer.getInstance().isCurrent(musicContent.getId())
                            && (musicContent.getFromFlag() == 0
                            || musicContent.getFromFlag() == 7
                            || musicContent.getFromFlag() == 9)) {
                        animView.showMusicAnim(iconBgView, musicContent.getTitle());
                    }
                    XiamiPlayer.getInstance().playById(musicContent.getId(), this, XiamiPlayer.PlayType.PlayType_Recommend_Feed);
                }
            } break;
            default: {

            } break;
        }
    }

    /**
     * The player calls every registered listener, so each callback compares ids to ignore other
     * tracks.
     */
    @Override
    public void onPlay(long albumId) {
        if (albumId == musicContent.getId()) {
            playButton.setImageResource(R.drawable.n_b_zanting_60_n);
            progressBar.setVisibility(VISIBLE);
            updateProgress();
        }
    }

    @Override
    public void onPause(long albumId) {
        if (albumId == musicContent.getId()) {
            playButton.setImageResource(R.drawable.n_b_bofang_60_n);
            progressBar.setVisibility(GONE);
        }
    }

    @Override
    public void onStop(long albumId) {
        if (albumId == musicContent.getId()) {
            playButton.setImageResource(R.drawable.n_b_bofang_60_n);
            progressBar.setVisibility(GONE);
            resetProgress();
        }
    }

    @Override
    public void onError(long albumId) {
        if (albumId == musicContent.getId()) {
            playButton.setImageResource(R.drawable.n_b_bofang_60_n);
            progressBar.setVisibility(GONE);
            resetProgress();
        }
    }

    @Override
    public void onProgress(long albuId, int progress) {
        // The max is updated before the progress is set, so that the value is measured against the
        // track's duration.
        if (albuId == musicContent.getId()) {
            updateProgress();
            progressBar.setProgress(progress);
        }
    }

    /**
     * When no anim view is set, playback starts without the animation.
     */
    public void setAnimView(FeedFlowMusicAnimView animView) {
        this.animView = animView;
    }
}
