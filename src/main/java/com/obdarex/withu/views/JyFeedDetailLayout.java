/*
 * Watches two things for the feed detail screen. One is its own size changes, which it reads as
 * the soft keyboard opening or closing. The other is the touch stream, which it reads as a pull or
 * a tap that begins in the header. The touch state (tracking, pulled, downY) lasts for one
 * gesture, from ACTION_DOWN to ACTION_UP or ACTION_CANCEL. The keyboard state (showing,
 * keyboardHeight) is set before a FeedDetailRunnable is posted, and with no listener the matching
 * work is skipped.
 */
package com.obdarex.withu.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import com.obdarex.withu.QinJianApplication;

/**
 * The feed detail screen's root. It notices the soft keyboard (its height shrinking by more than a
 * quarter of the screen) and tells the item state listener, with the keyboard's height and the
 * screen orientation. Touches that start in the header (above the input panel) are watched: a
 * drag there is reported as onRefreshStart, a tap as onTouchReleased, and a drag that ends as
 * onPullCancel.
 */
public class JyFeedDetailLayout extends RelativeLayout {

    public interface ItemStateListener {
        void onKeyboardStateChanged(boolean show, int keyboardHeight, int orientation);
    }

    public interface OnPullListener {
        void onRefreshStart();

        void onPullCancel();

        void onTouchReleased();

        boolean isEventInHeader(MotionEvent ev);
    }

    ItemStateListener stateListener;
    boolean showing;
    int keyboardHeight;
    private OnPullListener pullListener;
    private boolean tracking;
    private boolean pulled;
    private float downY;

    public JyFeedDetailLayout(Context context) {
        super(context);
    }

    public JyFeedDetailLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JyFeedDetailLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setItemStateListener(ItemStateListener listener) {
        stateListener = listener;
    }

    public void setScrollListener(OnPullListener listener) {
        pullListener = listener;
    }

    /**
     * Returns the device configuration's orientation, not a layout direction; RelativeLayout has
     * no orientation of its own.
     */
    int getOrientation() {
        return getResources().getConfiguration().orientation;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (pullListener != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Only a gesture whose down event the listener places in the header is
                    // tracked. pulled and downY are reset here so nothing carries over from the
                    // previous gesture.
                    tracking = pullListener.isEventInHeader(ev);
                    pulled = false;
                    downY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A drag counts once it moves farther than the system touch slop from the down
                    // point, up or down. The pulled flag stops onRefreshStart from firing again in
                    // the same gesture.
                    if (tracking && !pulled
                            && Math.abs(ev.getY() - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                        pulled = true;
                        pullListener.onRefreshStart();
                    }
                    break;
                // A tracked gesture ends in exactly one callback: onPullCancel after a drag,
                // onTouchReleased after a tap.
                case MotionEvent.ACTION_UP:
                    if (tracking) {
                        if (pulled) {
                            pullListener.onPullCancel();
                        } else {
                            pullListener.onTouchReleased();
                        }
                    }
                    tracking = false;
                    break;
                // A cancelled tap reports nothing; only a cancelled drag is closed with
                // onPullCancel.
                case MotionEvent.ACTION_CANCEL:
                    if (tracking && pulled) {
                        pullListener.onPullCancel();
                    }
                    tracking = false;
                    break;
                // Pointer actions and any other actions change no tracking state.
                default:
                    break;
            }
        }
        // The gesture is always handed on to the children; watching it never consumes it.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int screenHeight = QinJianApplication.getInstance().getScreenHeight();
        // Skips the first sizing (oldh is 0) and any change smaller than a tenth of the screen
        // height, for example 192 px on a 1920 px screen.
        if (oldh == 0 || Math.abs(oldh - h) < screenHeight / 10) {
            return;
        }
        // Example on a 1920 px screen: the height goes from 1800 to 1000, a change of 800. Since
        // 1920 − 1000 = 920 > 480, showing is true and keyboardHeight is 800. When the height
        // returns to 1800, 120 is not above 480, so showing is false and the height is 0.
        showing = Math.abs(screenHeight - h) > screenHeight / 4;
        keyboardHeight = showing ? Math.abs(oldh - h) : 0;
        if (stateListener != null) {
            // Posting defers the callback to the UI thread's queue, after the current layout pass.
            post(new FeedDetailRunnable(this));
        }
    }
}
