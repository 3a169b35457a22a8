/*
 * A blank spacer row in the feed: bindContent sets it to 9dp in the cc17 colour through
 * applySpace, which resizes the view found in onFinishInflate.
 */
package com.obdarex.withu.views.feed.flow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.obdarex.withu.R;
import com.obdarex.withu.util.AppUtils;

/**
 * 空白间隔条目
 */
public class FeedFlowSpaceItemLayout extends FeedFlowBaseItemLayout {
    /**
     * 空白
     */
    private View spaceView;

    public FeedFlowSpaceItemLayout(Context context) {
        super(context);
    }

    public FeedFlowSpaceItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedFlowSpaceItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        spaceView = findViewById(R.id.follow_space_layout);
    }

    @Override
    protected void bindContent() {
        // 9dp is converted to pixels for the current screen density.
        final int space = AppUtils.dpToPxApp(9f);
        applySpace(space, R.color.cc17);
    }

    /**
     * 空白大小和颜色
     */
    public void applySpace(int space, int spaceColor) {
        // A space of zero or less keeps the current height; the cast requires the spacer to sit in
        // a RelativeLayout.
        if (space > 0) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)spaceView.getLayoutParams();
            lp.height = space;
            spaceView.setLayoutParams(lp);
        }
        // spaceColor is a color resource id, and a value of zero or less leaves the background as
        // it was.
        if (spaceColor > 0) {
            spaceView.setBackgroundResource(spaceColor);
        }
    }
}
