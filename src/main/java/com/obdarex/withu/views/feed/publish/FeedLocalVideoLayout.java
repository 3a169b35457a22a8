/*
 * Shows one chosen local video as a thumbnail with its duration and size, plus a play button that
 * opens the player and a close button that removes the view. setData fills the views and tells the
 * LocalVideoListener that the video is set; FeedLayoutFactory wires that listener to the image
 * grid. removeFromParent tells the listener the video is cleared. initView posts the thumbnail
 * sizing to LocalVideoSizeTask.
 */
package com.obdarex.withu.views.feed.publish;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarex.core.process.command.UrlUtils;
import com.obdarex.core.process.db.entity.FeedItem;
import com.obdarex.core.process.db.entity.ImageMessage;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.VideoPlayActivity;
import com.obdarex.withu.fragment.VideoPlayFragment;
import com.obdarex.withu.imageloader.util.ImageLoaderHelper;
import com.obdarex.withu.imageloader.util.LoadParam;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.CallGuard;
import com.obdarex.withu.util.DateTimeUtils;

import java.text.DecimalFormat;

public class FeedLocalVideoLayout extends FeedBaseLayout implements View.OnClickListener {

    public interface LocalVideoListener {

        void onLocalVideoSet(ImageMessage localVideo);

        void onLocalVideoCleared(ImageMessage localVideo);

    }

    private ImageView closeButton;
    private ImageView playButton;
    private TextView timeText;
    private TextView sizeText;
    /**
     * Package-private so LocalVideoSizeTask can resize it.
     */
    ImageView thumbnail;

    /**
     * Mirrors data as an ImageMessage and stays null until setData receives one; while it is null
     * the play button does nothing.
     */
    private ImageMessage localVideo;
    private LocalVideoListener listener;

    /**
     * Assigned by a field initializer, which runs after initView has already run in the superclass
     * constructor; only setData uses it.
     */
    private DecimalFormat sizeFormat = new DecimalFormat("0.00");

    public FeedLocalVideoLayout(Context context) {
        super(context);
    }

    public FeedLocalVideoLayout(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
    }

    public FeedLocalVideoLayout(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
    }

    @Override
    public void initView() {
        LayoutInflater localLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        localLayoutInflater.inflate(R.layout.feedpublish_localvideo_layout, this);
        thumbnail = (ImageView) findViewById(R.id.feedpublish_localvideo_img);
        closeButton = (ImageView) findViewById(R.id.feedpublish_localvideo_close);
        playButton = (ImageView) findViewById(R.id.feedpublish_localvideo_play);
        timeText = (TextView) findViewById(R.id.feedpublish_localvideo_time);
        sizeText = (TextView) findViewById(R.id.feedpublish_localvideo_size);
        // Posted, so the resize runs later on the UI thread instead of inside the constructor.
        post(new LocalVideoSizeTask(this));
        playButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void setData(FeedItem data) {
        // Items that are not an ImageMessage are ignored, leaving data unchanged.
        if (data instanceof ImageMessage) {
            super.setData(data);
            localVideo = (ImageMessage) data;
            if (listener != null) {
                listener.onLocalVideoSet(localVideo);
            }
            LoadParam loadParam = new LoadParam();
            // Both decode dimensions come from the thumbnail's current width.
            loadParam.exactWidth = loadParam.exactHeight = thumbnail.getWidth();
            ImageLoaderHelper.displayImage(UrlUtils.toVideoId(String.valueOf(localVideo.getId())),
                    thumbnail, loadParam);
            timeText.setText(DateTimeUtils.formatClock(localVideo.getSortKey()));
            long size = localVideo.getSize();
            // Bytes are converted to megabytes with two decimals, so 5,242,880 bytes gives 5.00.
            String text = sizeFormat.format(size / 1024f /1024f);
            sizeText.setText(String.format(AppUtils.getStringRes(R.string.video_size), text));
        }
    }

    @Override
    public void removeFromParent() {
        // The listener is told first, so the image grid drops the video before super calls
        // updateSendState().
        if (listener != null) {
            listener.onLocalVideoCleared((ImageMessage) getData());
        }
        super.removeFromParent();
    }

    @Override
    public int getViewType() {
        return 2;
    }

    public void setListener(LocalVideoListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feedpublish_localvideo_close:
                removeFromParent();
                break;
            case R.id.feedpublish_localvideo_play:
                // Playback starts only when CallGuard does not block it and a video has been set;
                // the player receives the image and video URLs.
                if (!CallGuard.blockIfInCall(false) &&
                        localVideo != null) {
                    VideoPlayFragment.VideoModel videoModel = new VideoPlayFragment.VideoModel();
                    videoModel.imageUrl = localVideo.getImgUrl();
                    videoModel.videoUrl = localVideo.getUrl();

                    VideoPlayActivity.start(context, videoModel);
                }
                break;
        }
    }
}
