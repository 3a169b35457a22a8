/*
 * Custom LinearLayout that inflates the title bar layout into itself and exposes its title text
 * and icon, so a tip overlay can use it as content. All three constructors run the same initViews,
 * so the child views exist however the layout is created.
 */
package com.obdarex.withu.views.title;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdarex.withu.R;

public class TSnackbarLayout extends LinearLayout {

    private View container;
    private TextView title;
    private ImageView icon;

    public TSnackbarLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public TSnackbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public TSnackbarLayout(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Because a root is passed, inflate attaches the layout to this view and returns this, so
     * findViewById on inflate and on this search the same tree.
     */
    private void initViews(Context context) {
        final View inflate = LayoutInflater.from(context).inflate(R.layout.view_title_bar_layout, this);
        icon = (ImageView) inflate.findViewById(R.id.title_bar_icon);
        title = (TextView) findViewById(R.id.title_bar_title_tv);
        container = findViewById(R.id.title_bar_layout);
    }

    public void setTitle(CharSequence str) {
        if (title != null) {
            title.setText(str);
        }
    }

    public ImageView getIcon() {
        return icon;
    }
}
