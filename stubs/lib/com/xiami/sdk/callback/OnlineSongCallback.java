// Stand-in for the Xiami music SDK (not served by any registry): the answer to a song looked up
// by id. Written from the app's callers.
package com.xiami.sdk.callback;

public interface OnlineSongCallback {
    void onResponse(int code, Object object);
}
