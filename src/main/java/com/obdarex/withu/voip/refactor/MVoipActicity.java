/*
 * Hosts a voice or video call screen. startCall packs a group id, a user id, an outgoing flag and
 * a video flag into an intent, and onCreate reads them back. refresh then picks the fragments to
 * show and registers call-state, system-dialog, headset and peer-data listeners, which onDestroy
 * removes again. switchFragment puts a waiting fragment in the top container and a session or
 * video fragment in the bottom one, depending on whether MVoipManager reports a session in
 * progress. The fragments read peer data through the CallInfoProvider getters. Leaving the screen,
 * by back or by being stopped, ends a call that is still ringing or minimises one that is
 * connected.
 */
package com.obdarex.withu.voip.refactor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.util.LongSparseArray;
import android.view.View;
import android.widget.FrameLayout;

import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.voip.sdk.EngineSdkCallState;
import com.obdarex.voip.sdk.logic.sip.aidl.model.CallInfo;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.QinJianBaseActivity;
import com.obdarex.withu.album.AlbumManager;
import com.obdarex.withu.album.DualEntityLoader;
import com.obdarex.withu.album.EmptyDataListener;
import com.obdarex.withu.album.GroupDataCache;
import com.obdarex.core.util.Logger;
import com.obdarex.withu.voip.common.HeadSetCallBack;
import com.obdarex.withu.voip.common.SystemDialogMonitor;
import com.obdarex.withu.voip.common.VoipNotifier;

/**
 * Call activity.
 *
 */
public class MVoipActicity extends QinJianBaseActivity implements CallInfoProvider {

    /**
     * Log tag used by switchFragment.
     */
    private String TAG = "MVoipActicity";

    /**
     * Set by onBackPressed so that the onStop that follows does not run handleBackAction a second
     * time.
     */
    private boolean backPressed = false;
    private FrameLayout bottomLayout;
    private FrameLayout topLayout;
    /**
     * The fragment last placed by switchFragment. Later switches check its type to decide whether
     * to reuse it, and handleBackAction checks it to decide whether to minimise.
     */
    MVoipBaseFragment fragment;
    boolean callOut;
    boolean callVideo;
    private long groupId;
    long userId;
    /**
     * groupEntity, userEntity and callEntity are returned by the CallInfoProvider getters. This
     * class never assigns them itself, so they read null unless something else in the package
     * assigns them.
     */
    GroupInfo groupEntity;
    LongSparseArray<UserInfo> userEntities;
    UserInfo userEntity;
    Contact callEntity;

    /**
     * Group data listener.
     */
    private EmptyDataListener groupListener = new ActivityDataCallback(this);

    /**
     * User entity change listener.
     */
    private DualEntityLoader.DualEntityListener userListener = new PeerChangeListener(this);

    /**
     * Call state listener.
     */
    private CallEventListener callStateListener = new CallEventDispatcher(this);

    /**
     * System dialog listener.
     */
    private SystemDialogMonitor.SystemDialogListener callListener = new SessionRefreshListener(this);

    /**
     * Headset listener.
     */
    private HeadSetCallBack.HeadsetListener headsetListener = new HeadsetStateListener(this);

    /**
     * Start a call session.
     * @param context Context
     * @param groupId group id
     * @param userId user id
     * @param callOut call into / out flag
     * @param callVideo call video flag
     */
    public static void startCall(Context context, long groupId, long userId, boolean callOut, boolean callVideo) {
        Intent intent = new Intent(context, MVoipActicity.class);
        // These four keys must match the ones parseIntent reads, and the ids are stored as longs.
        intent.putExtra("key_gid", groupId);
        intent.putExtra("key_uid", userId);
        intent.putExtra("KEY_VOIP_CALL_OUT", callOut);
        intent.putExtra("KEY_VOIP_CALL_VIDEO", callVideo);
        // Android requires this flag when the context is not an Activity, such as a service or the
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mvoip);
        // parseIntent may call finish when both ids are missing, yet findViews and refresh still
        // run. refresh still registers its listeners, while switchFragment returns early because
        // isFinishing is true.
        parseIntent();

        // findViews must come before refresh, because switchFragment uses both containers.
        findViews();
        refresh();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // This only replaces the stored intent; the ids and flags parsed in onCreate are not read
        // again here.
        setIntent(intent);
    }

    private void parseIntent() {
        Intent intent = getIntent();
        callOut = getIntent().getBooleanExtra("KEY_VOIP_CALL_OUT", false);
        callVideo = getIntent().getBooleanExtra("KEY_VOIP_CALL_VIDEO", false);
        // The long extra is read first. An id put as an int is not returned by getLongExtra, so
        // the int form is tried whenever the long lookup yields -1.
        groupId = intent.getLongExtra("key_gid", -1);

        if (-1 == groupId) {
            groupId = intent.getIntExtra("key_gid", -1);
        }

        userId = intent.getLongExtra("key_uid", -1);
        if (-1 == userId) {
            userId = intent.getIntExtra("key_uid", -1);
        }

        // The activity closes only when both ids are missing. One id is enough: for example,
        // groupId -1 with userId 42 goes on to the contact-pair branch in refresh.
        if (-1 == groupId && -1 == userId) {
            finish();
        }
    }

    private void refresh() {
        // Cancels the call notification that minimizeToFloatWindow shows, since the full screen is
        // visible again.
        VoipNotifier.getInstance().cancelNotification();
        SystemDialogMonitor.getInstance().addListener(callListener);
        HeadSetCallBack.getInstance().addListener(headsetListener);

        // The current session state decides the layout, not the intent alone, so reopening during
        // a connected call shows the session fragment directly.
        switchFragment(MVoipManager.getInstance().isInSession(), callVideo, callOut);
        // A positive group id selects group data; otherwise the peer is loaded as a contact pair
        // of the logged-in user and userId. onDestroy must take the same branch to remove the
        // matching listener.
        if (groupId > 0) {
            GroupDataCache.getInstance(groupId).addListener(groupListener, true);
        } else {
            AlbumManager.getInstance().openContactPair(LoginUserManager.getInstance().getUid(), userId).addListener(userListener);
        }

        registerCallStateListener();
    }

    /**
     * Chooses fragments from three inputs. In a session with video, an existing MVoipVideoFragment
     * is reused through refreshCallState, or a new one is created; with audio, a new audio
     * fragment is always created. In both session cases any waiting fragment is removed and the
     * top container is cleared. Outside a session, an outgoing video call shows a video fragment
     * below a waiting fragment, and an incoming video call shows only the waiting fragment. An
     * audio call shows the waiting fragment and removes any video fragment. Fragments are tagged
     * by simple class name so they can be found again.
     */
    final void switchFragment(boolean inSession, boolean callVideo, boolean callOut) {
        Logger.debug(TAG, "switch fragment [ isSession "+ inSession + ", isVideo " + callVideo + ", isCallOut " + callOut + "]");
        // Fragment transactions on a finishing activity are skipped, which also covers the case
        // where parseIntent called finish.
        if (isFinishing()) {
            return;
        }

        if (inSession) {
            if (callVideo) {
                if (fragment != null && fragment instanceof MVoipVideoFragment) {
                    ((MVoipVideoFragment)fragment).refreshCallState();
                } else {
                    bottomLayout.setVisibility(View.VISIBLE);

                    MVoipBaseFragment f = MVoipVideoFragment.create(this);
                    // commitAllowingStateLoss allows the swap even after the activity state has
                    // been saved. The cost is that such a change is not part of the saved state.
                    getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.voip_bottom_layout, f, f.getClass().getSimpleName())
                            .commitAllowingStateLoss();
                    fragment = f;
                }
            } else {
                bottomLayout.setVisibility(View.VISIBLE);

                MVoipBaseFragment f = MVoipAudioFragment.create(this);
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.voip_bottom_layout, f, f.getClass().getSimpleName())
                        .commitAllowingStateLoss();
                fragment = f;
            }

            {
                // The waiting fragment is found by its tag rather than through the fragment field,
                // because in the outgoing video layout the field holds the video fragment.
                Fragment f = getSupportFragmentManager().findFragmentByTag(MVoipWaitFragment.class.getSimpleName());
                if (f != null) {
                    getSupportFragmentManager().beginTransaction().remove(f).commitAllowingStateLoss();
                }
            }

            // The top container is emptied and hidden, so only the bottom session fragment stays
            // visible.
            topLayout.removeAllViews();
            topLayout.setVisibility(View.GONE);
        } else {
            if (callVideo) {
                if (callOut) {
                    topLayout.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.VISIBLE);

                    MVoipBaseFragment videoFragment = MVoipVideoFragment.create(this);
                    getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.voip_bottom_layout, videoFragment, videoFragment.getClass().getSimpleName())
                            .commitAllowingStateLoss();

                    {
                        // Passes the field this.callVideo, not the parameter of the same name; the
                        // two differ when a caller passes a different flag.
                        MVoipBaseFragment f = MVoipWaitFragment.newInstance(groupId, userId, this.callVideo, callOut, this);
                        getSupportFragmentManager()
                                .beginTransaction()
                                .replace(R.id.voip_top_layout, f, f.getClass().getSimpleName())
                                .commitAllowingStateLoss();
                    }
                    // In this layout the video fragment, not the waiting one, is kept as the
                    // current fragment.
                    fragment = videoFragment;
                } else {
                    MVoipBaseFragment f = MVoipWaitFragment.newInstance(groupId, userId, this.callVideo, callOut, this);
                    getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.voip_top_layout, f, f.getClass().getSimpleName())
                            .commitAllowingStateLoss();
                    fragment = f;

                    // An incoming video call shows only the waiting fragment, so the bottom
                    // container is hidden.
                    bottomLayout.setVisibility(View.GONE);
                }
            } else {
                MVoipBaseFragment f = MVoipWaitFragment.newInstance(groupId, userId, this.callVideo, callOut, this);
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.voip_top_layout, f, f.getClass().getSimpleName())
                        .commitAllowingStateLoss();
                fragment = f;

                {
                    // A video fragment left over from an earlier video layout is removed by its
                    // tag, so it does not stay in the bottom container that is hidden next.
                    Fragment fs = getSupportFragmentManager().findFragmentByTag(MVoipVideoFragment.class.getSimpleName());
                    if (fs != null) {
                        getSupportFragmentManager().beginTransaction().remove(fs).commitAllowingStateLoss();
                    }

                }

                bottomLayout.removeAllViews();
                bottomLayout.setVisibility(View.GONE);
            }
        }
    }

    private void findViews() {
        bottomLayout = (FrameLayout) findViewById(R.id.voip_bottom_layout);
        topLayout = (FrameLayout) findViewById(R.id.voip_top_layout);
    }

    private void registerCallStateListener() {
        MVoipManager.getInstance().addCallStateListener(callStateListener);
    }

    private void unregisterCallStateListener() {
        MVoipManager.getInstance().removeCallStateListener(callStateListener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping without a back press, for example when the user goes home, is handled like
        // back: a ringing call ends and a connected one is minimised.
        if (!backPressed) {
            handleBackAction();
        }
    }

    @Override
    protected void onDestroy() {
        // Mirrors the registrations in refresh, using the same groupId test and the same uid and
        // userId pair.
        if (groupId > 0) {
            GroupDataCache.getInstance(groupId).removeListener(groupListener);
        } else {
            AlbumManager.getInstance().openContactPair(LoginUserManager.getInstance().getUid(), userId).removeListener(userListener);
        }
        unregisterCallStateListener();
        SystemDialogMonitor.getInstance().removeListener(callListener);
        HeadSetCallBack.getInstance().removeListener(headsetListener);

        Logger.info("Voip", "MActicity onDestroy ");
        super.onDestroy();
    }

    @Override
    public GroupInfo getGroup() {
        return groupEntity;
    }

    @Override
    public UserInfo getUserInfo() {
        return userEntity;
    }

    @Override
    public Contact getCallContact() {
        return callEntity;
    }

    @Override
    public void onBackPressed() {
        backPressed = true;
        handleBackAction();
    }

    private void handleBackAction() {
        // Without call info there is no call to end or minimise, so nothing happens.
        CallInfo callInfo = MVoipManager.getInstance().getCallInfo();
        if (callInfo == null) {
            return;
        }
        // The SDK state is converted through its ordinal, so each ordinal of the call-state enum
        // must match the corresponding EngineSdkCallState value.
        switch (EngineSdkCallState.swigToEnum(callInfo.getCallState().ordinal())) {
            // Every state before the call connects (dialling, ringing or answering) ends the call,
            // with an empty string argument.
            case ES_STATE_ON_CALL_REQUEST_CALLING_OUT:
            case ES_STATE_ON_CALL_INCOMMING_CALL:
            case ES_STATE_ON_CALL_CALLING_OUT:
            case ES_STATE_ON_CALL_RINGBACK_TONE:
            case ES_STATE_ON_CALL_ANSWERING_CALL:
                MVoipManager.getInstance().endCall("");
                break;
            // A connected call is not ended. It is minimised only when the current fragment is a
            // session fragment; otherwise nothing happens.
            case ES_STATE_ON_CALL_IN_ACTIVE_SESSION:
                if (fragment != null && fragment instanceof MVoipSessionFragment) {
                    ((MVoipSessionFragment)fragment).minimizeToFloatWindow();
                }
                break;
            default:
                break;
        }
    }
}
