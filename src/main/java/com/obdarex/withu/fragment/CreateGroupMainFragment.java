/*
 * First step of group creation: the user sets the group avatar, name and description, all kept in
 * the host activity's groupInfo. Each row starts another screen with a request code.
 * onActivityResult writes the returned value into groupInfo, updates that row and calls the host's
 * updateFinishButtonState. onAttach runs before onCreateView, which matters because initViews and
 * showGroupInfo both read the host's groupInfo. The header texts depend on the group's verify
 * type.
 */
package com.obdarex.withu.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarex.withu.R;
import com.obdarex.withu.activity.CrareGroupProfileActivity;
import com.obdarex.withu.activity.CreateGroupActivity;
import com.obdarex.withu.activity.PictureActivity;
import com.obdarex.withu.activity.UpdateNameActivity;
import com.obdarex.withu.activity.entity.JyPhoto;
import com.obdarex.withu.imageloader.util.ImageLoaderHelper;
import com.obdarex.withu.imageloader.util.LoadParam;
import com.obdarex.withu.imageloader.util.RoundLoadParam;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.BitmapDecoder;
import com.obdarex.withu.views.LeftTextRightTextImageLayout;

import java.util.ArrayList;

public class CreateGroupMainFragment extends QinJianBaseFragment implements View.OnClickListener {



    /**
     * Assigned in onAttach from the host activity.
     */
    private GroupInfoListener listener;

    /**
     * The arguments bundle is empty; the fragment takes all its data from the host activity.
     */
    public static CreateGroupMainFragment newInstance() {
        CreateGroupMainFragment fragment = new CreateGroupMainFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_creategroup_main, container, false);
        initViews(view);
        showGroupInfo();

        return view;
    }

    private CreateGroupActivity createGroupActivity;

    private LeftTextRightTextImageLayout nameLayout;
    private LeftTextRightTextImageLayout profileLayout;
    private ImageView avatarView;
    private Bitmap defaultAvatar;


    /**
     * A host that is not a CreateGroupActivity throws ClassCastException at the first cast. The
     * exception is caught and printed, and the second cast is never reached. A host that is not a
     * GroupInfoListener fails at the second cast instead.
     */
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            createGroupActivity = (CreateGroupActivity) this.activity;
            listener = (GroupInfoListener) this.activity;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    @SuppressWarnings("unchecked")
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1
                && resultCode == Activity.RESULT_OK) {
            ArrayList<JyPhoto> photoArrayList = data.getParcelableArrayListExtra("key_avatarpath");
            if (photoArrayList != null && !photoArrayList.isEmpty()) {
                createGroupActivity.groupInfo.setAvatar(photoArrayList.get(0).getLargePicture());
                RoundLoadParam path = new RoundLoadParam();
                path.sourceBitmap = defaultAvatar;
                path.loadingResId = R.drawable.n_i_morenyuantouxiang_200;
                ImageLoaderHelper.displayImage(createGroupActivity.groupInfo.getAvatar(), avatarView, path);
                createGroupActivity.updateFinishButtonState();
            }
        } else if (requestCode == 2
                && resultCode == Activity.RESULT_OK) {
            String str = data.getStringExtra("key_name");
            createGroupActivity.groupInfo.setName(str);
            nameLayout.setRightText(createGroupActivity.groupInfo.getName(), R.dimen.tt5, AppUtils.getColorOrDefault(R.color.cc13));
            createGroupActivity.updateFinishButtonState();
        } else if (requestCode == 4
                && resultCode == Activity.RESULT_OK) {
            String str = data.getStringExtra("key_name");
            createGroupActivity.groupInfo.setDescription(str);
            profileLayout.setRightText(createGroupActivity.groupInfo.getDescription(), R.dimen.tt5, AppUtils.getColorOrDefault(R.color.cc13));
            createGroupActivity.updateFinishButtonState();
        }

    }

    private TextView groupTypeHint;
    private TextView groupTypeIntroduce;

    /**
     * Wires the avatar, name and description views to onClick, and decodes the default avatar each
     * time the view is built.
     */
    private void initViews(View superView) {
        avatarView = (ImageView) superView.findViewById(R.id.creategroup_touxiang);
        avatarView.setOnClickListener(this);


        nameLayout = (LeftTextRightTextImageLayout) superView.findViewById(R.id.creategroup_name_layout);
        nameLayout.setLeftText(AppUtils.getStringRes(R.string.creategroup_hint_groupname), R.dimen.tt3, AppUtils.getColorOrDefault(R.color.cc12));
        nameLayout.setBackgroundColor(AppUtils.getColorOrDefault(R.color.cc16));

        profileLayout = (LeftTextRightTextImageLayout) superView.findViewById(R.id.creategroup_group_profile_layout);
        profileLayout.setLeftText(AppUtils.getStringRes(R.string.creategroup_hint_groupprofile), R.dimen.tt3, AppUtils.getColorOrDefault(R.color.cc12));
        profileLayout.setBackgroundColor(AppUtils.getColorOrDefault(R.color.cc16));

        nameLayout.setOnClickListener(this);
        profileLayout.setOnClickListener(this);

        // Decoded through the host's resources, so createGroupActivity must already be set by
        // onAttach.
        defaultAvatar = BitmapFactory.decodeResource(createGroupActivity.getResources(), R.drawable.n_b_kehuandetouxiang_320_n);

        groupTypeHint = (TextView) superView.findViewById(R.id.group_hint);
        groupTypeIntroduce = (TextView) superView.findViewById(R.id.group_hint_introduce);
        // 4: open group
        if (createGroupActivity.groupInfo.getVerifyType() == 4) {
            groupTypeHint.setText(AppUtils.getStringOrEmpty(R.string.creategroup_grouptype_open));
            groupTypeIntroduce.setText(AppUtils.getStringOrEmpty(R.string.creategroup_grouptype_open_desc));
        } else {
            groupTypeHint.setText(AppUtils.getStringOrEmpty(R.string.creategroup_grouptype_q));
            groupTypeIntroduce.setText(AppUtils.getStringOrEmpty(R.string.creategroup_grouptype_q_desc));
        }
    }


    /**
     * Fills the rows from values already in groupInfo when the view is built. An empty value
     * leaves that row without right-hand text.
     */
    private void showGroupInfo() {
        if (!TextUtils.isEmpty(createGroupActivity.groupInfo.getAvatar())) {
            // Uses a default LoadParam, unlike the RoundLoadParam used after a new picture is
            // picked.
            ImageLoaderHelper.displayImage(createGroupActivity.groupInfo.getAvatar(), avatarView, new LoadParam());
        }
        if (!TextUtils.isEmpty(createGroupActivity.groupInfo.getName())) {
            nameLayout.setRightText(createGroupActivity.groupInfo.getName(), R.dimen.tt5, AppUtils.getColorOrDefault(R.color.cc13));
        }
        if (!TextUtils.isEmpty(createGroupActivity.groupInfo.getDescription())) {
            profileLayout.setRightText(createGroupActivity.groupInfo.getDescription(), R.dimen.tt5, AppUtils.getColorOrDefault(R.color.cc13));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.creategroup_touxiang:
                int sizes[] = BitmapDecoder.getSquareThumbSize();
                PictureActivity.launchFromFragment(this, 1, 1,
                        3, sizes[0], sizes[1], sizes[2]);
                break;
            case R.id.creategroup_name_layout:
                UpdateNameActivity.start(this, 2, createGroupActivity.groupInfo.getName(), AppUtils.getStringRes(R.string.settings_group_name));
                break;
            case R.id.creategroup_group_profile_layout:
                CrareGroupProfileActivity.start(this, 4, createGroupActivity.groupInfo.getDescription(), true);
                break;
            default:
                break;
        }
    }

    /**
     * The host activity must implement this interface, or the cast in onAttach fails.
     */
    public interface GroupInfoListener {
        void onGroupInfoChanged();
    }


}
