/*
 * Shows the logged-in user's QR code card. onCreate binds the QR, avatar, name and sex views, then
 * loadUserInfo asks ContactSyncManager for the user's record. initData adds event type 8193 to
 * processTypes, so that reply reaches onProcessEvent. onProcessEvent posts UserQRCodeUpdateTask to
 * the UI thread to fill the views.
 */
package com.obdarex.withu.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.core.process.command.ContactSyncManager;
import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.listener.ProcessListener;
import com.obdarex.withu.R;
import com.obdarex.withu.util.AppUtils;

public class UserQRCodeActivity extends QinJianBaseActivity implements ProcessListener
{
    ImageView qrCodeView;
    ImageView groupAvatarView;
    TextView groupNameView;
    ImageView sexView;
    private ImageView closeView;

    protected Contact userInfo;

    /**
     * Set by loadUserInfo from LoginUserManager, so it is 0 until onCreate has run.
     */
    long uid;

    public static void start(Context context) {
        context.startActivity(new Intent(context, UserQRCodeActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userqrcode);
        initViews();
        loadUserInfo();
    }

    @Override
    protected void initData() {
        // processTypes decides which event types reach onProcessEvent. UserInfoConfirmActivity
        // listens on 8193 after the same requestUser call.
        processTypes.add(8193);
    }

    private void loadUserInfo() {
        // The uid is read at request time, so the card follows whichever user is logged in when
        // the screen opens.
        uid = LoginUserManager.getInstance().getUid();
        ContactSyncManager.requestUser(uid); // 请求用户资料
    }

    @Override
    protected Point getImageSize() {
        int width = AppUtils.getDimensionOrZero(R.dimen.userqrcode_imagesize);
        int height = AppUtils.getDimensionOrZero(R.dimen.userqrcode_imagesize);
        return new Point(width,height);
    }

    private void initViews() {
        qrCodeView = (ImageView) this.findViewById(R.id.user_qrcode_qrcode);
        groupAvatarView = (ImageView) this.findViewById(R.id.user_qrcode_groupavatar);
        groupNameView = (TextView) this.findViewById(R.id.user_qrcode_groupname);
        sexView = (ImageView) this.findViewById(R.id.user_qrcode_sex);
        closeView = (ImageView) this.findViewById(R.id.user_qrcode_close);
        closeView.setOnClickListener(new UserQRCodeCloseListener(this));
    }

    @Override
    public void onProcessEvent(ResponseEntity entity) {
        // Every event that reaches this method is forwarded to the update task without calling
        // super.
        runOnUiThread(new UserQRCodeUpdateTask(this, entity));
    }
}
