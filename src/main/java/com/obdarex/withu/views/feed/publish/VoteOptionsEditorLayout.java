/*
 * Keeps a vote's option entities and one single-line input per option in two lists at matching
 * indexes, and writes each edit straight back into its entity. setOptions rebuilds both lists and
 * the views, and filling the last input appends a blank one through the same addOption path.
 */
package com.obdarex.withu.views.feed.publish;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.obdarex.core.process.db.entity.VoteOptionEntity;
import com.obdarex.withu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The options of a vote being made, built in code: one input per option. Typing into the last
 * (blank) input adds a new blank one below, up to ten. getOptions returns the options that have
 * text, in order, numbered from 0.
 */
public class VoteOptionsEditorLayout extends LinearLayout {
    private static final int MAX_OPTIONS = 10;

    /**
     * options.get(i) and inputs.get(i) belong to the same row; addOption grows both lists
     * together.
     */
    private final List<VoteOptionEntity> options = new ArrayList<VoteOptionEntity>();
    private final List<EditText> inputs = new ArrayList<EditText>();

    public VoteOptionsEditorLayout(Context context) {
        this(context, null);
    }

    public VoteOptionsEditorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOptions(List<VoteOptionEntity> newOptions) {
        removeAllViews();
        options.clear();
        inputs.clear();
        if (newOptions != null) {
            for (VoteOptionEntity option : newOptions) {
                addOption(option);
            }
        }
        // A null or empty list still leaves one blank input to type into.
        if (options.isEmpty()) {
            addOption(new VoteOptionEntity(System.currentTimeMillis(), ""));
        }
    }

    private void addOption(final VoteOptionEntity option) {
        options.add(option);
        final EditText input = new EditText(getContext());
        input.setSingleLine(true);
        // The option is already in the list, so the hint is numbered from 1: the first input shows
        // 1.
        input.setHint(getResources().getString(R.string.views_vote_option_hint, options.size()));
        input.setText(option.getContent());
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Writing back here is what lets getOptions see the typed text.
                option.setContent(s.toString());
                boolean last = inputs.indexOf(input) == inputs.size() - 1;
                // Only typing into the last row appends; once the new row exists this input is no
                // longer last, so further typing adds nothing. At ten rows no more are added.
                if (last && s.length() > 0 && options.size() < MAX_OPTIONS) {
                    addOption(new VoteOptionEntity(System.currentTimeMillis(), ""));
                }
            }
        });
        inputs.add(input);
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public ArrayList<VoteOptionEntity> getOptions() {
        ArrayList<VoteOptionEntity> result = new ArrayList<VoteOptionEntity>();
        for (VoteOptionEntity option : options) {
            // Blank and whitespace-only options are skipped and the rest renumbered: A, blank, B
            // gives A index 0 and B index 1.
            if (!TextUtils.isEmpty(option.getContent()) && !TextUtils.isEmpty(option.getContent().trim())) {
                option.setIndex(result.size());
                result.add(option);
            }
        }
        return result;
    }
}
