/*
 * Owns the single socket connection for the logged-in user. login creates and starts a
 * SocketClientImpl that reads its settings from SocketParamsProvider and reports events to
 * SocketCallback. logout stops the client and drops it, and the other methods act on the current
 * client only when one exists. The state-changing methods are synchronized on the singleton, so
 * login, logout and sends do not interleave.
 */
package com.obdarex.core.socket;

import com.obdarex.core.CoreApplication;
import com.obdarex.core.login.provider.LoginUserInfo;
import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.core.socket.message.BasePacket;
import com.obdarex.core.socket.util.PacketUtils;
import com.obdarex.core.util.Logger;
import com.obdarex.sdk.util.AppStateUtils;
import com.obdarex.socket.SocketClientImpl;
import com.obdarex.socket.api.SocketClient;
import com.obdarex.socket.api.SocketConfigProvider;
import com.obdarex.socket.api.SocketStateCallback;

import de.greenrobot.event.EventBus;

public class SocketClientManager implements LoginUserManager.UserListener {

    private static SocketClientManager INSTANCE = new SocketClientManager();

    /**
     * Uid of the connected user. 0 means none, since logout resets it to 0.
     */
    private long uid;

    private SocketClient socketClient;

    private SocketConfigProvider paramsProvider = new SocketParamsProvider(this);

    private SocketStateCallback socketCallback = new SocketCallback(this);

    private EventBus eventBus;

    private SocketClientManager() {
        // A private bus rather than the default one, so subscribers must register on getEventBus()
        // to receive socket events.
        eventBus = EventBus.builder().build();
    }

    public static SocketClientManager getInstance() {
        return INSTANCE;
    }

    public synchronized void login(long uid) {
        // A repeated login with the same uid keeps the running client. This includes login(0)
        // after logout, which starts nothing.
        if (this.uid == uid) {
            Logger.i("SocketClientManager", "userLogin but uid same");
        } else {
            Logger.i("SocketClientManager", "userLogin");
            // The previous client is stopped before it is replaced, so at most one client runs.
            logout();
            this.uid = uid;
            socketClient = new SocketClientImpl(CoreApplication.getContext(), paramsProvider, socketCallback);
            boolean isBkgRunning = AppStateUtils.isAppInBackground(CoreApplication.getContext())
                    || AppStateUtils.isProcessInBackground(CoreApplication.getContext())
                    || AppStateUtils.isTaskInBackground(CoreApplication.getContext());
            if (isBkgRunning) {
                Logger.i("SocketClientManager", "startUpSocket bkg running");
                // The connection stays disabled while the app is in the background; connect()
                // enables it later.
                socketClient.setConnectEnabled(false);
            }
            if (socketClient != null) {
                socketClient.start();
            }
        }
    }

    public synchronized void logout() {
        Logger.i("SocketClientManager", "userLogout : " + uid);
        uid = 0;
        if (socketClient != null) {
            socketClient.stop();
            socketClient = null;
        }
    }

    public synchronized void sendCmd(BasePacket packet) {
        Logger.e("SocketClientManager", "doCmd");

        if (socketClient != null) {
            // Java evaluates arguments left to right, so assignRequestId runs before the packet is
            // turned into JSON. With no client, the packet is dropped without notice.
            socketClient.send(PacketUtils.assignRequestId(packet), SocketSendMsgFactory.createSendMsg(packet).getMessage());
        }
    }

    public synchronized void onHttpTimeout() {
        Logger.e("SocketClientManager", "httpTimeoutException");

        if (socketClient != null) {
            socketClient.onHttpTimeout();
        }
    }

    public synchronized void connect() {
        Logger.e("SocketClientManager", "connectSocket");
        if (socketClient != null) {
            socketClient.setConnectEnabled(true);
        }
    }

    public synchronized void disconnect() {
        Logger.e("SocketClientManager", "disConnentSocket");
        if (socketClient != null) {
            socketClient.setConnectEnabled(false);
        }
    }

    public EventBus getEventBus() {
        return eventBus;
    }

    @Override
    public void onUserLoaded(LoginUserInfo user) {
        // Login state comes from LoginUserManager, not from the user passed in; only the uid is
        // taken from that user.
        if (LoginUserManager.getInstance().isLoggedIn()) {
            login(user.uid);
        } else {
            logout();
        }
    }

}
