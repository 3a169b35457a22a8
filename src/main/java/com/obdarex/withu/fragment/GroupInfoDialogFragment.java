/*
 * Shows a dialog with a group's profile and one action button. show puts the GroupProfile into the
 * arguments as a Serializable, and onPrepare reads it back and decodes a default avatar bitmap,
 * dismissing when either the arguments or the profile are absent. createView fills in the name,
 * type, counts, description, cover and avatar, and picks the button's text, colours and icon from
 * the profile's fields. onClick repeats that same choice to open the matching screen. The decoded
 * avatar bitmap belongs to the fragment and is recycled in onDestroyView.
 */
package com.obdarex.withu.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.GroupProfile;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.ApplyGroupActivity;
import com.obdarex.withu.activity.FeedFlowActivity;
import com.obdarex.withu.imageloader.util.ImageLoaderHelper;
import com.obdarex.withu.imageloader.util.LoadParam;
import com.obdarex.withu.imageloader.util.RoundLoadParam;
import com.obdarex.withu.live.fragment.BaseDialogFragment;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.views.RoundedImageView;

/**
 * 群信息弹出窗
 */

public class GroupInfoDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Profile read from the arguments; createView and the tap handler both read every value from
     * it.
     */
    private GroupProfile groupInfo;
    private RoundedImageView avatarView;
    private ImageView coverView;
    private TextView nameView, typeView, feedCountView, userCountView, descView;
    private ImageView closeButton;
    private ViewGroup descLayout;
    private ViewGroup applyLayout;
    private TextView applyView;
    /**
     * Decoded in readArguments, passed to the round image loader, and recycled in onDestroyView.
     */
    private Bitmap defaultAvatar = null;

    public static void show(FragmentManager fm, GroupProfile groupProfile) {
        GroupInfoDialogFragment fragment = new GroupInfoDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("entity", groupProfile);
        fragment.setArguments(bundle);
        // Uses the base class tag field as the transaction tag.
        fragment.show(fm, fragment.tag);
    }

    private void readArguments() {
        if (getArguments() == null) {
            dismiss();
        } else {
            groupInfo = (GroupProfile) getArguments().getSerializable("entity");
            if (groupInfo == null) {
                dismiss();
            } else {
                // Decoded again each time the arguments are read, since onDestroyView recycles the
                // previous bitmap.
                defaultAvatar = BitmapFactory.decodeResource(getResources(), R.drawable.n_b_quntouxiang_200_n);
            }
        }
    }

    @Override
    protected void onPrepare(Bundle savedInstanceState) {
        super.onPrepare(savedInstanceState);
        readArguments();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_group_info, null);
        closeButton = (ImageView) rootView.findViewById(R.id.groupinfo_colse);
        avatarView = (RoundedImageView) rootView.findViewById(R.id.groupinfo_avatar);
        coverView = (ImageView) rootView.findViewById(R.id.groupinfo_cover);
        nameView = (TextView) rootView.findViewById(R.id.groupinfo_name);
        typeView = (TextView) rootView.findViewById(R.id.groupinfo_type);
        feedCountView = (TextView) rootView.findViewById(R.id.groupinfo_feedcount);
        userCountView = (TextView) rootView.findViewById(R.id.groupinfo_usercount);
        descView = (TextView) rootView.findViewById(R.id.groupinfo_desc);
        descLayout = (ViewGroup) rootView.findViewById(R.id.groupinfo_desc_layout);
        applyView = (TextView) rootView.findViewById(R.id.groupinfo_apply);
        applyLayout = (ViewGroup) rootView.findViewById(R.id.groupinfo_apply_layout);

        nameView.setText(groupInfo.getName());
        // A public group (1) shows the open label, and every other value shows the other label.
        typeView.setText(groupInfo.getIsPublic() == 1 ? AppUtils.getStringOrEmpty(R.string.creategroup_grouptype_open) :
                AppUtils.getStringOrEmpty(R.string.creategroup_grouptype_q));
        // The string resources are format templates that take the news count here and the member
        // size on the next line.
        feedCountView.setText(String.format(AppUtils.getStringOrEmpty(R.string.worldrecommend_group_follow_tips), groupInfo.getNewsCount()));
        userCountView.setText(String.format(AppUtils.getStringOrEmpty(R.string.worldrecommend_group_count_tips), groupInfo.getSize()));
        LinearLayout.LayoutParams applyLp = (LinearLayout.LayoutParams) applyLayout.getLayoutParams();
        // Sets the gap around the button: 30dp above and 25dp below with a description, and 38dp
        // on both sides when getDescription is null or empty.
        if (!TextUtils.isEmpty(groupInfo.getDescription())) {
            descLayout.setVisibility(View.VISIBLE);
            descView.setText(groupInfo.getDescription());
            applyLp.setMargins(0,AppUtils.dpToPxApp(30),0,AppUtils.dpToPxApp(25));
        } else {
            descLayout.setVisibility(View.GONE);
            applyLp.setMargins(0,AppUtils.dpToPxApp(38),0,AppUtils.dpToPxApp(38));
        }
        // Reassigning the modified params makes the view lay out again with the new margins.
        applyLayout.setLayoutParams(applyLp);
        Drawable drawable;
        // Button priority: a pending notice comes first. Status 1 means waiting, 4 means refused,
        // and anything else means enter. After that, an existing friend or group relation shows
        // enter, isApply 1 shows join, and any other value shows cannot join.
        if (groupInfo.getViewCount() == 1) {
            if (1 == groupInfo.getCommentCount()) {
                applyLayout.setBackgroundResource(R.color.cc15);
                applyView.setText(AppUtils.getStringRes(R.string.groupnotice_waiting_tips));
                applyView.setTextColor(AppUtils.getColorOrDefault(R.color.cc19));
                // Clears any icon, since only the enter-relation and join states show one.
                applyView.setCompoundDrawables(null, null, null, null);
            } else if (4 == groupInfo.getCommentCount()) {
                applyLayout.setBackgroundResource(R.color.cc15);
                applyView.setText(AppUtils.getStringRes(R.string.groupnotice_refuse_tips));
                applyView.setTextColor(AppUtils.getColorOrDefault(R.color.cc19));
                applyView.setCompoundDrawables(null, null, null, null);
            } else {
                applyLayout.setBackgroundResource(R.color.cc8);
                applyView.setText(AppUtils.getStringRes(R.string.groupnotice_enter_tips));
                applyView.setTextColor(AppUtils.getColorOrDefault(R.color.cc12));
                applyView.setCompoundDrawables(null, null, null, null);
            }

        } else {
            if (AppUtils.isFriendId(groupInfo.getGid())) {
                /**
                 * 群关系的已进入
                 */
                applyLayout.setBackgroundResource(R.color.cc8);
                applyView.setText("进入群组");
                applyView.setTextColor(AppUtils.getColorOrDefault(R.color.cc12));
                // setCompoundDrawables draws with the drawable's own bounds, so those are set to
                // its minimum size first; with empty bounds the icon would not show.
                drawable = AppUtils.getDrawableRes(R.drawable.n_i_jinru_44);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                applyView.setCompoundDrawables(drawable, null, null, null);
            } else {
                if (groupInfo.getIsApply() == 1) {
                    applyLayout.setBackgroundResource(R.color.cc8);
                    applyView.setText("加入群组");
                    applyView.setTextColor(AppUtils.getColorOrDefault(R.color.cc12));
                    drawable = AppUtils.getDrawableRes(R.drawable.n_i_jiaru_44);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    applyView.setCompoundDrawables(drawable, null, null, null);
                    applyView.setCompoundDrawables(drawable, null, null, null);
                } else {
                    applyLayout.setBackgroundResource(R.color.cc15);
                    applyView.setText("不可加入");
                    applyView.setTextColor(AppUtils.getColorOrDefault(R.color.cc19));
                    applyView.setCompoundDrawables(null, null, null, null);
                }
            }
        }
        // An empty cover URL shows the bundled placeholder; otherwise the image loader fetches the
        // cover with default parameters.
        if (TextUtils.isEmpty(groupInfo.getCover())) {
            coverView.setImageResource(R.drawable.button_qfmmoren_n_m);
        } else {
            LoadParam loadParam = new LoadParam();
            ImageLoaderHelper.displayImage(groupInfo.getCover(), coverView, loadParam);

        }

        // Unlike the cover, the avatar is requested without an empty check, and the decoded
        // default avatar travels in the params.
        RoundLoadParam roundLoadParam = new RoundLoadParam();
        roundLoadParam.sourceBitmap = defaultAvatar;
        roundLoadParam.loadingResId = R.drawable.n_i_morenyuantouxiang_200;
        ImageLoaderHelper.displayRoundImage(groupInfo.getAvatar(), avatarView, roundLoadParam);
        return rootView;
    }

    @Override
    protected void bindViews(View rootView, Bundle savedInstanceState) {
        // Listeners are attached here, once createView has found the views.
        closeButton.setOnClickListener(this);
        applyLayout.setOnClickListener(this);
    }

    @Override
    public void onDestroyView() {
        // The check covers the dismissed case, where readArguments decoded nothing, and nulling
        // the field keeps a second call from touching a recycled bitmap.
        if (defaultAvatar != null && !defaultAvatar.isRecycled()) {
            defaultAvatar.recycle();
            defaultAvatar = null;
        }
        super.onDestroyView();
    }


    @Override
    protected void setupDialog() {
        // Both the back key and a tap outside the content close the dialog.
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
    }

    @Override
    protected void configureStyle() {
        setStyle(STYLE_NO_TITLE, R.style.group_user_info_dialog);
    }

    @Override
    public void onClick(View v) {
        // isDoubleClick from the base class filters out repeated taps.
        if (!isDoubleClick(v)) {
            switch (v.getId()) {
                case R.id.groupinfo_colse:
                    GroupInfoDialogFragment.this.dismiss();
                    break;
                case R.id.groupinfo_apply_layout:
                    // Follows the same priority as the button text in createView. A group that
                    // can't be joined (not a relation, isApply not 1) does nothing on tap.
                    if (groupInfo.getViewCount() == 1) {
                        // Any pending notice opens the apply screen, whatever its status, so the
                        // waiting, refused and enter states all end up here, with the like and
                        // share counts passed along.
                        ApplyGroupActivity.startApplyGroup(activity, groupInfo.getGid(), groupInfo.getLastUpdateTime(), groupInfo.getName(),
                                groupInfo.getLikeCount(), groupInfo.getShareCount());
                    } else {
                        if (AppUtils.isFriendId(groupInfo.getGid())) {
                            // Type 0 is passed as is to FeedFlowActivity.
                            FeedFlowActivity.startWithType(getActivity(), groupInfo.getGid(), 0);
                        } else {
                            if (groupInfo.getIsApply() == 1) {
                                ApplyGroupActivity.startApplyByLink(activity, groupInfo.getGid(), groupInfo.getName(), 0);
                            }
                        }
                    }
                    break;
            }
        }
    }
}
