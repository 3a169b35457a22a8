/*
 * Stand-in for the VoIP SDK's sign-in requests. There is no call server: WeaverService signs the
 * account in whenever the device has a network.
 */
package com.obdarex.voip.sdk.logic.user;

import com.obdarex.voip.sdk.api.WeaverService;
import com.obdarex.voip.sdk.interfaces.WeaverRequestListener;
import com.obdarex.voip.sdk.model.WeaverRequest;

public class UserLogic {

    /** Signs accountId in to the call service; the user status listeners hear the result. */
    public static class UserLogin extends WeaverRequest {
        private final String accountId;

        public UserLogin(String accountId, String password, String appId, String appKey, String userAgent,
                WeaverRequestListener listener) {
            super(listener);
            this.accountId = accountId;
        }

        @Override
        public void execute() {
            WeaverService.getInstance().signIn(accountId);
        }
    }

    public static class UserLogout extends WeaverRequest {

        public UserLogout(WeaverRequestListener listener) {
            super(listener);
        }

        @Override
        public void execute() {
            WeaverService.getInstance().signOut();
        }
    }
}
