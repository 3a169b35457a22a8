/*
 * Shows a short-lived tip as a system-alert overlay window at the top-left of the screen and
 * removes it after a fixed delay. create builds the window parameters and the TSnackbarLayout
 * content. setText, getIcon and setClickListener configure that content. show adds it to the
 * WindowManager and posts a DismissRunnable on the layout, which calls dismiss once duration has
 * passed.
 */
package com.obdarex.withu.views.title;

import android.content.Context;
import android.graphics.PixelFormat;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.obdarex.core.util.Logger;

public class TitleTipWindow {

    private final Context context;
    private final TSnackbarLayout layout;
    private WindowManager.LayoutParams layoutParams;
    /**
     * Display time in milliseconds, passed to postDelayed in show; 3000 keeps the tip up for three
     * seconds.
     */
    private int duration = 3000;
    private WindowManager windowManager;

    private TitleTipWindow(Context context) {
        this.context = context;
        initLayoutParams();

        layout = new TSnackbarLayout(context);
    }

    public void setClickListener(View.OnClickListener listener) {
        layout.setOnClickListener(listener);
    }

    private void initLayoutParams() {
        windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        layoutParams.format = PixelFormat.RGBA_8888;
        // Not focusable, so key input stays with the app beneath; with no limits the window may
        // extend past the screen edges.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;

        layoutParams.flags |= WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;

        float alpha = 1.0f;
        layoutParams.alpha = alpha;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.x = 0;
        layoutParams.y = 0;
        // Width keeps the default from the LayoutParams constructor, which is match parent, so the
        // tip spans the screen width and wraps its height.
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @NonNull
    public static TitleTipWindow create(Context context) {
        return new TitleTipWindow(context);
    }

    public void setText(CharSequence charSequence) {
        layout.setTitle(charSequence);
    }

    public ImageView getIcon() {
        return layout.getIcon();
    }

    public void show() {
        Logger.info("Live", "show");

        windowManager.addView(layout, layoutParams);
        layout.postDelayed(new DismissRunnable(this), duration);
    }

    public void dismiss() {
        try {
            // removeView throws if the layout is not attached, for example when dismiss runs a
            // second time; the exception is printed and ignored.
            windowManager.removeView(layout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
