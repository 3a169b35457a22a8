/*
 * Shows a video call on two GL surfaces, a large one and a small inset, each drawing through a
 * YuvRenderer fed by an NVDataRender. Before the session starts, only the large surface is shown.
 * Once MVoipManager reports a session, either at creation or through refreshCallState, the inset
 * and the running timer appear; the control cover appears only when the session was already
 * running at creation. A delayed message on hideHandler is restarted by taps on the large surface
 * or the camera switch. Listeners for video data, camera frames and orientation are added and
 * removed in matching lifecycle pairs.
 */
package com.obdarex.withu.voip.refactor;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obdarex.voip.jni.NVDataRender;
import com.obdarex.withu.R;
import com.obdarex.withu.album.MessageTextUtils;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.core.util.Logger;
import com.obdarex.withu.views.JyCustomSessionTimeTextView;
import com.obdarex.withu.voip.FloatWindowService;
import com.obdarex.withu.voip.common.VoipCallHub;
import com.obdarex.withu.voip.common.VoipNotifier;
import com.obdarex.withu.voip.common.YuvRenderer;

/**
 * Video holder.
 *
 */
public class MVoipVideoFragment extends MVoipSessionFragment implements View.OnClickListener {
    public String tag = getClass().getSimpleName();

    GLSurfaceView bigSurface, smallSurface;
    YuvRenderer bigRenderer, smallRenderer;
    FrameLayout coverLayout;
    /**
     * Native render targets handed to the renderers in setupRenderers. onDestroyView finishes both
     * and sets them to null, so they cannot be used after the view is gone.
     */
    NVDataRender smallRender = new NVDataRender();
    NVDataRender bigRender = new NVDataRender();

    int layoutMode;

    /**
     * Starts at 320 by 240 and is replaced in onResume with the large surface's current size.
     */
    Point bigSize = new Point(320, 240);
    private Point screenSize = new Point(320, 240);
    private ImageView audioSwitchIcon;
    private ImageView hangupIcon;
    private ImageView cameraSwitchIcon;
    private ImageView windowSwitchIcon;
    private View smallSurfaceLayout;
    private JyCustomSessionTimeTextView sessionTimeView;
    /**
     * Whether a session was in progress when last checked, in onCreate or refreshCallState. It
     * decides the timer and inset visibility, the cover visibility when the view is built, and
     * whether a tap on the large surface toggles the cover.
     */
    private Boolean sessionVideo = false;
    /**
     * The message hideMessageId is delivered 5000 ms after the latest scheduleHide call.
     */
    private final int hideDelay = 5000;
    private final int hideMessageId = 1;
    private SensorManager sensorManager;
    /**
     * Starts true and is set false once a session begins; each tap on the small surface flips it.
     */
    boolean smallSwapped = true;
    private float scaleX = 1.0f;
    private float scaleY = 1.0f;

    /**
     * Create video fragment.
     *
     * @return voip activity fragment
     */
    public static MVoipBaseFragment create(CallInfoProvider provider) {
        MVoipVideoFragment videoFragment = new MVoipVideoFragment();
        videoFragment.provider = provider;
        videoFragment.setArguments(new Bundle());
        return videoFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);

        // Captured once here. bindViews and setupRenderers rely on it, and refreshCallState
        // updates it later.
        sessionVideo = MVoipManager.getInstance().isInSession();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_voipvideo_new, container, false);
        bindViews(view);
        bindClickListeners();

        return view;
    }

    @Override
    public void onDestroyView() {
        Logger.info("Voip", "MVoipVideoFragment onDestroyView ");
        // Pending messages are dropped first, so none is handled after the views are gone.
        hideHandler.removeCallbacksAndMessages(null);
        // Matches the addVideoListener call in bindViews, and happens before the native renders
        // are finished and set to null.
        MVoipManager.getInstance().removeVideoListener(callStateListener);

        smallRender.DrawFinish();
        smallRender = null;
        bigRender.DrawFinish();
        bigRender = null;
        sessionTimeView.stop();
        super.onDestroyView();
    }

    private void bindViews(View view) {
        // Lets the call window appear over the lock screen.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        bigSurface = (GLSurfaceView) view.findViewById(R.id.voip_video_big_surface);
        smallSurface = (GLSurfaceView) view.findViewById(R.id.voip_video_small_surface);
        audioSwitchIcon = (ImageView) view.findViewById(R.id.voip_change_audio_icon);
        hangupIcon = (ImageView) view.findViewById(R.id.voip_video_hangup_icon);
        cameraSwitchIcon = (ImageView) view.findViewById(R.id.voip_change_camera_icon);
        sessionTimeView = (JyCustomSessionTimeTextView) view.findViewById(R.id.voip_session_time);
        windowSwitchIcon = (ImageView) view.findViewById(R.id.iv_switch_window);
        smallSurfaceLayout = view.findViewById(R.id.voip_video_small_surface_layout);

        coverLayout = (FrameLayout) view.findViewById(R.id.video_cover_layout);

        // Joining a session already in progress shows the cover and the timer at once and marks
        // the inset as not swapped.
        if (sessionVideo) {
            coverLayout.setVisibility(View.VISIBLE);
            if (MVoipManager.getInstance().getCallInfo() != null) {
                sessionTimeView.setStartTime(MVoipManager.getInstance().getCallInfo().getCallStartTime());
            }
            sessionTimeView.start();
            smallSwapped = false;
        } else {
            coverLayout.setVisibility(View.GONE);
        }

        // The delay starts as soon as the views are bound, even before a session exists.
        scheduleHide();
        setupRenderers();

        MVoipManager.getInstance().addVideoListener(callStateListener);
    }


    private void bindClickListeners() {
        bigSurface.setOnClickListener(this);
        smallSurface.setOnClickListener(this);

        audioSwitchIcon.setOnClickListener(this);
        hangupIcon.setOnClickListener(this);
        cameraSwitchIcon.setOnClickListener(this);
        windowSwitchIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == audioSwitchIcon) {
            MVoipManager.getInstance().switchToAudio();
        } else if (v == cameraSwitchIcon) {
            VoipCallHub.getInstance().switchCamera();
            scheduleHide();
        } else if (v == windowSwitchIcon) {
            minimizeToFloatWindow();
        } else if (v == hangupIcon) {
            MVoipManager.getInstance().endCall("");
        } else if (v == bigSurface) {
            if (sessionVideo) {
                scheduleHide();
                coverLayout.setVisibility(coverLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        } else if (v == smallSurface)  {
            smallSwapped = !smallSwapped;
        }
    }

    private void setupRenderers() {
        bigRenderer = new YuvRenderer();
        bigRenderer.setDataRender(bigRender);
        // GLSurfaceView requires the GL ES version to be set before setRenderer, and the render
        // mode after it.
        bigSurface.setEGLContextClientVersion(2);
        bigSurface.setRenderer(bigRenderer);
        // In RENDERMODE_WHEN_DIRTY the surface draws only when a render is requested, not
        // continuously.
        bigSurface.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

        smallRenderer = new YuvRenderer();
        smallRenderer.setDataRender(smallRender);
        smallSurface.setEGLContextClientVersion(2);
        smallSurface.setRenderer(smallRenderer);
        smallSurface.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        if (!sessionVideo) {
            smallSurfaceLayout.setVisibility(View.GONE);
        } else {
            smallSurfaceLayout.setVisibility(View.VISIBLE);
            // Puts the small surface above the large one, since overlapping surface views
            // otherwise have no defined drawing order.
            smallSurface.setZOrderOnTop(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug(tag, "onResume");

        // Registered here and removed in onPause, so orientation updates arrive only while the
        // fragment is resumed.
        sensorManager.registerListener(orientationListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);

        activity.getWindowManager().getDefaultDisplay().getSize(screenSize);
        // The size is read at resume time; it is 0 by 0 if the surface has not been laid out yet.
        bigSize.x = bigSurface.getWidth();
        bigSize.y = bigSurface.getHeight();

        // Camera frames are listened for only between onResume and onPause.
        VoipCallHub.getInstance().addListener(cameraCallback);
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.debug(tag, "onPause");
        sensorManager.unregisterListener(orientationListener);

        VoipCallHub.getInstance().removeListener(cameraCallback);
    }

    @Override
    public void refreshCallState() {
        super.refreshCallState();

        // The activity calls this when it reuses the fragment after a session starts; it switches
        // to the session look without rebuilding the view. Nothing changes if there is still no
        // session.
        sessionVideo = MVoipManager.getInstance().isInSession();
        if (sessionVideo) {
            if (MVoipManager.getInstance().getCallInfo() != null) {
                sessionTimeView.setStartTime(MVoipManager.getInstance().getCallInfo().getCallStartTime());
            }
            sessionTimeView.start();

            smallSurfaceLayout.setVisibility(View.VISIBLE);
            smallSurface.setZOrderOnTop(true);
            smallSwapped = false;
        }
    }

    private VoipCallHub.VideoFrameListener cameraCallback = new CameraPreviewCallback(this);

    /**
     * Does nothing; the chosen preview size and rotation are ignored.
     */
    final void onPreviewSizeChosen(Camera.Size size, Point cameraRotation) {
    }

    private SensorEventListener orientationListener = new OrientationSensorListener(this);

    /**
     * Built on the main looper, so the delayed message is handled on the UI thread.
     */
    private Handler hideHandler = new HideCoverHandler(this, Looper.getMainLooper());

    private CallDataAdapter callStateListener = new MainVideoDataListener(this);

    private void scheduleHide() {
        // Removing the pending message first makes repeated calls restart the countdown rather
        // than stack messages. For example, calls at 0 s and 3 s lead to a single delivery at 8 s.
        hideHandler.removeMessages(hideMessageId);
        hideHandler.sendEmptyMessageDelayed(hideMessageId, hideDelay);
    }

    @Override
    public void minimizeToFloatWindow() {
        String name = "";
        if (userEntity != null && groupEntity != null) {
            name = MessageTextUtils.getDisplayName(groupEntity, userEntity);
            if (TextUtils.isEmpty(name)) {
                name = AppUtils.getStringRes(R.string.status_history_user_unknow);
            }
        }
        VoipNotifier.getInstance().showNotification(name, MVoipManager.getInstance().isVideoEnabled());
        // Same as the audio version, except that the floating window is started with 1.
        FloatWindowService.start(activity, 1);
        activity.finish();
    }
}
