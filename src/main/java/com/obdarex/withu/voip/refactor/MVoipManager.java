/*
 * Keeps one process-wide voice and video call session in step with the VoIP SDK. It registers the
 * SDK listeners once and logs in or out as the bound uid changes. It issues call, answer,
 * switch-to-audio and end requests, and turns SDK call-state callbacks into main-thread tasks,
 * call records and listener events. Callbacks arrive through CallStateForwarder into
 * handleCallState, which updates the shared flags outgoingCall, inSession, videoEnabled,
 * audioFallbackPending and audioSwitched before handing off to a per-state helper. Video frames
 * come back through VoipVideoListener into dispatchMainVideoData. SipStatusListener writes
 * loginStatus and flushes any pending notification, so isOnline and sendNotification depend on it.
 */
package com.obdarex.withu.voip.refactor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.obdarex.core.login.provider.LoginUserInfo;
import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.core.login.provider.UserBoundListener;
import com.obdarex.core.process.command.MessageCommandSender;
import com.obdarex.voip.sdk.EngineSdkCallEndReason;
import com.obdarex.voip.sdk.EngineSdkCallState;
import com.obdarex.voip.sdk.EngineSdkSessionDirection;
import com.obdarex.voip.sdk.EngineSdkVideoChannelState;
import com.obdarex.voip.sdk.EngineSdkVideoPixelFormat;
import com.obdarex.voip.sdk.api.WeaverConstants;
import com.obdarex.voip.sdk.api.WeaverService;
import com.obdarex.voip.sdk.interfaces.WeaverCallStateListener;
import com.obdarex.voip.sdk.interfaces.WeaverEngineListener;
import com.obdarex.voip.sdk.interfaces.WeaverRequestListener;
import com.obdarex.voip.sdk.interfaces.WeaverUserSipStatusListener;
import com.obdarex.voip.sdk.logic.sip.SipLogic;
import com.obdarex.voip.sdk.logic.sip.SipLogicApi;
import com.obdarex.voip.sdk.logic.sip.aidl.model.CallInfo;
import com.obdarex.voip.sdk.logic.sip.service.EngineLoader;
import com.obdarex.voip.sdk.logic.user.UserLogic;
import com.obdarex.withu.QinJianApplication;
import com.obdarex.withu.R;
import com.obdarex.withu.player.AudioRecorder;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.DateTimeUtils;
import com.obdarex.core.util.Logger;
import com.obdarex.withu.util.ToastUtils;
import com.obdarex.withu.voip.common.VoipNotifier;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class MVoipManager extends UserBoundListener {

    /**
     * Created once by getInstance under the class lock, since the constructor registers listeners
     * with the SDK.
     */
    private static MVoipManager instance;

    /**
     * Pending notification state: sendNotification fills these, and SipStatusListener sends the
     * message and clears the flag once the status becomes nonzero.
     */
    boolean notifyPending;
    long notifyUid;
    /**
     * Last call info delivered by the SDK; null until the first call-state callback.
     */
    private CallInfo callInfo;
    String notifyMessage;
    /**
     * Per-call flags set from call-state callbacks and cleared together when the call ends.
     */
    private boolean outgoingCall;
    private boolean videoEnabled;
    private boolean inSession;
    /**
     * Set when audio is requested while the call is still calling out; handleRingback consumes it
     * by requesting the downgrade at ringback.
     */
    private boolean audioFallbackPending;
    /**
     * Guards SWITCH_AUDIO so dispatchCallEvent delivers it at most once per call; reset in the
     * call-ended branch.
     */
    private boolean audioSwitched = false;

    /**
     * Weak keys let registered adapters be collected without unregistering; the Integer values are
     * placeholders that the shown code never reads.
     */
    private Map<CallDataAdapter, Integer> videoListeners = new WeakHashMap<>();

    private Map<CallEventListener, Integer> callStateListeners = new WeakHashMap<>();
    /**
     * Starts as ended, so switchToAudioByState sends no SDK request before the first call-state
     * callback arrives.
     */
    private EngineSdkCallState callState = EngineSdkCallState.ES_STATE_ON_CALL_CALL_ENDED;


    /**
     * Each SDK listener holds this manager so its callbacks can reach package-private members;
     * they are built during field initialization, before the constructor body registers them.
     */
    private final CallDataAdapter videoListener = new VoipVideoListener(this);
    private WeaverRequestListener requestListener = new EmptyRequestListener(this);
    private WeaverUserSipStatusListener userStatusListener = new SipStatusListener(this);
    private WeaverCallStateListener callStateListener = new CallStateForwarder(this);
    private WeaverEngineListener engineListener = new EngineInitListener(this);

    final EngineLoader engineLoader;
    /**
     * Posts UI work from SDK callbacks onto the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());


    static {
        // Loads the native video renderer when the class is initialized, before any instance
        // exists.
        System.loadLibrary("videorender");
    }

    private MVoipManager() {
        // Configures the SDK and registers the listeners. The data receiver routes video frames to
        // VoipVideoListener, which fans them out through dispatchMainVideoData.
        SipLogic.setDefaultVideoSize(320, 240);
        SipLogic.setLogLevel(0);
        WeaverService.getInstance().registerUserStatusListener(userStatusListener);
        WeaverService.getInstance().registerCallStateListener(callStateListener);
        WeaverService.getInstance().registerEngineStateListener(engineListener);
        engineLoader = EngineLoader.getInstance();
        engineLoader.getDataReceiver().setListener(videoListener);
    }

    public static MVoipManager getInstance() {
        // Locks on the class so concurrent first calls cannot build two managers and register the
        // listeners twice.
        synchronized (MVoipManager.class) {
            if (instance == null) {
                instance = new MVoipManager();
            }
            return instance;
        }
    }

    public void startCall(Context context, long groupId, long userId, boolean callOut, boolean callVideo) {

        // Refuses to start while offline; isOnline also dispatches a login request in that case.
        if (!isOnline()) {
            ToastUtils.show(R.string.voip_off_line);
            return;
        }

        // inSession only turns true at the active-session state, so a call that is still ringing
        // does not block a new one here.
        if (getInstance().isInSession()) {
            ToastUtils.show(R.string.voip_call_you_are_in_session);
            return;
        }

        launchVoipActivity(context, groupId, userId, callOut, callVideo);
    }


    public void launchVoipActivity(Context context, long groupId, long userId, boolean callOut,
            boolean callVideo) {
        MVoipActicity.startCall(context, groupId, userId, callOut, callVideo);
    }

    /**
     * @param toUid    接电话的uid
     * @param gid      群id，为0时视为参数错误
     * @param isVideo  是否是视频电话
     */
    public void makeCall(long toUid, long gid,Boolean isVideo) {
        // A gid of 0 is treated as invalid: the error task is posted to the main thread and no SDK
        // request is sent.
        if (gid == 0) {
            mainHandler.post(new ParameterErrorTask(this));
        } else {
            // Stops any local playback before dialing; both ids go to the SDK as decimal strings,
            // e.g. gid 42 becomes "42".
            AudioRecorder.getInstance().stopPlayback();
            String local_gid = gid + "";
            String remote_account_id = toUid + "";
            WeaverService.getInstance().dispatchRequest(SipLogicApi.sipMakeCall(local_gid, remote_account_id, isVideo,null));
        }
    }

    @Override
    protected void setUid(long uid) {
        // Runs when a user is bound; the SDK is initialised only when the current login user has a
        // non-empty token.
        super.setUid(uid);
        Logger.info("MVoipManager", "[userLogin : " + uid + "]");

        LoginUserInfo userInfo = LoginUserManager.getInstance().getUser();
        if (userInfo != null && !TextUtils.isEmpty(userInfo.token)) {
            Logger.info("MVoipManager", "[userLogin : initSdkBundledSip]");
            // The SIP identity is the app name followed by the user's device id, and it is set
            // before the SDK is initialised.
            String identify = AppUtils.getStringRes(R.string.app_name) + LoginUserManager.getInstance().getUser().deviceId;
            SipLogic.setIndification(identify);
            String accessToken = "%5%5%5%5" + userInfo.token + "%51%5";
            WeaverService.getInstance().initSdkBundledSip(QinJianApplication.getInstance().getApplicationContext(),
                    WeaverConstants.WeaverServerType.ES_QINJIAN_ONLINE_SERVER, accessToken, null, null, R.raw.aesthete, requestListener);
        }
    }

    @Override
    protected void clearUid() {
        // Sends a logout request for the SDK account after the base class clears the uid.
        super.clearUid();
        WeaverService.getInstance().dispatchRequest(new UserLogic.UserLogout(requestListener));
    }

    /**
     * SDK login status as last reported by SipStatusListener; isOnline treats only 1 as online,
     * and 0 is the initial value.
     */
    int loginStatus = 0;

    public Boolean isOnline() {

        // When not online, a login request is dispatched before the check; the result is whatever
        // loginStatus holds when login returns, since the status is written only by
        // SipStatusListener.
        if (loginStatus != 1) {
            login();
        }
        return loginStatus == 1;
    }


    /**
     * 用当前uid登录VoIP服务.
     */
    final synchronized void login() {
        // Does nothing while no uid is bound (uid 0); otherwise logs in with the uid's decimal
        // string as the account id.
        if (0 != uid) {
            Logger.info("MVoipManager", "[login : " + uid + "]");
            String accountId = String.valueOf(uid);
            WeaverService.getInstance().dispatchRequest(new UserLogic.UserLogin(accountId, "", "YOUR_APP_ID", "YOUR_APP_KEY", "SDK3.0Demo", requestListener));
        }
    }

    public void sendNotification(long uid, String message) {
        // Stores the request so SipStatusListener can send it when login reports a nonzero status;
        // if already online, it is dispatched immediately.
        notifyPending = true;
        notifyUid = uid;
        notifyMessage = message;
        if (isOnline()) {
            WeaverService.getInstance().dispatchRequest(SipLogicApi.sipSendNotifiaction(notifyUid+"", notifyMessage, null));
        }
    }


    public void switchToAudio() {
        // Pauses local video transmission and asks the remote side to pause too, then marks the
        // call as audio; SWITCH_AUDIO goes out at most once per call.
        WeaverService.getInstance().dispatchRequest(SipLogicApi.setTransmitingVideoPaused(true, null));
        WeaverService.getInstance().dispatchRequest(SipLogicApi.requestRemotePauseTransmitingVideo(true, true, null));
        videoEnabled = false;
        dispatchCallEvent(CallEventListener.CallEvent.SWITCH_AUDIO);
    }

    public void switchToAudioByState() {
        // How video is dropped depends on the call phase. At ringback the downgrade is requested
        // now; while calling out it is deferred to handleRingback; in an active session both
        // sides' video is paused. In any other state only the flag and the event change.
        if (callState == EngineSdkCallState.ES_STATE_ON_CALL_RINGBACK_TONE) {
            WeaverService.getInstance().dispatchRequest(SipLogicApi.setDown2Audio(true, null));
        }
        if (callState == EngineSdkCallState.ES_STATE_ON_CALL_CALLING_OUT) {
            audioFallbackPending = true;
        }

        if (callState == EngineSdkCallState.ES_STATE_ON_CALL_IN_ACTIVE_SESSION) {
            WeaverService.getInstance().dispatchRequest(SipLogicApi.setTransmitingVideoPaused(true, null));
            WeaverService.getInstance().dispatchRequest(SipLogicApi.requestRemotePauseTransmitingVideo(true, true, null));
        }
        videoEnabled = false;
        dispatchCallEvent(CallEventListener.CallEvent.SWITCH_AUDIO);
    }

    public void acceptCall() {
        // Answers with video requested, then immediately pauses local and remote video
        // transmission, so video is paused from the start.
        WeaverService.getInstance().dispatchRequest(SipLogicApi.sipAnswerCall(true, requestListener));
        WeaverService.getInstance().dispatchRequest(SipLogicApi.setTransmitingVideoPaused(true, null));
        WeaverService.getInstance().dispatchRequest(SipLogicApi.requestRemotePauseTransmitingVideo(true, true, null));
    }


    public CallInfo getCallInfo() {
        return callInfo;
    }

    void handleCallState(CallInfo callInfo, int nState) {
        // The call info and its state are stored first because switchToAudioByState reads
        // callState; the branch itself is chosen from nState.
        Logger.info("MVoipManager", EngineSdkCallState.swigToEnum(nState) + "");
        this.callInfo = callInfo;
        this.callState = callInfo.getCallState();
        switch (EngineSdkCallState.swigToEnum(nState)) {
            case ES_STATE_ON_CALL_CALLING_OUT:
                outgoingCall = true;
                handleCallingOut(callInfo);
                break;
            // An incoming call clears the session and video flags left from earlier states before
            // the helper recomputes video.
            case ES_STATE_ON_CALL_INCOMMING_CALL:
                outgoingCall = false;
                inSession = false;
                videoEnabled = false;
                handleIncomingCall(callInfo);
                break;
            case ES_STATE_ON_CALL_RINGBACK_TONE:
                // Ringback arriving after the session is active is ignored, so the tone is not
                // replayed mid-call.
                if (!inSession) {
                    handleRingback(callInfo);
                }
                break;
            case ES_STATE_ON_CALL_ANSWERING_CALL:
                // The answering side stops the ringtone and enters in-call audio here; outgoing
                // calls do the same in handleInSession.
                SipLogicApi.stopPlaying(requestListener);
                SipLogicApi.entryInCallState(requestListener);
                SipLogicApi.operateSystemAudio(requestListener);
                break;
            case ES_STATE_ON_CALL_IN_ACTIVE_SESSION:
                inSession = true;
                handleInSession(callInfo);
                break;

            case ES_STATE_ON_CALL_CALL_ENDED: {
                SipLogicApi.stopPlaying(requestListener);
                VoipNotifier.getInstance().cancelNotification();
                // Order matters: handleCallEnded reads outgoingCall and videoEnabled to choose the
                // prompt and record, and CALLEND listeners still see the call's flags, so the
                // reset comes last.
                handleCallEnded(callInfo);
                dispatchCallEvent(CallEventListener.CallEvent.CALLEND);

                outgoingCall = false;
                inSession = false;
                videoEnabled = false;
                audioSwitched = false;
                audioFallbackPending = false;
            }
            break;
        }
    }

    /**
     * Plays the ringback tone, applies a downgrade deferred by switchToAudioByState, and falls
     * back to audio if both main video channels are already destroyed.
     */
    private void handleRingback(CallInfo callInfo) {
        SipLogicApi.playRingtone(requestListener, 1);
        if (audioFallbackPending) {
            audioFallbackPending = false;
            WeaverService.getInstance().dispatchRequest(SipLogicApi.setDown2Audio(true, null));
        }

        if (videoEnabled) {
            if (callInfo.mainVideoReceivingState == EngineSdkVideoChannelState.ES_STATE_ON_VIDEO_CHANNEL_DESTROYED &&
                    callInfo.mainVideoTransmitingState == EngineSdkVideoChannelState.ES_STATE_ON_VIDEO_CHANNEL_DESTROYED) {
                videoEnabled = false;
                dispatchCallEvent(CallEventListener.CallEvent.SWITCH_AUDIO);
            }
        }
    }

    private void handleInSession(CallInfo callInfo) {
        // Video counts as enabled only if the configuration enables it and at least one of the
        // receiving and transmitting channels is not destroyed.
        videoEnabled = callInfo.getCallConfiguration().isMainVideoEnabled();
        if (videoEnabled) {
            if (callInfo.mainVideoReceivingState == EngineSdkVideoChannelState.ES_STATE_ON_VIDEO_CHANNEL_DESTROYED &&
                    callInfo.mainVideoTransmitingState == EngineSdkVideoChannelState.ES_STATE_ON_VIDEO_CHANNEL_DESTROYED) {
                videoEnabled = false;
            }
        }

        // For outgoing calls the tone stops and in-call audio is entered at session start,
        // mirroring the answering branch.
        if (callInfo.getCallConfiguration().getCallDirection() == EngineSdkSessionDirection.OUTGOING) {
            SipLogicApi.stopPlaying(requestListener);
            SipLogicApi.entryInCallState(requestListener);
            SipLogicApi.operateSystemAudio(requestListener);
        }
        // Video calls switch to hands-free.
        if (isVideoEnabled()) {
            SipLogicApi.setHandfree(requestListener, true);
        }
        dispatchCallEvent(CallEventListener.CallEvent.SESSION);
    }

    /**
     * Applies the same video rule as handleInSession, but a downgrade here also emits
     * SWITCH_AUDIO. The ringtone then plays, and StartCallTask is posted to the main thread with
     * the call's ids.
     */
    private void handleIncomingCall(CallInfo callInfo) {
        outgoingCall = false;
        videoEnabled = callInfo.getCallConfiguration().isMainVideoEnabled();
        if (videoEnabled) {
            if (callInfo.mainVideoReceivingState == EngineSdkVideoChannelState.ES_STATE_ON_VIDEO_CHANNEL_DESTROYED &&
                    callInfo.mainVideoTransmitingState == EngineSdkVideoChannelState.ES_STATE_ON_VIDEO_CHANNEL_DESTROYED) {
                videoEnabled = false;
                dispatchCallEvent(CallEventListener.CallEvent.SWITCH_AUDIO);
            }
        }
        SipLogicApi.playRingtone(requestListener, 1);

        VoipModel voipModel = buildVoipModel(callInfo);

        mainHandler.post(new StartCallTask(this, voipModel));
    }

    private void handleCallingOut(CallInfo callInfo) {
        // Records whether the outgoing call uses video, then runs SendMessageTask with the call's
        // ids on a new thread so this callback does not wait for it.
        videoEnabled = callInfo.getCallConfiguration().isMainVideoEnabled();

        final VoipModel voipModel = buildVoipModel(callInfo);
        final SendMessageTask sendMessageTask = new SendMessageTask(this, voipModel);
        new Thread(sendMessageTask).start();
    }


    private void handleCallEnded(CallInfo callInfo) {
        // A gid of -2 selects record state 5 and is rewritten to -1 for the record; any other gid
        // uses state 2.
        final VoipModel voipModel = buildVoipModel(callInfo);
        int state;
        if (voipModel.gid == -2) {
            state = 5;
            voipModel.gid = -1;
        } else {
            state = 2;
        }

        // The time difference is scaled by 1000 before formatting: a difference of 65 becomes
        // formatDuration(65000), while zero or negative differences format as 0.
        long duration = callInfo.getCallEndTime() - callInfo.getCallStartTime();
        String durationStr = "";
        if (duration > 0) {
            durationStr = DateTimeUtils.formatDuration((int) duration * 1000);
        } else {
            durationStr = DateTimeUtils.formatDuration(0L);
        }

        int recordState;
        int video;
        // The record marks a video call with 1 and an audio call with 0, based on the flag as it
        // stands at call end.
        if (videoEnabled) {
            video = 1;
        } else {
            video = 0;
        }
        String promptText = "";
        // Each end reason picks a prompt and, for most, a record state sent through
        // MessageCommandSender. Direction matters for timeouts, no-answer and busy: an outgoing
        // call hitting callee-busy records 2, an incoming one 6. Callee-in-session and unlisted
        // reasons send no record.
        switch (EngineSdkCallEndReason.swigToEnum(callInfo.getEndReason())) {
            case ES_CALL_NORMAL_END:
                recordState = 3;
                MessageCommandSender.sendCallRecord(state, voipModel.toUid, voipModel.gid, recordState, durationStr, video);
                promptText = AppUtils.getStringRes(R.string.voip_session_end);
                break;
            case ES_CALL_END_CANCELLED:
                if (outgoingCall) {
                    promptText = AppUtils.getStringRes(R.string.voip_call_cancel);
                } else {
                    promptText = AppUtils.getStringRes(R.string.voip_call_canceled);
                }
                recordState = 4;
                MessageCommandSender.sendCallRecord(state, voipModel.toUid, voipModel.gid, recordState, durationStr, video);
                break;
            case ES_CALL_END_CALLED_USER_NOT_ONLINE_PLS_TRY_LATER:
                recordState = 1;
                MessageCommandSender.sendCallRecord(state, voipModel.toUid, voipModel.gid, recordState, durationStr, video);

                promptText = AppUtils.getStringRes(R.string.voip_call_no_response);
                break;
            case ES_CALL_END_LOGON_TIMEOUT:
                if (outgoingCall) {
                    promptText = AppUtils.getStringRes(R.string.voip_call_no_response);
                    recordState = 1;
                } else {
                    promptText = AppUtils.getStringRes(R.string.voip_call_refused);
                    recordState = 5;
                }
                MessageCommandSender.sendCallRecord(state, voipModel.toUid, voipModel.gid, recordState, durationStr, video);
                break;
            case ES_CALL_END_CALLED_USER_NOT_ANSWER_PLS_TRY_LATER:
                if (outgoingCall) {
                    promptText = AppUtils.getStringRes(R.string.voip_call_no_response);
                    recordState = 1;
                } else {
                    promptText = AppUtils.getStringRes(R.string.voip_call_refused);
                    recordState = 5;
                }
                MessageCommandSender.sendCallRecord(state, voipModel.toUid, voipModel.gid, recordState, durationStr, video);
                break;
            case ES_CALL_END_CALLEE_BUSY_PLS_TRY_LATER:
                if (outgoingCall) {
                    promptText = AppUtils.getStringRes(R.string.voip_call_refused);
                    recordState = 2;
                } else {
                    recordState = 6;
                    promptText = AppUtils.getStringRes(R.string.voip_call_refuse);
                }
                MessageCommandSender.sendCallRecord(state, voipModel.toUid, voipModel.gid, recordState, durationStr, video);
                break;
            case ES_CALL_END_CALLEE_IN_SESSION_PLS_TRY_LATER:
                promptText = AppUtils.getStringRes(R.string.voip_call_busy);
                break;
            default:
                promptText = AppUtils.getStringRes(R.string.voip_session_end);
                break;
        }

        // A decline reason of "in GSM Calling" replaces any prompt with the busy message, but the
        // record chosen above is kept.
        if ("in GSM Calling".equals(callInfo.getDeclineReason())) {
            promptText = AppUtils.getStringRes(R.string.voip_call_busy);
        }

        // The prompt is handed to the main-thread handler rather than shown from this callback.
        mainHandler.post(new ShowMessageTask(this, promptText));
    }


    /**
     * Registration and dispatch share the manager's lock, so adding or removing cannot interleave
     * with a dispatch loop on another thread.
     */
    public synchronized void addCallStateListener(CallEventListener listener) {
        callStateListeners.put(listener, 0);
    }

    public synchronized void removeCallStateListener(CallEventListener listener) {
        callStateListeners.remove(listener);
    }

    public synchronized void addVideoListener(CallDataAdapter listener) {
        videoListeners.put(listener, 0);
    }

    public synchronized void removeVideoListener(CallDataAdapter listener) {
        videoListeners.remove(listener);
    }

    /**
     * Null events are dropped.
     */
    private synchronized void dispatchCallEvent(CallEventListener.CallEvent state) {
        if (state == null) {
            return;
        }
        // SWITCH_AUDIO is delivered only once per call
        if (CallEventListener.CallEvent.SWITCH_AUDIO == state) {
            if (audioSwitched) {
                return;
            } else {
                audioSwitched = true;
            }
        }

        // Iterates over a snapshot, so a listener may add or remove listeners from its callback
        // without disturbing the loop; null keys are skipped.
        Set<CallEventListener> listeners = new HashSet<>(callStateListeners.keySet());
        for (CallEventListener listener : listeners) {
            if (listener == null) {
                continue;
            }
            listener.onCallEvent(state);
        }
    }

    public void answerCall(boolean isVideo) {
        // Answers with the caller's choice of video, unlike acceptCall, which pauses video after
        // answering.
        WeaverService.getInstance().dispatchRequest(SipLogicApi.sipAnswerCall(isVideo, requestListener));
    }

    public void endCall(String reason) {
        // Ends the engine's current call and notifies CALLEND listeners at once; the per-call
        // flags are reset only when the ended state later reaches handleCallState.
        EngineLoader.getInstance().endCall(EngineLoader.getInstance().getCurrentCallInfo(), reason);
        dispatchCallEvent(CallEventListener.CallEvent.CALLEND);
    }


    final synchronized void dispatchMainVideoData(long callId, long sequenceNumber,
            int width, int height, char pObuf, EngineSdkVideoPixelFormat pixelFormat) {
        // Uses the same snapshot-under-lock pattern as dispatchCallEvent, so each registered video
        // adapter receives every frame in turn.
        Set<CallDataAdapter> listeners = new HashSet<>(videoListeners.keySet());
        for (CallDataAdapter listener : listeners) {
            if (listener == null) {
                continue;
            }

            listener.onMainVideoData(callId, sequenceNumber, width, height, pObuf, pixelFormat);
        }
    }

    public boolean isCallingOut() {
        return outgoingCall;
    }

    public boolean isVideoEnabled() {
        return videoEnabled;
    }

    /**
     * True only from the active-session state until call end.
     */
    public boolean isInSession() {
        return inSession;
    }


    private VoipModel buildVoipModel(CallInfo callInfo) {
        // A missing call yields a model with both ids 0.
        if (callInfo == null) {
            return new VoipModel();
        }
        long gid = 0;
        long toUid = 0;
        String gidStr = "";
        // The group id comes from the remote side for incoming calls and from the local side
        // otherwise; an unparsable value such as "abc" is logged and leaves 0.
        if (callInfo.getCallConfiguration().getCallDirection() == EngineSdkSessionDirection.INCOMMING) {
            gidStr = callInfo.getCallConfiguration().getRemoteGID();
        } else {
            gidStr = callInfo.getCallConfiguration().getLocalGID();
        }
        try {
            gid = Long.valueOf(gidStr);
        } catch (NumberFormatException e) {
            Logger.error("WithU", "", e);
            gid = 0;
        }

        // The remote account id names the other party in either direction; a parse failure keeps
        // toUid at 0.
        String toUidStr = callInfo.getCallConfiguration().getRemoteAccountId();

        try {
            toUid = Long.valueOf(toUidStr);
        } catch (NumberFormatException e) {
            Logger.error("WithU", "", e);
        }


        VoipModel voipModel = new VoipModel();
        voipModel.toUid = toUid;
        voipModel.gid = gid;

        Logger.info("MVoipManager", voipModel.toString());
        return voipModel;
    }

    /**
     * Holds the ids of one call as parsed by buildVoipModel; as an inner class, each instance is
     * tied to the manager.
     */
    final class VoipModel {
        public long toUid;
        public long gid;

        @Override
        public String toString() {
            return "VoipModel{" +
                    "toUid=" + toUid +
                    ", gid=" + gid +
                    '}';
        }
    }

}
