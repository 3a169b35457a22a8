/*
 * Places the chat menu popup next to its anchor and shows it. It runs from ChatMenuPopup.showAt
 * through View.post, so the anchor already has a size and a screen position. It chooses below or
 * above from the anchor's vertical position, shows the matching arrow, then picks the horizontal
 * offset from which half of the screen the anchor starts in.
 */
package com.obdarex.withu.views;

import android.view.View;

import com.obdarex.withu.QinJianApplication;
import com.obdarex.withu.R;
import com.obdarex.withu.util.AppUtils;

/**
 * Positions the chat menu popup relative to its anchor once the anchor
 * has been laid out.
 *
 *
 */
class PopupPositioner implements Runnable {
    
    final ChatMenuPopup popup;
    
    final View anchor;

    PopupPositioner(ChatMenuPopup popup, View anchor) {
        this.popup = popup;
        this.anchor = anchor;
    }

    @Override
    public void run() {
        int padding = AppUtils.dpToPxApp(10.0F);
        int chatFrameWidth = anchor.getWidth();
        int chatFrameHeight = anchor.getHeight();
        
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        int x = 0, y = 0;
        int arrowMode = popup.getArrowMode();
        // Mode 2 gives 112dp and mode 0 gives 0.
        int arrowSize = AppUtils.dpToPxApp(56.0F) * arrowMode;

        // Below is chosen only when the anchor's top is too high to fit the popup above it under
        // the status and title bars, and the anchor is also shorter than the popup plus padding.
        if (location[1] < (QinJianApplication.getInstance().getStatusBarHeight() + 
                AppUtils.getDimensionOrZero(R.dimen.acticity_titlebar_height) + 
                AppUtils.getDimensionOrZero(R.dimen.chat_operate_pop_height) + 
                padding)
                && chatFrameHeight < AppUtils.getDimensionOrZero(R.dimen.chat_operate_pop_height) + padding) {
            popup.topArrow.setVisibility(View.VISIBLE);
            popup.bottomArrow.setVisibility(View.GONE);
            
            if (!(location[0] > (AppUtils.getScreenWidthApp() / 2))) {
                // Centers a block arrowSize wide on the anchor, clamped at 0. A 300px anchor with
                // a 224px arrowSize gives 150 - 112 = 38.
                x = (chatFrameWidth / 2 - arrowSize / 2) < 0 ? 0 : chatFrameWidth / 2 - arrowSize / 2;
                // showAsDropDown measures y from the anchor's bottom, so this offset puts the
                // popup's top at the anchor's middle.
                y = -chatFrameHeight / 2;
            } else {
                if ((location[0] + arrowSize) <= AppUtils.getScreenWidthApp()) {
                    x = (chatFrameWidth / 2 - arrowSize / 2);
                    y = -chatFrameHeight / 2;
                } else {
                    x = -100;
                    y = -chatFrameHeight / 2;
                }
            }
        } else {//popup show on the top of the content
            popup.topArrow.setVisibility(View.GONE);
            popup.bottomArrow.setVisibility(View.VISIBLE);
            
            if (!(location[0] > (AppUtils.getScreenWidthApp() / 2))) {
                x = ((chatFrameWidth / 2 - arrowSize / 2) < 0) ? 0 : (chatFrameWidth / 2 - arrowSize / 2);
                // A further popup height plus padding lifts the popup above the anchor's middle.
                y = -chatFrameHeight / 2 - AppUtils.getDimensionOrZero(R.dimen.chat_operate_pop_height) - padding;
            } else {
                if ((location[0] + arrowSize) <= AppUtils.getScreenWidthApp()) {
                    x = (chatFrameWidth / 2 - arrowSize / 2);
                    y = -chatFrameHeight / 2 - AppUtils.getDimensionOrZero(R.dimen.chat_operate_pop_height) - padding;
                } else {
                    x = -100;
                    y = -chatFrameHeight / 2 - AppUtils.getDimensionOrZero(R.dimen.chat_operate_pop_height) - padding;
                }
            }
        }
        popup.showAsDropDown(anchor, x, y);
    }
};
