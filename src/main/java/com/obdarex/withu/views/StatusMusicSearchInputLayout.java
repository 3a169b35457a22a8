/*
 * A search bar that inflates the music_search_input_layout into itself in each constructor, finds
 * its cancel text, input and delete icon, and calls setMaxLength(16) on the input. No listeners
 * are attached here; callers get the input and the delete icon through the getters and wire them
 * up.
 */
package com.obdarex.withu.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdarex.withu.R;

public class StatusMusicSearchInputLayout extends RelativeLayout {

    private Context context;

    private JyCustomLimitEditText searchInput;

    private ImageView deleteIcon;

    private TextView cancelText;

    public StatusMusicSearchInputLayout(Context context, AttributeSet attrs,
                             int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public StatusMusicSearchInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StatusMusicSearchInputLayout(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context)
    {
        this.context = context;
        // Obtains the inflater from the context's system service; inflating with this as root
        // attaches the children here.
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.music_search_input_layout, this);
        cancelText = (TextView) findViewById(R.id.tv_music_searh_cancel);
        searchInput = (JyCustomLimitEditText) findViewById(R.id.et_music_searh);
        // A missing et_music_searh id leaves searchInput null and makes this call throw.
        searchInput.setMaxLength(16);
        deleteIcon = (ImageView) findViewById(R.id.iv_seatch_input_delete);
    }

    public JyCustomLimitEditText getSearchInput()
    {
        return searchInput;
    }

    public ImageView getDeleteIcon()
    {
        return deleteIcon;
    }
}
