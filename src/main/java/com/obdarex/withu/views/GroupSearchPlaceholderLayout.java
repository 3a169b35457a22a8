package com.obdarex.withu.views;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obdarex.withu.R;
import com.obdarex.withu.activity.WorldSearchActicity;
import com.obdarex.withu.util.AppUtils;

/**
 * A search box at the head of a group list, built in code; it only looks like an input: a tap
 * opens the search screen.
 */
public class GroupSearchPlaceholderLayout extends FrameLayout implements View.OnClickListener {

    public GroupSearchPlaceholderLayout(Context context) {
        super(context);
        int padding = AppUtils.dpToPx(context, 10);
        setPadding(padding, padding / 2, padding, padding / 2);
        TextView box = new TextView(context);
        box.setText(R.string.views_group_search_hint);
        box.setGravity(Gravity.CENTER);
        box.setPadding(padding, padding, padding, padding);
        box.setBackgroundColor(0x11000000);
        addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        WorldSearchActicity.start(getContext());
    }
}
