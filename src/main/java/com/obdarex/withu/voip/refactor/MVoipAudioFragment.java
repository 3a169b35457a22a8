/*
 * Shows a connected audio call: the peer's name, avatar and blurred background, a running session
 * timer, and buttons for mute, hands-free, hang-up and minimising to a floating window. Each time
 * refreshPeerInfo runs, peer data is fetched from the activity through the provider. The mute and
 * hands-free toggles are pushed straight to the call engine.
 */
package com.obdarex.withu.voip.refactor;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarex.voip.sdk.logic.sip.SipLogicApi;
import com.obdarex.voip.sdk.logic.sip.service.EngineLoader;
import com.obdarex.withu.R;
import com.obdarex.withu.album.MessageTextUtils;
import com.obdarex.withu.avatar.AvatarLoader;
import com.obdarex.withu.imageloader.util.BlurLoadParam;
import com.obdarex.withu.imageloader.util.ImageLoaderHelper;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.views.JyCustomSessionTimeTextView;
import com.obdarex.withu.voip.FloatWindowService;
import com.obdarex.withu.voip.common.VoipNotifier;

/**
 * Audio holder.
 *
 */
public class MVoipAudioFragment extends MVoipSessionFragment implements View.OnClickListener {

    private ImageView handsFreeIcon;
    private ImageView switchWindowIcon;
    private ImageView muteIcon;
    private JyCustomSessionTimeTextView sessionTimeView;

    private ImageView backgroundView;
    private ImageView avatarView;
    private TextView nameView;

    /**
     * Local toggle states, both off when the fragment is created. updateControls pushes handsFree
     * to the engine, and both states set the button images.
     */
    private boolean handsFree = false;
    private boolean muted = false;
    /**
     * Becomes true once bindViews has run. refreshPeerInfo can be called before the view exists
     * and must not touch the views until then.
     */
    private boolean viewsBound = false;

    /**
     * Create audio fragment.
     * @return voip activity fragment
     */
    public static MVoipBaseFragment create(CallInfoProvider provider) {
        // The provider is held in a field rather than in the arguments bundle, so only an instance
        // built by create has it.
        MVoipAudioFragment videoFragment = new MVoipAudioFragment();
        videoFragment.provider = provider;
        videoFragment.setArguments(new Bundle());
        return videoFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mvoipaudio, container, false);
        // bindViews must run first, because updateControls reads the bound views.
        bindViews(view);
        updateControls();

        return view;
    }

    private void bindViews(View view) {
        backgroundView = (ImageView) view.findViewById(R.id.voip_audio_bg);
        avatarView = (ImageView) view.findViewById(R.id.voip_audio_wait_user_avatar);
        nameView = (TextView) view.findViewById(R.id.voip_audio_wait_user_name);

        sessionTimeView = (JyCustomSessionTimeTextView) view.findViewById(R.id.voip_audio_session_time);

        muteIcon = (ImageView) view.findViewById(R.id.voip_audio_mute_icon);
        muteIcon.setOnClickListener(this);

        handsFreeIcon = (ImageView) view.findViewById(R.id.voip_audio_hands_free_icon);
        handsFreeIcon.setOnClickListener(this);

        view.findViewById(R.id.voip_audio_hangup_icon).setOnClickListener(this);

        switchWindowIcon = (ImageView) view.findViewById(R.id.iv_switch_window);
        switchWindowIcon.setOnClickListener(this);

        viewsBound = true;
    }

    private void updateControls() {
        // Without call info, the timer is started without a start time being set.
        if (MVoipManager.getInstance().getCallInfo() != null) {
            sessionTimeView.setStartTime(MVoipManager.getInstance().getCallInfo().getCallStartTime());
        }

        sessionTimeView.start();
        sessionTimeView.setVisibility(View.VISIBLE);
        switchWindowIcon.setVisibility(View.VISIBLE);
        switchWindowIcon.setVisibility(View.VISIBLE);

        if (handsFree) {
            handsFreeIcon.setImageResource(R.drawable.button_mianti_s_m);
        } else {
            handsFreeIcon.setImageResource(R.drawable.button_mianti_n_m);
        }

        if (muted) {
            muteIcon.setImageResource(R.drawable.n_b_jingyin_100_s);
        } else {
            muteIcon.setImageResource(R.drawable.n_b_jingyin_100_n);
        }

        // Applies the current hands-free state, off for a new fragment, to the engine each time
        // the view is built.
        SipLogicApi.setHandfree(null, handsFree);
        refreshPeerInfo();
    }

    @Override
    public void refreshPeerInfo() {
        // The peer fields are reloaded from the provider before the viewsBound check, so they are
        // current even while the views are not ready.
        loadEntities();
        if (!viewsBound) {
            return;
        }

        // A contact, when present, takes precedence over user data. If there is neither a contact
        // nor a user with extra info, the views keep what they already show.
        if (callEntity != null) {
            String peerName = MessageTextUtils.getSenderLabel(callEntity);
            nameView.setText(peerName);

            String peerUrl = callEntity.getAvatarUrl();
            AvatarLoader.loadAvatar(peerUrl, R.drawable.n_i_morentouxiang_200, avatarView);

            if (null != backgroundView && !TextUtils.isEmpty(callEntity.getAvatarUrl())) {
                BlurLoadParam param = new BlurLoadParam();
                param.cacheInMemory = false;
                ImageLoaderHelper.displayImage(callEntity.getAvatarUrl(), backgroundView, param);
            }
        } else if (userEntity != null && userEntity.getExtraInfo() != null) {
            if (avatarView == null) {
                return;
            }

            // The string from getSessionTitle serves as both the avatar URL and the background URL
            // in this branch.
            String peerUrl = MessageTextUtils.getSessionTitle(userEntity, userEntity.getExtraInfo());

            AvatarLoader.loadImageOrPlaceholder(peerUrl, R.drawable.n_i_morentouxiang_200, avatarView);
            if (null != backgroundView && !TextUtils.isEmpty(peerUrl)) {
                BlurLoadParam param = new BlurLoadParam();
                param.cacheInMemory = false;
                ImageLoaderHelper.displayImage(peerUrl, backgroundView, param);
            }

            String peerName = MessageTextUtils.getDisplayName(groupEntity, userEntity);
            nameView.setText(peerName);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_switch_window:
                minimizeToFloatWindow();
                break;
            case R.id.voip_audio_hangup_icon:
            // Both hang-up ids end the call with an empty string, stop the timer and close the
            // host activity.
            case R.id.voip_accept_hangup_icon:
                MVoipManager.getInstance().endCall("");
                if (sessionTimeView != null) {
                    sessionTimeView.stop();
                }
                if (activity != null) {
                    activity.finish();
                }
                break;
            case R.id.voip_audio_mute_icon:
                muted = !muted;

                // The engine's current call is muted or unmuted first; the icon then follows the
                // new state.
                EngineLoader.getInstance().getCurrentCallInfo().setTransmitingAudioMute(muted);

                if (muted) {
                    muteIcon.setImageResource(R.drawable.n_b_jingyin_100_s);
                } else {
                    muteIcon.setImageResource(R.drawable.n_b_jingyin_100_n);
                }
                break;
            case R.id.voip_audio_hands_free_icon:
                handsFree = !handsFree;
                SipLogicApi.setHandfree(null, handsFree);
                if (handsFree) {
                    handsFreeIcon.setImageResource(R.drawable.button_mianti_s_m);
                } else {
                    handsFreeIcon.setImageResource(R.drawable.button_mianti_n_m);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void minimizeToFloatWindow() {
        // The name falls back to the unknown-user string only when group and user are both known
        // but the display name is empty. If either is missing, the notification gets an empty
        // name.
        String name = "";
        if (userEntity != null && groupEntity != null) {
            name = MessageTextUtils.getDisplayName(groupEntity, userEntity);
            if (TextUtils.isEmpty(name)) {
                name = AppUtils.getStringRes(R.string.status_history_user_unknow);
            }
        }
        VoipNotifier.getInstance().showNotification(name, MVoipManager.getInstance().isVideoEnabled());
        // Starts the floating window with 2, where the video fragment passes 1, and then closes
        // the activity without ending the call here.
        FloatWindowService.start(activity, 2);
        activity.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer view is null when onCreateView never ran, hence the check.
        if (sessionTimeView != null) {
            sessionTimeView.stop();
        }
    }
}
