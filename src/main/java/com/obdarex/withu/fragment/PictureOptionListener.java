/*
 * Handles the picture action sheet. Only the first item acts: it opens the picture activity from
 * the fragment, passing 1, 1 and 2 followed by the three values of BitmapDecoder's scaled size.
 * Other items do nothing.
 */
package com.obdarex.withu.fragment;

import com.obdarex.withu.activity.PictureActivity;
import com.obdarex.withu.util.BitmapDecoder;
import com.obdarex.withu.views.ActionSheetDialog;

class PictureOptionListener implements ActionSheetDialog.Builder.OnItemClickListener {

    final FeedFlowFragment fragment;

    PictureOptionListener(FeedFlowFragment feedFlowFragment){
        fragment = feedFlowFragment;
    }

    @Override
    public void onItemClick(int position) {
        if (position == 0) {
            int[] size = BitmapDecoder.getScaledSize();
            PictureActivity.launchFromFragment(fragment, 1, 1, 2, size[0], size[1], size[2]);
        }
    }
}
