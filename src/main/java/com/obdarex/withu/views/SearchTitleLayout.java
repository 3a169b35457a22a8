/*
 * A title bar whose children come from XML and are looked up by id in onFinishInflate. The getters
 * and the two action setters use those children, so they are null until inflation finishes. The
 * delete button is wired to a ClearClickListener built with this layout.
 */
package com.obdarex.withu.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdarex.withu.R;

public class SearchTitleLayout extends RelativeLayout {

    private Context context;

    /**
     * Package-private, unlike the other child fields.
     */
    AutoCompleteTextView searchInput;

    View deleteButton;

    private RelativeLayout leftContent;

    private ImageView leftImage;

    private LinearLayout rightContent;

    private TextView rightText;

    private View divider;


    public SearchTitleLayout(Context context, AttributeSet attrs,
                             int defStyle) {
        super(context, attrs, defStyle);
        setContext(context);
    }

    public SearchTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
    }

    public SearchTitleLayout(Context context) {
        super(context);
        setContext(context);
    }

    @Override
    protected void onFinishInflate() {
        // Children exist only after inflation completes, so lookups cannot happen in the
        // constructors. A layout without search_delete fails on setOnClickListener.
        super.onFinishInflate();

        searchInput = (AutoCompleteTextView) findViewById(R.id.title_middle_autocomplete);
        deleteButton = findViewById(R.id.search_delete);

        leftContent = (RelativeLayout) findViewById(R.id.title_left_content);
        leftImage = (ImageView) findViewById(R.id.title_left_img);
        rightContent = (LinearLayout) findViewById(R.id.title_right_content);
        rightText = (TextView) findViewById(R.id.title_right_text);
        divider = findViewById(R.id.title_line);

        deleteButton.setOnClickListener(new ClearClickListener(this));
    }

    public View getDeleteButton() {
        return deleteButton;
    }

    public ImageView getLeftImage() {
        return leftImage;
    }

    /**
     * An imageRes of 0 keeps the current image. The listener still goes on both the image and its
     * container, so a tap on either fires it.
     */
    public void setLeftAction(int imageRes, OnClickListener listener) {
        if (imageRes != 0)
            leftImage.setImageResource(imageRes);
        leftImage.setOnClickListener(listener);
        leftContent.setOnClickListener(listener);
    }

    /**
     * A textRes of 0 keeps the current text; the listener goes on both the text and its container.
     */
    public void setRightAction(int textRes, OnClickListener listener) {
        if (textRes != 0)
            rightText.setText(textRes);
        rightText.setOnClickListener(listener);
        rightContent.setOnClickListener(listener);
    }

    public TextView getRightText() {
        return rightText;
    }

    public AutoCompleteTextView getSearchInput()
    {
        return searchInput;
    }

    private void setContext(Context context)
    {
        this.context = context;
    }
}
