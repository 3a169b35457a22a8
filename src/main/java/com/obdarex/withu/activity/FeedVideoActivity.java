/*
 * Records a short video and thumbnail from the camera and returns their paths and metadata to the
 * caller as an activity result. A CameraStreamer shows its preview on a TextureView; startPreview
 * opens the camera only when the screen is not paused, not already previewing, the view is
 * available and surfaceTexture is set, and onPause closes it. The hold-to-record button starts a
 * take through isRecordAllowed, toggles cancellation through onRecordMove as the finger leaves or
 * re-enters range, and ends it through onRecordEnd. The recording and recordCancelled flags
 * together decide what a release does, and returnResult packs a RecordInfo into the result intent.
 */
package com.obdarex.withu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdarex.analytics.camera.CameraStreamer;
import com.obdarex.withu.QinJianApplication;
import com.obdarex.withu.R;
import com.obdarex.withu.storage.CachePathHelper;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.ToastUtils;
import com.obdarex.withu.views.ChatModeRecordButton;

/**
 * 视频录制界面
 */
public class FeedVideoActivity extends QinJianBaseActivity implements ChatModeRecordButton.OnRecordListener {

    /**
     * The context is cast to Activity, so callers must pass an activity for the result to come
     * back.
     */
    public static void startForResult(Context context, int requestCode) {
        Intent intent = new Intent(context, FeedVideoActivity.class);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    TextureView previewView;
    private FrameLayout videoLayout;
    ProgressBar progressBar;
    ProgressBar stopProgress;
    private Button cancelButton;
    private Button switchCameraButton;
    private TextView tipsText;
    ChatModeRecordButton recordButton;

    int screenWidth;
    /** 视频录制启动时间 */
    private long recordStartTime;
    /** 最大录制时间 */
    private final int maxDuration = 7000;
    /** 录制是否已取消或结束 */
    private boolean recordCancelled = false;
    /** 是否正在录制中 */
    private boolean recording = false;

    // 摄像头引擎
    CameraStreamer recorder;
    private AudioManager audioManager;

    private float minWidth = 320;
    float videoWidth = 320;
    float videoHeight = 480;
    /**
     * The preview height is the screen width times this ratio; for example, a 1080 px wide screen
     * gets an 810 px tall preview.
     */
    float aspectRatio = 0.75f;

    /**
     * Stays null until assigned; while it is null, startPreview never opens the camera.
     */
    SurfaceTexture surfaceTexture = null;

    private View.OnClickListener clickListener = new FeedVideoButtonClickListener(this);
    private TextureView.SurfaceTextureListener surfaceListener = new FeedVideoSurfaceListener(this);
    private CameraStreamer.CameraEventListener recorderListener = new FeedVideoCameraCallback(this);
    private AudioManager.OnAudioFocusChangeListener focusListener = new FeedVideoAudioFocusListener(this);
    /**
     * Built with 7000 ms and a 70 ms step, which is 100 steps per take, the same as progressBar's
     * max of 100.
     */
    private CountDownTimer timer = new RecordCountdownTimer(this, maxDuration, 70);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_video);
        // This slide-in is matched by the slide-out added in finish.
        overridePendingTransition(R.anim.slide_in_bottom, 0);

        initViews();

        // The listener is attached before onResume first calls startPreview.
        recorder = new CameraStreamer();
        recorder.setListener(recorderListener);
    }

    private void initViews() {
        previewView = (TextureView) findViewById(R.id.feed_video_surfaceview);
        cancelButton = (Button) findViewById(R.id.feed_video_button_cancel);
        switchCameraButton = (Button) findViewById(R.id.feed_video_button_switch_camera);
        progressBar = (ProgressBar) findViewById(R.id.feed_record_progress);
        progressBar.setMax(100);
        progressBar.setVisibility(View.INVISIBLE);
        tipsText = (TextView) findViewById(R.id.feed_video_tips);
        tipsText.setVisibility(View.INVISIBLE);
        recordButton = (ChatModeRecordButton) findViewById(R.id.feed_video_record);
        recordButton.setRecordListener(this);
        cancelButton.setOnClickListener(clickListener);
        switchCameraButton.setOnClickListener(clickListener);
        videoLayout = (FrameLayout) findViewById(R.id.video_layout);
        stopProgress = (ProgressBar) findViewById(R.id.stoping_progress);
        screenWidth = AppUtils.getScreenWidthApp();
        layoutPreview();

        previewView.setSurfaceTextureListener(surfaceListener);
    }

    private void layoutPreview() {
        RelativeLayout.LayoutParams partParams = (RelativeLayout.LayoutParams)videoLayout.getLayoutParams();
        partParams.width = screenWidth;
        partParams.height = (int) (screenWidth * aspectRatio);
        videoLayout.setLayoutParams(partParams);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)previewView.getLayoutParams();
        params.width = partParams.width;
        params.height = partParams.height;
        previewView.setLayoutParams(params);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This does nothing until the surface is ready and surfaceTexture is set.
        startPreview();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The camera is closed on every pause, so returning to the screen reopens it through
        // onResume.
        recorder.close();
    }

    @Override
    public void onStop() {
        super.onStop();
        // audioManager stays null until the first take, hence the check.
        if(audioManager!=null){
            audioManager.abandonAudioFocus(focusListener);
        }
    }

    private void startCountdown() {
        progressBar.setVisibility(View.VISIBLE);
        timer.start();
    }

    @Override
    public void onRecordStart(final View view) {
    }

    @Override
    public boolean isRecordAllowed(View view) {
        // The take starts as soon as the button asks, and permission is always granted;
        // onRecordStart itself does nothing.
        startRecording();
        return true;
    }

    @Override
    public void onRecordEnd(final View view) {
        onRecordRelease();
    }

    @Override
    public void onRecordMove(final View view, final int x, final int y, final boolean inRange) {
        // Moves are ignored outside a take.
        if (!recording) {
            return;
        }
        // Leaving the button's range marks the take as cancelled, shows the second tips text in
        // its selected state and turns the bar red. Coming back clears the flag and restores the
        // first tips text and the green bar.
        if (!inRange) {
            recordCancelled = true;
            cancelButton.setVisibility(View.INVISIBLE);
            switchCameraButton.setVisibility(View.INVISIBLE);
            tipsText.setVisibility(View.VISIBLE);
            tipsText.setText(getString(R.string.feed_video_record_tips_2));
            tipsText.setSelected(true);
            progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.video_progress_red));
        } else {
            recordCancelled = false;
            cancelButton.setVisibility(View.INVISIBLE);
            switchCameraButton.setVisibility(View.INVISIBLE);
            tipsText.setVisibility(View.VISIBLE);
            tipsText.setText(getString(R.string.feed_video_record_tips_1));
            tipsText.setSelected(false);
            progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.video_progress_green));
        }
    }

    @Override
    public void onAudioOpenFailed() {
        ToastUtils.showToast(AppUtils.getStringRes(R.string.feed_video_record_audio_open_failed));
    }

    private void startRecording() {
        // Tries to open the preview first if it is not running.
        if (!recorder.isPreviewing()) {
            startPreview();
        }

        audioManager = (AudioManager) QinJianApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
        // Takes transient focus on the music stream for the take; it is given back in endRecording
        // and onStop.
        audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

        // Kept so that the release can measure how long the take lasted.
        recordStartTime = System.currentTimeMillis();

        recordCancelled = false;
        recording = true;
        startCountdown();

        // The video and the thumbnail each read the clock separately, so their base names can
        // differ by a millisecond.
        String videoPath = newVideoPath();
        String imagePath = newImagePath();
        recorder.startRecording(videoPath, imagePath);

        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.video_progress_green));
        tipsText.setVisibility(View.VISIBLE);
        tipsText.setText(getString(R.string.feed_video_record_tips_1));
        cancelButton.setVisibility(View.INVISIBLE);
        switchCameraButton.setVisibility(View.INVISIBLE);
        recordButton.setVisibility(View.VISIBLE);
    }

    /**
     * Clears both flags, stops the timer and restores the idle UI; only the cancel path of a
     * release calls it.
     */
    private void resetRecording() {
        recordCancelled = false;
        recording = false;
        timer.cancel();
        progressBar.setVisibility(View.INVISIBLE);
        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.video_progress_green));
        tipsText.setSelected(false);
        tipsText.setText(getString(R.string.feed_video_record_tips_1));
        tipsText.setVisibility(View.INVISIBLE);
        cancelButton.setVisibility(View.VISIBLE);
        switchCameraButton.setVisibility(View.VISIBLE);
        recordButton.setVisibility(View.VISIBLE);
    }
    private void onRecordRelease(){
        // Measured before branching. A release after 1200 ms in range shows a toast and discards
        // the take, while one after 2000 ms keeps it.
        final long recordDuration = System.currentTimeMillis() - recordStartTime;
        if (recording && !recordCancelled) {
            timer.cancel();
            // Takes shorter than 1.5 s are thrown away with a toast.
            if (recordDuration < 1500L) {
                ToastUtils.showToast(R.string.feed_video_record_finger_donot_leave);
                endRecording(false);
            } else {
                endRecording(true);
            }
        } else if (recording && recordCancelled) {
            timer.cancel();
            endRecording(false);
            resetRecording();
        }
    }

    /**
     * Keeping a take starts FeedVideoCameraReleaseThread before the recorder is stopped with the
     * keep flag. The method then marks the take as over through recordCancelled, empties the
     * progress bar and gives back audio focus.
     */
    void endRecording(boolean keep) {
        if (keep) {
            new FeedVideoCameraReleaseThread(this).start();
        }
        recorder.stopRecording(keep);
        recordCancelled = true;
        progressBar.setVisibility(View.INVISIBLE);
        progressBar.setProgress(0);
        tipsText.setVisibility(View.INVISIBLE);
        cancelButton.setVisibility(View.VISIBLE);
        switchCameraButton.setVisibility(View.VISIBLE);
        recordButton.setVisibility(View.VISIBLE);
        if(audioManager!=null){
            audioManager.abandonAudioFocus(focusListener);
        }
    }

    void returnResult(CameraStreamer.RecordInfo record) {
        // A null record closes the screen without calling setResult.
        if (record == null) {
            finish();
        } else {
            Intent intent = new Intent();
            intent.putExtra("key_feed_param_image", record.thumbnailPath);
            intent.putExtra("key_feed_param_video", record.path);
            intent.putExtra("key_feed_param_record_time", record.duration);
            intent.putExtra("key_feed_param_record_size", record.fileSize);
            intent.putExtra("key_feed_param_img_width", record.width);
            intent.putExtra("key_feed_param_img_height", record.height);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    private String newVideoPath() {
        String dir = getCacheDirPath();
        // The cache directory string is joined directly to the millisecond name, so it has to end
        // with a path separator.
        return dir + System.currentTimeMillis() + ".mp4";
    }

    private String newImagePath() {
        String dir = getCacheDirPath();
        return dir + System.currentTimeMillis() + ".jpg";
    }

    private String getCacheDirPath() {
        return CachePathHelper.getCacheDir();
    }

    /**
     * Scales the preview vertically so that a videoWidth by videoHeight frame drawn at full view
     * width keeps its proportions, centred vertically. For a 1080x810 view and a 480x640 video,
     * usedHeight = 1080/480*640 = 1440, so the scale is 1440/810 and the shift is (810-1440)/2 =
     * -315, which crops the top and bottom equally.
     */
    void applyTransform(float width, float height, float videoWidth, float videoHeight) {
        float usedHeight = width / videoWidth * videoHeight;
        Matrix transform = new Matrix(previewView.getMatrix());
        transform.setScale(1, usedHeight / height);
        transform.postTranslate(0, (height - usedHeight) / 2);
        previewView.setTransform(transform);
    }

    @Override
    public void finish() {
        super.finish();
        // Adds the slide-out to the bottom on every close, matching the slide-in used in onCreate.
        overridePendingTransition(0, R.anim.slide_out_bottom);
    }

    final void startPreview() {
        // All four conditions must hold; otherwise the call does nothing and a later onResume or
        // recording start tries again.
        if (!paused && !recorder.isPreviewing() && previewView.isAvailable() && surfaceTexture != null) {
            recorder.open(this, null, surfaceTexture);
        }
    }

}
