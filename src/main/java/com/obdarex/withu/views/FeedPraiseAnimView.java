/*
 * Each call adds its own copy of the icon to this layout, so quick repeated taps play side by
 * side. Each copy is removed when its animation set ends.
 */
package com.obdarex.withu.views;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.TypeEvaluator;
import com.nineoldandroids.animation.ValueAnimator;

/**
 * An overlay that plays the praise animation: a copy of the praise icon rises from where the icon
 * is, drifting sideways along a curve, and fades out. It takes no touches.
 */
public class FeedPraiseAnimView extends FrameLayout {
    private static final long DURATION = 800;

    public FeedPraiseAnimView(Context context) {
        super(context);
    }

    public FeedPraiseAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedPraiseAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Plays the animation from (x, y) in this view, or, where x or y is negative, from the icon's
     * own place.
     */
    public void showPraise(ImageView icon, int x, int y) {
        if (icon == null || icon.getDrawable() == null) {
            return;
        }
        int[] iconLocation = new int[2];
        int[] ownLocation = new int[2];
        icon.getLocationInWindow(iconLocation);
        getLocationInWindow(ownLocation);
        // Subtracting this view's window location from the icon's gives the icon's place here. For
        // example, an icon at (120, 500) in an overlay at (0, 80) starts at (120, 420).
        float startX = x >= 0 ? x : iconLocation[0] - ownLocation[0];
        float startY = y >= 0 ? y : iconLocation[1] - ownLocation[1];

        final ImageView flyer = new ImageView(getContext());
        // A new drawable from the constant state keeps the icon's own drawable out of a second
        // view. Without a constant state, the one drawable is shared.
        flyer.setImageDrawable(icon.getDrawable().getConstantState() != null
                ? icon.getDrawable().getConstantState().newDrawable() : icon.getDrawable());
        // At least 1, so a copy of an icon not yet measured still gets a size.
        int width = Math.max(icon.getWidth(), 1);
        int height = Math.max(icon.getHeight(), 1);
        addView(flyer, new LayoutParams(width, height));
        flyer.setX(startX);
        flyer.setY(startY);

        PointF start = new PointF(startX, startY);
        // The end drifts up to one width either side and rises four heights. The control point
        // drifts up to 1.5 widths and rises two. For example, a 40px icon at (100, 300) ends with
        // x in [60, 140) and y 140, and its control y is 220.
        PointF end = new PointF(startX + (float) (Math.random() - 0.5) * width * 2, startY - height * 4);
        final PointF control = new PointF(startX + (float) (Math.random() - 0.5) * width * 3, startY - height * 2);
        ValueAnimator path = ValueAnimator.ofObject(new TypeEvaluator<PointF>() {
            @Override
            public PointF evaluate(float t, PointF from, PointF to) {
                float u = 1 - t;
                // This is a quadratic Bézier through the captured control point. At t = 0.5 the
                // example's y is 0.25·300 + 0.5·220 + 0.25·140 = 220.
                return new PointF(u * u * from.x + 2 * u * t * control.x + t * t * to.x,
                        u * u * from.y + 2 * u * t * control.y + t * t * to.y);
            }
        }, start, end);
        path.addUpdateListener(new PraiseAnimListener(this, flyer));
        AnimatorSet set = new AnimatorSet();
        // The fade to clear and the growth to 1.5x run alongside the move over the same 800 ms.
        set.playTogether(path, ObjectAnimator.ofFloat(flyer, "alpha", 1f, 0f),
                ObjectAnimator.ofFloat(flyer, "scaleX", 1f, 1.5f), ObjectAnimator.ofFloat(flyer, "scaleY", 1f, 1.5f));
        set.setDuration(DURATION);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(flyer);
            }
        });
        set.start();
    }

    public void playAnimation(ImageView icon, int x, int y) {
        showPraise(icon, x, y);
    }
}
