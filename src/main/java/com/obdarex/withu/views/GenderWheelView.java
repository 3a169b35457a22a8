/*
 * Wraps one WheelView. The two labels are read from resources once, in the constructor, and the
 * wheel's changes go to a GenderChangeListener built with this view.
 */
package com.obdarex.withu.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.obdarex.qinjian.views.datetime.wheelview.WheelAdapter;
import com.obdarex.qinjian.views.datetime.wheelview.WheelView;
import com.obdarex.withu.R;

/**
 * One wheel that picks a gender: index 0 men, 1 women. Each change is reported to the listener.
 */
public class GenderWheelView extends FrameLayout {

    public interface GenderListener {
        void onGenderChanged(GenderWheelView view, int gender);
    }

    /**
     * Package-visible; null until setGenderListener is called.
     */
    GenderListener listener;
    private final WheelView wheel;

    public GenderWheelView(Context context) {
        this(context, null);
    }

    public GenderWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final String[] genders = {context.getString(R.string.user_sex_men), context.getString(R.string.user_sex_women)};
        wheel = new WheelView(context);
        wheel.setAdapter(new WheelAdapter() {
            @Override
            public int getItemsCount() {
                return genders.length;
            }

            @Override
            public String getItem(int index) {
                // Only indexes 0 and 1 exist; any other index throws
                // ArrayIndexOutOfBoundsException.
                return genders[index];
            }

            @Override
            public int getMaximumLength() {
                // The longer label counted in characters; for example, labels of 3 and 5
                // characters give 5.
                return Math.max(genders[0].length(), genders[1].length());
            }
        });
        wheel.addChangingListener(new GenderChangeListener(this));
        // The wheel fills the width and takes its own height.
        addView(wheel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setGenderListener(GenderListener listener) {
        this.listener = listener;
    }
}
