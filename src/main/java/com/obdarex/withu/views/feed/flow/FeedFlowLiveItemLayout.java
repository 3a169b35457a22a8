/*
 * Binds a LiveEntity into a feed row: a cover image, an optional title and a status line chosen by
 * the entity's flags. onFinishInflate fixes the main layout's height once. bindContent runs the
 * base bind first, then sets padding, the cover, the title and the status text, in that order.
 */
package com.obdarex.withu.views.feed.flow;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.LiveEntity;
import com.obdarex.withu.R;
import com.obdarex.withu.imageloader.util.ImageLoaderHelper;
import com.obdarex.withu.imageloader.util.ImageLoaderImageView;
import com.obdarex.withu.imageloader.util.LoadParam;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.DateTimeUtils;

public class FeedFlowLiveItemLayout extends FeedFlowBaseItemLayout {
    private View mainLayout;
    private ImageView imageView;
    private ImageView lubaoIcon;
    private View statusLayout;
    private TextView statusText;

    private TextView descText;
    private LiveEntity liveContent;

    public FeedFlowLiveItemLayout(Context context) {
        super(context);
    }

    public FeedFlowLiveItemLayout(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    public FeedFlowLiveItemLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mainLayout = findViewById(R.id.feedflow_liveroom_mainlayout);
        imageView = (ImageView) findViewById(R.id.feedflow_liveroom_image);
        lubaoIcon = (ImageView) findViewById(R.id.feedflow_liveroom_lubostatus_icon);
        statusLayout = findViewById(R.id.feedflow_liveroom_status_layout);
        statusText = (TextView) findViewById(R.id.feedflow_liveroom_status_text);
        descText = (TextView) findViewById(R.id.feedflow_liveroom_desc);

        // Height equals the screen width less 20dp, for example 1080 - 60 = 1020px. The width is
        // left as the layout defines it.
        int imageHeight = AppUtils.getScreenWidthApp() - AppUtils.dpToPxApp(20.0F);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mainLayout.getLayoutParams();
        params.height = imageHeight;
        mainLayout.setLayoutParams(params);
    }

    @Override
    protected void bindContent() {
        super.bindContent();
        liveContent = (LiveEntity)entity;

        // Same padding rule as the other feed rows: type -2 gives 1dp, other types give 10dp, and
        // a null thirdEntity keeps the current padding.
        if (thirdEntity != null) {
            int bottomPading;
            switch (thirdEntity.getType()) {
                case -2: {
                    bottomPading = AppUtils.dpToPxApp(1.0F);
                } break;
                default: {
                    bottomPading = AppUtils.dpToPxApp(10.0F);
                } break;
            }
            setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), bottomPading);
        }

        // A placeholder background is set before the cover loads.
        imageView.setBackgroundResource(R.drawable.n_i_tupian_72);
        if (!TextUtils.isEmpty(liveContent.getCover())) {
            LoadParam param = new LoadParam();
            ImageLoaderHelper.displayImage(liveContent.getCover(), imageView, param);
        } else {
            ((ImageLoaderImageView)imageView).clearImage();
        }

        // An empty or null title hides the description line.
        if (TextUtils.isEmpty(liveContent.getTitle())) {
            descText.setVisibility(GONE);
        } else {
            descText.setVisibility(VISIBLE);
            descText.setText(liveContent.getTitle());
        }

        // Flags 2 uses the living tips strings with a 6dp left text padding. A positive watch
        // count is formatted into the text; otherwise the no-person string is shown.
        if (liveContent.getFlags() == 2) {
            statusLayout.setVisibility(VISIBLE);
            lubaoIcon.setVisibility(GONE);
            statusText.setPadding(AppUtils.dpToPxApp(6.0F), 0, 0, 0);

            if (liveContent.getWatchCount() > 0L) {
                String aString = getResources().getString(R.string.feedflow_live_living_tips, liveContent.getWatchCount());
                statusText.setText(aString);
            } else {
                statusText.setText(AppUtils.getStringOrEmpty(R.string.feedflow_live_living_noperson_tips));
            }
        } else if (liveContent.getFlags() == 4) {
            statusLayout.setVisibility(VISIBLE);
            lubaoIcon.setVisibility(VISIBLE);
            statusText.setPadding(0, 0, 0, 0);

            if (liveContent.getWatchCount() > 0L) {
                String aTimeString = getResources().getString(R.string.feedflow_live_lived_tips, DateTimeUtils.formatClock(liveContent.getLiveTime()), liveContent.getWatchCount());
                statusText.setText(aTimeString);
            } else {
                String aTimeString = getResources().getString(R.string.feedflow_live_lived_noperson_tips, DateTimeUtils.formatClock(liveContent.getLiveTime()));
                statusText.setText(aTimeString);
            }
        } else if (liveContent.getFlags() == 3) {
            statusLayout.setVisibility(VISIBLE);
            lubaoIcon.setVisibility(GONE);
            statusText.setPadding(AppUtils.dpToPxApp(6.0F), 0, 0, 0);

            if (liveContent.getWatchCount() > 0L) {
                String aTimeString = getResources().getString(R.string.feedflow_live_lived_tips, DateTimeUtils.formatClock(liveContent.getLiveTime()), liveContent.getWatchCount());
                statusText.setText(aTimeString);
            } else {
                String aTimeString = getResources().getString(R.string.feedflow_live_lived_noperson_tips, DateTimeUtils.formatClock(liveContent.getLiveTime()));
                statusText.setText(aTimeString);
            }
        } else {
            statusLayout.setVisibility(GONE);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
