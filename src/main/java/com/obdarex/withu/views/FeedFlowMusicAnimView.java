package com.obdarex.withu.views;

import android.content.Context;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ValueAnimator;

/**
 * An overlay that plays the "song added" animation: a copy of the song's cover flies along a curve
 * from where it is to the target location (the music bar), shrinking on the way; then the copy is
 * removed and the listener hears the end. Without a target location it flies to the bottom middle.
 */
public class FeedFlowMusicAnimView extends FrameLayout {

    public interface AnimCallback {
        void onAnimEnd();
    }

    private static final long DURATION = 700;

    AnimCallback listener;
    /** The flying copy; null once the animation has ended. */
    View animView;
    PathMeasure pathMeasure;
    private int[] targetLocation;

    public FeedFlowMusicAnimView(Context context) {
        super(context);
    }

    public FeedFlowMusicAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedFlowMusicAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setListener(AnimCallback listener) {
        this.listener = listener;
    }

    /** Where the cover flies to, in window coordinates. */
    public void setTargetLocation(int[] location) {
        targetLocation = location == null ? null : location.clone();
    }

    public void showMusicAnim(RoundedImageView coverView, String title) {
        if (coverView == null || coverView.getDrawable() == null || animView != null) {
            return;
        }
        int[] own = new int[2];
        int[] from = new int[2];
        getLocationInWindow(own);
        coverView.getLocationInWindow(from);
        float startX = from[0] - own[0];
        float startY = from[1] - own[1];
        float endX = targetLocation != null ? targetLocation[0] - own[0] : getWidth() / 2f;
        float endY = targetLocation != null ? targetLocation[1] - own[1] : getHeight();

        ImageView copy = new ImageView(getContext());
        copy.setImageDrawable(coverView.getDrawable().getConstantState() != null
                ? coverView.getDrawable().getConstantState().newDrawable() : coverView.getDrawable());
        copy.setScaleType(ImageView.ScaleType.CENTER_CROP);
        copy.setContentDescription(title);
        addView(copy, new LayoutParams(Math.max(coverView.getWidth(), 1), Math.max(coverView.getHeight(), 1)));
        copy.setX(startX);
        copy.setY(startY);
        animView = copy;

        Path path = new Path();
        path.moveTo(startX, startY);
        path.quadTo((startX + endX) / 2f, Math.min(startY, endY) - Math.abs(endY - startY) / 3f, endX, endY);
        pathMeasure = new PathMeasure(path, false);

        ValueAnimator move = ValueAnimator.ofFloat(0f, pathMeasure.getLength());
        move.addUpdateListener(new PathPositionListener(this));
        ValueAnimator scale = ValueAnimator.ofFloat(1f, 0.3f);
        scale.addUpdateListener(new ScaleUpdateListener(this));
        AnimatorSet set = new AnimatorSet();
        set.playTogether(move, scale);
        set.setDuration(DURATION);
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.addListener(new MusicAnimEndListener(this));
        set.start();
    }
}
