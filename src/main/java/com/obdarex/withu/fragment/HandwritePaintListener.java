/*
 * Holds the fragment for PaintView callbacks. The class declares no method of PaintListener
 * itself.
 */
package com.obdarex.withu.fragment;

import com.obdarex.withu.views.PaintView;

class HandwritePaintListener implements PaintView.PaintListener {
    final ChatModeHandwriteFragment fragment;

    HandwritePaintListener(ChatModeHandwriteFragment fragment) {
        this.fragment = fragment;
    }
}
