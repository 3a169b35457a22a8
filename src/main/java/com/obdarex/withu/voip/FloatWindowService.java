/*
 * Service that runs the floating call window while a call is in progress away from the call
 * screen. Starting it with a voip type shows the floating window and registers call, video and
 * headset listeners. For video calls it also forwards camera preview and sets up a GL surface that
 * VideoDataHandler fills with frames. onDestroy undoes this and hides the window. The helper
 * listener classes hold this service and read its package-private fields; the click and call-event
 * handlers end the floating window by stopping the service.
 */
package com.obdarex.withu.voip;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;

import com.obdarex.voip.jni.NVDataRender;
import com.obdarex.voip.sdk.logic.sip.aidl.model.CallInfo;
import com.obdarex.voip.sdk.logic.sip.service.EngineLoader;
import com.obdarex.withu.QinJianApplication;
import com.obdarex.core.util.Logger;
import com.obdarex.withu.voip.common.HeadSetCallBack;
import com.obdarex.withu.voip.common.VoipCallHub;
import com.obdarex.withu.voip.common.VoipNotifier;
import com.obdarex.withu.voip.common.YuvRenderer;
import com.obdarex.withu.voip.refactor.CallDataAdapter;
import com.obdarex.withu.voip.refactor.CallEventListener;
import com.obdarex.withu.voip.refactor.MVoipManager;

public class FloatWindowService extends Service {


    /**
     * Native frame converter shared with YuvRenderer and VideoDataHandler; it is set to null in
     * onDestroy.
     */
    NVDataRender dataRender = new NVDataRender();
    GLSurfaceView glSurfaceView;
    YuvRenderer renderer;
    /**
     * 1 selects the video layout and preview forwarding; VideoDataHandler skips drawing when it is
     * 2.
     */
    int voipType;
    private boolean stopRequested;
    EngineLoader engineLoader;

    private VoipCallHub.VideoFrameListener previewListener = new CameraFrameForwarder(this);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // The base implementation calls onStart, where the intent is handled.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // With a null intent, the previous type and stop flag are kept.
        if (intent != null) {
            voipType = intent.getIntExtra("key_voip_type", 1);
            stopRequested = intent.getBooleanExtra("Stop", false);
        }
        // An intent carrying Stop set to true ends the service instead of showing the window.
        if (stopRequested) {
            stopSelf();
        } else {
            init();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
    private HeadSetCallBack.HeadsetListener headsetListener = new HeadsetStateHandler(this);
    private void init() {
        Logger.info("Voip","FloatWindowService init ");
        HeadSetCallBack.getInstance().addListener(headsetListener);
        engineLoader = EngineLoader.getInstance();
        MVoipManager.getInstance().addCallStateListener(callEventListener);
        MVoipManager.getInstance().addVideoListener(mainVideoListener);

        // For video, the GL surface is configured before any frame arrives: OpenGL ES 2, the YUV
        // renderer, and rendering only when VideoDataHandler calls requestRender.
        if (voipType == 1) {
            if (!FloatWindowManager.getInstance().isShowing()){
                FloatWindowManager.getInstance().show(getApplicationContext(), voipType);
                 glSurfaceView = FloatWindowManager.getInstance().getSurfaceView();
                FloatWindowManager.getInstance().setListener(floatClickListener);
                 renderer = new YuvRenderer();
                renderer.setDataRender(dataRender);
                glSurfaceView.setEGLContextClientVersion(2);
                glSurfaceView.setRenderer(renderer);
                glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
                glSurfaceView.setVisibility(View.VISIBLE);
            }
            // Preview forwarding is registered even when the window was already showing.
            VoipCallHub.getInstance().addListener(previewListener);
        } else {
            if (!FloatWindowManager.getInstance().isShowing()){
                FloatWindowManager.getInstance().show(getApplicationContext(), voipType);
                FloatWindowManager.getInstance().setListener(floatClickListener);
            }
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (voipType == 1) {
            VoipCallHub.getInstance().removeListener(previewListener);
        }
        Logger.info("Voip","FloatWindowService onDestroy ");
        // Native drawing is released first; the nulled fields make VideoDataHandler skip frames
        // that arrive late.
        dataRender.DrawFinish();
        dataRender = null;
        renderer = null;
        MVoipManager.getInstance().removeCallStateListener(callEventListener);
        MVoipManager.getInstance().removeVideoListener(mainVideoListener);
        HeadSetCallBack.getInstance().removeListener(headsetListener);
        // Hiding here is what removes the window after any listener calls stopSelf.
        FloatWindowManager.getInstance().hide(getApplicationContext());
        FloatWindowManager.getInstance().setListener(null);

    }


    /**
     * These handlers hold this service; they are registered in init and removed in onDestroy.
     */
    CallDataAdapter mainVideoListener = new VideoDataHandler(this);

    private CallEventListener callEventListener = new CallEventHandler(this);
    private FloatWindowManager.OnFloatClickListener floatClickListener = new FloatClickHandler(this);


    public static void start(Context context, int voipType) {
        // The intent has no Stop extra, so onStart shows the window.
        Intent intent = new Intent(context, FloatWindowService.class);
        intent.putExtra("key_voip_type",voipType);
        context.startService(intent);
    }

     /**
      * Called on a switch to audio. It resolves the group and account ids the same way
      * FloatClickHandler does, keeping 0 for missing or non-numeric values. It then cancels the
      * call notification, opens the call screen and stops this service.
      */
     final void reopenCallScreen() {
        CallInfo callInfo = MVoipManager.getInstance().getCallInfo();
        int groupId = 0;
        int accountID = 0;
        String sGroupID = null;
        String sAccountId = null;
        if (callInfo != null) {
            sGroupID = callInfo.getCallConfiguration().getLocalGID();
            sAccountId = callInfo.getCallConfiguration().getRemoteAccountId();
            if (TextUtils.isEmpty(sGroupID)) {
                sGroupID = callInfo.getCallConfiguration().getRemoteGID();
            }
            if (TextUtils.isEmpty(sAccountId)) {
                sAccountId = callInfo.getCallConfiguration().getLocalAccountId();
            }
        }
        if (!TextUtils.isEmpty(sGroupID)) {
            try {
                groupId = Integer.valueOf(sGroupID);
            } catch (NumberFormatException e) {
                // keeps 0
            }
        }
        if (!TextUtils.isEmpty(sAccountId)) {
            try {
                accountID = Integer.valueOf(sAccountId);
            } catch (NumberFormatException e) {
                // keeps 0
            }
        }
        VoipNotifier.getInstance().cancelNotification();

        MVoipManager.getInstance().launchVoipActivity(QinJianApplication.getInstance(), groupId, accountID,MVoipManager.getInstance().isCallingOut(),MVoipManager.getInstance().isVideoEnabled());

        this.stopSelf();
    }

}
