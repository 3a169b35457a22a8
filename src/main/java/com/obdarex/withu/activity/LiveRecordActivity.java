/*
 * Runs the broadcaster side of a live stream: it reads a group id and a target user id from the
 * launching intent, joins the live session through a LiveEventDispatcher, shows a camera preview,
 * and on request checks the network type before sharing a cover photo and starting RTMP
 * publishing. Five listener objects are built with this activity as their argument and registered
 * with the publish manager, the location helper, the dispatcher, the camera view and the group
 * data cache. The RTMP manager is a shared singleton, so initViews attaches this activity's
 * callback and onDestroy detaches it, stops publishing and sets its state to END. Ending the live
 * inflates a summary view into the cover layout; showEndInfo and showEndError do nothing until
 * that view exists.
 */
package com.obdarex.withu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.core.process.command.ContactSyncManager;
import com.obdarex.core.process.db.entity.JyLiveInit;
import com.obdarex.core.process.db.entity.JyLiveUser;
import com.obdarex.core.process.db.entity.JyLiveWatchStart;
import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.core.process.event.HeartbeatEvent;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.entity.JyPhoto;
import com.obdarex.withu.album.EmptyDataListener;
import com.obdarex.withu.album.GroupDataCache;
import com.obdarex.withu.album.MessageTextUtils;
import com.obdarex.withu.imageloader.util.ImageLoaderHelper;
import com.obdarex.withu.imageloader.util.LoadParam;
import com.obdarex.withu.live.chat.LiveEventDispatcher;
import com.obdarex.withu.live.chat.RtmpPublishManager;
import com.obdarex.withu.live.fragment.LiveCoverPublishFragment;
import com.obdarex.withu.live.fragment.LiveCoverRecordFragment;
import com.obdarex.withu.live.view.callback.LivePlayerControl;
import com.obdarex.withu.live.view.callback.LiveStateQuery;
import com.obdarex.withu.location.LocationHelper;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.core.util.Logger;
import com.obdarex.withu.util.NetworkHelper;
import com.obdarex.withu.util.ToastUtils;
import com.obdarex.withu.views.ConfirmDialog;
import com.obdarex.withu.views.JyCustomButton;
import com.dortarix.vinnylive.BuileGestureExt;
import com.dortarix.vinnylive.CameraNewView;
import com.dortarix.vinnylive.ConnectionChangeReceiver;

import java.util.ArrayList;

public class LiveRecordActivity extends LiveBaseActivity
        implements View.OnClickListener, LiveStateQuery, LivePlayerControl {

    private static final String KEY_GID = "key_gid";
    public static final String KEY_UID = "key_uid";
    private GestureDetector gestureDetector;
    private long targetUid;
    String locationName;
    double latitude;
    double longitude;
    long groupId;
    private ViewGroup rootLayout;
    private FrameLayout coverRootLayout;
    FrameLayout cameraPreview;
    CameraNewView cameraView;
    LiveEventDispatcher streamController;
    String resolution = "0x0";
    LiveCoverPublishFragment publishFragment;
    String title = "";
    String titleText = "";
    UserInfo groupUser;
    JyLiveInit liveInit;
    boolean shareToMoment = false;
    /**
     * Set only by endLive; once true it suppresses the reconnect dialogs and the audio reopen in
     * onResume.
     */
    private boolean liveEnded = false;
    LiveCoverRecordFragment recordFragment;
    private View endView;
    private long userId;
    String avatarPath;
    String coverPath;
    /**
     * Starts true; startPublish refuses to publish and shows a toast while it is false.
     */
    boolean cameraReady = true;
    boolean isPaused = false;
    /**
     * Read by onNetworkStateChanged; while false, a switch to mobile data during a live stream
     * pauses camera publishing and asks the user.
     */
    boolean mobileAllowed = false;
    boolean isLiveStarted = false;
    boolean locationEnabled = false;
    /**
     * Captured in onPause and consumed in onResume, so audio is reopened only if it was recording
     * when the activity paused.
     */
    private boolean wasAudioRecording = false;


    private RtmpPublishManager.PublishCallback publishCallback = new LiveRecordEventListener(this);

    private LocationHelper.LocationCallback locationCallback = new LiveRecordLocationCallback(this);
    private LiveEventDispatcher.LiveEventListener liveEventListener = new LiveRecordCallback(this);
    private CameraNewView.CameraCallback cameraCallback = new LiveCameraCallback(this);
    EmptyDataListener userListener = new LiveRoomDataListener(this);

    /**
     * Both ids go into the intent; readIntentExtras finishes the activity only when both come back
     * as -1, so either one may be missing on its own.
     */
    public static void start(Context context, long groupId, long targetUid) {
        Intent intent = new Intent(context, LiveRecordActivity.class);
        intent.putExtra(KEY_GID, groupId);
        intent.putExtra(KEY_UID, targetUid);
        context.startActivity(intent);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_live_record);
        // Keeps the display awake for as long as this window is showing the broadcast.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        RtmpPublishManager.getInstance().initNative();
        RtmpPublishManager.getInstance().setCallback(publishCallback);
        rootLayout = (ViewGroup) findViewById(R.id.root_layout);
        coverRootLayout = (FrameLayout) findViewById(R.id.cover_root_layout);
        cameraPreview = (FrameLayout) findViewById(R.id.camera_preview);

        cameraView = new CameraNewView(this, cameraPreview);
        // The preview uses the publish manager's static width, height, maximum bit rate, frame
        // rate and hardware-encode flag, with a zero-sized layout param.
        cameraView.init(RtmpPublishManager.defaultWidth, RtmpPublishManager.defaultHeight, RtmpPublishManager.maxBitRate,
                RtmpPublishManager.frameRate, 0, new RelativeLayout.LayoutParams(0, 0), 0, RtmpPublishManager.hwEncodeEnabled);
        cameraView.setCallback(cameraCallback);
        // Uses whatever groupId holds at this point; the intent value is assigned in
        // readIntentExtras, which initDatas calls.
        publishFragment = LiveCoverPublishFragment.newInstance(getSupportFragmentManager(), groupId);
        streamController = new LiveEventDispatcher();
        streamController.setLiveListener(liveEventListener);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // -1 is the default for a missing extra. finish() does not stop this method or initDatas,
        // so the user request and the group cache listener still run with the id as read.
        groupId = intent.getLongExtra(KEY_GID, -1);
        targetUid = intent.getLongExtra(KEY_UID, -1);
        if (groupId == -1 && targetUid == -1) {
            finish();
        }
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        super.initDatas(savedInstanceState);
        readIntentExtras();
        userId = LoginUserManager.getInstance().getUid();
        ContactSyncManager.requestUser(userId);
        // The same listener is removed from this group's cache in onDestroy.
        GroupDataCache.getInstance(groupId).addListener(userListener, false);
    }

    @Override
    protected void initActions(Bundle savedInstanceState) {
        gestureDetector = new BuileGestureExt(this, new GestureResultListener(this)).Buile();
        // The listener is added before the request so the result reaches locationCallback;
        // startPublish removes it again and toggleLocation re-adds it.
        LocationHelper.getInstance().addListener(locationCallback);
        requestLocation();
        locationEnabled = true;
        // liveInit stays null until a callback fills it; requestPublish and getInitInfo treat null
        // as a failed init.
        streamController.joinLive(groupId);
    }

    @Override
    public void requestPublish() {
        // getInitInfo already shows an error dialog when the init info is missing, so this only
        // has to return.
        if (getInitInfo() == null) {
            return;
        }
        NetworkHelper.NetworkType netType = NetworkHelper.getNetworkType(getApplicationContext());
        // A null network type is handled the same way as no network.
        if (netType == null || netType == NetworkHelper.NetworkType.NONE) {
            new ConfirmDialog.Builder(this)
                    .setRightButton(AppUtils.getStringRes(R.string.confirm), new NoNetworkConfirmListener(this))
                    .setMessage(AppUtils.getStringRes(R.string.live_net_none_error))
                    .create()
                    .show();
        } else if (netType == NetworkHelper.NetworkType.MOBILE) {

            // On mobile data the user must choose between giving up and going on before anything
            // is published.
            new ConfirmDialog.Builder(this)
                    .setLeftButton(AppUtils.getStringRes(R.string.live_give_up), new DismissLiveDialogListener(this))
                    .setRightButton(AppUtils.getStringRes(R.string.live_go_on), new ConfirmEndDialogListener(this))
                    .setMessage(AppUtils.getStringRes(R.string.live_network_hint))
                    .create()
                    .show();
        } else {
            // Any type other than none or mobile publishes without asking.
            startPublish();
        }
    }

    @Override
    public void closeLive() {
        activity.finish();
    }

    @Override
    public void switchCamera() {
        // 切摄像头
        if (cameraView != null) {
            cameraView.changeCamera();
        }
        // Camera id 0 reports true to the publish fragment and any other id reports false.
        if (cameraView.mCameraId == 0) {
            publishFragment.updateCameraState(true);
        } else {
            publishFragment.updateCameraState(false);
        }
    }

    @Override
    public void toggleLocation() {
        // 切换定位开关
        locationEnabled = !locationEnabled;
        if (null != publishFragment) {
            publishFragment.updateLocationState(locationEnabled);
        }
        // 定位开启但尚无坐标时重新定位
        if (locationEnabled && (latitude == 0 || longitude == 0)) {
            // startPublish removes this listener, so it must be re-added before requesting a
            // location again.
            LocationHelper.getInstance().addListener(locationCallback);
            requestLocation();
        }
    }

    @Override
    public void onClick(View v) {
        // Only filters repeated taps; no view is handled further here.
        if (isDoubleClick(v)) return;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Logger.info(className, "onBackPressed");
        finish();
    }

    @Override
    protected void onDestroy() {
        // Publishing stops before the cover fragment is dismissed and before the singleton manager
        // is detached and set to END.
        stopLive();
        AppUtils.hideSoftInput(this);

        if (recordFragment != null) {
            recordFragment.dismissAllowingStateLoss();
        }

        // The callback is cleared first so the shared manager no longer calls into this activity
        // once it is destroyed.
        RtmpPublishManager.getInstance().setCallback(null);
        RtmpPublishManager.getInstance().setState(RtmpPublishManager.PublishState.END);
        RtmpPublishManager.getInstance().removeCallbacks();
        LocationHelper.getInstance().removeListener(locationCallback);
        LocationHelper.getInstance().stop();
        streamController.setLiveListener(null);
        streamController.setStatusListener(null);

        super.onDestroy();
        // This unregisters from the cache of the group id held at destroy time, which is the same
        // group initDatas registered with.
        GroupDataCache.getInstance(groupId).removeListener(userListener);
    }

    /**
     * Needs liveInit to be non-null, because the live id is read from it to build the watch info
     * shown by the cover fragment.
     */
    final void showRecordCover() {
        JyLiveWatchStart info = new JyLiveWatchStart();
        info.setOwnerId(groupId);
        info.setLiveId(liveInit.getLiveId());
        JyLiveUser jyLiveUser = new JyLiveUser();
        jyLiveUser.setUserId(LoginUserManager.getInstance().getUid());
        info.setAnchor(jyLiveUser);
        info.setVoiceMsgEnabled(true);
        //显示直播封面信息
        if (!isFinishing()) {
            // Skipped while the activity is finishing, so no fragment is shown on an activity that
            // is closing.
            recordFragment = LiveCoverRecordFragment.newInstance(LiveCoverRecordFragment.class, info).showIn(getSupportFragmentManager());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch on the activity is handed to the gesture detector built in initActions.
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Only request code 5000 is handled. The large picture of the first returned photo
            // becomes avatarPath, which startPublish later shares.
            case 5000:
                if (resultCode == RESULT_OK && data != null) {
                    ArrayList<JyPhoto> results = data.getParcelableArrayListExtra("key_avatarpath");
                    if (results != null && !results.isEmpty()) {
                        avatarPath = results.get(0).getLargePicture();
                        if (!TextUtils.isEmpty(avatarPath)) {
                            publishFragment.updateAlbumState(true);
                        }
                    }
                }
                break;
        }

    }

    final void requestLocation() {
        LocationHelper.getInstance().getLocation(getApplicationContext(), -1, false);
    }

    @Override
    public boolean toggleMic() {
        // Flips the microphone and returns the manager's state after the change, so true means
        // audio is now on.
        if (RtmpPublishManager.getInstance().isAudioRecording()) {
            RtmpPublishManager.getInstance().closeAudio();
        } else {
            RtmpPublishManager.getInstance().openAudio();
        }
        return RtmpPublishManager.getInstance().isAudioRecording();
    }

    @Override
    public boolean flipCamera() {
        // After switching, camera id 0 returns true and any other id returns false.
        cameraView.changeCamera();
        if (cameraView.mCameraId == 0) {
            return true;
        }
        return false;
    }

    @Override
    public boolean toggleFlash() {
        return cameraView.changeFlash();
    }

    @Override
    public boolean isFrontCamera() {
        // Camera id 1 is treated as the front camera, and every other id as not front.
        if (cameraView.mCameraId == 1) {
            return true;
        }
        return false;
    }

    @Override
    public void endLive(UserInfo sender, int audiences, int praiseNum) {

        // Set first so the reconnect dialogs and the audio reopen in onResume stop acting while
        // the camera is torn down.
        liveEnded = true;

        // A null sender keeps the previously known host user.
        if (sender != null) {
            groupUser = sender;
        }
        releaseCamera();
        if (recordFragment != null) {
            recordFragment.dismissAllowingStateLoss();
        }

        // Inflated without a parent and then added to the cover layout, so showEndInfo can find
        // its child views through findViewById.
        endView = LayoutInflater.from(this).inflate(R.layout.view_live_end, null);
        coverRootLayout.addView(endView);
        streamController.exitLive(liveInit.getLiveId());
        // Falls back to the "unknown user" string when there is no host user or their sender name
        // is empty.
        String senderName = AppUtils.getStringRes(R.string.status_history_user_unknow);
        String sessionTitle = "";
        if (groupUser != null) {
            if (!TextUtils.isEmpty(MessageTextUtils.getSenderName(groupUser))) {
                senderName = MessageTextUtils.getSenderName(groupUser);
            }
            sessionTitle = MessageTextUtils.getSessionTitle(groupUser, groupUser.getExtraInfo());
        }
        // Passes a record time of 0, "0" amounts and isError true, so the time and red packet
        // lines end up hidden. The session title is the value loaded into the head image.
        showEndInfo(senderName, sessionTitle, audiences, praiseNum, 0, "0", "0", true);
    }

    @Override
    public void exitRoom() {
        // Goes through onBackPressed, which finishes the activity.
        onBackPressed();

    }

    @Override
    public boolean isLiveStarted() {
        return isLiveStarted;
    }

    @Override
    public void startStreaming() {
        if (recordFragment != null) {
            // Shows the "initialising" status on the cover before the RTMP connection is started.
            recordFragment.showStatus(AppUtils.getStringRes(R.string.live_status_initing));
        }
        startRtmpPublish();
    }

    @Override
    public JyLiveInit getInitInfo() {
        // When init info is missing, a dialog that cannot be dismissed by cancel or an outside
        // touch is shown, and null is still returned, so every caller must check the result.
        if (liveInit == null) {
            new ConfirmDialog.Builder(activity)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setMessage(AppUtils.getStringRes(R.string.live_net_error))
                    .setLeftButton(AppUtils.getStringRes(R.string.confirm), new LiveRecordFinishDialogListener(this))
                    .create()
                    .show();
        }
        return liveInit;
    }

    @Override
    public UserInfo getHostUser() {
        // Creates an empty UserInfo on demand; after this has run, the groupUser null check in
        // startPublish no longer stops publishing.
        if (groupUser == null) {
            groupUser = new UserInfo();
        }
        return groupUser;
    }

    @Override
    public String getLiveTitle() {
        return titleText;
    }

    final void startPublish() {
        // Location updates are dropped from here on; toggleLocation re-adds the listener if it
        // asks again.
        LocationHelper.getInstance().removeListener(locationCallback);
        if (!cameraReady) {
            ToastUtils.showToast(R.string.feed_video_record_camera_open_failed);
            return;
        }
        if (groupUser == null) {
            ToastUtils.showToast(R.string.live_get_groupuser_error);
            return;
        }
        // Title and share-to-moment choice are read from the publish fragment at the moment
        // publishing starts.
        titleText = publishFragment.getTitleText();
        shareToMoment = publishFragment.isToMomentSelected();
        showLoadingDialog(false);

        // A missing avatar is sent as an empty path rather than null.
        if (null == avatarPath) {
            avatarPath = "";
        }
        streamController.sharePhoto(avatarPath, LiveEventDispatcher.ShareType.ALBUMPHOTO);

    }

    @Override
    protected void initData() {
        // Adds two codes to the base class's processTypes list.
        processTypes.add(8193);
        processTypes.add(4);
    }

    final void showEndInfo(String name, String title, int memberNum, int zanNum, long recordTime, String sendPayNum, String receivePayNum, boolean isError) {
        if (endView == null) {
            return;
        }
        ImageView head = (ImageView) findViewById(R.id.anchor_head_img);
        TextView userName = (TextView) findViewById(R.id.anchor_name_text);
        TextView audiences = (TextView) findViewById(R.id.watch_num_text);
        TextView zans = (TextView) findViewById(R.id.praise_num_text);
        TextView time = (TextView) findViewById(R.id.time_text);
        JyCustomButton confirm = (JyCustomButton) findViewById(R.id.sure_btn);
        TextView chat = (TextView) findViewById(R.id.red_content_text);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(AppUtils.getStringRes(R.string.live_packet_recorder_receive));
        // The first highlighted amount comes from sendPayNum and follows the "receive" label; the
        // second comes from receivePayNum and follows the "send" label.
        SpannableString receiveNum = new SpannableString(sendPayNum);
        receiveNum.setSpan(new ForegroundColorSpan(AppUtils.getColorOrDefault(R.color.cc6)),
                0, receiveNum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(receiveNum);
        builder.append(AppUtils.getStringRes(R.string.live_rmb) + "    " + AppUtils.getStringRes(R.string.live_packet_recorder_send));

        SpannableString sendNum = new SpannableString(receivePayNum);
        sendNum.setSpan(new ForegroundColorSpan(AppUtils.getColorOrDefault(R.color.cc6)),
                0, sendNum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(sendNum);
        builder.append(AppUtils.getStringRes(R.string.live_rmb));
        chat.setText(builder);

        confirm.setOnClickListener(new LiveRecordFinishClickListener(this));
        userName.setText(name);
        audiences.setText(memberNum + "");
        zans.setText(zanNum + "");
        ImageLoaderHelper.displayImage(title, head, new LoadParam());
        // Milliseconds are split into minutes and leftover seconds with no zero padding: 125000
        // gives 2 and 5, shown as "2:5".
        long minutes = recordTime / 60000;
        long seconds = recordTime % 60000 / 1000;
        if (recordTime != 0) {
            time.setVisibility(View.VISIBLE);
            time.setText(AppUtils.getStringOrEmpty(R.string.live_record_time) + minutes + ":" + seconds);
        } else {
            time.setVisibility(View.INVISIBLE);
        }
        // isError overrides the visibility chosen above. Without an error, the time line is shown
        // even when recordTime is 0.
        if (isError) {
            time.setVisibility(View.INVISIBLE);
            chat.setVisibility(View.INVISIBLE);
        } else {
            time.setVisibility(View.VISIBLE);
            chat.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the time and replaces the red packet text with an error message; it does nothing until
     * endLive has added the end view.
     */
    final void showEndError() {
        if (endView == null) {
            return;
        }
        TextView time = (TextView) findViewById(R.id.time_text);
        TextView chat = (TextView) findViewById(R.id.red_content_text);
        if (time != null) {
            time.setVisibility(View.INVISIBLE);
        }
        if (chat != null) {
            chat.setText(AppUtils.getStringRes(R.string.live_end_packet_error));
            chat.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (recordFragment != null) {
            // Audio is reopened only if a stream address exists, the live has not ended, and audio
            // was recording when the activity paused.
            if (!TextUtils.isEmpty(liveInit.getLiveRtmpAddr()) && !liveEnded && wasAudioRecording) {
                RtmpPublishManager.getInstance().openAudio();
                wasAudioRecording = false;
            }
        }
    }

    @Override
    public void onProcessEvent(ResponseEntity event) {
        if (event instanceof HeartbeatEvent) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stores the audio state before closing it, so onResume can tell whether to restore it.
        wasAudioRecording = RtmpPublishManager.getInstance().isAudioRecording();
        if (wasAudioRecording) {
            RtmpPublishManager.getInstance().closeAudio();
        }
    }

    private void stopLive() {
        // Stops the camera view's publishing and the singleton manager together; both onDestroy
        // and releaseCamera rely on this.
        cameraView.stopPublish();
        RtmpPublishManager.getInstance().stopPublish();
    }

    private void releaseCamera() {
        // Publishing stops before the camera is destroyed, and the manager is then set to END.
        stopLive();
        cameraView.destroyCamera();
        cameraView.setCameraStatus(false);
        RtmpPublishManager.getInstance().setState(RtmpPublishManager.PublishState.END);
    }

    private void startRtmpPublish() {
        // The connection type from the receiver is passed along with the stream address.
        int _net = ConnectionChangeReceiver.ConnectionDetect(this);
        RtmpPublishManager.getInstance().startPublish(liveInit.getLiveRtmpAddr(), _net);
    }

    final void republish() {
        // Reconnects to the same stream address held in liveInit.
        RtmpPublishManager.getInstance().republish(liveInit.getLiveRtmpAddr());
    }

    final void showCancelDialog() {
        // Once the live has ended, no reconnect prompt is shown.
        if (liveEnded) {
            return;
        }
        new ConfirmDialog.Builder(this)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setLeftButton(AppUtils.getStringRes(R.string.cancel), new LiveRecordLeaveListener(this))
                .setRightButton(AppUtils.getStringRes(R.string.confirm), new LiveRecordNetworkDialogListener(this))
                .setMessage(AppUtils.getStringRes(R.string.live_publish_connect))
                .create()
                .show();
    }

    final void showDisconnectDialog() {
        if (liveEnded) {
            return;
        }
        new ConfirmDialog.Builder(this)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setRightButton(AppUtils.getStringRes(R.string.confirm), new LiveRecordLeaveConfirmListener(this))
                .setMessage(AppUtils.getStringRes(R.string.live_publish_chanel_disconnect))
                .create()
                .show();
    }

    @Override
    protected void onNetworkStateChanged(NetworkHelper.NetworkType networkType) {
        // The no-network hint shows only while there is no network.
        if (networkType != NetworkHelper.NetworkType.NONE) {
            showNoNetwork(false);
        } else {
            showNoNetwork(true);
        }
        // Only while the manager reports LIVEING, the new network is mobile and mobile data has
        // not been allowed; camera publishing pauses until the user answers the dialog.
        if (RtmpPublishManager.getInstance().getState() == RtmpPublishManager.PublishState.LIVEING
                && networkType == NetworkHelper.NetworkType.MOBILE
                && !mobileAllowed) {
            cameraView.stopPublish();
            showMobileNetDialog();
        }
    }

    final void showMobileNetDialog() {
        new ConfirmDialog.Builder(this)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setLeftButton(AppUtils.getStringRes(R.string.live_give_up), new LiveRecordDismissListener(this))
                .setRightButton(AppUtils.getStringRes(R.string.live_go_on), new LiveRecordRetryPublishListener(this))
                .setMessage(AppUtils.getStringRes(R.string.live_record_switch_mobile_net_msg))
                .create()
                .show();
    }

    void showNoNetwork(boolean noNetwork) {
        // The no-network hint lives on the cover fragment, so nothing is shown before that
        // fragment exists.
        if (recordFragment != null) {
            recordFragment.showNoNetwork(noNetwork);
        }
    }

    void setRemainSize(int remainSeconds) {
        if (cameraView != null) {
            // Forwards the remaining seconds to the camera view when one exists.
            cameraView.remainVideoSizeFeedback(remainSeconds);
        }
    }

}
