package com.obdarex.socket.api;

import java.util.Map;

/**
 * Asked by the socket client each time it connects. Login params: key_token, key_deviceId,
 * key_devtype. Server params: key_ip, key_port.
 */
public interface SocketConfigProvider {

    Map<String, String> getLoginParams();

    Map<String, String> getServerParams();
}
