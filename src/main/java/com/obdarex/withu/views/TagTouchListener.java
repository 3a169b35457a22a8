package com.obdarex.withu.views;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Turns touches on a tag's text into the tag's view events: a press records where the tag is
 * (onBounds), a drag reports how far the finger has moved (onProgress), and a tap is reported as
 * onStart then onEnd; a drag ends with onCancel.
 */
class TagTouchListener implements View.OnTouchListener {
    final CustomImageTagTextView tagView;
    private float downX;
    private float downY;
    private boolean moved;

    TagTouchListener(CustomImageTagTextView tagView) {
        this.tagView = tagView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                moved = false;
                tagView.onBounds(tagView, tagView.getLeft(), tagView.getTop(), tagView.getRight(), tagView.getBottom());
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) (event.getRawX() - downX);
                int dy = (int) (event.getRawY() - downY);
                int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                if (moved || Math.abs(dx) > slop || Math.abs(dy) > slop) {
                    moved = true;
                    if (v.getParent() != null) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    tagView.onProgress(tagView, dx, dy);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (moved) {
                    tagView.onCancel(tagView);
                } else {
                    tagView.onStart(tagView);
                    tagView.onEnd(tagView);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                tagView.onCancel(tagView);
                break;
            default:
                break;
        }
        return true;
    }
}
