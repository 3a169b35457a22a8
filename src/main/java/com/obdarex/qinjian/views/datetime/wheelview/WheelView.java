/*
 * Draws and drives a vertical picker over a WheelAdapter, with a fractional position in items as
 * the one piece of state that drawing, touch and animation share. Drags change the position
 * through moveTo, and on release settle animates it with a ValueAnimator whose every frame also
 * goes through moveTo. moveTo clamps or wraps the position, rounds it to the current item and,
 * through updateCurrent, tells listeners only when that item changes; onDraw places the items
 * around the middle from the position.
 */
package com.obdarex.qinjian.views.datetime.wheelview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of an adapter's items: the current item sits in the middle between two lines,
 * the others above and below it fading out. Dragging turns the wheel, a fling turns it further,
 * and on release it settles on the nearest item. A cyclic wheel goes round past its ends.
 */
public class WheelView extends View {
    private static final int DEFAULT_VISIBLE_ITEMS = 5;

    private WheelAdapter adapter;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    private boolean cyclic;
    /** Position of the wheel in items; the current item is the nearest whole one. */
    private float position;
    private int currentItem;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    /**
     * About 2.2 lines of text: 18sp at 2 pixels per sp is 36 pixels, which gives (int) 79.2 = 79
     * pixels per item.
     */
    private final int itemHeight;
    private float lastY;
    private VelocityTracker velocityTracker;
    private ValueAnimator settleAnimator;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.BLACK);
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
        itemHeight = (int) (textSize * 2.2f);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        int count = itemsCount();
        // A shorter adapter pulls the current item back to its last item and tells listeners;
        // otherwise the position snaps to the current item, which drops any part-way drag.
        if (count > 0 && currentItem >= count) {
            setCurrentItem(count - 1);
        } else {
            position = currentItem;
        }
        // Layout is requested again because the measured width depends on the adapter's longest
        // item.
        requestLayout();
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public boolean isCyclic() {
        return cyclic;
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        if (cyclic) {
            // Negative indexes wrap too: with 12 items, -1 becomes 11 and 25 becomes 1.
            index = ((index % count) + count) % count;
        } else {
            index = Math.max(0, Math.min(count - 1, index));
        }
        // A running settle would otherwise keep calling moveTo and pull the wheel off the item
        // just set.
        if (settleAnimator != null) {
            settleAnimator.cancel();
        }
        position = index;
        updateCurrent(index);
        invalidate();
    }

    private int itemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private void updateCurrent(int index) {
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            // Iterating over a copy lets a listener add or remove listeners during the callback.
            for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
                listener.onChanged(this, old, index);
            }
        }
    }

    /** Moves the wheel to position (in items) and makes the nearest item current. */
    private void moveTo(float newPosition) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        if (!cyclic) {
            newPosition = Math.max(0, Math.min(count - 1, newPosition));
        }
        position = newPosition;
        // Math.round rounds halves up, so 2.5 gives 3 and -0.5 gives 0; on a 12-item cyclic wheel,
        // -0.6 rounds to -1 and wraps to 11.
        int index = Math.round(newPosition);
        if (cyclic) {
            index = ((index % count) + count) % count;
        }
        updateCurrent(index);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is the longest item's length (at least 2, or 4 with no adapter) plus two, counted
        // in widths of "0": "12h" gives five widths.
        int maxLength = adapter == null ? 4 : Math.max(adapter.getMaximumLength(), 2);
        int width = (int) (textPaint.measureText("0") * (maxLength + 2)) + getPaddingLeft() + getPaddingRight();
        // Five items of 79 pixels ask for 395 pixels plus padding; resolveSize then fits each size
        // to the parent's spec.
        int height = itemHeight * visibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = itemsCount();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        if (count == 0) {
            return;
        }
        int nearest = Math.round(position);
        // One item past each visible edge is drawn so that items slide in rather than appear: five
        // visible items draw slots nearest - 3 to nearest + 3.
        int half = visibleItems / 2 + 1;
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float baseline = -(metrics.ascent + metrics.descent) / 2f;
        for (int i = nearest - half; i <= nearest + half; i++) {
            int index = i;
            if (cyclic) {
                index = ((i % count) + count) % count;
            } else if (i < 0 || i >= count) {
                continue;
            }
            String text = adapter.getItem(index);
            if (text == null) {
                continue;
            }
            // At position 2.3, item 3 sits 0.7 of an item below the center.
            float offset = (i - position) * itemHeight;
            // The fade ends at half the visible height (2.5 items when five are visible), so alpha
            // runs from 255 at the center down to 63 at the edge.
            float distance = Math.min(1f, Math.abs(offset) / (itemHeight * (visibleItems / 2f + 0.5f)));
            textPaint.setAlpha((int) (255 * (1f - 0.75f * distance)));
            canvas.drawText(text, centerX, centerY + offset + baseline, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets a disabled or empty wheel pass the gesture on.
        if (!isEnabled() || itemsCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Touching a moving wheel stops the settle, so the drag starts from wherever the
                // wheel stopped.
                if (settleAnimator != null) {
                    settleAnimator.cancel();
                }
                lastY = event.getY();
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging down turns toward earlier items: 40 pixels down with 80-pixel items
                // lowers the position by 0.5.
                moveTo(position - (event.getY() - lastY) / itemHeight);
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                // A fling carries the wheel on by a third of a second's travel.
                settle(Math.round(position - velocity / 3f / itemHeight));
                break;
            default:
                break;
        }
        return true;
    }

    private void settle(float target) {
        if (!cyclic) {
            // On a non-cyclic wheel the target is kept to a real item, so a fling stops at the
            // first or last item.
            target = Math.max(0, Math.min(itemsCount() - 1, target));
        }
        settleAnimator = ValueAnimator.ofFloat(position, target);
        // The duration is 120 ms plus 40 ms per item of travel, at most 600 ms: three items take
        // 240 ms, and twelve or more take 600 ms.
        settleAnimator.setDuration((long) Math.min(600, 120 + Math.abs(target - position) * 40));
        settleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame updates the current item, so listeners hear about the items the wheel
                // passes.
                moveTo((Float) animation.getAnimatedValue());
            }
        });
        settleAnimator.start();
    }
}
