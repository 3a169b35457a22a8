/*
 * Shows the wallet balance with withdraw and income buttons. Creating the view shows loading and
 * asks ContactSyncManager for wallet info. Responses to event codes 8210 and 8209 are run on the
 * UI thread by MyWalletMainResultRunnable, which receives this fragment with its package-private
 * walletInfo, moneyText and withdrawBtn. Clicks do nothing until walletInfo is set; after that
 * they route to the host's showTiXian, showBindWeiXin or showShouZhi.
 */
package com.obdarex.withu.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdarex.core.process.command.ContactSyncManager;
import com.obdarex.core.process.db.entity.AccountInfo;
import com.obdarex.core.process.db.entity.BindStatus;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.callback.WalletHost;

import java.text.NumberFormat;
import java.util.List;

public class MyWalletMainFragment extends QinJianBaseFragment implements View.OnClickListener {
    WalletHost walletHost;
    AccountInfo walletInfo;

    TextView moneyText;
    TextView withdrawBtn;
    private TextView incomeBtn;

    public static MyWalletMainFragment newInstance() {
        MyWalletMainFragment fragment = new MyWalletMainFragment();

        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    public MyWalletMainFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement WalletHost; any other context makes this cast throw
        // ClassCastException.
        walletHost = (WalletHost) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mywallet_main, container, false);
        initViews(view);
        requestAccountInfo();

        return view;
    }



    private void initViews(View view) {
        moneyText = (TextView) view.findViewById(R.id.mywallet_main_money);
        withdrawBtn = (TextView) view.findViewById(R.id.mywallet_main_tixian);
        incomeBtn = (TextView) view.findViewById(R.id.mywallet_main_shouru);

        withdrawBtn.setOnClickListener(this);
        incomeBtn.setOnClickListener(this);

        // Withdraw starts disabled, and no method in this class enables it. The balance starts as
        // zero in the default locale's currency format, for example $0.00 under a US locale.
        withdrawBtn.setEnabled(false);

        moneyText.setText(NumberFormat.getCurrencyInstance().format(0.0));
    }

    public void requestAccountInfo() {
        showLoading();
        ContactSyncManager.requestWalletInfo();
    }

    @Override
    protected void registerEvents() {
        super.registerEvents();
        subscribedTypes.add(8210);
        subscribedTypes.add(8209);
    }

    @Override
    public void onClick(View v) {
        // Both buttons are ignored while walletInfo is null.
        if (walletInfo != null) {
            switch (v.getId()) {
                case R.id.mywallet_main_tixian:
                    // Only the first entry with channel 1 decides: a bound entry goes to
                    // showTiXian and an unbound one to showBindWeiXin. A null or empty list, or a
                    // list with no channel-1 entry, leaves the click without effect.
                    List<BindStatus> list = walletInfo.getBindStatusList();
                    if (list != null && !list.isEmpty()) {
                        for (int i = 0; i < list.size(); i++) {
                            BindStatus item = list.get(i);
                            // channel 1: WeChat
                            if (item.getChannel() == 1) {
                                if (item.isStatus()) {
                                    walletHost.showTiXian();
                                } else {
                                    walletHost.showBindWeiXin();
                                }
                                break;
                            }
                        }
                    }

                    break;
                case R.id.mywallet_main_shouru:
                    // The income screen opens only when the account has a non-empty transactions
                    // URL.
                    if (!TextUtils.isEmpty(walletInfo.getTransactionsUrl())) {
                        walletHost.showShouZhi();
                    }

                    break;
            }
        }
    }

    @Override
    public void onProcessEvent(ResponseEntity request) {
        // Posting to the UI thread lets the runnable update the texts and button whichever thread
        // delivered the event.
        activity.runOnUiThread(new MyWalletMainResultRunnable(this, request));
    }
}
