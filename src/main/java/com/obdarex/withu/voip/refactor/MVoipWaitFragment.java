/*
 * Shows the ringing screen before a call connects, for outgoing or incoming, video or audio calls.
 * Creating the view reads ids and flags from the arguments, places the call when outgoing,
 * inflates the matching layout, binds views and shows the peer. Buttons forward accept, hangup and
 * audio switching to the voip manager, and activity callbacks call refreshPeerInfo again as data
 * arrives.
 */
package com.obdarex.withu.voip.refactor;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdarex.withu.R;
import com.obdarex.withu.album.MessageTextUtils;
import com.obdarex.withu.avatar.AvatarLoader;
import com.obdarex.withu.imageloader.util.BlurLoadParam;
import com.obdarex.withu.imageloader.util.ImageLoaderHelper;
import com.obdarex.withu.util.AppUtils;

public class MVoipWaitFragment extends MVoipBaseFragment implements View.OnClickListener {

    private View rootView;
    /**
     * Only one of the two stubs is ever inflated, chosen by videoCall; a ViewStub can be inflated
     * once, since inflating removes it from its parent.
     */
    private ViewStub videoLayoutStub;
    private ViewStub audioLayoutStub;

    private ImageView backgroundImage;
    private ImageView avatarImage;
    private TextView userNameText;
    private TextView hintText;
    private RelativeLayout acceptButton;
    private RelativeLayout hangupButton;
    private RelativeLayout changeAudioButton;

    /**
     * A groupId of zero or below makes refreshPeerInfo treat the call as one-to-one and show the
     * peer contact.
     */
    private long groupId;
    private long userId;

    private boolean videoCall;
    private boolean outgoing;

    /**
     * Set as the last step of initViews; until then refreshPeerInfo loads data but touches no
     * views.
     */
    public boolean viewsReady = false;

    /**
     * The ids and flags travel in the arguments bundle under keys that onCreateView reads back,
     * while the provider is set directly on the field.
     */
    public static MVoipBaseFragment newInstance(long gid, long uid, boolean videoCall, boolean outgoing, CallInfoProvider provider) {
        MVoipWaitFragment fragment = new MVoipWaitFragment();
        fragment.provider = provider;

        Bundle extras = new Bundle();
        extras.putLong("key_gid", gid);
        extras.putLong("key_uid", uid);
        extras.putBoolean("KEY_VOIP_CALL_VIDEO", videoCall);
        extras.putBoolean("KEY_VOIP_CALL_OUT", outgoing);
        fragment.setArguments(extras);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_voip_wait, container, false);

        this.groupId = getArguments().getLong("key_gid");
        this.userId = getArguments().getLong("key_uid");
        // Missing flags default to false, and missing ids to zero, which is read as a call with no
        // group.
        this.outgoing = getArguments().getBoolean("KEY_VOIP_CALL_OUT", false);
        this.videoCall = getArguments().getBoolean("KEY_VOIP_CALL_VIDEO", false);

        videoLayoutStub = (ViewStub) rootView.findViewById(R.id.fragment_voip_video_layout);
        audioLayoutStub = (ViewStub) rootView.findViewById(R.id.fragment_voip_audio_layout);

        startWaitingCall();
        return rootView;
    }

    private void initViews() {
        backgroundImage = (ImageView) rootView.findViewById(R.id.voip_wait_bg);
        avatarImage = (ImageView) rootView.findViewById(R.id.voip_wait_user_avatar);
        userNameText = (TextView) rootView.findViewById(R.id.voip_wait_user_name);
        hintText = (TextView) rootView.findViewById(R.id.voip_wait_hint);

        acceptButton = (RelativeLayout) rootView.findViewById(R.id.voip_accept);
        hangupButton = (RelativeLayout) rootView.findViewById(R.id.voip_hangup);
        changeAudioButton = (RelativeLayout) rootView.findViewById(R.id.voip_call_wait_change_audio);

        acceptButton.setOnClickListener(this);
        hangupButton.setOnClickListener(this);
        // The audio switch button may be absent from the inflated layout, so its listener is set
        // only when it is found.
        if (changeAudioButton != null) {
            changeAudioButton.setOnClickListener(this);
        }

        // Outgoing calls hide the accept button and share one hint; incoming calls pick a hint by
        // call type.
        if (outgoing) {
            acceptButton.setVisibility(View.GONE);
            hintText.setText(AppUtils.getStringOrEmpty(R.string.video_call_out_wait));
        } else {
            if (videoCall) {
                hintText.setText(AppUtils.getStringOrEmpty(R.string.video_call_in_wait_video));
            } else {
                hintText.setText(AppUtils.getStringOrEmpty(R.string.video_call_in_wait_audio));
            }
        }

        if (videoCall && outgoing) {
            backgroundImage.setVisibility(View.GONE);
        }
        viewsReady = true;
    }

    private void startWaitingCall() {
        if (outgoing) {
            // The third argument is the inverse of videoCall, so a video call passes false.
            MVoipManager.getInstance().makeCall(userId, groupId, !videoCall);
        }

        if (videoCall) {
            View root = videoLayoutStub.inflate();
            root.setVisibility(View.VISIBLE);
        } else {
            View root = audioLayoutStub.inflate();
            root.setVisibility(View.VISIBLE);
        }

        // Views are bound before data is shown, because refreshPeerInfo returns early until
        // viewsReady is set.
        initViews();
        refreshPeerInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // This button does two things: an outgoing caller switches to audio, while an incoming
            // callee accepts through acceptCall rather than answerCall.
            case R.id.voip_call_wait_change_audio:
                if (outgoing) {
                    MVoipManager.getInstance().switchToAudioByState();
                } else {
                    MVoipManager.getInstance().acceptCall();
                }
                break;

            case R.id.voip_accept:
                // As with makeCall, the flag passed is the inverse of videoCall.
                MVoipManager.getInstance().answerCall(!videoCall);
                break;

            case R.id.voip_hangup:
                MVoipManager.getInstance().endCall("");
                break;

            default:
                break;
        }
    }


    @Override
    public void refreshPeerInfo() {
        // loadEntities runs before the readiness check, so it runs even while the views are not
        // bound.
        loadEntities();

        if (!this.viewsReady) {
            return;
        }

        if (groupId <= 0) {
            if (callEntity != null) {
                userNameText.setText(MessageTextUtils.getSenderLabel(callEntity));
                AvatarLoader.loadAvatar(callEntity.getAvatarUrl(), R.drawable.n_i_morentouxiang_200, avatarImage);

                // The blurred background loads only when the avatar URL is non-empty, and it is
                // not kept in the memory cache.
                if (backgroundImage != null && !TextUtils.isEmpty(callEntity.getAvatarUrl())) {
                    BlurLoadParam param = new BlurLoadParam();
                    param.cacheInMemory = false;
                    ImageLoaderHelper.displayImage(callEntity.getAvatarUrl(), backgroundImage, param);
                }
            }

        } else if (userEntity != null && userEntity.getExtraInfo() != null && avatarImage != null) {
            // The string from getSessionTitle serves as the image source for both the avatar and
            // the background.
            String avatart = MessageTextUtils.getSessionTitle(userEntity, userEntity.getExtraInfo());

            AvatarLoader.loadImageOrPlaceholder(avatart, R.drawable.n_i_morentouxiang_200, avatarImage);

            if (backgroundImage != null && !TextUtils.isEmpty(avatart)) {
                BlurLoadParam param = new BlurLoadParam();
                param.cacheInMemory = false;
                ImageLoaderHelper.displayImage(avatart, backgroundImage, param);
            }
            // The name is set only once the group is loaded; until then the text is left
            // unchanged.
            if (groupEntity != null) {
                userNameText.setText(MessageTextUtils.getDisplayName(groupEntity, userEntity));
            }
        }
    }
}
