/*
 * Runnable that sets the record fragment's anchor name from the user info. It sets the anchor
 * avatar from the session title built from that info and its extra info.
 */
package com.obdarex.withu.live.fragment;

import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.withu.album.MessageTextUtils;

class CoverInfoTask implements Runnable {
    final LiveCoverRecordFragment fragment;
    final UserInfo info;

    CoverInfoTask(LiveCoverRecordFragment fragment, UserInfo info) {
        this.fragment = fragment;
        this.info = info;
    }

    @Override
    public void run() {
        fragment.setAnchorName(MessageTextUtils.getSenderName(info));
        fragment.setAnchorAvatar(MessageTextUtils.getSessionTitle(info, info.getExtraInfo()));
    }
}
