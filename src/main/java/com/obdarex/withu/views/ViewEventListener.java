/*
 * Callback interface for a view's event lifecycle: start, progress as width and height
 * percentages, size changes with new and old dimensions, end and cancel.
 */
package com.obdarex.withu.views;

import android.view.View;

/**
 * listen the view event
 */
public interface ViewEventListener {

    void onStart(View view);

    void onProgress(View view, int percentW, int percentH);

    void onBounds(View view, final int w, final int h, final int oldw, final int oldh);

    void onEnd(View view);

    void onCancel(View view);
}
