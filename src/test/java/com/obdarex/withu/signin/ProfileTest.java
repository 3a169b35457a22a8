package com.obdarex.withu.signin;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.obdarex.host.AppHost;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.QinJianMainActivity;
import com.obdarex.withu.activity.UpdateNameActivity;
import com.obdarex.withu.activity.UpdateSexActivity;
import com.obdarex.withu.activity.UserDataActivity;
import com.obdarex.withu.activity.UserQRCodeActivity;
import com.obdarex.withu.fragment.UserInfoFragment;
import com.obdarex.withu.views.LeftTextRightTextImageLayout;
import com.obdarex.withu.views.TitleLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The "me" tab and what it opens (jobs 11-13). */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /** Opens the "me" tab of the main screen and waits until it shows the user's name. */
    static UserInfoFragment meTab(QinJianMainActivity main, String name) {
        ViewGroup menu = (ViewGroup) main.findViewById(R.id.qinjian_main_opearate_layout);
        menu.getChildAt(3).performClick();
        UserInfoFragment[] me = new UserInfoFragment[1];
        Flow.waitUntil("the me tab", () -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof UserInfoFragment && f.getView() != null) {
                    me[0] = (UserInfoFragment) f;
                }
            }
            return me[0] != null && Flow.text(me[0].getView(), R.id.user_item_left_text).equals(name);
        });
        return me[0];
    }

    /** Job 11: the me tab shows the signed-up user. */
    @Test
    public void meTabShowsTheUser() throws Exception {
        QinJianMainActivity main = Flow.signUp(Flow.newMobile(), "Bob");
        UserInfoFragment me = meTab(main, "Bob");
        AppHost.show(main);
        assertNotNull(((ImageView) me.getView().findViewById(R.id.user_item_left_avatar)).getDrawable());
    }

    /** Job 12: the user changes name and sex on the data screen; the server keeps them. */
    @Test
    public void editNameAndSex() throws Exception {
        QinJianMainActivity main = Flow.signUp(Flow.newMobile(), "Bob");
        me(main, "Bob").getView().findViewById(R.id.userinfo_my_layout).performClick();
        UserDataActivity data = Flow.next(UserDataActivity.class);
        Flow.waitUntil("the user's data", () -> rightText(data, R.id.user_data_user_name).equals("Bob"));

        Flow.tap(data, R.id.user_data_user_name);
        Intent request = shadowOf(data).getNextStartedActivityForResult().intent;
        UpdateNameActivity rename = (UpdateNameActivity) AppHost.open(request);
        EditText input = (EditText) rename.findViewById(R.id.updatename_input);
        input.setText("");
        Flow.type(input, "Carol");
        ((TitleLayout) rename.findViewById(R.id.titlebar)).getRightLayout().performClick();
        shadowOf(data).receiveResult(request, shadowOf(rename).getResultCode(), shadowOf(rename).getResultIntent());

        Flow.tap(data, R.id.user_data_user_sex);
        request = shadowOf(data).getNextStartedActivityForResult().intent;
        UpdateSexActivity sex = (UpdateSexActivity) AppHost.open(request);
        Flow.tap(sex, R.id.sex_women);
        shadowOf(data).receiveResult(request, shadowOf(sex).getResultCode(), shadowOf(sex).getResultIntent());
        assertEquals(Flow.string(R.string.user_sex_women), rightText(data, R.id.user_data_user_sex));

        // What the server now holds comes back to a new data screen.
        data.finish();
        meTab(main, "Carol");
    }

    /** Job 13: my QR code carries my name. */
    @Test
    public void myQrCode() throws Exception {
        QinJianMainActivity main = Flow.signUp(Flow.newMobile(), "Dora");
        me(main, "Dora").getView().findViewById(R.id.userinfo_myre_layout).performClick();
        UserQRCodeActivity qr = Flow.next(UserQRCodeActivity.class);
        Flow.waitUntil("the QR code", () -> ((ImageView) qr.findViewById(R.id.user_qrcode_qrcode)).getDrawable() != null);
        assertEquals("Dora", Flow.text(qr, R.id.user_qrcode_groupname));
    }

    private static UserInfoFragment me(QinJianMainActivity main, String name) {
        return meTab(main, name);
    }

    private static String rightText(Activity activity, int id) {
        return ((LeftTextRightTextImageLayout) activity.findViewById(id)).getRightText().getText().toString();
    }
}
