/*
 * Handles touches on the chat root layout while the quick comment box is open. Touches above the
 * box hide the keyboard. A reset closes the box and restores the bottom layout. A dismiss scrolls
 * the list to the item being commented on. pendingIndex, set when the box opens, carries that item
 * between calls, and -1 means none.
 */
package com.obdarex.withu.fragment;

import android.view.MotionEvent;
import android.view.View;

import com.obdarex.withu.QinJianApplication;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.views.JyChatRootRelativeLayout;

class KeyboardListener implements JyChatRootRelativeLayout.TouchInterceptor {

    final FeedFlowFragment fragment;

    KeyboardListener(FeedFlowFragment feedFlowFragment){
        fragment = feedFlowFragment;
    }

    @Override
    public void onReset() {
        // Set to -1 so that onDismiss, which scrolls only for values above -1, will not scroll.
        fragment.pendingIndex = -1;
        fragment.quickCommentView.setVisibility(View.GONE);
        fragment.bottomLayout.setVisibility(View.VISIBLE);
        AppUtils.hideSoftInput(fragment.activity);
    }

    @Override
    public void onIntercepted() {
        AppUtils.hideSoftInput(fragment.activity);
    }

    @Override
    public boolean shouldIntercept(MotionEvent event) {
        int[] location = new int[2];
        fragment.quickCommentView.getLocationInWindow(location);
        // Compares the box's window y, less the status bar height, with the touch y; for example,
        // with the box at 900 and a status bar of 60, a touch at 700 is intercepted.
        if(location[1] - QinJianApplication.getInstance().getStatusBarHeight() >= event.getY()){
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onDismiss() {
        if (fragment.pendingIndex > -1) {
            fragment.recyclerView.getLayoutManager().smoothScrollToPosition(fragment.recyclerView, null, fragment.pendingIndex);
        }
    }
}
