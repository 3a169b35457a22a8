/*
 * Touch rules for the chat root layout on the moment screen. Touches above the bottom layout are
 * intercepted and hide the keyboard. A reset clears the stored position and shows the bottom
 * layout again, and a dismiss scrolls back to the stored position.
 */
package com.obdarex.withu.fragment;

import android.view.MotionEvent;
import android.view.View;

import com.obdarex.withu.QinJianApplication;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.views.JyChatRootRelativeLayout;

class FeedMomentChatListener implements JyChatRootRelativeLayout.TouchInterceptor {
    final FeedMomentFragment fragment;

    FeedMomentChatListener(final FeedMomentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldIntercept(MotionEvent ev) {
        int[] locationBottomLayout = new int[2];
        fragment.bottomLayout.getLocationOnScreen(locationBottomLayout);
        // Screen y minus the status bar height; for example, a bottom layout at 1200 with a 60
        // status bar gives 1140, so touches with y up to 1140 are intercepted.
        locationBottomLayout[1] -= QinJianApplication.getInstance().getStatusBarHeight();
        return (locationBottomLayout[1] >= ev.getY());
    }

    @Override
    public void onIntercepted() {
        AppUtils.hideSoftInput(fragment.activity);
    }

    @Override
    public void onReset() {
        fragment.position = -1;
        fragment.bottomLayout.setVisibility(View.VISIBLE);
        AppUtils.hideSoftInput(fragment.activity);
    }

    @Override
    public void onDismiss() {
        // A value of -1 means no stored position, as onReset sets it; nothing is scrolled in that
        // case.
        if (fragment.position > -1) {
            fragment.recyclerView.getLayoutManager().smoothScrollToPosition(fragment.recyclerView, null, fragment.position);
        }
    }
}
