/*
 * Builds the current user's page: a header row and seven menu rows, each opening another activity
 * when tapped and most also logging an analytics event. In onCreateView, initViews styles and
 * wires the rows, and then requestUserInfo sends requests for the logged-in user's contact data
 * and the unread count. Events whose type codes registerEvents adds are handed by onProcessEvent
 * to a runnable on the UI thread. setUserVisibleHint, onResume and onStop track visibility and
 * repeat the requests each time the page is shown.
 */
package com.obdarex.withu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.core.process.command.ContactSyncManager;
import com.obdarex.core.process.command.NotifyCommandSender;
import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.ChatListActivity;
import com.obdarex.withu.activity.ContactListActivity;
import com.obdarex.withu.activity.FeedMomentActivity;
import com.obdarex.withu.activity.MyWalletActivity;
import com.obdarex.withu.activity.RoleManageActivity;
import com.obdarex.withu.activity.SettingsActivity;
import com.obdarex.withu.activity.UserDataActivity;
import com.obdarex.withu.activity.UserQRCodeActivity;
import com.obdarex.withu.analytics.EventLogger;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.core.util.Logger;
import com.obdarex.withu.views.LeftImageTextRightImageLayout;
import com.obdarex.withu.views.LeftImageTextRightTextImageLayout;
import com.obdarex.withu.views.TitleLayout;

/**
 * Every row registers this one instance as its click listener, and onClick tells the rows apart by
 * view id.
 */
public class UserInfoFragment extends QinJianBaseFragment implements View.OnClickListener {

    private RelativeLayout userInfoLayout;
    LeftImageTextRightTextImageLayout feedMomentLayout;
    private LeftImageTextRightImageLayout contactsLayout;
    private LeftImageTextRightImageLayout qjInfoOperateLayout;
    private LeftImageTextRightImageLayout qrCodeLayout;
    private LeftImageTextRightImageLayout qjHelperLayout;
    private LeftImageTextRightImageLayout walletLayout;
    private LeftImageTextRightImageLayout settingLayout;

    /**
     * These package-private fields can be reached by other classes in this package. This class
     * binds the two views in initViews and reads unreadCount there.
     */
    ImageView avatarView;
    TextView nameView;
    Contact currentUser;
    long currentUserId;
    /**
     * Starts at 0, so the badge is hidden when the view is first built unless the value has become
     * positive by then.
     */
    long unreadCount = 0;

    /**
     * Sets an empty Bundle rather than none, so getArguments returns non-null for this fragment.
     */
    public static UserInfoFragment newInstance() {
        UserInfoFragment fragment = new UserInfoFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself. Passing container still lets the root's layout_ attributes resolve.
        View view = inflater.inflate(R.layout.fragment_user_info, container, false);
        // initViews runs first, so every row field is bound before requestUserInfo sends anything.
        initViews(view);
        requestUserInfo();
        return view;
    }

    /**
     * Stores the logged-in uid in currentUserId, then sends two requests without waiting for
     * replies. It runs on view creation and on every onVisible, so the same requests can go out
     * several times in a row.
     */
    private void requestUserInfo() {
        currentUserId = LoginUserManager.getInstance().getUid();
        ContactSyncManager.requestUser(currentUserId);
        NotifyCommandSender.requestUnread();

    }

    private void initViews(View rootView) {
        TitleLayout titleBar = (TitleLayout) rootView.findViewById(R.id.titlebar);
        titleBar.setTitle(getResources().getString(R.string.chat_self), 0, null);

        userInfoLayout = (RelativeLayout) rootView.findViewById(R.id.userinfo_my_layout);
        avatarView = (ImageView) rootView.findViewById(R.id.user_item_left_avatar);
        nameView = (TextView) rootView.findViewById(R.id.user_item_left_text);

        feedMomentLayout = (LeftImageTextRightTextImageLayout) rootView.findViewById(R.id.userinfo_feedmoment_layout);
        contactsLayout = (LeftImageTextRightImageLayout) rootView.findViewById(R.id.userinfo_contacts_layout);
        qjInfoOperateLayout = (LeftImageTextRightImageLayout) rootView.findViewById(R.id.userinfo_qj_info_operate_layout);
        qrCodeLayout = (LeftImageTextRightImageLayout) rootView.findViewById(R.id.userinfo_myre_layout);
        qjHelperLayout = (LeftImageTextRightImageLayout) rootView.findViewById(R.id.userinfo_qj_helper_layout);
        walletLayout = (LeftImageTextRightImageLayout) rootView.findViewById(R.id.userinfo_wallet_layout);
        settingLayout = (LeftImageTextRightImageLayout) rootView.findViewById(R.id.userinfo_setting_layout);

        // Each row goes through the same steps in order: background, icon, title, listener. The
        // header row gets only a background and a listener here.
        userInfoLayout.setBackgroundResource(R.color.cc17);
        feedMomentLayout.setBackgroundResource(R.color.cc17);
        contactsLayout.setBackgroundResource(R.color.cc17);
        qjInfoOperateLayout.setBackgroundResource(R.color.cc17);
        qrCodeLayout.setBackgroundResource(R.color.cc17);
        qjHelperLayout.setBackgroundResource(R.color.cc17);
        walletLayout.setBackgroundResource(R.color.cc17);
        settingLayout.setBackgroundResource(R.color.cc17);

        feedMomentLayout.setIcon(R.drawable.n_i_feedmoment_56);
        contactsLayout.setIcon(R.drawable.n_i_tongxunlu_56);
        qjInfoOperateLayout.setIcon(R.drawable.n_i_qunshenfen_56);
        qrCodeLayout.setIcon(R.drawable.n_i_erweima_56);
        qjHelperLayout.setIcon(R.drawable.n_i_xiaoguanjia_56);
        walletLayout.setIcon(R.drawable.n_i_qianbao_56);
        settingLayout.setIcon(R.drawable.n_i_shezhi_56);

        feedMomentLayout.setTitle(AppUtils.getStringRes(R.string.feedmoment_name));
        contactsLayout.setTitle(AppUtils.getStringRes(R.string.user_info_contacts));
        // The role-management row takes its title from the user_info_setting string, while the
        // settings row uses user_settings.
        qjInfoOperateLayout.setTitle(AppUtils.getStringRes(R.string.user_info_setting));
        qrCodeLayout.setTitle(AppUtils.getStringRes(R.string.user_qr_code));
        qjHelperLayout.setTitle(AppUtils.getStringRes(R.string.user_qj_helper));
        walletLayout.setTitle(AppUtils.getStringRes(R.string.user_qj_wallet));
        settingLayout.setTitle(AppUtils.getStringRes(R.string.user_settings));

        // All eight rows, header included, share this fragment as their listener.
        userInfoLayout.setOnClickListener(this);
        feedMomentLayout.setOnClickListener(this);
        contactsLayout.setOnClickListener(this);
        qjInfoOperateLayout.setOnClickListener(this);
        qrCodeLayout.setOnClickListener(this);
        qjHelperLayout.setOnClickListener(this);
        walletLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);

        // The badge reflects unreadCount as it is when the view is built. For 5, the badge shows
        // the text "5" with the tt7 size, the cc17 color and the unread background. For 0, the
        // badge view is set to GONE and takes no space.
        if (unreadCount > 0) {
            feedMomentLayout.getBadgeView().setVisibility(View.VISIBLE);
            feedMomentLayout.setBadge(String.valueOf(unreadCount),
                    R.dimen.tt7, AppUtils.getColorOrDefault(R.color.cc17), R.drawable.img_qinjianmain_unread_newmsg_bg);
        } else {
            feedMomentLayout.getBadgeView().setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // isDoubleClick comes from the base class; a tap it flags is dropped before any activity
        // starts.
        if (isDoubleClick(v)) {
            return;
        }

        // Matches by view id, so an id not listed here falls through to default and does nothing.
        // Contacts is the only listed row that logs no analytics event.
        switch (v.getId()) {
            case R.id.userinfo_my_layout:
                UserDataActivity.start(activity);
                EventLogger.logEvent(activity, "me_data");
                break;
            case R.id.userinfo_feedmoment_layout:
                // currentUserId is assigned in requestUserInfo, which runs during onCreateView,
                // so it holds the login uid before any row can be tapped.
                FeedMomentActivity.start(activity, currentUserId);
                EventLogger.logEvent(activity, "moments_feed");
                break;
            case R.id.userinfo_contacts_layout:
                ContactListActivity.start(activity);
                break;
            case R.id.userinfo_qj_info_operate_layout:
                RoleManageActivity.start(activity);
                EventLogger.logEvent(activity, "me_data_gpdata");
                break;
            case R.id.userinfo_myre_layout:
                UserQRCodeActivity.start(activity);
                EventLogger.logEvent(activity, "me_code");
                break;
            case R.id.userinfo_qj_helper_layout:
                // The helper row opens a chat through ChatListActivity with fixed arguments
                // instead of a screen of its own.
                ChatListActivity.startChat(activity, 3, 9999, -1);
                EventLogger.logEvent(activity, "me_cs");
                break;
            case R.id.userinfo_wallet_layout:
                MyWalletActivity.launch(activity);
                EventLogger.logEvent(activity, "me_money");
                break;
            case R.id.userinfo_setting_layout:
                SettingsActivity.start(activity);
                EventLogger.logEvent(activity, "me_set");
                break;
            default:
                break;
        }
    }

    @Override
    protected void registerEvents() {
        // response types handled by onProcessEvent
        subscribedTypes.add(8193);
        subscribedTypes.add(1179651);
    }

    @Override
    public void onProcessEvent(ResponseEntity entity) {
        // runOnUiThread runs the runnable at once when already on the main thread and otherwise
        // queues it there. Either way, its work happens on the main thread whichever thread
        // delivers the event.
        activity.runOnUiThread(new UserInfoDataRunnable(this, entity));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Logger.debug(tag, "setUserVisibleHint isVisibleToUser:" + isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can change before the fragment is attached, while activity is still null.
        // Nothing runs then, and onResume later calls onVisible if the hint is true.
        if (activity != null) {
            if (isVisibleToUser) {
                onVisible();
            } else {
                onInvisible();
            }
        }
    }

    @Override
    public void onResume() {
        Logger.debug(tag, "onResume :"+getUserVisibleHint());
        super.onResume();
        // Only a page whose hint is true refreshes on resume, so a page kept hidden does not
        // resend the requests.
        if (getUserVisibleHint()) {
            onVisible();
        }
    }

    @Override
    public void onStop() {
        Logger.debug(tag, "onStop :"+getUserVisibleHint());
        super.onStop();
        // Mirrors onResume: onInvisible is only called for a page whose hint is true, and its body
        // is empty.
        if (getUserVisibleHint()) {
            onInvisible();
        }
    }

    /**
     * Showing the page resends both requests. On first display they can go out twice, once from
     * onCreateView and once from onResume.
     */
    private void onVisible() {
        requestUserInfo();
    }

    private void onInvisible() {
    }
}
