/*
 * Keeps a single current login user in memory and shares it through the ContentProvider API. query
 * returns that user as a one-row cursor. update merges the supplied columns into the user,
 * persists it through LoginUserStorage and sends a local change broadcast. The user record is
 * loaded lazily from storage, and query and update are synchronized on the provider so a read and
 * a write never interleave.
 */
package com.obdarex.core.login.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;

import com.obdarex.core.CoreApplication;
import com.obdarex.core.util.Logger;

/**
 * 进程间共享帐号信息通过内容provider
 */
public class LoginUserContentProvider extends ContentProvider{

    private static final String TAG = LoginUserContentProvider.class.getSimpleName();

    public static final Uri CONTENT_URI = Uri.parse("content://com.obdarex.core.loginuserprovider/loginuser");

    /**
     * Only the loginuser path under this authority maps to code 1; every other URI gives NO_MATCH.
     */
    private static UriMatcher uriMatcher = null;
    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.obdarex.core.loginuserprovider", "loginuser", 1);
    }

    /**
     * Created by ensureInitialized, and it stays null while CoreApplication has no instance.
     */
    private LoginUserInfo userInfo;

    @Override
    public boolean onCreate() {
        // Loading runs here and again in query and update, because it only succeeds once the
        // application instance exists.
        ensureInitialized();
        return true;
    }

    @Override
    @Nullable
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        ensureInitialized();
        int uriType = uriMatcher.match(uri);
        switch (uriType) {
            case 1:
                // Row values follow the order of LoginUserColumns.projection. The caller's
                // projection, selection and sort order are ignored.
                MatrixCursor cursor = new MatrixCursor(LoginUserColumns.projection);
                cursor.addRow(new String[]{
                        String.valueOf(userInfo.uid),
                        userInfo.deviceId,
                        userInfo.token,
                        String.valueOf(userInfo.logined),
                        String.valueOf(userInfo.newUser),
                        String.valueOf(userInfo.accessExpiresIn),
                        userInfo.refreshToken,
                        String.valueOf(userInfo.refreshExpiresIn),
                        String.valueOf(userInfo.userType)
                });
                return cursor;
            default:
                throw new IllegalArgumentException("This is unkown uri:" + uri);
        }
    }

    @Override
    @Nullable
    public String getType(Uri uri) {
        int uriType = uriMatcher.match(uri);
        switch (uriType) {
            case 1:
                return "vnd.android.cursor.dir/loginuser";
            default:
                throw new IllegalArgumentException("This is unkown uri:" + uri);
        }
    }

    @Override
    @Nullable
    public Uri insert(Uri uri, ContentValues values) {
        // insert is not supported
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // delete doesn't support currently
        return 0;
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        ensureInitialized();
        int uriType = uriMatcher.match(uri);
        int rowsUpdated = 0;
        switch (uriType) {
            case 1:
                // Each column is applied only when its key is present, so a caller can send a
                // partial update, such as only the token fields, and absent keys keep their old
                // values.
                if(values.containsKey("user_uid")) {
                    userInfo.uid = values.getAsLong("user_uid");
                }
                if(values.containsKey("user_devid")) {
                    userInfo.deviceId = values.getAsString("user_devid");
                }
                if(values.containsKey("user_token")) {
                    userInfo.token = values.getAsString("user_token");
                }
                if(values.containsKey("user_logined")) {
                    // logined and newUser are stored as integers. LoginUserManager treats logined
                    // > 0 as logged in and newUser != 0 as a new user.
                    userInfo.logined = values.getAsInteger("user_logined");
                }
                if(values.containsKey("user_new")) {
                    userInfo.newUser = values.getAsInteger("user_new");
                }
                if(values.containsKey("user_accessexpiresin")) {
                    userInfo.accessExpiresIn = values.getAsLong("user_accessexpiresin");
                }
                if(values.containsKey("user_refreshtoken")) {
                    userInfo.refreshToken = values.getAsString("user_refreshtoken");
                }
                if(values.containsKey("user_refreshexpiresin")) {
                    userInfo.refreshExpiresIn = values.getAsLong("user_refreshexpiresin");
                }
                if (values.containsKey("user_type")) {
                    userInfo.userType = values.getAsInteger("user_type");
                }
                // Persists the merged record on every matched update, even when values is empty.
                LoginUserStorage.storeUser(userInfo);

                //notify local receivers that the login user changed.
                Intent intent = new Intent();
                // LoginUserManager registers for this action, so each matched update reaches its
                // receiver within this process.
                intent.setAction("com.obdarex.core.loginuser.change");
                LocalBroadcastManager.getInstance(CoreApplication.getInstance())
                        .sendBroadcast(intent);

                // A matched URI reports one row; any other URI reports 0 and changes nothing.
                rowsUpdated = 1;
                break;
            default:
        }
        return rowsUpdated;
    }

    /**
     * Does anything only while userInfo is null and the application instance exists. restoreUser
     * runs before readUser, and an empty LoginUserInfo is used when nothing is stored, so later
     * calls keep the same object.
     */
    private synchronized void ensureInitialized() {
        if (CoreApplication.getInstance() != null && userInfo == null) {
            Logger.debug(TAG, "initIfNull");
            LoginUserStorage.restoreUser();
            userInfo = LoginUserStorage.readUser();
            if (userInfo == null) {
                userInfo = new LoginUserInfo();
            }
        }
    }
}
