/*
 * Tests, under Robolectric, the wallet reached from the main screen's bottom bar, the withdrawal
 * amount field under a German default locale, and how the WeChat Pay entry activity handles an
 * answer that is not a payment. The first two tests walk the app as a user would. They sign up and
 * sign in, click child 3 of the main screen's operate layout, and tap the wallet row of the
 * UserInfoFragment. Before acting, they wait until MyWalletActivity enables its withdraw button.
 * The third test builds WXPayEntryActivity directly, feeds it a hand-made BaseResp, and counts
 * local broadcasts of the pay-success action.
 */
package com.obdarex.withu.world;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obdarex.withu.R;
import com.obdarex.withu.activity.MyWalletActivity;
import com.obdarex.withu.activity.QinJianMainActivity;
import com.obdarex.withu.fragment.MyWalletBindWeiXinFragment;
import com.obdarex.withu.fragment.UserInfoFragment;
import com.obdarex.withu.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.text.NumberFormat;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import static com.obdarex.withu.world.World.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs 118-119: the wallet from the me tab, and the WeChat Pay answer. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    @Test
    public void aNewWalletHoldsNothingAndWithdrawingAsksToBindWeixin() throws Exception {
        // Child 3 of the bar is clicked, and the wait below looks for the UserInfoFragment that
        // this brings up.
        QinJianMainActivity main = signIn(signUp("Ann"));
        ((ViewGroup) main.findViewById(R.id.qinjian_main_opearate_layout)).getChildAt(3).performClick();
        // A one-element array lets the lambda hand the found fragment out, since a captured local
        // must be effectively final.
        UserInfoFragment[] me = new UserInfoFragment[1];
        waitUntil("the me tab", () -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof UserInfoFragment && f.getView() != null) {
                    me[0] = (UserInfoFragment) f;
                }
            }
            return me[0] != null;
        });
        tap(me[0].getView().findViewById(R.id.userinfo_wallet_layout));
        MyWalletActivity wallet = next(MyWalletActivity.class);

        // An enabled withdraw button is taken as the sign that the wallet answer has arrived;
        // reading the balance before that could see the screen's initial text.
        waitUntil("the wallet from the server", () -> wallet.findViewById(R.id.mywallet_main_tixian).isEnabled());
        // The expected text uses the default locale's currency format, so the check follows
        // whatever locale the JVM runs in; under a US locale, for example, 0.0 becomes "$0.00".
        assertEquals(NumberFormat.getCurrencyInstance().format(0.0),
                ((TextView) wallet.findViewById(R.id.mywallet_main_money)).getText().toString());

        tap(wallet.findViewById(R.id.mywallet_main_tixian));
        // With a zero balance, withdrawing is expected to lead to MyWalletBindWeiXinFragment,
        // found once its view exists.
        waitUntil("the bind page", () -> {
            for (Fragment f : wallet.getSupportFragmentManager().getFragments()) {
                if (f instanceof MyWalletBindWeiXinFragment && f.getView() != null) {
                    return true;
                }
            }
            return false;
        });
    }

    /** Where decimals are written with a comma, an amount below 1 is still read: it stays and the minimum is told. */
    @Test
    public void anAmountIsReadWhereDecimalsTakeAComma() throws Exception {
        // The default locale is saved here and restored in the finally block, so later tests in
        // the same JVM do not run under German.
        Locale locale = Locale.getDefault();
        // GERMANY writes decimals with a comma (0.5 is formatted "0,5"), while the amount typed
        // below uses a dot.
        Locale.setDefault(Locale.GERMANY);
        try {
            QinJianMainActivity main = signIn(signUp("Ann"));
            ((ViewGroup) main.findViewById(R.id.qinjian_main_opearate_layout)).getChildAt(3).performClick();
            tap(fragment(main, UserInfoFragment.class).getView().findViewById(R.id.userinfo_wallet_layout));
            MyWalletActivity wallet = next(MyWalletActivity.class);
            waitUntil("the wallet from the server", () -> wallet.findViewById(R.id.mywallet_main_tixian).isEnabled());

            // The withdraw form is opened by calling showTiXian directly, and the looper is then
            // idled so pending main-thread work runs before the field is looked up.
            wallet.showTiXian();
            ShadowLooper.idleMainLooper();
            EditText amount = (EditText) wallet.findViewById(R.id.mywallet_tixian_edittext);
            type(amount, "0.5");
            // The typed text must be left as it is, neither cleared nor rewritten.
            assertEquals("0.5", amount.getText().toString());
            assertEquals(string(R.string.mywallet_tixian_jine_min_error_tips), lastToast());
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void anUnpaidAnswerTellsNoOneOfAPayment() {
        // The counter is mutable from inside the anonymous receiver; it must stay 0 for the test
        // to pass.
        AtomicInteger paid = new AtomicInteger();
        // Any broadcast of this action sent through the application's LocalBroadcastManager
        // increments the count.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                paid.incrementAndGet();
            }
        }, new IntentFilter("com.obdarex.withu.paysuccess"));
        // setup() takes the activity through create, start and resume before the answer is handed
        // in.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();

        entry.onResp(new BaseResp() {
            {
                // A non-zero error code, which this test treats as an unpaid answer.
                errCode = -2;
            }

            @Override
            public int getType() {
                return 5;
            }
        });

        // No pay-success broadcast may have reached the receiver.
        assertEquals(0, paid.get());
        // The entry is expected to close itself even when nothing was paid.
        assertTrue(entry.isFinishing());
    }
}
