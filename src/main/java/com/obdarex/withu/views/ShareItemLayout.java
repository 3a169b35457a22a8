/*
 * A row that inflates the dialog_select_share_item layout into itself in every constructor and
 * keeps its icon and text views so callers can fill them by resource id.
 */
package com.obdarex.withu.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdarex.withu.R;

public class ShareItemLayout extends LinearLayout {
    private ImageView icon;
    private TextView text;

    public ShareItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ShareItemLayout(Context context) {
        super(context);
        initViews(context);
    }


    public ShareItemLayout(Context context, AttributeSet attrs,
                           int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {

        // Passing this as root attaches the inflated children directly to this layout.
        LayoutInflater.from(context).inflate(
                R.layout.dialog_select_share_item, this);

        text = (TextView) findViewById(R.id.dialog_share_item_text);
        icon = (ImageView) findViewById(R.id.dialog_share_item_icon);
    }

    public void setIconResource(int imageRes) {
        // Guards against a layout that lacks the icon id; the text setter below does the same.
        if (icon != null) {
            icon.setImageResource(imageRes);
        }
    }

    public void setTextResource(int textRes) {
        if (text != null) {
            text.setText(textRes);
        }
    }
}
