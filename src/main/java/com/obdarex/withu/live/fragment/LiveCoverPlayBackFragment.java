/*
 * Shows a recording's cover on the base layer and drives its controls from a player given through
 * bindPlayer. setPlayState(0) starts a once-a-second progressTask on the shared handler that moves
 * the seek bar and feeds the position in seconds to BarrageDispatcher, whose chat, like and notice
 * batches come back through the BarrageBatchListener methods. The play button and drags on the
 * seek bar act on that player, and back closes the reply bar first, then finishes the host
 * activity.
 */
package com.obdarex.withu.live.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.SeekBar;

import com.obdarex.core.process.db.entity.JyLiveBrarrage;
import com.obdarex.withu.R;
import com.obdarex.withu.album.BarrageDispatcher;

import java.util.List;

/**
 * The layer over a live's recording: the anchor and the viewer count, play/pause and the
 * position, and the live's barrage played again at the second it was sent (BarrageDispatcher,
 * ticked once a second while the recording plays).
 */
public class LiveCoverPlayBackFragment extends LiveCoverBaseFragment implements BarrageDispatcher.BarrageBatchListener {

    private Button playButton;
    private SeekBar seekBar;
    private View controlLayout;
    private MediaController.MediaPlayerControl playerControl;
    private BarrageDispatcher barrageDispatcher;
    /**
     * 0 while the recording plays.
     */
    private int playState = -1;

    /**
     * Shows the dialog under a fixed tag and returns this so calls can be chained.
     */
    public LiveCoverPlayBackFragment showIn(FragmentManager fm) {
        show(fm, "LiveCoverPlayBackFragment");
        return this;
    }

    @Override
    protected void onInitData(Bundle bundle) {
        super.onInitData(bundle);
        // The base onCreate sets liveId before calling onInitData, so the dispatcher gets the real
        // id.
        barrageDispatcher = new BarrageDispatcher(liveId);
        barrageDispatcher.setListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_live_play_back;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState, View view) {
        setInteractive(true);
        playButton = (Button) findView(R.id.play_btn);
        seekBar = (SeekBar) findView(R.id.play_seekbar);
        controlLayout = findView(R.id.play_control_layout);
    }

    @Override
    protected void onViewReady(View view, Bundle savedInstanceState) {
        super.onViewReady(view, savedInstanceState);
        // The layout must hold play_btn and play_seekbar; both are used here without a null check.
        playButton.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(seekListener);
        runOnUiThread(new PlayBackInfoTask(this, getWatchStart()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Released after the base has removed its own registrations.
        barrageDispatcher.release();
    }

    /**
     * The player the controls act on; showControls shows them.
     */
    public void bindPlayer(MediaController.MediaPlayerControl control, boolean showControls) {
        playerControl = control;
        // Before the view exists controlLayout is null, so the player is stored but the controls
        // keep their visibility.
        if (controlLayout != null) {
            controlLayout.setVisibility(showControls ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 0: the recording plays, and the position and barrage follow it each second.
     */
    public void setPlayState(int state) {
        playState = state;
        // Any queued tick is removed first, so repeated calls with 0 never run two loops; posting
        // runs the first tick at once rather than a second later.
        handler.removeCallbacks(progressTask);
        if (state == 0) {
            handler.post(progressTask);
        }
        if (playButton != null) {
            playButton.setSelected(state == 0);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Toggles by the player's own isPlaying, not by playState.
        if (v == playButton && playerControl != null) {
            if (playerControl.isPlaying()) {
                playerControl.pause();
                setPlayState(1);
            } else {
                playerControl.start();
                setPlayState(0);
            }
        }
    }

    @Override
    protected boolean isDismissable() {
        return true;
    }

    @Override
    protected void onExitRequested() {
        // Since isDismissable is true, a back press with no reply bar open ends up here.
        hostActivity.finish();
    }

    @Override
    public void onChat(List<JyLiveBrarrage> list) {
        appendBarrages(list);
    }

    @Override
    public void onLike(List<JyLiveBrarrage> list) {
        runOnUiThread(new BarrageScheduleTask(this, list));
    }

    @Override
    public void onNotice(List<JyLiveBrarrage> list) {
        // Notices here go to ListAppendTask, not to the voice barrage path the live cover uses.
        runOnUiThread(new ListAppendTask(this, list));
    }

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            // The loop ends itself once paused or without a player, and is not posted again.
            if (playerControl == null || playState != 0) {
                return;
            }
            int position = playerControl.getCurrentPosition();
            int duration = playerControl.getDuration();
            // A duration of 0 or less leaves the seek bar as it is, while barrage still ticks.
            if (duration > 0) {
                seekBar.setMax(duration);
                seekBar.setProgress(position);
            }
            // Milliseconds to whole seconds, e.g. 65400 gives 65.
            barrageDispatcher.onTimeTick(position / 1000);
            handler.postDelayed(this, 1000L);
        }
    };

    private final SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            // Only user drags seek; the max is the duration in ms, so progress is a position in
            // ms.
            if (fromUser && playerControl != null) {
                playerControl.seekTo(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar bar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
        }
    };
}
