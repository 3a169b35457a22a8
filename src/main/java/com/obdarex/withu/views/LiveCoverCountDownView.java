/*
 * Runs a countdown of four drawables in a central image view. Each drawable fades from full to
 * half opacity over one second, and the strips above and below the image can be hidden.
 * startCountDown refills imageResIds and shows the first drawable. Every animation reports to one
 * shared CountDownAnimationListener, and a CountDownLayoutListener is registered after inflation;
 * both are given this view. The CountDownCallback is stored for the onStart and onFinish
 * notifications.
 */
package com.obdarex.withu.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obdarex.withu.R;
import com.obdarex.withu.util.AppUtils;

import java.util.ArrayList;

public class LiveCoverCountDownView extends LinearLayout
{
	public interface CountDownCallback {
	    void onStart();
        void onFinish();
    }
	
	Context context;
	CountDownCallback callback;
	/**
	 * Queue of drawables still to show; startCountDown clears and refills it, then removes the
	 * head, so during a countdown it holds the images that remain.
	 */
	ArrayList<Integer> imageResIds = new ArrayList<Integer>();
	private ViewGroup topLayout;
	private ViewGroup middleLayout;
	private ViewGroup bottomLayout;
	private ImageView imageView;
	private boolean hidden = false;
	
	
	/**
	 * This single listener instance is attached to every fade, so all steps of a countdown share
	 * it.
	 */
	private Animation.AnimationListener animationListener = new CountDownAnimationListener(this);
	
	public LiveCoverCountDownView(Context context)
	{
		super(context);
		
		setContext(context);
	}

	public LiveCoverCountDownView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);

		setContext(context);
	}
	public LiveCoverCountDownView(Context context, AttributeSet attrs) {
		// Delegates to the three-argument constructor, which already calls setContext, so
		// setContext runs twice on this path.
		this(context, attrs, 0);
		
		setContext(context);
	}
	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();

		topLayout = (ViewGroup) findViewById(R.id.livecover_countdown_toplayout);
		middleLayout = (ViewGroup) findViewById(R.id.livecover_countdown_middlelayout);
		bottomLayout = (ViewGroup) findViewById(R.id.livecover_countdown_bottomlayout);
		imageView = (ImageView) findViewById(R.id.livecover_countdown_imageview);
		// The middle area's height is set to AppUtils.getScreenWidthApp(); this requires the
		// inflated layout to contain the middle id, or middleLayout is null here.
		ViewGroup.LayoutParams layoutParams = middleLayout.getLayoutParams();
		layoutParams.height = AppUtils.getScreenWidthApp();
		middleLayout.setLayoutParams(layoutParams);
		getViewTreeObserver().addOnGlobalLayoutListener(new CountDownLayoutListener(this));
	}
	private void setContext(Context context)
	{
		this.context = context;
		initialize();
	}
	
	private void initialize()
	{
	}
	
	public void startCountDown()
	{
	    imageResIds.clear();
        imageResIds.add(R.drawable.n_zhibo_daoshu3_212);
        imageResIds.add(R.drawable.n_zhibo_daoshu2_212);
        imageResIds.add(R.drawable.n_zhibo_daoshu1_212);
        imageResIds.add(R.drawable.n_zhibo_daoshu0_212);
        if (!imageResIds.isEmpty()) {
            // remove(0) takes the first drawable off the queue, leaving the other three for the
            // following steps.
            showImage(imageResIds.remove(0));
        } else {
            if (callback != null) {
                callback.onFinish();
            }
        }
	}
	
	void showImage(int resId)
	{
		imageView.setImageResource(resId);
		// The fade goes from alpha 1.0 to 0.5 over 1000 ms after a 50 ms start offset, and
		// setFillAfter keeps the half-faded look when it ends. clearAnimation first stops any fade
		// that is still running on the image.
		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.5f);
		alphaAnimation.setDuration(1000);
		alphaAnimation.setStartOffset(50);
		alphaAnimation.setFillAfter(true);
		imageView.clearAnimation();
		imageView.startAnimation(alphaAnimation);
		alphaAnimation.setAnimationListener(animationListener);
	}
	
	final void updateVisibility() {
		// topLayout is null until onFinishInflate, so setHidden called earlier only records the
		// flag. INVISIBLE, unlike GONE, keeps the space of both strips, so the middle area does
		// not shift.
		if (topLayout != null) {
			if (hidden) {
				topLayout.setVisibility(View.INVISIBLE);
				bottomLayout.setVisibility(View.INVISIBLE);
			} else {
				topLayout.setVisibility(View.VISIBLE);
				bottomLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	public void setCallback(CountDownCallback callback) {
		this.callback = callback;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
		updateVisibility();
	}
}
