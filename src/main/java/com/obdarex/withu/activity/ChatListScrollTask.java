package com.obdarex.withu.activity;

class ChatListScrollTask implements Runnable {

    final ChatListActivity activity;

    ChatListScrollTask(ChatListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Only calls readVisibleRange and sets no scroll position itself.
        activity.readVisibleRange();
    }
}
