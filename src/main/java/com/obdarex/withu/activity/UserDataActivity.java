/*
 * Shows the logged-in user's profile as six rows and sends each change the user makes back through
 * ProcessManager. onCreate finds the rows and then asks ContactSyncManager for the current user's
 * record. onProcessEvent passes every response to a UserDataResultRunnable on the UI thread, and
 * refreshViews copies userInfo into the rows. Tapping a row opens an editor screen under a request
 * code, or opens the date picker. onActivityResult and onDateSelected then wrap one field in a
 * UserProfileEntity and a FileTransferRequest, setting a field-specific file type.
 */
package com.obdarex.withu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.core.process.ProcessManager;
import com.obdarex.core.process.command.ContactSyncManager;
import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.event.FileTransferRequest;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.httpentity.UserProfileEntity;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.entity.JyPhoto;
import com.obdarex.withu.avatar.AvatarLoader;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.BitmapDecoder;
import com.obdarex.withu.util.DateTimeUtils;
import com.obdarex.withu.views.DatePickerPopup;
import com.obdarex.withu.views.LeftTextRightAvatarImageLayout;
import com.obdarex.withu.views.LeftTextRightTextImageLayout;
import com.obdarex.withu.views.TitleLayout;

import java.util.ArrayList;

/**
 * 用户资料页面
 *
 */
public class UserDataActivity extends QinJianBaseActivity implements
        View.OnClickListener, DatePickerPopup.DateSelectListener {

    /**
     * Each edit sends its own one-field request and updates its row at once, without waiting for a
     * reply. birthdayMillis holds the birthday in milliseconds: refreshViews and onDateSelected set
     * it, the date
     * picker opens on it and updateBirthday sends it. It stays 0 until a birthday is loaded or
     * picked.
     */
    protected long birthdayMillis;

    /**
     * Set from LoginUserManager in requestUserInfo, but every update method reads the uid from
     * LoginUserManager again rather than using this field.
     */
    long currentUserId;
    /**
     * Starts as an empty Contact rather than null, so onClick and updateBirthday can call its
     * getters before any loaded data has been shown.
     */
    Contact userInfo = new Contact();

    LeftTextRightTextImageLayout nameItem,
            birthdayItem, areaItem, sexItem, phoneItem;
    /**
     * Holds the last value returned by the sex editor; -1 means no choice, the same marker used as
     * the getIntExtra default and passed to UpdateSexActivity when no gender is set.
     */
    private int selectedSex = -1;
    /**
     * Created on the first birthday tap and reused afterwards, so its listener, title and maximum
     * date are configured only once.
     */
    private DatePickerPopup datePicker;

    LeftTextRightAvatarImageLayout avatarItem;
    /**
     * Holds the name returned by the name editor; it is sent and displayed in the same step.
     */
    private String pendingName;

    /**
     * Starts the screen with no extras, since the user id comes from LoginUserManager rather than
     * from the intent.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, UserDataActivity.class));
    }

    /**
     * initItemViews must run before requestUserInfo so every row field is assigned before the sync
     * request goes out.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_data);
        initTitleBar();
        initItemViews();
        requestUserInfo();
    }

    /**
     * Adds two event types to the inherited processTypes list; UserGroupDataActivity registers the
     * same two values plus a third.
     */
    @Override
    protected void initData() {
        processTypes.add(8193);
        processTypes.add(8201);
    }

    /**
     * The sync call returns nothing used here, so the rows keep their layout contents until
     * refreshViews runs.
     */
    private void requestUserInfo() {
        currentUserId = LoginUserManager.getInstance().getUid();
        ContactSyncManager.requestUser(currentUserId);
    }

    private void initItemViews() {
        avatarItem = (LeftTextRightAvatarImageLayout) findViewById(R.id.user_data_user_avatar);
        areaItem = (LeftTextRightTextImageLayout) findViewById(R.id.user_data_user_area);
        birthdayItem = (LeftTextRightTextImageLayout) findViewById(R.id.user_data_user_birthday);
        nameItem = (LeftTextRightTextImageLayout) findViewById(R.id.user_data_user_name);
        phoneItem = (LeftTextRightTextImageLayout) findViewById(R.id.user_data_user_phone);
        sexItem = (LeftTextRightTextImageLayout) findViewById(R.id.user_data_user_sex);

        // All six rows get the same background, a label and this activity as their click listener,
        // so onClick must tell them apart by view id.
        avatarItem.setBackgroundResource(R.color.cc17);
        areaItem.setBackgroundResource(R.color.cc17);
        birthdayItem.setBackgroundResource(R.color.cc17);
        nameItem.setBackgroundResource(R.color.cc17);
        phoneItem.setBackgroundResource(R.color.cc17);
        sexItem.setBackgroundResource(R.color.cc17);

        avatarItem.setLeftText(AppUtils.getStringRes(R.string.user_avatar));
        areaItem.setLeftText(AppUtils.getStringRes(R.string.user_area));
        birthdayItem.setLeftText(AppUtils.getStringRes(R.string.user_birthday));
        nameItem.setLeftText(AppUtils.getStringRes(R.string.user_name));
        phoneItem.setLeftText(AppUtils.getStringRes(R.string.user_phone));
        sexItem.setLeftText(AppUtils.getStringRes(R.string.user_sex));

        avatarItem.setOnClickListener(this);
        areaItem.setOnClickListener(this);
        birthdayItem.setOnClickListener(this);
        nameItem.setOnClickListener(this);
        phoneItem.setOnClickListener(this);
        sexItem.setOnClickListener(this);

        // The phone row is shown only when userType is 0.
        if (LoginUserManager.getInstance().getUser().userType != 0) {
            phoneItem.setVisibility(View.GONE);
        }
    }

    private void initTitleBar() {
        TitleLayout titlebar = (TitleLayout) findViewById(R.id.titlebar);
        // The back button's listener receives this activity instead of being an anonymous inner
        // class.
        titlebar.setLeftButton(null, R.drawable.n_b_ddfanhui_34_n,
                new UserDataBackClickListener(this));
        titlebar.setTitle(getResources().getString(R.string.user_data), 0, null);
    }

    @Override
    public void onProcessEvent(ResponseEntity pid) {
        // runOnUiThread runs the runnable on the main thread, at once if the caller is already
        // there, so the runnable may update views even when the event arrives on a background
        // thread.
        runOnUiThread(new UserDataResultRunnable(this,pid));
    }

    @SuppressWarnings("deprecation")
    protected void refreshViews() {
        // A set birthday is shown as year-month-day in colour cc13. An unset one shows the "unset"
        // string in the dimmer cc14.
        if (userInfo.hasBirthday()) {
            // Keeps birthdayMillis in step with the loaded birthday. Without this the picker would
            // open at
            // 0 and updateBirthday would compare against a stale value. When no birthday is set,
            // birthdayMillis keeps whatever it held before.
            birthdayMillis = userInfo.getBirthdayMillis();
            birthdayItem.setRightText(
                    DateTimeUtils.formatYearMonthDay(userInfo
                            .getBirthdayMillis()), 0,
                    AppUtils.getColorOrDefault(R.color.cc13));
        } else {
            birthdayItem.setRightText(AppUtils.getStringRes(R.string.user_unsetting), 0,
                    AppUtils.getColorOrDefault(R.color.cc14));
        }

        // A null or failing avatar URL falls back to the default avatar drawable.
        AvatarLoader.loadImageOrPlaceholder(userInfo.getAvatarUrl(),
                R.drawable.n_i_morentouxiang_200, avatarItem.getAvatarView());
        areaItem.setRightText(userInfo.getArea(), 0,
                AppUtils.getColorOrDefault(R.color.cc13));
        nameItem.setRightText(userInfo.getName(), 0,
                AppUtils.getColorOrDefault(R.color.cc13));
        phoneItem.setRightText(userInfo.getMobile(), 0,
                AppUtils.getColorOrDefault(R.color.cc13));

         // Gender 0 shows women and any other stored value shows men; for example 1 and 2 both
         // display as men.
         if (userInfo.hasGender()) {
             if (userInfo.getGenderValue() == 0) {
                 sexItem.setRightText(AppUtils.getStringRes(R.string.user_sex_women), 0,
                         AppUtils.getColorOrDefault(R.color.cc13));
             } else {
                 sexItem.setRightText(AppUtils.getStringRes(R.string.user_sex_men), 0,
                         AppUtils.getColorOrDefault(R.color.cc13));
             }
         } else {
             sexItem.setRightText(AppUtils.getStringRes(R.string.user_unsetting), 0,
                     AppUtils.getColorOrDefault(R.color.cc14));
         }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View v) {
        // Request codes tie each editor to its branch in onActivityResult: avatar 201, name 100,
        // sex 101 and area 102. The phone row starts SendSmsActivity with 3, which
        // onActivityResult has no case for.
        int id = v.getId();
        switch (id) {
            case R.id.user_data_user_avatar:
                // The three ints from getSquareThumbSize are passed unchanged to
                // PictureActivity.launch.
                int[] ints = BitmapDecoder.getSquareThumbSize();
                PictureActivity.launch(this, 201, 1, 1, ints[0], ints[1], ints[2]);
                break;
            case R.id.user_data_user_name:
                UpdateNameActivity.start(this, 100, userInfo.getName()
                        , AppUtils.getStringRes(R.string.settings_name));
                break;
            case R.id.user_data_user_sex:
                // The editor is opened on the current gender, or on -1 when none is stored.
                if (userInfo.hasGender())
                    UpdateSexActivity.start(this, 101, userInfo.getGenderValue());
                else
                    UpdateSexActivity.start(this, 101, -1);
                break;
            case R.id.user_data_user_birthday:
                if (datePicker == null) {
                    datePicker = new DatePickerPopup(this, R.string.date_birthday_title);
                    datePicker.setCyclic(false);
                    datePicker.setDateSelectListener(this);
                    // The limit is taken once, when the picker is first built. Because the picker
                    // is reused, later openings keep that earlier moment as the maximum.
                    datePicker.setMaxDate(System.currentTimeMillis());
                }

                // The wheel is reset to birthdayMillis on every opening, so it shows the last
                // loaded or picked birthday, or 0 if neither has happened.
                datePicker.setWheelDate(birthdayMillis);
                datePicker.showAtLocation(getWindow().getDecorView(),
                        Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
                break;
            case R.id.user_data_user_area:
                UserAreaSelectActivity.start(this, 102);
                break;
            case R.id.user_data_user_phone: {
                SendSmsActivity.start(this, 3);
                break;
            }
        }
    }

    private void updateBirthday() {
        // The comparison uses the formatted day strings, not raw milliseconds. A pick on the same
        // calendar day as the stored birthday, even at a different time of day, sends nothing.
        if(TextUtils.equals(DateTimeUtils.formatYearMonthDay(birthdayMillis),
                DateTimeUtils.formatYearMonthDay(userInfo.getBirthdayMillis()))){
            return;
        }

        FileTransferRequest up = new FileTransferRequest();
        UserProfileEntity profile = new UserProfileEntity();
        profile.setUid(LoginUserManager.getInstance().getUid());
        profile.setBirthday(birthdayMillis);
        up.setFileInfo(profile);
        // Each field uses its own file type: name 1, avatar 2, gender 4, birthday 8 and area 16.
        up.setFileType(8);
        ProcessManager.getInstance().dispatchRequest(up);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onActivityResult(final int requestCode, final int rc, final Intent data) {
        switch (requestCode) {
            case 100:
                // Each case acts only on RESULT_OK with a non-null intent, so cancelling an editor
                // leaves its row and the server value unchanged.
                if (rc == Activity.RESULT_OK && data != null) {
                    pendingName = data.getStringExtra("key_name");
                    FileTransferRequest up = new FileTransferRequest();
                    UserProfileEntity profile = new UserProfileEntity();
                    profile.setUid(LoginUserManager.getInstance().getUid());
                    profile.setName(pendingName);
                    up.setFileInfo(profile);
                    up.setFileType(1);
                    ProcessManager.getInstance().dispatchRequest(up);
                    // The row shows the new name right after dispatch; userInfo is not updated
                    // here, so a later refreshViews shows whatever userInfo holds.
                    nameItem.setRightText(pendingName, 0,
                            AppUtils.getColorOrDefault(R.color.cc13));
                }
                break;
            case 101:
                if (rc == Activity.RESULT_OK && data != null) {
                    selectedSex = data.getIntExtra(
                            "key_sex", -1);
                    // A missing key_sex extra yields -1, and nothing is sent.
                    if (selectedSex != -1) {
                        updateSex(selectedSex);
                    }
                }
                break;
            case 102:
                if (rc == Activity.RESULT_OK && data != null) {
                    String areaCn = data
                            .getStringExtra("key_area_cnname");
                    // A missing or empty area string skips the update entirely.
                    if (!TextUtils.isEmpty(areaCn)) {
                        updateArea(areaCn);
                    }
                }
                break;
            // Codes 200 and 201 run the same steps; onClick launches the picker only with 201.
            case 200:
                if (rc == Activity.RESULT_OK && data != null) {
                    ArrayList<JyPhoto> photoList = data.getParcelableArrayListExtra("key_avatarpath");
                    if (photoList != null && !photoList.isEmpty()) {
                        // Only the first photo's large-picture path is used. It is shown locally
                        // at once and sent with profile type 1 and file type 2.
                        String path = photoList.get(0).getLargePicture();
                        AvatarLoader.loadImageOrPlaceholder(path,
                                R.drawable.n_i_morentouxiang_200,
                                avatarItem.getAvatarView());
                        FileTransferRequest up = new FileTransferRequest();
                        UserProfileEntity profile = new UserProfileEntity();
                        profile.setUid(LoginUserManager.getInstance().getUid());
                        profile.setAvatar(path);
                        profile.setType(1);
                        up.setFileInfo(profile);
                        up.setFileType(2);
                        ProcessManager.getInstance().dispatchRequest(up);
                    }
                }
                break;
            case 201:
                if (rc == Activity.RESULT_OK && data != null) {
                    ArrayList<JyPhoto> photoList = data.getParcelableArrayListExtra("key_avatarpath");
                    if (photoList != null && !photoList.isEmpty()) {
                        String path = photoList.get(0).getLargePicture();

                        AvatarLoader.loadImageOrPlaceholder(path,
                                R.drawable.n_i_morentouxiang_200,
                                avatarItem.getAvatarView());
                        FileTransferRequest up = new FileTransferRequest();
                        UserProfileEntity profile = new UserProfileEntity();
                        profile.setUid(LoginUserManager.getInstance().getUid());
                        profile.setAvatar(path);
                        profile.setType(1);
                        up.setFileInfo(profile);
                        up.setFileType(2);
                        ProcessManager.getInstance().dispatchRequest(up);
                    }
                }
                break;
        }
    }

    /**
     * Sends the area string from the selector, then displays it in colour cc13 without waiting for
     * a response.
     */
    private void updateArea(String area) {
        FileTransferRequest up = new FileTransferRequest();
        UserProfileEntity profile = new UserProfileEntity();
        profile.setUid(LoginUserManager.getInstance().getUid());
        profile.setArea(area);
        up.setFileInfo(profile);
        up.setFileType(16);
        ProcessManager.getInstance().dispatchRequest(up);
        areaItem.setRightText(area, 0,
                AppUtils.getColorOrDefault(R.color.cc13));
    }

    /**
     * Sends the gender, then shows it with the same 0 = women rule as refreshViews.
     */
    private void updateSex(int selectedSex) {
        FileTransferRequest up = new FileTransferRequest();
        UserProfileEntity profile = new UserProfileEntity();
        profile.setUid(LoginUserManager.getInstance().getUid());
        profile.setGender(selectedSex);
        up.setFileInfo(profile);
        up.setFileType(4);
        ProcessManager.getInstance().dispatchRequest(up);
        if (selectedSex == 0) {
            sexItem.setRightText(AppUtils.getStringRes(R.string.user_sex_women), 0,
                    AppUtils.getColorOrDefault(R.color.cc13));
        } else {
            sexItem.setRightText(AppUtils.getStringRes(R.string.user_sex_men), 0,
                    AppUtils.getColorOrDefault(R.color.cc13));
        }
    }

    /**
     * birthdayMillis must be set before updateBirthday, which reads it.
     */
    @Override
    public void onDateSelected(long date) {
        birthdayMillis = date;
        // The row is redrawn before updateBirthday, so the picked date is shown even when the
        // same-day check sends nothing.
        birthdayItem.setRightText(
                DateTimeUtils.formatYearMonthDay(birthdayMillis), 0,
                AppUtils.getColorOrDefault(R.color.cc13));
        updateBirthday();
    }
}
