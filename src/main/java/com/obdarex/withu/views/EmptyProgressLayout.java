package com.obdarex.withu.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The state shown in place of a list that has nothing to show yet: a progress spinner while it
 * loads, or a message (with an optional tip below it) when it is empty or failed. Built in code;
 * when both are hidden the layout itself is gone, so the list under it takes the touches.
 */
public class EmptyProgressLayout extends FrameLayout {
    private final ProgressBar progressView;
    private final LinearLayout emptyView;
    private final TextView messageView;
    private final TextView tipView;

    public EmptyProgressLayout(Context context) {
        this(context, null);
    }

    public EmptyProgressLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyProgressLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        progressView = new ProgressBar(context);
        progressView.setVisibility(GONE);
        addView(progressView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        emptyView = new LinearLayout(context);
        emptyView.setOrientation(LinearLayout.VERTICAL);
        emptyView.setGravity(Gravity.CENTER_HORIZONTAL);
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        emptyView.addView(messageView);
        tipView = new TextView(context);
        tipView.setGravity(Gravity.CENTER);
        tipView.setVisibility(GONE);
        emptyView.addView(tipView);
        emptyView.setVisibility(GONE);
        addView(emptyView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void showProgress() {
        emptyView.setVisibility(GONE);
        progressView.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }

    public void showLoading() {
        showProgress();
    }

    public void hideProgress() {
        progressView.setVisibility(GONE);
        goneIfBlank();
    }

    /** Shows message in place of the list. */
    public void showEmpty(String message) {
        progressView.setVisibility(GONE);
        messageView.setText(message);
        emptyView.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }

    public void show(String message) {
        showEmpty(message);
    }

    public void showMessage(String message) {
        showEmpty(message);
    }

    public void setEmptyText(int resId) {
        showEmpty(getResources().getString(resId));
    }

    /** A hint shown under the message. */
    public void setEmptyTip(int resId) {
        tipView.setText(resId);
        tipView.setVisibility(VISIBLE);
    }

    public void hideEmpty() {
        emptyView.setVisibility(GONE);
        goneIfBlank();
    }

    public void hide() {
        progressView.setVisibility(GONE);
        emptyView.setVisibility(GONE);
        setVisibility(GONE);
    }

    /** Back to the first state: nothing shown, no message and no tip. */
    public void reset() {
        messageView.setText(null);
        tipView.setText(null);
        tipView.setVisibility(GONE);
        hide();
    }

    private void goneIfBlank() {
        if (progressView.getVisibility() != VISIBLE && emptyView.getVisibility() != VISIBLE) {
            setVisibility(GONE);
        }
    }
}
