/*
 * One-shot layout listener: it unregisters itself, then sets the praise view's launch point from
 * the first measured size.
 */
package com.obdarex.withu.live.view;

import android.view.ViewTreeObserver;

class PraiseLayoutListener implements  ViewTreeObserver.OnGlobalLayoutListener {

    final LiveChatPraiseView praiseView;
    PraiseLayoutListener(LiveChatPraiseView view){
        praiseView = view;
    }

    @Override
    public void onGlobalLayout() {
        praiseView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        praiseView.updateBounds();
    }
}
