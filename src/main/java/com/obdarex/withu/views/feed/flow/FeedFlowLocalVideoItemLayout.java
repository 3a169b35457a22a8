/*
 * Binds an ImageMessage video into a feed row: a thumbnail in a frame sized from the message's
 * image size, a duration label, and a click on the thumbnail or play icon that opens
 * VideoPlayActivity. onFinishInflate caches the views and sets maxWidth, which bindContent uses to
 * size the frame. resumeItem binds again after the base resume.
 */
package com.obdarex.withu.views.feed.flow;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.ImageMessage;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.VideoPlayActivity;
import com.obdarex.withu.fragment.VideoPlayFragment;
import com.obdarex.withu.imageloader.util.ImageLoaderHelper;
import com.obdarex.withu.imageloader.util.LoadParam;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.DateTimeUtils;
import com.obdarex.withu.util.ImageSizeUtil;

public class FeedFlowLocalVideoItemLayout extends FeedFlowBaseItemLayout implements View.OnClickListener {
    private ViewGroup mainLayout;
    private ImageView imageView;
    private ImageView playImageView;
    private TextView timeView;
    private ImageMessage localVideoContent;
    /**
     * The default of 680 is replaced in onFinishInflate with 70% of the content width. A 1020px
     * content width gives 714.
     */
    private int maxWidth = 680;

    public FeedFlowLocalVideoItemLayout(Context context) {
        super(context);
    }

    public FeedFlowLocalVideoItemLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public FeedFlowLocalVideoItemLayout(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mainLayout = (ViewGroup) findViewById(R.id.feedflow_localvideo_mainlayout);
        imageView = (ImageView) findViewById(R.id.feedflow_localvideo_image);
        playImageView = (ImageView) findViewById(R.id.feedflow_localvideo_play_image);
        imageView.setOnClickListener(this);
        playImageView.setOnClickListener(this);
        timeView = (TextView) findViewById(R.id.feedflow_localvideo_time);
        timeView.setVisibility(GONE);

        maxWidth = (AppUtils.getScreenWidthApp() - AppUtils.dpToPxApp(20.0F)) * 7 / 10;
    }

    @Override
    protected void bindContent() {
        super.bindContent();
        localVideoContent = (ImageMessage)entity;

        if (thirdEntity != null) {
            int bottomPading;
            switch (thirdEntity.getType()) {
                case -2: {
                    bottomPading = AppUtils.dpToPxApp(1.0F);
                } break;
                default:{
                    bottomPading = AppUtils.dpToPxApp(10.0F);
                } break;
            }
            setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), bottomPading);
        }

        // A placeholder background is set before the thumbnail loads.
        imageView.setBackgroundResource(R.drawable.n_i_tupian_72);

        LoadParam aLoadParam = new LoadParam();
        // Measured sizes are 0 before the first layout pass, so an early bind requests the image
        // without exact dimensions.
        aLoadParam.exactWidth = imageView.getMeasuredWidth();
        aLoadParam.exactHeight = imageView.getMeasuredHeight();
        ImageLoaderHelper.displayImage(localVideoContent.getImgUrl(), imageView, aLoadParam);

        Point imageSize = ImageSizeUtil.parseSize(localVideoContent.getImgSize());
        ViewGroup.LayoutParams params = mainLayout.getLayoutParams();

        // Wide images fill the content width, with the height scaled by aspect: 1920x1080 at width
        // 1020 gives a height of 1080 * 1020 / 1920 = 573. The x - y > 1 test ensures x is at
        // least 2 here, so the division never hits zero.
        if (imageSize.x > imageSize.y && imageSize.x - imageSize.y > 1) {
            params.width = AppUtils.getScreenWidthApp() - AppUtils.dpToPxApp(20.0F);
            params.height = imageSize.y * params.width / imageSize.x;
        } else if (imageSize.x < imageSize.y && imageSize.y - imageSize.x > 1) {
            params.height = maxWidth;
            params.width = imageSize.x * params.height / imageSize.y;
        } else {
            // A square size, or a 0x0 parse result, gets a maxWidth square.
            params.width = params.height = maxWidth;
        }
        mainLayout.setLayoutParams(params);

        // A duration of zero or less hides the time label.
        if (localVideoContent.getDuration() > 0L) {
            timeView.setVisibility(VISIBLE);
            timeView.setText(DateTimeUtils.formatClock(localVideoContent.getDuration()));
        } else {
            timeView.setVisibility(GONE);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feedflow_localvideo_image:
            case R.id.feedflow_localvideo_play_image: {
                // Builds the play model from the currently bound message, so a click on a recycled
                // row plays that row's latest bind.
                VideoPlayFragment.VideoModel videoModel = new VideoPlayFragment.VideoModel();
                videoModel.imageUrl = localVideoContent.getImgUrl();
                videoModel.videoUrl = localVideoContent.getUrl();
                VideoPlayActivity.start(context, videoModel);
            } break;
            default: {

            } break;
        }
    }

    @Override
    public void pauseItem() {
        super.pauseItem();
    }

    /**
     * Rebinding restores the row's content after a pause.
     */
    @Override
    public void resumeItem() {
        super.resumeItem();
        bindContent();
    }
}
