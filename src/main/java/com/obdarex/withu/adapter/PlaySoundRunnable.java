package com.obdarex.withu.adapter;

import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.core.process.command.MessageCommandSender;
import com.obdarex.core.process.db.entity.JyMessage;
import com.obdarex.core.storage.PreferenceStore;
import com.obdarex.withu.player.AudioRecorder;
import com.obdarex.core.util.Logger;

/**
 * Runs after the clip at position finishes. Playback continues only if the next message is an
 * unread type 4 message from someone else, with send state 0.
 */
class PlaySoundRunnable implements Runnable {
    final ChatMessageAdapter adapter;
    final String playSoundName;
    final int position;

    PlaySoundRunnable(ChatMessageAdapter adapter, String playSoundName, int position) {
        this.adapter = adapter;
        this.playSoundName = playSoundName;
        this.position = position;
    }

    public void run() {
        Logger.debug(ChatMessageAdapter.TAG, "onPlaySoundChanged playSound:" + playSoundName + ",position:" + position);
        if (position > -1) {
            // The last message has no successor, so the chain ends without a log.
            if (adapter.messages.size() > position + 1) {
                JyMessage one = adapter.messages.get(position + 1);
                if (one.getMsgType() == 4
                        && one.getIsRead() == 0
                        && !adapter.isSelfMessage(one)
                        && one.getSendState() == 0) {
                    // 语音消息连续播放
                    // 设置为已读
                    one.setIsRead(1);
                    // The read flag is set locally before this call, so this message will not pass
                    // the unread check again.
                    MessageCommandSender.sendRemoveMessageRecord(one.getToType(), one.getToId(), one.getGid(), one.getMsgSeqServer(), one.getMsgSeqLocal());
                    // The stored string is parsed as a boolean; anything but "true" in any case
                    // gives false. play receives its negation.
                    boolean soundPlay = Boolean.valueOf(PreferenceStore.forUser(adapter.context, LoginUserManager.getInstance().getUid()).getString("setting_tingtong_type", "false"));
                    AudioRecorder.getInstance().play(one.getSoundUrl(), !soundPlay);
                } else {
                    Logger.debug(ChatMessageAdapter.TAG, "onPlaySoundChanged error1");
                }
            }
        }
    }
}
