/*
 * Supplies the socket client with login and server settings. Both are read from LoginUserManager
 * and HttpConfigManager at the time of each call.
 */
package com.obdarex.core.socket;

import com.obdarex.core.config.HttpConfigManager;
import com.obdarex.core.login.provider.LoginUserInfo;
import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.socket.api.SocketConfigProvider;

import java.util.HashMap;
import java.util.Map;

class SocketParamsProvider implements SocketConfigProvider {

    final SocketClientManager manager;

    SocketParamsProvider(SocketClientManager manager) {
        this.manager = manager;
    }

    @Override
    public Map<String, String> getLoginParams() {

        LoginUserInfo userInfo = LoginUserManager.getInstance().getUser();

        Map<String, String> map = new HashMap<>();
        // The token and device id come from the current user, with a fixed device type of MOBILE.
        map.put("key_token", userInfo.token);
        map.put("key_deviceId", userInfo.deviceId);
        map.put("key_devtype", "MOBILE");
        return map;
    }

    @Override
    public Map<String, String> getServerParams() {
        Map<String, String> map = new HashMap<>();
        try {
            // only the first of the comma-separated ports is used
            String[] split = HttpConfigManager.getInstance().getPort().split(",");
            // For a configured port of "9001,9002" this stores "9001". If reading or splitting
            // fails, key_port is left out while key_ip is still set.
            map.put("key_port", split[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }

        map.put("key_ip", HttpConfigManager.getInstance().getSocketId());
        return map;
    }

}
