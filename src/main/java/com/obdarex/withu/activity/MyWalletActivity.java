/*
 * Hosts the wallet pages in one container: the main fragment is placed with replace, and the bind
 * WeiXin, withdraw, withdraw detail and income pages are added on top with add and addToBackStack.
 * currentPage and page record which page is on top; each show method sets both and updates the
 * title, and goBack pops one entry and sets them to the page below. Fragments reach this activity
 * through WalletHost to share the account info and amount, and every show method does nothing
 * until setWalletInfo has stored non-null info.
 */
package com.obdarex.withu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obdarex.core.config.HttpConfigManager;
import com.obdarex.core.process.db.entity.AccountInfo;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.callback.WalletHost;
import com.obdarex.withu.fragment.MyWalletBindWeiXinFragment;
import com.obdarex.withu.fragment.MyWalletMainFragment;
import com.obdarex.withu.fragment.MyWalletTiXianDetailFragment;
import com.obdarex.withu.fragment.MyWalletTiXianFragment;
import com.obdarex.withu.fragment.MyWalletWebViewFragment;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.views.TitleLayout;

/**
 * 类说明：钱包 Activity
 */
public class MyWalletActivity extends QinJianBaseActivity implements View.OnClickListener,WalletHost {
    /**
     * Null until a fragment calls setWalletInfo; the show methods check it before opening any
     * page.
     */
    private AccountInfo walletInfo;
    /**
     * Stored and returned for fragments through WalletHost.
     */
    private double amount;
    /**
     * 钱包主页面
     */
    private MyWalletMainFragment mainFragment;
    /**
     * 当前页面
     */
    private int currentPage;
    /**钱包主页面*/
    public final int PAGE_MAIN = 1;
    /**绑定微信页面*/
    public final int PAGE_BIND_WEIXIN = 2;
    /**提现页面*/
    public final int PAGE_TIXIAN = 3;
    /**提现明细页面*/
    public final int PAGE_TIXIAN_DETAIL = 4;
    /**收支页面*/
    public final int PAGE_SHOUZHI = 5;
    /**
     * 当前页面的page数实时更新
     */
    private int page;
    /**
     * 页面总布局的标题栏
     */
    public TitleLayout titleLayout;

    public static void launch(Context context) {
        Intent intent = new Intent(context, MyWalletActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mywallet);
        // Both page fields start on the main page, matching the fragment placed below.
        currentPage = PAGE_MAIN;
        page = PAGE_MAIN;
        initTitle();
        mainFragment = MyWalletMainFragment.newInstance();
        // The main fragment is not on the back stack, so it stays at the bottom and popping every
        // entry returns to it.
        getSupportFragmentManager().beginTransaction().replace(R.id.mywallet_fragment_content, mainFragment, MyWalletMainFragment.class.getSimpleName()).commitAllowingStateLoss();
        updateTitle();
    }

    /**
     * Each case mirrors the stack built by the show methods, e.g. main, withdraw, detail: back
     * from detail pops to withdraw; back from main finishes the activity.
     */
    @Override
    public void goBack() {
        switch (currentPage) {
            case PAGE_MAIN:
                finish();
                break;
            case PAGE_BIND_WEIXIN:
                // popBackStack is queued, not immediate; the page fields and title change right
                // away.
                getSupportFragmentManager().popBackStack();
                currentPage = PAGE_MAIN;
                page = PAGE_MAIN;
                updateTitle();
                break;
            case PAGE_TIXIAN:
                getSupportFragmentManager().popBackStack();
                currentPage = PAGE_MAIN;
                page = PAGE_MAIN;
                updateTitle();
                break;
            case PAGE_TIXIAN_DETAIL:
                getSupportFragmentManager().popBackStack();
                currentPage = PAGE_TIXIAN;
                page = PAGE_TIXIAN;
                updateTitle();
                break;
            case PAGE_SHOUZHI:
                getSupportFragmentManager().popBackStack();
                currentPage = PAGE_MAIN;
                page = PAGE_MAIN;
                updateTitle();
                break;
            default:
                break;
        }
        updateTitle();
    }

    private void initTitle() {
        titleLayout = (TitleLayout) findViewById(R.id.titlebar);
        titleLayout.setLeftButton(null, R.drawable.n_b_ddfanhui_34_n, new MyWalletBackListener(this));
    }

    @Override
    public void onBackPressed() {
        // System back goes through goBack so the page fields and title stay in step with the
        // fragment stack.
        goBack();
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Unknown page values leave the title as it is.
     */
    private void updateTitle() {
        switch (currentPage) {
            case PAGE_MAIN:
                titleLayout.setCenterTitle(AppUtils.getStringRes(R.string.mywallet_title), 0, null);
                break;
            case PAGE_BIND_WEIXIN:
                titleLayout.setCenterTitle(AppUtils.getStringRes(R.string.mywallet_bind_weixin_title), 0, null);
                break;
            case PAGE_TIXIAN:
                titleLayout.setCenterTitle(AppUtils.getStringRes(R.string.mywallet_main_tixian), 0, null);
                break;
            case PAGE_TIXIAN_DETAIL:
                titleLayout.setCenterTitle(AppUtils.getStringRes(R.string.mywallet_tixian_detail), 0, null);
                break;
            case PAGE_SHOUZHI:
                titleLayout.setCenterTitle(AppUtils.getStringRes(R.string.mywallet_main_shouzhi), 0, null);
                break;
            default:
                break;
        }
    }

    @Override
    public void setWalletInfo(AccountInfo walletInfo) {
        this.walletInfo = walletInfo;
        
    }

    @Override
    public AccountInfo getWalletInfo() {
        return this.walletInfo;
    }

    @Override
    public void setAmount(double amount) {
        this.amount =amount;
    }

    @Override
    public double getAmount() {
        return amount;
    }

    @Override
    public void showBindWeiXin() {
        if (this.walletInfo != null) {
            MyWalletBindWeiXinFragment bindWeiXinFragment = MyWalletBindWeiXinFragment.newInstance();
            // add rather than replace keeps the main fragment in the container underneath the new
            // page.
            getSupportFragmentManager().beginTransaction().add(R.id.mywallet_fragment_content, bindWeiXinFragment).addToBackStack(MyWalletBindWeiXinFragment.class.getSimpleName()).commitAllowingStateLoss();
            currentPage = PAGE_BIND_WEIXIN;
            page=PAGE_BIND_WEIXIN;
            updateTitle();
        }
    }

    @Override
    public void showTiXian() {
        if (this.walletInfo != null) {
            // Coming from the bind page, that page is popped first, so back from withdraw leads to
            // main, as goBack expects.
            if (page==PAGE_BIND_WEIXIN) {
                getSupportFragmentManager().popBackStack();
                updateTitle();
            }
            MyWalletTiXianFragment myWalletTiXianFragment = MyWalletTiXianFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.mywallet_fragment_content, myWalletTiXianFragment).addToBackStack(MyWalletTiXianFragment.class.getSimpleName()).commitAllowingStateLoss();
            currentPage = PAGE_TIXIAN;
            page=PAGE_TIXIAN;
            updateTitle();
        }
    }

    @Override
    public void showTiXianDetail() {
        if (this.walletInfo != null) {
            MyWalletTiXianDetailFragment tixianDetailFragment = MyWalletTiXianDetailFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.mywallet_fragment_content, tixianDetailFragment).addToBackStack(MyWalletTiXianDetailFragment.class.getSimpleName()).commitAllowingStateLoss();
            currentPage = PAGE_TIXIAN_DETAIL;
            page=PAGE_TIXIAN_DETAIL;
            updateTitle();
        }
    }

    @Override
    public void showShouZhi() {
        if (this.walletInfo != null) {
            MyWalletWebViewFragment myWalletWebViewFragment = MyWalletWebViewFragment.
                    newInstance(HttpConfigManager.getInstance().getConfig().h5Url+this.walletInfo.getTransactionsUrl());
            getSupportFragmentManager().beginTransaction().add(R.id.mywallet_fragment_content, myWalletWebViewFragment).addToBackStack(MyWalletWebViewFragment.class.getSimpleName()).commitAllowingStateLoss();

            currentPage = PAGE_SHOUZHI;
            page=PAGE_SHOUZHI;
            updateTitle();
        }
    }

    @Override
    public void backToMain() {
        // The count is read once; each queued popBackStack removes one entry, so with main,
        // withdraw, detail the count is 2 and two pops leave only main.
        int backStackTotalCount = getSupportFragmentManager().getBackStackEntryCount();
        for (int i = 0; i < backStackTotalCount; i++) {
            getSupportFragmentManager().popBackStack();
        }
        currentPage = PAGE_MAIN;
        page = PAGE_MAIN;
        updateTitle();
        // Back on the main page, the account info is requested again.
        if (this.mainFragment != null) {
            mainFragment.requestAccountInfo();
        }
    }
}
