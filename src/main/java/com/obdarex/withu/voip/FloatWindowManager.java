/*
 * Process-wide holder of the single floating call window. show builds an audio or video view,
 * gives it a FloatDragListener and adds it to the WindowManager; hide removes it. The layout
 * params and the click listener live here and are shared with FloatDragListener, which moves the
 * window by editing layoutParams.
 */
package com.obdarex.withu.voip;

import android.content.Context;
import android.graphics.Point;
import android.opengl.GLSurfaceView;
import android.view.Gravity;
import android.view.WindowManager;

public class FloatWindowManager {
    private static FloatWindowManager instance;
    BaseFloatView currentView;
    WindowManager.LayoutParams layoutParams;
    OnFloatClickListener listener;
    private WindowManager windowManager;

    public static FloatWindowManager getInstance() {
        if (instance == null) {
            instance = new FloatWindowManager();
        }
        return instance;
    }

    public void show(Context context, int voipType) {
        final WindowManager windowManager = getWindowManager(context);
        // The params are made once and reused, so a position set by dragging carries over to the
        // next show.
        if (layoutParams == null) {
            layoutParams = createLayoutParams(context);
        }
        // Type 1 selects the video view; any other value gives the audio view.
        if (voipType == 1) {
            currentView = new VideoWindowView(context);
        } else {
            currentView = new AudioWindowView(context);
        }
        attachTouchListener(windowManager, context);
        // Callers check isShowing first; currentView holds only the most recently shown view.
        windowManager.addView(currentView, layoutParams);
    }

    private WindowManager.LayoutParams createLayoutParams(Context context) {
        WindowManager.LayoutParams layoutParams;
        WindowManager windowManager = getWindowManager(context);
        Point point = new Point();
        windowManager.getDefaultDisplay().getSize(point);
        final int width = point.x;
        final int height = point.y;
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        layoutParams.format = 1;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The window starts at the right edge, halfway down: a 1080 by 1920 display gives x 1080
        // and y 960.
        layoutParams.x = width;
        layoutParams.y = height / 2;
        return layoutParams;
    }

    private void attachTouchListener(final WindowManager windowManager, Context context) {
        currentView.setOnTouchListener(new FloatDragListener(this, windowManager));
    }

    public void hide(Context context) {
        if (currentView != null) {
            final WindowManager windowManager = getWindowManager(context);
            windowManager.removeView(currentView);
            // Clearing the view makes isShowing false and turns hide into a no-op until the next
            // show.
            currentView = null;
        }
    }

    public GLSurfaceView getSurfaceView() {
        // Needs a shown view; returns null for the audio view.
        return currentView.getSurfaceView();
    }

    public boolean isShowing() {
        return currentView != null;
    }

    private WindowManager getWindowManager(Context context) {
        // The WindowManager from the first context is cached and used for all later calls.
        if (windowManager == null) {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        return windowManager;
    }

    public void setListener(OnFloatClickListener listener) {
        this.listener = listener;
    }

    interface OnFloatClickListener {
        void onFloatClick();
    }

}
