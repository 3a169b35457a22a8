/*
 * Shows the withdrawal breakdown for the amount the host holds and lets the user confirm it.
 * onAttach takes the host's wallet info, and creating the view sends sendPayMatchDeduct for
 * walletHost.getAmount and shows loading. Responses to codes 8211 and 8212 are run on the UI
 * thread by WithdrawDetailTask, which receives this fragment with its package-private
 * withdrawInfo, money texts and next button. Confirming sends sendPayDraw with withdrawInfo's real
 * money.
 */
package com.obdarex.withu.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdarex.core.process.command.ContactSyncManager;
import com.obdarex.core.process.db.entity.AccountInfo;
import com.obdarex.core.process.db.entity.DrawMoneyInfo;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.callback.WalletHost;

public class MyWalletTiXianDetailFragment extends QinJianBaseFragment implements View.OnClickListener {
    WalletHost walletHost;
    private AccountInfo walletInfo;
    DrawMoneyInfo withdrawInfo;

    TextView money1Text;
    TextView money2Text;
    TextView money3Text;
    TextView nextBtn;

    public static MyWalletTiXianDetailFragment newInstance() {
        MyWalletTiXianDetailFragment fragment = new MyWalletTiXianDetailFragment();

        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public MyWalletTiXianDetailFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        walletHost = (WalletHost) context;

        // walletInfo is read from the host once, at attach. It only gates clicks, so if the host
        // returns null here, the next button does nothing.
        walletInfo = walletHost.getWalletInfo();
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
        View view = inflater.inflate(R.layout.fragment_mywallet_tixian_detail, container, false);
        initViews(view);
        sendWithdrawal();

        return view;
    }



    private void initViews(View view) {
        // The root view listens too, so background taps are taken; only the next button's id is
        // acted on.
        view.setOnClickListener(this);
        money1Text = (TextView) view.findViewById(R.id.mywallet_tixiandetail_money1);
        money2Text = (TextView) view.findViewById(R.id.mywallet_tixiandetail_money2);
        money3Text = (TextView) view.findViewById(R.id.mywallet_tixiandetail_money3);
        nextBtn = (TextView) view.findViewById(R.id.mywallet_tixiandetail_next);
        // Next starts disabled, and no method in this class enables it.
        nextBtn.setEnabled(false);
        nextBtn.setOnClickListener(this);
    }

    public void sendWithdrawal() {
        // The request is sent before loading is shown, and the amount comes from the host, not
        // from walletInfo.
        ContactSyncManager.sendPayMatchDeduct(walletHost.getAmount());
        showLoading();
    }

    @Override
    protected void registerEvents() {
        super.registerEvents();
        subscribedTypes.add(8211);
        subscribedTypes.add(8212);
    }

    @Override
    public void onClick(View v) {
        if (walletInfo != null) {
            switch (v.getId()) {
                case R.id.mywallet_tixiandetail_next:
                    // withdrawInfo must be non-null here, because getRealMoney is called on it
                    // directly; each click sends a new payout request and shows loading again.
                    ContactSyncManager.sendPayDraw(withdrawInfo.getRealMoney());
                    showLoading();
                    break;
            }
        }
    }

    @Override
    public void onProcessEvent(ResponseEntity request) {
        // Posting to the UI thread lets WithdrawDetailTask update the views whichever thread
        // delivered the event.
        activity.runOnUiThread(new WithdrawDetailTask(this, request));
    }
}
