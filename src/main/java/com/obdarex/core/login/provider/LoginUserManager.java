/*
 * Process-wide singleton that caches the login user read from LoginUserContentProvider and hands
 * out copies. The constructor loads the cache and registers for the local broadcast the provider
 * sends after each update. The first load that finds a user may start a token refresh on a worker
 * thread. The refresh result is written back through the provider's update, and listeners are
 * served on new threads by LoginNotifyTask or UserSnapshotTask. The getters, addListener and
 * loadData are synchronized on the instance.
 */
package com.obdarex.core.login.provider;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.IntentFilter;
import android.database.Cursor;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.obdarex.core.CoreApplication;
import com.obdarex.core.process.httpentity.ServerHttpResponseUserRefreshEntity;
import com.obdarex.core.util.Logger;
import com.obdarex.sdk.http.HttpCallback;
import com.obdarex.sdk.http.entity.ServerHttpRequestBaseEntity;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;

import java.util.WeakHashMap;

public class LoginUserManager implements HttpCallback {

    public interface UserListener {
        void onUserLoaded(LoginUserInfo user);
    }

    private BroadcastReceiver userChangeReceiver = new LoginChangeReceiver(this);

    /** all the listeners */
    WeakHashMap<LoginUserManager.UserListener, Integer> listeners = new WeakHashMap<LoginUserManager.UserListener, Integer>();

    /** cached user value */
    LoginUserInfo cachedUser;

    /**
     * Set while a token refresh is in flight. It suppresses both the snapshot in addListener and
     * the notification in scheduleNotify.
     */
    private boolean refreshing = false;
    /**
     * Makes the refresh check run only on the first load that finds a row.
     */
    private boolean firstLoad = true;

    /**
     * Eager initialization: the first use of the class runs the constructor, which queries the
     * provider and registers the receiver.
     */
    private static LoginUserManager instance = new LoginUserManager();

    public static LoginUserManager getInstance() {
        return instance;
    }

    private LoginUserManager() {
        loadData();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.obdarex.core.loginuser.change");
        LocalBroadcastManager.getInstance(CoreApplication.getInstance()).registerReceiver(userChangeReceiver, filter);
    }

    public synchronized void addListener(LoginUserManager.UserListener l) {
        if (l == null) return;

        // The map value is never read. The WeakHashMap acts as a weak set, so a listener can be
        // collected once nothing else references it.
        listeners.put(l, 0);
        // A listener added while a refresh runs, or before any user is cached, gets no immediate
        // snapshot here.
        if (cachedUser != null && !refreshing) {
            new Thread(new UserSnapshotTask(this, l)).start();
        }
    }

    /**
     * All four must hold: a cached user, a non-empty token, a nonzero uid and logined above 0.
     */
    public synchronized boolean isLoggedIn() {
        return (cachedUser != null)
                && (!TextUtils.isEmpty(cachedUser.token))
                && (cachedUser.uid != 0)
                && (cachedUser.logined > 0);
    }

    public synchronized LoginUserInfo getUser() {
        return cachedUser == null ? null : cachedUser.copy();
    }

    public synchronized long getUid() {
        return cachedUser == null ? 0 : cachedUser.uid;
    }

    public synchronized boolean isNewUser() {
        return cachedUser == null ? false : (cachedUser.newUser != 0);
    }

    /** read user data from the login user content provider */
    final synchronized void loadData() {
        Cursor cursor = null;
        try {
            // Reads through the content resolver instead of reading storage directly, so it gets
            // the user the provider holds.
            cursor = CoreApplication.getInstance().getContentResolver()
                    .query(LoginUserContentProvider.CONTENT_URI, LoginUserColumns.projection, null, null, null);
            // A null or empty cursor leaves cachedUser unchanged and schedules no notification.
            if (cursor != null && cursor.moveToFirst()) {
                int uidIndex = cursor.getColumnIndex("user_uid");
                int deviceIdIndex = cursor.getColumnIndex("user_devid");
                int tokenIndex = cursor.getColumnIndex("user_token");
                int loginedIndex = cursor.getColumnIndex("user_logined");
                int newUserIndex = cursor.getColumnIndex("user_new");
                int accessExpiresIndex = cursor.getColumnIndex("user_accessexpiresin");
                int refreshTokenIndex = cursor.getColumnIndex("user_refreshtoken");
                int refreshExpiresIndex = cursor.getColumnIndex("user_refreshexpiresin");
                int userTypeIndex = cursor.getColumnIndex("user_type");

                // Each load replaces the cache with a new object, so copies already handed out
                // keep their old values.
                cachedUser = new LoginUserInfo();
                cachedUser.uid = cursor.getLong(uidIndex);
                cachedUser.deviceId = cursor.getString(deviceIdIndex);
                cachedUser.token = cursor.getString(tokenIndex);
                cachedUser.logined = cursor.getInt(loginedIndex);
                cachedUser.newUser = cursor.getInt(newUserIndex);
                cachedUser.accessExpiresIn = cursor.getLong(accessExpiresIndex);
                cachedUser.refreshExpiresIn = cursor.getLong(refreshExpiresIndex);
                cachedUser.refreshToken = cursor.getString(refreshTokenIndex);
                cachedUser.userType = cursor.getInt(userTypeIndex);
                Logger.debug("LoginUserDataSource", cachedUser.toString());
                if (firstLoad) {
                    firstLoad = false;
                    // A refresh is due when the access token expires within 5 days: 5 * 24 * 60 *
                    // 60 * 1000 = 432,000,000 ms. For example, an expiry 3 days ahead leaves
                    // 259,200,000 ms, which is <= 432,000,000, so isNeedRefresh is true.
                    boolean isNeedRefresh = (cachedUser.accessExpiresIn - System.currentTimeMillis()) <= 5 * 24 * 60 * 60 * 1000l;
                    boolean refreshValid = (cachedUser.refreshExpiresIn - System.currentTimeMillis()) > 0;
                    if (isLoggedIn()
                            && isNeedRefresh
                            && refreshValid
                            && !TextUtils.isEmpty(cachedUser.refreshToken)) {
                        // Set before the thread starts so that scheduleNotify below does not also
                        // start LoginNotifyTask.
                        refreshing = true;
                        new Thread(new RefreshTask(this)).start();
                    }
                }
                // Runs on every load that finds a row, and starts LoginNotifyTask only when no
                // refresh is running.
                scheduleNotify();
            }
        } catch (Exception e) {
            // Any exception while querying or reading is logged rather than thrown, and the cursor
            // is still closed in finally.
            Logger.error("LoginUserDataSource", "loadData exception : " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
    private synchronized void scheduleNotify() {
        if (!refreshing) {
            Thread thread = new Thread(new LoginNotifyTask(this));
            thread.start();
        }
    }

    @Override
    public void onResponse(ServerHttpResponseBaseEntity responseBaseEntity) {
        refreshing = false;
        if (responseBaseEntity instanceof ServerHttpResponseUserRefreshEntity) {
            ServerHttpResponseUserRefreshEntity httpResponseEntity = (ServerHttpResponseUserRefreshEntity) responseBaseEntity;
            ServerHttpRequestBaseEntity requestEntity = httpResponseEntity.getRequestEntity();
            // The token sent with the request is compared with the cached token. A response for a
            // token that has since changed is dropped, so it cannot overwrite a newer login.
            String preToken = requestEntity.getHeaderParams().get("token");
            // drop current http response
            if (preToken == null
                    || cachedUser == null
                    || !preToken.equals(cachedUser.token)) {
                return;
            }
            ContentValues values = new ContentValues();
            values.put("user_token", httpResponseEntity.getAccessToken());
            values.put("user_accessexpiresin", httpResponseEntity.getAccessExpiresIn());
            values.put("user_refreshexpiresin", httpResponseEntity.getRefreshExpiresIn());
            values.put("user_refreshtoken", httpResponseEntity.getRefreshToken());
            // Written through the provider instead of into cachedUser; the provider's update then
            // persists the change and broadcasts it.
            CoreApplication.getInstance().getContentResolver().update(
                    LoginUserContentProvider.CONTENT_URI,
                    values,
                    null,
                    null);
        }
    }

    @Override
    public void onFailure(ServerHttpRequestBaseEntity requestBaseEntity, int result, String info, Exception e) {
        // A failed refresh is not retried here; it falls through to scheduleNotify.
        refreshing = false;
        scheduleNotify();
    }
}
