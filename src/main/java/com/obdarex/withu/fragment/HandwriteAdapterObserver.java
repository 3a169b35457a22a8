/*
 * Keeps the handwriting bitmap list within 36 entries and keeps one trailing placeholder as the
 * writing slot, and it starts or stops the cursor blink to match.
 */
package com.obdarex.withu.fragment;

import android.database.DataSetObserver;

import com.obdarex.withu.R;
import com.obdarex.core.util.Logger;
import com.obdarex.withu.util.ToastUtils;
import com.obdarex.withu.views.PaintView;

class HandwriteAdapterObserver extends DataSetObserver {
    final ChatModeHandwriteFragment fragment;

    HandwriteAdapterObserver(ChatModeHandwriteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged() {
        int count = fragment.bitmapAdapter.getCount();
        Logger.d(fragment.tag, "mAdapter onChanged count:" + count);
        // Over 36 items, bitmaps is cut from the end until it holds 36. With 38 entries the loop
        // removes indices 37 and 36 and stops. i never changes, so only the size test ends the
        // loop.
        if (count > 36){
            // 数量超标了，重置定时器，删除超出部分
            int toDeleteCount = fragment.bitmaps.size() -1;
            for (int i = 0; i < fragment.bitmaps.size() && fragment.bitmaps.size() > 36;) {
                fragment.bitmaps.remove(toDeleteCount);
                --toDeleteCount;
            }

            // After trimming, the adapter refreshes, the cursor blink stops and a toast reports
            // the limit by passing 36 into the string's format.
            fragment.bitmapAdapter.notifyDataSetChanged();
            fragment.handler.removeCallbacks(fragment.cursorBlinker);
            ToastUtils.showTextToast(String.format(fragment.getResources().getString(R.string.handwrite_input_toomuch), 36));
        } else {
            // 数量够，追加一个空白图片标志
            if (count < 36) {
                // Below 36 a placeholder is appended only when the last entry is not one already:
                // [a, b] becomes [a, b, placeholder], while [a, placeholder] stays. At exactly 36,
                // or with a null or empty list, nothing is added and the blink is left alone.
                if (fragment.bitmaps != null && !fragment.bitmaps.isEmpty()) {
                    // 最后一张图不是空白标志时，才添加，否则忽略
                    if (!PaintView.isPlaceholder(fragment.bitmaps.get(fragment.bitmaps.size() - 1))) {
                        fragment.bitmaps.add(fragment.paintView.createPlaceholder());
                    }

                    // Removing before posting leaves a single pending blink, which restarts 200 ms
                    // later.
                    fragment.handler.removeCallbacks(fragment.cursorBlinker);
                    fragment.handler.postDelayed(fragment.cursorBlinker, 200L);
                }
            }
        }
        count = fragment.bitmapAdapter.getCount();
        Logger.d(fragment.tag, "mAdapter onChanged count2:" + count);
        super.onChanged();
    }
}
