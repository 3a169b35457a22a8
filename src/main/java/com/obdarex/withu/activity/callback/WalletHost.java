package com.obdarex.withu.activity.callback;

import com.obdarex.core.process.db.entity.AccountInfo;

/**
 * The wallet screen as its page fragments see it: the wallet and the amount to withdraw it holds,
 * and the steps between the pages (back, bind WeChat, withdraw, its detail, income, main).
 */
public interface WalletHost {

    void goBack();

    void setWalletInfo(AccountInfo walletInfo);

    AccountInfo getWalletInfo();

    void setAmount(double amount);

    double getAmount();

    void showBindWeiXin();

    void showTiXian();

    void showTiXianDetail();

    void showShouZhi();

    void backToMain();
}
