/*
 * Handles RTMP player events for the live play fragment. It switches the cover on connect results
 * and retries the watch stream on connection errors, with a delay and a retry limit. It also maps
 * network-status events onto the fragment's callback. Retries are counted in fragment.retryCount
 * and timed against fragment.startTime.
 */
package com.obdarex.withu.live.fragment;

import android.os.Handler;
import android.os.Looper;

import com.obdarex.withu.R;
import com.obdarex.withu.live.chat.RtmpPlayer;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.core.util.Logger;
import com.obdarex.withu.views.ConfirmDialog;
import com.dortarix.vinnylive.LiveObs;

class LivePlayCallback extends RtmpPlayer.PlayCallback {
    final LivePlayFragment fragment;

    LivePlayCallback(LivePlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void notifyVideoData(byte[] bytes) {
        super.notifyVideoData(bytes);
    }

    @Override
    public void notifyEvent(int event, String message) {
        switch (event) {
            case LiveObs.OK_WatchConnect:
                Logger.info(fragment.tag, "连接成功");
                fragment.setCoverEnabled(false);
                break;
            case LiveObs.ERROR_WatchConnect:
                Logger.info(fragment.tag, "连接失败");
                // Once playback has ended the cover is left as it is; in every case control falls
                // into the reconnect logic below.
                if (fragment.state != LivePlayFragment.PlayState.END) {
                    fragment.setCoverEnabled(true);
                }
                // falls through to reconnect
            case LiveObs.ERROR_NeedReconnect:
                Logger.info(fragment.tag, "需要重连" + fragment.state);
                long now = System.currentTimeMillis();
                // No retry is scheduled while paused or ended.
                if (fragment.state != LivePlayFragment.PlayState.PAUSE && fragment.state != LivePlayFragment.PlayState.END) {
                    // retryCount starts at 0, so six reconnects (counts 0 through 5) are scheduled
                    // before the dialog appears; StopBuffering resets the count to 0.
                    if (fragment.retryCount <= 5) {
                        fragment.retryCount++;
                        long delay = 0L;
                        //检测重连是否属于短时间内高频重连
                        Logger.verbose(fragment.tag, "split=============" +(now-fragment.startTime));
                        // Retry signals under 3000 ms apart wait 2000 ms. With startTime 10000 and
                        // now 11500 the gap is 1500, so the reconnect is delayed 2 s; a gap of
                        // 5000 reconnects at once.
                        if (now - fragment.startTime < 3000) {
                            delay = 2000L;
                        }
                        fragment.startTime = now;
                        new Handler(Looper.getMainLooper()).postDelayed(new ReconnectTask(this), delay);
                    } else {
                        // Once the retries are used up, a dialog that cannot be cancelled offers
                        // only a confirm button, which finishes the host activity.
                        new ConfirmDialog.Builder(fragment.hostActivity)
                                .setMessage(AppUtils.getStringRes(R.string.live_play_disconnect))
                                .setCancelable(false)
                                .setCanceledOnTouchOutside(false)
                                .setRightButton(AppUtils.getStringRes(R.string.confirm), new ConfirmExitListener(this))
                                .create()
                                .show();
                    }
                }
                break;
            case -1001:
                fragment.getLiveCallback().hidePreview();
                break;
            case LiveObs.StartBuffering:
                Logger.info(fragment.tag, "开始缓冲");
                break;
            case LiveObs.StopBuffering:
                fragment.retryCount = 0;
                Logger.info(fragment.tag, "停止缓冲");
                break;
            case LiveObs.INFO_Speed_Download:
                Logger.info(fragment.tag, "播放速度");
                break;
            case LiveObs.INFO_NetWork_Status:
                try {
                    // Values below -1.0 show the network error text; any other value, or a message
                    // that fails to parse, clears the error.
                    double speed = Double.valueOf(message);
                    if (speed < -1.0) {
                        fragment.getLiveCallback().showError(AppUtils.getStringRes(R.string.live_net_error));
                    } else {
                        fragment.getLiveCallback().showError(null);
                    }
                } catch (Exception e) {
                    fragment.getLiveCallback().showError(null);
                }
                break;
            case LiveObs.INFO_Decoded_Video:
                Logger.info(fragment.tag, "获取视频信息" + message);
                break;
        }
    }
}
