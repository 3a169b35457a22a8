/*
 * Shows a group's QR code card, with avatar, name, type and member count, and lets the card be
 * shared as an image. onCreate reads the group id and binds views; loadInviteCode then shows
 * loading, wires the ShareManager callback, requests the invite code and subscribes to the group's
 * GroupDataCache. initData adds event type 4133 to processTypes. Events, group updates and member
 * updates are each passed to a task run on the UI thread. onDestroy recycles the bitmaps, detaches
 * the share callback and unsubscribes.
 */
package com.obdarex.withu.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.util.LongSparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarex.core.process.command.GroupCommands;
import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.share.ShareManager;
import com.obdarex.withu.R;
import com.obdarex.withu.album.GroupDataCache;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class GroupQrcodeActivity extends QinJianBaseActivity implements GroupDataCache.Listener {

    long groupId;
    GroupInfo group;
    LongSparseArray<UserInfo> members;
    UserInfo groupMember;

    private ImageView closeButton;

    ImageView groupAvatarView;
    TextView groupNameView;
    TextView groupTypeView;
    TextView memberCountView;
    ImageView qrCodeView;

    private TextView tips1View;
    TextView tips2View;

    Dialog errorDialog;

    Dialog menuDialog;

    private View contentLayout;

    ShareManager loader;

    /**
     * Cached render of the card, built lazily by getShareContent and recycled in onDestroy.
     */
    Bitmap screenshot;

    /**
     * Decoded once in initViews from a drawable and recycled in onDestroy.
     */
    Bitmap avatar;

    /**
     * Formats dates as year, month and day with Chinese unit characters, in the default locale.
     */
    DateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());

    private ShareManager.ShareCallback loaderListener = new ShareResultListener(this);

    public static void start(Context context, long groupId) {
        Intent intent = new Intent(context, GroupQrcodeActivity.class);
        intent.putExtra("key_gid", groupId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_groupqrcode);
        groupId = getIntent().getLongExtra("key_gid", -1);
        initViews();
        loadInviteCode();
    }

    private void initViews() {
        contentLayout = findViewById(R.id.groupqrcode_layout);
        closeButton = (ImageView) findViewById(R.id.groupqrcode_close);
        closeButton.setOnClickListener(new QrcodeFinishListener(this));
        groupAvatarView = (ImageView) findViewById(R.id.groupqrcode_groupavatar);
        qrCodeView = (ImageView) findViewById(R.id.groupqrcode_qrcode);
        tips1View = (TextView) findViewById(R.id.groupqrcode_tips1);
        tips2View = (TextView) findViewById(R.id.groupqrcode_tips2);
        groupNameView = (TextView) findViewById(R.id.groupqrcode_groupname);
        groupTypeView = (TextView) findViewById(R.id.groupqrcode_grouptype);
        memberCountView = (TextView) findViewById(R.id.groupqrcode_membersize);
        avatar = BitmapFactory.decodeResource(getResources(), R.drawable.n_i_quntouxiang_136);
    }

    // Renders the content layout into a bitmap once and reuses it until recycled.
    final Bitmap getShareContent() {
        Bitmap rtn;
        // A recycled screenshot counts as absent and is rebuilt, so both null and recycled lead to
        // a fresh render.
        if (screenshot != null && !screenshot.isRecycled()) {
            rtn = screenshot;
        } else {
            // The drawing cache is enabled only long enough to build it and pass it to
            // Bitmap.createBitmap, and is then turned off again.
            contentLayout.setDrawingCacheEnabled(true);
            contentLayout.buildDrawingCache();
            screenshot = Bitmap.createBitmap(contentLayout.getDrawingCache());
            contentLayout.setDrawingCacheEnabled(false);
            rtn = screenshot;
        }
        return rtn;
    }



    private void loadInviteCode() {

        showLoading();
        loader = new ShareManager(this);
        loader.setCallback(loaderListener);
        GroupCommands.requestInviteCode(2, groupId);
        GroupDataCache.getInstance(groupId).addListener(this, false);
    }

    @Override
    protected void initData() {
        super.initData();
        processTypes.add(4133);
    }

    @Override
    public void onGroupUpdated(final GroupInfo group) {
        // Null groups and null member arrays are dropped before posting, so the tasks only ever
        // receive non-null data.
        if (group != null) {
            runOnUiThread(new QrcodeInfoUpdateTask(this, group));
        }
    }

    @Override
    public void onMembersUpdated(final LongSparseArray<UserInfo> photos) {
        if (photos != null) {
            runOnUiThread(new MemberCountUpdateTask(this, photos));
        }
    }

    @Override
    public boolean includeHidden() {
        return false;
    }

    @Override
    public void onProcessEvent(final ResponseEntity event) {
        // The base handling runs first, and then the event is queued for the UI thread.
        super.onProcessEvent(event);
        runOnUiThread(new QrcodeBitmapTask(this, event));
    }

    View.OnClickListener clickListener = new QrcodeMenuClickListener(this);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (screenshot != null && !screenshot.isRecycled()) {
            screenshot.recycle();
            screenshot = null;
        }
        if (avatar != null && !avatar.isRecycled()) {
            avatar.recycle();
            avatar = null;
        }
        if (loader != null) {
            // Clearing the callback stops ShareManager from calling loaderListener, and with it
            // this finished activity.
            loader.setCallback(null);
        }
        // Unsubscribes under the same group id that loadInviteCode used.
        GroupDataCache.getInstance(groupId).removeListener(this);
    }
}
