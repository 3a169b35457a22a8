/*
 * Shows a message's text cut to a set number of lines with a tap-to-expand label, and caches the
 * measured result on the bound TextMessage. bind applies any cached line limit and label
 * visibility, then hands the text to the inner JyAtTextView. When that view reports it has loaded
 * and nothing is cached yet, a posted task counts the lines and writes the limit and checked flag
 * back. Tapping the label opens FeedDetailActivity for the message.
 */
package com.obdarex.withu.views;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.TextMessage;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.FeedDetailActivity;

public class CollapsibleTextView extends LinearLayout implements View.OnClickListener, View.OnLongClickListener, JyAtTextView.LoadedCallback{
    /**
     * Line limit used only when measuring; Integer.MAX_VALUE makes bind skip any cached limit and
     * show the full text.
     */
    public int maxCollapsedLines = 5;
    private JyAtTextView descTextView;
    private TextView descOpView;
    private String expandText;
    private TextMessage entity;
    public CollapsibleTextView(Context context) {
        this(context, null);
    }

    public CollapsibleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        expandText = context.getString(R.string.desc_spread);
        View view = inflate(context, R.layout.view_collapsible_textview, this);
        descTextView = (JyAtTextView) view.findViewById(R.id.desc_tv);
        descOpView = (TextView) view.findViewById(R.id.desc_op_tv);
        descOpView.setText(expandText);
        descOpView.setOnClickListener(this);
        setOnLongClickListener(this);
        descTextView.setLoadedCallback(this);
    }

    public final void bind(TextMessage textMessage, String desc) {
        entity = textMessage;
        // The entity's index holds the max-lines value saved by CollapseCheckTask, so a rebind
        // reuses it without measuring; zero or less means not yet measured.
        if(entity.getIndex() > 0 && Integer.MAX_VALUE != maxCollapsedLines) {
            descTextView.setMaxLines(entity.getIndex());
            if(entity.isChecked()) {
                descOpView.setVisibility(VISIBLE);
            } else {
                descOpView.setVisibility(GONE);
            }
        } else {
            descTextView.setMaxLines(Integer.MAX_VALUE);
            descOpView.setVisibility(GONE);
        }
        descTextView.bindEntity(textMessage, desc);
    }

    public void setAtEnabled(boolean enabled) {
        descTextView.setLongClickEnabled(enabled);
    }

    public void setMaxCollapsedLines(int maxLines) {
        this.maxCollapsedLines = maxLines;
    }

    @Override
    public void onClick(View v) {
        // Category 9 uses its own launch methods, while other categories pass the category
        // through. Each branch uses the loaded moment when there is one and falls back to ids.
        if(entity.getCategory() == 9) {
            if(entity.getMoment() != null) {
                FeedDetailActivity.startWithContentToType(getContext(), entity.getMoment(), true, 9);
            } else {
                FeedDetailActivity.startByFeedId(getContext(), entity.getItemId(), true, 9);
            }
        } else {
            if(entity.getMoment() != null) {
                FeedDetailActivity.startWithContent(getContext(), entity.getMoment(), true, entity.getCategory());
            } else {
                FeedDetailActivity.startWithScroll(getContext(), entity.getOwnerId(), entity.getItemId(), true, entity.getCategory());
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }

    @Override
    public void onLoaded() {
        // Line count is only measured once; afterwards the cached value on the entity is used
        if(entity.getIndex() <= 0) {
            post(new CollapseCheckTask());
        }
    }

    class CollapseCheckTask implements Runnable {
        @Override
        public void run() {
            // Example with the limit at 5: eight rendered lines clamp to 5, show the label and
            // save index 5. Three lines hide the label and save the current max lines, which bind
            // left at Integer.MAX_VALUE.
            if(descTextView.getLineCount() <= maxCollapsedLines) {
                descOpView.setVisibility(GONE);
                entity.setChecked(false);
            } else {
                descTextView.setMaxLines(maxCollapsedLines);
                descOpView.setVisibility(VISIBLE);
                entity.setChecked(true);
            }
            // getMaxLines needs API 16, so older devices store 0 and measure again on every load.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                entity.setIndex(descTextView.getMaxLines());
            } else {
                entity.setIndex(0);
            }
        }
    }
}
