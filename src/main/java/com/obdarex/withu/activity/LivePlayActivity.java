/*
 * Plays a live broadcast. It joins a room by live id, and once `LiveRoomController` reports the
 * join, it plays the room's RTMP address through `LivePlayer` inside `playerContainer`. A cover
 * fragment overlays barrages on top. `player` and `liveRoomController` are created in `initDatas`
 * and used by `initViews` and `initActions`, so those hooks depend on `initDatas` having run. A
 * `HeartbeatEvent` makes the activity join the room again. A connectivity receiver, active between
 * `onResume` and `onPause`, stops playback on mobile data and asks before continuing. `onDestroy`
 * leaves the room and releases the player, and it may open the feed when the screen came from a
 * notification.
 */
package com.obdarex.withu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.event.HeartbeatEvent;
import com.obdarex.core.process.db.entity.JyLiveBrarrage;
import com.obdarex.core.process.db.entity.JyLiveWatchStart;
import com.obdarex.withu.R;
import com.obdarex.withu.imageloader.util.ImageLoaderHelper;
import com.obdarex.withu.imageloader.util.LoadParam;
import com.obdarex.withu.live.controller.LivePlayer;
import com.obdarex.withu.live.controller.LiveRoomController;
import com.obdarex.withu.live.fragment.LiveCoverPlayFragment;
import com.obdarex.withu.utils.CommonDialog;
import com.obdarex.withu.utils.ResUtils;
import com.obdarex.withu.util.ToastUtils;
import com.obdarex.withu.voip.VoipManager;

import java.util.List;

/**
 * 观看直播界面
 */
public class LivePlayActivity extends LiveBaseActivity {
    /**
     * -1 when the extra is absent.
     */
    private long groupId;
    /**
     * -1 when the extra is absent; `initActions` then finishes instead of joining.
     */
    private long liveId;

    private FrameLayout playerContainer;
    ImageView previewImage;
    String previewUrl;
    LivePlayer player;
    LiveRoomController liveRoomController;
    /**
     * Null until `onRoomJoined`; `onResume` and the dialog's continue button check it before
     * replaying.
     */
    JyLiveWatchStart liveRoom;
    LiveCoverPlayFragment coverFragment;

    Animation coverAnimation = null;
    CommonDialog networkHintDialog;

    /**
     * Updated by `playerListener`; while true, the connectivity receiver does not interrupt
     * playback or show the dialog.
     */
    boolean isLoading = false;

    /**
     * Set once `onRoomJoined` has called `play`.
     */
    boolean hasStarted = false;

    private boolean fromNotification = false;

    /**
     * Registered in `onResume` and unregistered in `onPause`, so it is active only while the
     * activity is in the foreground.
     */
    private NetworkChangeReceiver networkReceiver = new NetworkChangeReceiver();

    public static void start(Context context, long groupId, long liveId, String previewUrl) {
        Intent intent = new Intent(context, LivePlayActivity.class);
        intent.putExtra("key_gid", groupId);
        intent.putExtra("key_live_id", liveId);
        intent.putExtra("key_preview_url", previewUrl);
        context.startActivity(intent);
    }

    /**
     * No preview URL is passed on this path, so `previewUrl` is null and the preview image is
     * skipped.
     */
    public static void startFromNotification(Context context, long groupId, long liveId) {
        Intent intent = new Intent(context, LivePlayActivity.class);
        intent.putExtra("key_gid", groupId);
        intent.putExtra("key_live_id", liveId);
        intent.putExtra("key_notification", true);
        context.startActivity(intent);
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        super.initDatas(savedInstanceState);
        groupId = getIntent().getLongExtra("key_gid", -1L);
        liveId = getIntent().getLongExtra("key_live_id", -1L);
        previewUrl = getIntent().getStringExtra("key_preview_url");

        fromNotification = getIntent().getBooleanExtra("key_notification", false);

        player = new LivePlayer();
        liveRoomController = new LiveRoomController();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_live_play);

        // Keeps the display on while this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        playerContainer = (FrameLayout) findViewById(R.id.live_play_layout);
        playerContainer.setFocusable(false);
        previewImage = (ImageView) findViewById(R.id.live_preview_img);

        // The player is attached to its listener and container before any `play` call can reach
        // it.
        player.setup(playerListener, playerContainer);
        // Describes the room for the cover fragment, using the group id as owner.
        JyLiveWatchStart watch = new JyLiveWatchStart();
        watch.setLiveId(liveId);
        watch.setOwnerId(groupId);
        coverFragment = LiveCoverPlayFragment.newInstance(LiveCoverPlayFragment.class, watch);
        coverFragment.showIn(getSupportFragmentManager());

        if (!TextUtils.isEmpty(previewUrl)) {
            LoadParam mOption = new LoadParam();
            mOption.loadingResId = 0;
            ImageLoaderHelper.displayImage(previewUrl, previewImage, mOption);
        }

        // This loading text stays until `playerListener` clears it on render or error.
        showMessage(ResUtils.getString(R.string.live_status_loading));
    }

    @Override
    protected void initActions(Bundle savedInstanceState) {
        liveRoomController.setRoomListener(new LiveRoomController.RoomListener() {
            /**
             * 加入直播间
             */
            @Override
            public void onRoomJoined(final JyLiveWatchStart liveRoomEntity) {
                // Switches to the UI thread before the room is stored and the player or views are
                // touched.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        liveRoom = liveRoomEntity;
                        // A room without an RTMP address cannot be played, so the user is told and
                        // the screen closes.
                        if (!TextUtils.isEmpty(liveRoom.getWatchRtmpAddr())) {
                            player.play(liveRoom.getWatchRtmpAddr());
                            hasStarted = true;
                        } else {
                            ToastUtils.show(ResUtils.getString(R.string.live_rtmp_url_null));
                            finish();
                        }
                    }
                });
            }

            @Override
            public void onBarragesLoaded(List<JyLiveBrarrage> liveBrarrageEntityList) {
            }

            /**
             * 收到他人弹幕
             */
            @Override
            public void onBarragesReceived(List<JyLiveBrarrage> danmuList) {
                // Received barrages are appended to the cover's barrage view once the fragment
                // exists.
                if (null != coverFragment) {
                    coverFragment.getBarrageView().addBarrages(danmuList);
                }
            }

        });

        //启动直播间
        if (liveId != -1L) {
            // Without a valid live id there is no room to join.
            liveRoomController.joinRoom(liveId);
        } else {
            finish();
        }

    }

    @Override
    protected void initData() {
        processTypes.add(4);
    }

    @Override
    public void onProcessEvent(ResponseEntity cmd) {
        // Only heartbeat events are handled. A successful rejoin runs `onRoomJoined` again, which
        // calls `play` with the address it returns.
        if (cmd instanceof HeartbeatEvent) {
            //重新加入直播间
            liveRoomController.joinRoom(liveId);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        registerReceiver(networkReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        if (null != liveRoom) {
            // Replays only when a room is known and the player is neither connecting nor playing,
            // so resuming never starts a second stream.
            if (!TextUtils.isEmpty(liveRoom.getWatchRtmpAddr()) && !player.isConnecting() && !player.isPlaying()) {
                player.play(liveRoom.getWatchRtmpAddr());
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Balances the `registerReceiver` in `onResume`.
        unregisterReceiver(networkReceiver);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The cover is dismissed and the room listener cleared before `leaveRoom`, so room
        // callbacks no longer reach this closing activity; the player is then stopped before it is
        // released.
        ResUtils.onActivityDestroy(LivePlayActivity.this);
        if (null != coverFragment) {
            coverFragment.dismissAllowingStateLoss();
        }
        liveRoomController.setRoomListener((LiveRoomController.RoomListener) null);
        liveRoomController.leaveRoom(liveId);

        player.stop();
        player.release();

        // Only for notification launches: if this is the last activity, it opens the group's feed
        // unless a VoIP call is active. Either way it suppresses the transition animation.
        if (fromNotification) {
            fromNotification = false;
            if (ResUtils.isLastActivity(LivePlayActivity.this)) {
                if (null == VoipManager.getInstance().getCurrentCall()) {
                    FeedFlowActivity.startWithNotification(LivePlayActivity.this, groupId, -1, true);
                }
                overridePendingTransition(R.anim.slide_null, R.anim.slide_null);
            }
        }

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    //非Wi-fi弹框
    final void showNetworkHintDialog() {
        // The dialog is built and shown only while the field is null, and the field is never
        // cleared, so it appears at most once per activity instance.
        if (null == networkHintDialog) {
            networkHintDialog = new CommonDialog(LivePlayActivity.this).create();

            networkHintDialog.setMessageRes(R.string.live_network_hint_play);
            networkHintDialog.getMessageView().setTextColor(ResUtils.getColor(R.color.cc12));

            networkHintDialog.setPositiveButton(ResUtils.getString(R.string.live_go_on), 0, ResUtils.getColor(R.color.cc2),
                    new View.OnClickListener() {
                        public void onClick(View v) {
                            networkHintDialog.dismiss();
                            // Continue restarts playback only if a room with an address is known
                            // and the player is idle.
                            if (null != liveRoom && !TextUtils.isEmpty(liveRoom.getWatchRtmpAddr())
                                    && !player.isConnecting() && !player.isPlaying()) {
                                player.play(liveRoom.getWatchRtmpAddr());
                            }
                        }
                    });
            networkHintDialog.setNegativeButton(ResUtils.getString(R.string.live_give_up), 0, ResUtils.getColor(R.color.cc13),
                    new View.OnClickListener() {
                        public void onClick(View v) {
                            networkHintDialog.dismiss();
                            // Give up closes the screen; playback was already stopped by the
                            // receiver.
                            finish();
                        }
                    });
            networkHintDialog.show();
        }

        return;
    }

    /**
     * Acts when there is an available active network, the mobile network is connected and the
     * player is not loading. For example, if the connection drops from Wi-Fi to mobile during
     * playback, all three hold, so playback stops and the dialog is offered.
     */
    private class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo mobNetInfo = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetInfo != null && activeNetInfo.isAvailable()
                    && mobNetInfo != null && mobNetInfo.isConnected() && !isLoading) {
                if (player.isPlaying()) {
                    player.stop();
                }
                showNetworkHintDialog();
            }

        }
    }

    /**
     * Keeps `isLoading` and the status text in step with the player. A null message clears the
     * text.
     */
    private LivePlayer.LivePlayerListener playerListener = new LivePlayer.LivePlayerListener() {
        @Override
        public void onLoading(boolean loading) {
            isLoading = loading;
            showMessage(loading ? ResUtils.getString(R.string.live_status_loading) : null);
        }

        @Override
        public void onLoadError() {
            isLoading = false;
            showMessage(null);
            previewImage.setImageBitmap(null);
            ToastUtils.show(ResUtils.getString(R.string.live_status_play_error));
        }

        @Override
        public void onRendered() {
            isLoading = false;
            showMessage(null);
        }

        @Override
        public void onNetWorkError() {
            // A network error counts as loading, which keeps the connectivity receiver quiet until
            // `onLoading(false)`, `onRendered` or `onLoadError` resets the flag.
            isLoading = true;
            previewImage.setImageBitmap(null);
            showMessage(ResUtils.getString(R.string.live_network_unavailable));
        }
    };

}
