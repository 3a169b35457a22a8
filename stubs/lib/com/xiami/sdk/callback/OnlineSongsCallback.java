// Stand-in for the Xiami music SDK (not served by any registry): the answer to a request for a
// list of songs. Written from the app's callers.
package com.xiami.sdk.callback;

import com.xiami.sdk.entities.OnlineSong;

import java.util.List;

public interface OnlineSongsCallback {
    void onResponse(int code, List<OnlineSong> songs);
}
