package com.obdarex.withu.views.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.core.process.command.MessageCommandSender;
import com.obdarex.core.process.db.entity.JyMessage;
import com.obdarex.core.storage.PreferenceStore;
import com.obdarex.withu.R;
import com.obdarex.withu.messages.CountdownCallback;
import com.obdarex.withu.player.AudioRecorder;
import com.obdarex.withu.player.VoicePlayerListener;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.CallGuard;
import com.obdarex.core.util.Logger;
import com.obdarex.withu.views.ChatMenuPopup;
import com.obdarex.withu.views.JyCustomPlaySoundAnimationView;

/**
 * Chat row for a voice message. Playback goes through the shared AudioRecorder, and this row
 * reacts only to events for its own sound path. Incoming messages show an unread dot, and for send
 * state 3 a countdown replaces the burn icon.
 */
public class ChatListBaseSoundLayout extends ChatListBaseItemLayout implements
        View.OnClickListener, CountdownCallback, VoicePlayerListener, ChatMenuPopup.SpeakerToggleListener {

    private float contentWidth;
    private TextView durationText;
    private ImageView unreadImage;
    private ImageView burnReadImage;
    private TextView unreadText;
    private boolean unread = false;
    private int soundHeight;
    private int soundWidth;
    private Bitmap firstBitmap;
    private Bitmap secondBitmap;
    private PlayCompleteListener listener;
    private JyCustomPlaySoundAnimationView soundAnimationView;


    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    public ChatListBaseSoundLayout(Context context) {
        super(context);
    }

    public ChatListBaseSoundLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatListBaseSoundLayout(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setContentWidth(float width) {
        contentWidth = width;
    }

    public void setItemListener(PlayCompleteListener l) {
        listener = l;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        soundAnimationView = (JyCustomPlaySoundAnimationView) findViewById(R.id.listitem_sound);
        contentView = findViewById(R.id.chat_sound_layout);
        durationText = (TextView) findViewById(R.id.listitem_sound_time);
        burnReadImage = (ImageView) findViewById(R.id.chat_burnread_timetext);
        unreadImage = (ImageView) findViewById(R.id.listitem_sound_unread);
        unreadText = (TextView) findViewById(R.id.listitem_chat_unread_text);
        soundHeight = AppUtils.getDimensionOrZero(R.dimen.chat_sound_height);
    }

    @Override
    protected void bindContentByType() {
        if (callback != null) {
            callback.registerCallback(message.getMsgSeqServer(),this);
        }
        contentView.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
        // The tag starts at 10 so the first click takes the playing branch in onSpeakerToggled.
        // onPlayStateChanged later overwrites it with the latest state.
        soundAnimationView.setOnClickListener(this);
        soundAnimationView.setTag(AudioRecorder.STATE_STOP);
        contentView.setOnClickListener(this);
        contentView.setTag(AudioRecorder.STATE_STOP);

        updateUnreadMark();

        // Lengths below 1 are shown as 1, so a 0 length reads 1".
        long time = message.getSoundLen();
        if (time < 1) {
            time = 1;
        }
        durationText.setText(time + "\"");
        if (unreadText != null) {
            unreadText.setVisibility(View.GONE);
        }
        if (message.getSendState() == 0) {
            burnReadImage.setVisibility(View.GONE);
        } else if (isSelf) {
            burnReadImage.setVisibility(View.GONE);
        } else {
            burnReadImage.setVisibility(View.VISIBLE);
            unreadText.setVisibility(View.GONE);
            if (callback != null) {
                callback.registerCallback(message.getMsgSeqServer(),this);
            }
        }
        // AudioRecorder is a singleton, so every bound row listens to it. onRecycle removes this
        // row again.
        AudioRecorder.getInstance().addListener(this);
        AudioRecorder.getInstance().setAutoPlay(true);
        // A row rebound while its own sound is still playing picks up the animation again.
        if (AudioRecorder.getInstance().isPlaying()
                && TextUtils.equals(AudioRecorder.getInstance().getPlayingPath(), message.getSoundPath())) {
            startPlayAnimation(AudioRecorder.getInstance().getPlayingPosition(), message.getSoundLen());
        }

        // Snapshot taken at bind time. playVoice later flips the message to read, but the
        // completion callback still sees the pre-play value.
        unread = message.getIsRead() == 0;
        if (isSelf) {
            if (message.getSendState() == 3) {
                contentView.setBackgroundResource(R.drawable.cc8);
            } else {
                contentView.setBackgroundResource(R.drawable.cc4);
            }
        } else {
            contentView.setBackgroundResource(R.drawable.cc17);
        }

        int maxWidth = (int) (contentWidth + AppUtils.dpToPxApp(20.0F));
        RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) contentView.getLayoutParams();

        // Integer division in steps of 5. With a base of 60 px, maxWidth 300 and length 30: width
        // = 6, so 60 + 240 * 6 / 12 = 180. A length of 60 gives exactly maxWidth.
        int width = (int) (message.getSoundLen() / 5);
        soundWidth = AppUtils.getDimensionOrZero(R.dimen.chat_sound_width_base);

        soundWidth = soundWidth + (maxWidth - AppUtils.getDimensionOrZero(R.dimen.chat_sound_width_base)) * width / 12;
        if (message.getSendState() == 3) {
             soundWidth = soundWidth + AppUtils.dpToPxApp(15.0F);
        }
        contentParams.width = soundWidth;
        contentView.setLayoutParams(contentParams);

    }

    private void startPlayAnimation(long position, long duration) {
        soundAnimationView.setPlaying(true);
    }

    @Override
    public void onClick(View v) {

        // A click is ignored whenever CallGuard.blockIfInCall returns true.
        if (CallGuard.blockIfInCall(false)) {
            return;
        }

        Logger.debug("SoundManager", "soundclick : " + (v.getTag() != null ? v.getTag().toString() : null));
        if (v.getTag() instanceof Integer) {
            // Boolean.valueOf is true only for "true" in any case. The stored flag is then
            // inverted, so a missing preference (default "false") passes true.
            String ringtoneType = PreferenceStore
                    .forUser(context, LoginUserManager.getInstance().getUid())
                    .getString("setting_tingtong_type", "false");

            boolean speakType = Boolean.valueOf(ringtoneType);
            speakType = !speakType;
            onSpeakerToggled((Integer) v.getTag(), message, speakType);
        }
    }

    /**
     * The state is the view tag, i.e. the last playback state seen. States 10 and 13 start
     * playback and 11 stops it. For send state 3, stopping also starts or resumes the incoming
     * countdown and detaches the click listeners.
     */
    @Override
    public void onSpeakerToggled(int state, JyMessage msg, boolean speakType) {
        switch (state) {
            case AudioRecorder.STATE_STOP:
            case AudioRecorder.STATE_COMPLETE:
                playVoice(speakType);
                break;
            case AudioRecorder.STATE_PLAYING:
                AudioRecorder.getInstance().stop();
                if (message.getSendState() == 3) {
                    if (!isSelf && callback != null) {
                        if (!callback.isScheduled(message.getMsgSeqServer())) {
                            // A fresh countdown starts from "10". An already running one shows its
                            // remaining value instead of restarting.
                            unreadText.setText("10");
                            callback.scheduleTask(message.getMsgSeqServer());
                        } else {
                            unreadText.setText(callback.getRemaining(message.getMsgSeqServer()) + "");
                        }
                    }
                    soundAnimationView.setOnClickListener(null);
                    contentView.setOnClickListener(null);
                }
                break;
            case AudioRecorder.STATE_PAUSE:
                startPlayAnimation(AudioRecorder.getInstance().getPlayingPosition(), message.getSoundLen());
                AudioRecorder.getInstance().pause();
                break;
            default:
                break;
        }
    }

    // 播放声音
    public void playVoice(boolean speakerType) {
        if (message != null) {
            Logger.verbose(TAG, "position:" + position);

            // The read flag is set and sendRemoveMessageRecord sent only on the first play, so
            // replays send nothing.
            if (message.getIsRead() == 0) {
                message.setIsRead(1);
                MessageCommandSender.sendRemoveMessageRecord(message.getToType(),
                        message.getToId(), message.getGid(), message.getMsgSeqServer(),
                        message.getMsgSeqLocal());
            }

            updateUnreadMark();
            AudioRecorder.getInstance().play(message.getSoundPath(), speakerType);
        }
    }

    @Override
    public void onPlayStateChanged(String playSound, int state, long playPosition) {
        // Events for other sound paths are dropped, because every row shares the same
        // AudioRecorder listener list.
        if (message == null || !TextUtils.equals(playSound, message.getSoundPath())) {
            return;
        }
        soundAnimationView.setTag(state);
        contentView.setTag(state);
        switch (state) {
            case AudioRecorder.STATE_START:
                Logger.info(TAG, "播放开始 playSound:" + playSound + ",position:" + position);
                startPlayAnimation(message.getSoundLen(), message.getSoundLen());
                break;
            case AudioRecorder.STATE_STOP:
                Logger.info(TAG, "播放停止 playSound:" + playSound + ",position:" + position);
                updateUnreadMark();
                stopPlayAnimation();
                break;
            case AudioRecorder.STATE_PLAYING:
                Logger.info(TAG, "正在播放");
                refresh();
                break;
            case AudioRecorder.STATE_PAUSE:
                Logger.info(TAG, "暂停播放");
                updateUnreadMark();
                pausePlayAnimation();
                break;
            case AudioRecorder.STATE_COMPLETE:
                Logger.info(TAG, "播放完毕 playSound:" + playSound + ",position:" + position);
                // The listener fires only for incoming messages that were unread when bound.
                if (listener != null && unread && !isSelf) {
                    listener.onPlayComplete(playSound, position);
                }
                updateUnreadMark();
                stopPlayAnimation();
                // After the last play of a send-state-3 incoming message, the countdown starts if
                // it is not already running. Clicks are removed so it cannot be played again.
                if (message.getSendState() == 3) {
                    if (!isSelf && callback != null) {
                        if (!callback.isScheduled(message.getMsgSeqServer())) {
                            callback.scheduleTask(message.getMsgSeqServer());
                        }
                    }
                    soundAnimationView.setOnClickListener(null);
                    contentView.setOnClickListener(null);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPlayError(String playSound, int error) {
        Logger.error(TAG, "onPlaySoundError playSound:" + playSound + ",error:" + error);
    }

    @Override
    public void onPlayProgress(String playSound, int state) {
    }

    final void refresh() {
    }

    final void updateUnreadMark() {
        if (!isSelf) {
            if (message.getIsRead() == 0) {
                unreadImage.setVisibility(View.VISIBLE);
            } else {
                unreadImage.setVisibility(View.GONE);
            }
        }
    }

    final void stopPlayAnimation() {
        soundAnimationView.setPlaying(false);

    }

    final void pausePlayAnimation() {
        soundAnimationView.setPlaying(false);
    }


    @Override
    public void onTick(long msgSeq, int time) {
            // Ticks for other messages are ignored. A negative time leaves the text as it was.
            if (msgSeq == message.getMsgSeqServer()) {
                burnReadImage.setVisibility(View.GONE);
                unreadText.setVisibility(View.VISIBLE);
                if (time >= 0 && unreadText != null && !isSelf) {
                    unreadText.setText(String.valueOf(time));
                }
            }
    }

    public interface PlayCompleteListener {
        public void onPlayComplete(String playSound, int position);
    }

    @Override
    public void onRecycle() {
        super.onRecycle();
        AudioRecorder.getInstance().removeListener(this);
        // Each bitmap is set to null after recycling, so a second onRecycle skips it.
        if (firstBitmap != null && !firstBitmap.isRecycled()) {
            firstBitmap.recycle();
            firstBitmap = null;
        }
        if (secondBitmap != null && !secondBitmap.isRecycled()) {
            secondBitmap.recycle();
            secondBitmap = null;
        }
        // This stops the play animation so a reused row does not start out animating.
        stopPlayAnimation();
        if (!isSelf && callback != null) {
            callback.unregisterCallback(message.getMsgSeqServer(),this);
        }
    }




}
