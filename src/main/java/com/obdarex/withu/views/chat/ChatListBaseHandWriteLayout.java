/*
 * Renders a handwriting image bubble and, for incoming burn-after-reading messages, a countdown.
 * bindContentByType sizes the image view from the stored image dimensions, then calls updateStatus
 * to pick the background and to start or resume the countdown through the inherited callback.
 * Finally it loads the image as PNG through ImageLoaderHelper. Ticks reach onTick with the
 * remaining time, and onRecycle unregisters this view and clears the image.
 */
package com.obdarex.withu.views.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarex.withu.R;
import com.obdarex.withu.imageloader.util.ImageLoaderHelper;
import com.obdarex.withu.imageloader.util.ImageLoaderImageView;
import com.obdarex.withu.imageloader.util.ThumbLoadParam;
import com.obdarex.withu.messages.CountdownCallback;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.ImageSizeUtil;

public class ChatListBaseHandWriteLayout extends ChatListBaseItemLayout implements CountdownCallback {

    private ImageView imageView;
    private ImageView burnReadTimeView; // 阅后即焚显示倒计时的View
    private TextView unreadText;

    private View handwriteLayout;
    /**
     * Holds this default only until onFinishInflate replaces it with the chat_handwrite_item_width
     * dimension read through getDimensionOrZero.
     */
    public int handwriteWidth = 38;

    public ChatListBaseHandWriteLayout(Context context) {
        super(context);
    }

    public ChatListBaseHandWriteLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatListBaseHandWriteLayout(Context context, AttributeSet attrs,
                                       int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        imageView = (ImageView) findViewById(R.id.listitem_img);
        handwriteLayout = findViewById(R.id.listitem_chat_handwrite_layout);
        burnReadTimeView = (ImageView) findViewById(R.id.chat_burnread_timetext);

        contentView = handwriteLayout;
        handwriteWidth = AppUtils.getDimensionOrZero(R.dimen.chat_handwrite_item_width);
        unreadText = (TextView) findViewById(R.id.listitem_chat_unread_text);
    }

    @Override
    protected void bindContentByType() {

        ThumbLoadParam param = new ThumbLoadParam();

        // 图片, 按已经计算好的宽度显示
        Point imageSize = ImageSizeUtil.getImageSize(message.getImageFileName());
        // 计算显示的尺寸
        final Point limitSize = ImageSizeUtil.fitSize(imageSize.x, imageSize
                .y, 0);

        updateStatus(limitSize.y);

        ViewGroup.LayoutParams viewLayoutParams = imageView.getLayoutParams();
        // Widths that are an exact multiple of 128 are scaled in units of handwriteWidth, keeping
        // the aspect ratio. Example: a 256 x 128 image with handwriteWidth 38 gives width 38 * 2 =
        // 76, ratio 76 / 256 = 0.296875 and height 38. A width of 0 also takes this branch: the
        // width is 0, and the 0 / 0 NaN ratio casts to height 0.
        if (imageSize.x % 128 == 0) {
            float width = handwriteWidth * (imageSize.x / 128);
            viewLayoutParams.width  = (int) width;
            float ratio = width / imageSize.x;
            viewLayoutParams.height = (int) (imageSize.y * ratio);
        } else {
            // Only this branch forces thumbSize to 0; the multiple-of-128 branch keeps the
            // ThumbLoadParam default.
            param.thumbSize = 0;
            viewLayoutParams.width = limitSize.x;
            viewLayoutParams.height = limitSize.y;
        }
        imageView.setLayoutParams(viewLayoutParams);
        param.exactWidth = limitSize.x;
        param.exactHeight = limitSize.y;
        param.autoRotate = true;
        param.scale = message.getScale();
        param.sourceTime = message.getSourceTime();
        param.sourceId = message.getSourceId();
        param.compressFormat = Bitmap.CompressFormat.PNG;
        ImageLoaderHelper.displayImage(message.getImageUrl(),imageView, param);
    }


    public void updateStatus(int height) {
        if(isSelf) {
            if(message.getBurnReadType() == 3) {
                contentView.setBackgroundResource(R.drawable.cc8);
            } else {
                contentView.setBackgroundResource(R.drawable.cc4);
            }
        } else {
            contentView.setBackgroundResource(R.drawable.cc17);
        }

        if (unreadText != null) {
            unreadText.setVisibility(View.GONE);
        }
        if (message.getBurnReadType() == 0) {
            burnReadTimeView.setVisibility(View.GONE);
        } else {
            // The timer view stays hidden in every case; only incoming burn-read messages show the
            // countdown, in unreadText.
            if (isSelf) {
                burnReadTimeView.setVisibility(View.GONE);
            } else {
                burnReadTimeView.setVisibility(View.GONE);
                unreadText.setVisibility(View.VISIBLE);
                if (callback != null) {
                    // Registering before scheduling means this view is listening when the first
                    // tick arrives. A message that is already scheduled resumes from its remaining
                    // time, so rebinding a row does not restart the countdown; otherwise the row
                    // shows 10 and a new task starts.
                    callback.registerCallback(message.getMessageId(),this);

                    if (callback.isScheduled(message.getMessageId())) {
                        unreadText.setText(callback.getRemaining(message.getMessageId()) + "");
                    } else {
                        unreadText.setText("10");
                        callback.scheduleTask(message.getMessageId());
                    }
                }
            }
        }
    }

    @Override
    public void onRecycle() {
        super.onRecycle();
        if (imageView != null && imageView instanceof ImageLoaderImageView) {

            ((ImageLoaderImageView) imageView).clearImage();
        }

        if(callback != null) {
            // This uses the message still bound to the row, so it must run before the row is
            // rebound to another message.
            callback.unregisterCallback(message.getMessageId(), this);
        }
    }

    @Override
    public void onTick(final long messageId, final int time) {
        // Negative times, own messages and ticks for other message ids leave the text unchanged.
        if (time >= 0) {
            if (unreadText != null) {
                if(!isSelf && messageId == message.getMessageId()) {
                    unreadText.setText(time + "");
                }
            }
        }
    }

}
