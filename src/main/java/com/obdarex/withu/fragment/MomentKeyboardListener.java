/*
 * Handles touches on the moment fragment's chat root layout. A reset clears the remembered list
 * position and hides the keyboard, an intercepted touch hides the keyboard, and a dismiss scrolls
 * to the remembered position.
 */
package com.obdarex.withu.fragment;

import android.view.MotionEvent;

import com.obdarex.withu.QinJianApplication;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.views.JyChatRootRelativeLayout;

class MomentKeyboardListener implements JyChatRootRelativeLayout.TouchInterceptor {

    final FeedFriendMomentFragment fragment;

    MomentKeyboardListener(FeedFriendMomentFragment feedFriendMomentFragment){
        fragment = feedFriendMomentFragment;
    }

    @Override
    public void onReset() {
        // Set to -1 so that onDismiss, which scrolls only for positions above -1, will not scroll.
        fragment.position = -1;
        AppUtils.hideSoftInput(fragment.activity);
    }

    @Override
    public void onIntercepted() {
        AppUtils.hideSoftInput(fragment.activity);
    }

    @Override
    public boolean shouldIntercept(MotionEvent event) {
        int[] location = new int[2];
        if (location[1] - QinJianApplication.getInstance().getStatusBarHeight() >= event.getY()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onDismiss() {
        // position is the item to return to once the keyboard is dismissed.
        if (fragment.position > -1) {
            fragment.recyclerView.getLayoutManager().smoothScrollToPosition(fragment.recyclerView, null, fragment.position);
        }
    }

}
