package com.obdarex.withu;

import com.obdarex.core.login.provider.LoginUserManager;

/**
 * The signed-in user's own values, as the scanner reads them.
 */
public class QinJianSharePreference {

    private static final QinJianSharePreference INSTANCE = new QinJianSharePreference();

    public static QinJianSharePreference getInstance() {
        return INSTANCE;
    }

    /**
     * The signed-in user's uid, as LoginUserManager stores it.
     */
    public long getMyId() {
        return LoginUserManager.getInstance().getUid();
    }
}
