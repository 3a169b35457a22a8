/*
 * Lets a user edit a group's avatar, name, location and description, each from its own row. A row
 * click logs an analytics event and opens an editor screen for a result, using request code 2 for
 * the avatar, 1 for the name, 3 for the location and 5050 for the description. onActivityResult
 * turns a successful result into a GroupSettingItem with a type code, shows a loading dialog and
 * dispatches the item through ProcessManager. ConfigGroupResponse events coming back through
 * onProcessEvent are handed to a UI-thread runnable. A listener is attached to the group's
 * GroupDataCache in onCreate and removed in onDestroy, both looked up by the same groupId.
 */
package com.obdarex.withu.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.amap.api.services.core.PoiItem;
import com.obdarex.core.process.ProcessManager;
import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.core.process.event.ProcessRequest;
import com.obdarex.core.process.event.ConfigGroupResponse;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.httpentity.GroupSettingItem;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.entity.JyPhoto;
import com.obdarex.withu.album.EmptyDataListener;
import com.obdarex.withu.album.GroupDataCache;
import com.obdarex.withu.analytics.EventLogger;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.BitmapDecoder;
import com.obdarex.withu.views.LeftTextRightAvatarImageLayout;
import com.obdarex.withu.views.LeftTextRightTextBottomTextImageLayout;
import com.obdarex.withu.views.LeftTextRightTextImageLayout;
import com.obdarex.withu.views.TitleLayout;

import java.util.ArrayList;

public class UpdateGroupInfoActivity extends QinJianBaseActivity implements View.OnClickListener {

    private TitleLayout titleLayout;
    LeftTextRightAvatarImageLayout avatarLayout;
    LeftTextRightTextImageLayout nameLayout;
    LeftTextRightTextImageLayout locationLayout;
    LeftTextRightTextBottomTextImageLayout descLayout;
    /**
     * Is -1 when the launching intent has no "key_gid". The cache listener is added and removed
     * under this id, so it must stay the same from onCreate to onDestroy.
     */
    private long groupId;
    GroupInfo groupEntity;
    String groupName;
    protected String groupProfile;
    /**
     * Decoded once in initViews and recycled in onDestroy. It is set back to null after recycling
     * so the recycled bitmap is not touched again.
     */
    Bitmap defaultAvatar = null;
    /**
     * Built with this activity at construction time, so the same instance can be passed to both
     * addListener and removeListener.
     */
    private EmptyDataListener groupListener = new UpdateGroupInfoCallback(this);

    @Override
    protected void initData() {
        // Adds process type 4105 to the inherited processTypes list.
        processTypes.add(4105);
    }

    /**
     * Uses plain startActivity, so no result returns to the caller. The group id travels under
     * "key_gid", which parseIntent reads back.
     */
    public static void start(Context context, long groupId) {
        Intent intent = new Intent(context, UpdateGroupInfoActivity.class);
        intent.putExtra("key_gid", groupId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updategroupinfo);
        // parseIntent must run before registerListener, because the cache lookup uses groupId. Run
        // later, the lookup would use the field's default of 0.
        parseIntent();
        initViews();
        registerListener();
    }


    private void parseIntent() {
        groupId = getIntent().getLongExtra("key_gid", -1);
    }

    private void initViews() {
        initTitleBar();
        initAvatarView();
        initNameView();
        initLocationView();
        // initDescView only builds the description row. It loads no group data.
        initDescView();

        defaultAvatar = BitmapFactory.decodeResource(getResources(),
                R.drawable.n_i_quntouxiang_90);
    }

    private void initDescView() {
        descLayout = (LeftTextRightTextBottomTextImageLayout) findViewById(R.id.updategroup_desc);
        descLayout.setLeftText(AppUtils.getStringRes(R.string.updategroup_groupprofile));
        descLayout.setItemClickListener(this);
        descLayout.setBackgroundColor(AppUtils.getColorOrDefault(R.color.cc17));
    }

    private void initTitleBar() {
        titleLayout = (TitleLayout) findViewById(R.id.titlebar);
        titleLayout.setLeftButton(null, R.drawable.n_b_ddfanhui_34_n, new UpdateGroupInfoClickListener(this));
        titleLayout.setCenterText(AppUtils.getStringRes(R.string.groupsetting_groupinfosetting), 0, null);
    }

    private void initAvatarView() {
        avatarLayout = (LeftTextRightAvatarImageLayout) findViewById(R.id.updategroup_avatar);
        avatarLayout.setLeftText(AppUtils.getStringRes(R.string.updategroup_avatar));
        avatarLayout.setItemClickListener(this);
        avatarLayout.setBackgroundColor(AppUtils.getColorOrDefault(R.color.cc17));
    }

    private void initLocationView() {
        locationLayout = (LeftTextRightTextImageLayout) findViewById(R.id.updategroup_location);
        locationLayout.setLeftText(AppUtils.getStringRes(R.string.updategroup_location));
        locationLayout.setItemClickListener(this);
        locationLayout.setBackgroundColor(AppUtils.getColorOrDefault(R.color.cc17));
    }


    private void initNameView() {
        nameLayout = (LeftTextRightTextImageLayout) findViewById(R.id.updategroup_name);
        nameLayout.setLeftText(AppUtils.getStringRes(R.string.updategroup_name));
        nameLayout.setItemClickListener(this);
        nameLayout.setBackgroundColor(AppUtils.getColorOrDefault(R.color.cc17));
    }

    private void registerListener() {
        // The second argument, false, is passed unchanged to GroupDataCache.addListener.
        GroupDataCache.getInstance(groupId).addListener(groupListener, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the same listener instance from the same group's cache that registerListener
        // added it to.
        GroupDataCache.getInstance(groupId).removeListener(groupListener);

        if (defaultAvatar != null && !defaultAvatar.isRecycled()) {
            defaultAvatar.recycle();
            defaultAvatar = null;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.updategroup_avatar:
                EventLogger.logEvent(UpdateGroupInfoActivity.this, "gdata_adm_ghead");
                // The three sizes are passed as the last three arguments of
                // PictureActivity.launch. Request code 2 matches the avatar branch in
                // onActivityResult.
                int[] size = BitmapDecoder.getSquareThumbSize();
                PictureActivity.launch(this, 2, 1, 3, size[0], size[1], size[2]);
                break;
            case R.id.updategroup_name:
                EventLogger.logEvent(UpdateGroupInfoActivity.this, "gdata_adm_gname");
                // Request code 1 routes the edited name to the name branch. The current groupName
                // prefills the editor and may be null when nothing has been set yet.
                UpdateNameActivity.start(UpdateGroupInfoActivity.this, 1, groupName, AppUtils.getStringRes(R.string.settings_group_name));
                break;
            case R.id.updategroup_location:
                EventLogger.logEvent(UpdateGroupInfoActivity.this, "gdata_adm_gaddr");
                // When groupEntity is null, the location editor is started with a null location.
                LocationNoMapActivity.start(UpdateGroupInfoActivity.this, 3, groupEntity != null ? groupEntity.getLocation() : null);
                break;
            case R.id.updategroup_desc:
                EventLogger.logEvent(UpdateGroupInfoActivity.this, "gdata_adm_gintro");
                // Request code 5050 routes the result to the description branch, and the current
                // groupProfile prefills the editor.
                CrareGroupProfileActivity.start(UpdateGroupInfoActivity.this, 5050, groupProfile, false);
                break;

            default:
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch checks both the request code and RESULT_OK, so a cancelled editor sends
        // nothing.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            ArrayList<JyPhoto> selected = data.getParcelableArrayListExtra("key_avatarpath");
            // Only the first selected photo is used. Its large picture path is sent as both avatar
            // and avatarPath, with type 2 and avatar type 1.
            if (selected != null && !selected.isEmpty()) {
                showLoading();
                String path0 = selected.get(0).getLargePicture();
                ProcessRequest req = new ProcessRequest();
                GroupSettingItem groupItem = new GroupSettingItem();
                groupItem.setGroupId(groupId);
                groupItem.setType(2);
                groupItem.setAvatarType(1);
                groupItem.setAvatar(path0);
                groupItem.setAvatarPath(path0);

                req.setEntity(groupItem);
                ProcessManager.getInstance().dispatchRequest(req);
            }

        } else if (requestCode == 1 && resultCode == RESULT_OK) {
            // groupName is overwritten even when the returned name is empty. In that case no
            // request is sent and no loading dialog is shown.
            groupName = data.getStringExtra("key_name");
            if (!TextUtils.isEmpty(groupName)) {
                showLoading();

                ProcessRequest req = new ProcessRequest();
                GroupSettingItem groupItem = new GroupSettingItem();
                groupItem.setGroupId(groupId);
                groupItem.setType(7);
                groupItem.setName(groupName);
                req.setEntity(groupItem);
                ProcessManager.getInstance().dispatchRequest(req);

            }
        } else if (requestCode == 5050 && resultCode == RESULT_OK) {
            // The description is not checked for emptiness, so an empty profile is still
            // dispatched with type 15.
            String profile = data.getStringExtra("key_name");

            showLoading();

            ProcessRequest req = new ProcessRequest();
            GroupSettingItem groupItem = new GroupSettingItem();
            groupItem.setGroupId(groupId);
            groupItem.setType(15);
            groupItem.setDescription(profile);
            req.setEntity(groupItem);
            ProcessManager.getInstance().dispatchRequest(req);

        } else if (requestCode == 3 && resultCode == RESULT_OK) {
            // The location row shows the POI title at once, before any response. Longitude and
            // latitude are only set when the POI carries a LatLonPoint.
            PoiItem poiItem = data.getParcelableExtra("key_loaction");
            locationLayout.setRightText(poiItem.getTitle());

            showLoading();

            ProcessRequest req = new ProcessRequest();
            GroupSettingItem groupItem = new GroupSettingItem();
            groupItem.setGroupId(groupId);
            groupItem.setType(20);
            groupItem.setLocation(poiItem.getTitle());
            if (poiItem.getLatLonPoint() != null) {
                groupItem.setLongitude(poiItem.getLatLonPoint().getLongitude());
                groupItem.setLatitude(poiItem.getLatLonPoint().getLatitude());
            }
            req.setEntity(groupItem);
            ProcessManager.getInstance().dispatchRequest(req);
        }
    }

    @Override
    public void onProcessEvent(ResponseEntity responseEntity) {
        if (responseEntity instanceof ConfigGroupResponse) {
            // Only ConfigGroupResponse is handled. The work is posted with runOnUiThread so view
            // updates run on the main thread.
            runOnUiThread(new UpdateGroupInfoTaskRunnable(this, responseEntity));

        }

    }

    /**
     * Calls showLoadingDialog with false as its only argument.
     */
    public void showLoading() {
        showLoadingDialog(false);
    }
}
