/*
 * Renders an album tag chat bubble. The background depends on whether the message is the user's
 * own, and the tag image is loaded through ImageLoaderHelper at a size fitted from the stored
 * image file. The tag name's width is capped at a measured maximum. onFinishInflate must run
 * before binding, because it looks up the views and sets contentView, which bindContentByType then
 * styles; onRecycle clears the loaded image.
 */
package com.obdarex.withu.views.chat;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obdarex.core.process.db.entity.JyAlbumTag;
import com.obdarex.withu.R;
import com.obdarex.withu.imageloader.util.ImageLoaderHelper;
import com.obdarex.withu.imageloader.util.ImageLoaderImageView;
import com.obdarex.withu.imageloader.util.ThumbLoadParam;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.ImageSizeUtil;
import com.obdarex.withu.views.JyCustomTextView;

public class ChatListBaseAlbumTagLayout extends ChatListBaseItemLayout {

    private JyCustomTextView tagText;
    private ImageView tagImage;
    private View mainLayout2;

    public ChatListBaseAlbumTagLayout(Context context) {
        super(context);
    }

    public ChatListBaseAlbumTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatListBaseAlbumTagLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mainLayout2 = findViewById(R.id.listitem_chat_mainlayout);
        tagText = (JyCustomTextView) findViewById(R.id.listitem_albumtag_text);
        tagImage = (ImageView) findViewById(R.id.listitem_albumtag_img);

        // The click listener receives this layout, and the whole bubble serves as contentView for
        // the base class.
        mainLayout2.setOnClickListener(new AlbumTagClickListener(this));

        contentView = mainLayout2;
    }

    @Override
    protected void  bindContentByType() {
        JyAlbumTag photoTag = message.getAlbumTag();
        if(isSelf) {
            contentView.setBackgroundResource(R.drawable.cc4);
        } else {
            contentView.setBackgroundResource(R.drawable.cc17);
        }

        ThumbLoadParam param = new ThumbLoadParam();
        param.cornerRadius = 100;
        final String tagFileName = photoTag.getFileName();

        // 计算图片尺寸，走 ImageLoader 加载
        Point imageSize = ImageSizeUtil.getImageSize(tagFileName);
        // The fitted size sets exactWidth and exactHeight, and its larger side picks the thumb
        // size below.
        final Point limitSize = ImageSizeUtil.fitSize(imageSize.x, imageSize.y, 100);
        param.exactWidth = limitSize.x;
        param.exactHeight = limitSize.y;
        param.cacheInMemory = true;
        param.scale = message.getScale();
        param.sourceId = message.getSourceId();
        param.sourceTime = message.getSourceTime();
        param.thumbSize = ImageSizeUtil.getThumbSize(Math.max(param.exactWidth, param.exactHeight));
        param.autoRotate = true;
        ImageLoaderHelper.displayImage(photoTag.getImageUrl(), tagImage, param);


        // 动态计算text的范围
        float maxAvaliableWidth = AppUtils.measureTextWidth("示例软件开发服务集团总部", R.dimen.tt4); // 这个长的字的显示永远也用不到，作为最大的预期的宽度
        // 获取留边，得到最终的预期宽度
        maxAvaliableWidth = maxAvaliableWidth + AppUtils.getDimensionOrZero(R.dimen.tt4)/2;// 再加上半个字符的宽度
        // Worked example: if the sample string measures 240 px and the tt4 dimension is 28 px, the
        // cap is 254. A tag measuring 300 then gets a fixed width of 254, while one measuring 120
        // wraps its content.
        float orgWidth = AppUtils.measureTextWidth(photoTag.getTagName(), R.dimen.tt4);
        // The cast requires tagText's layout params to be MarginLayoutParams, or it throws.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) tagText.getLayoutParams();
        if(orgWidth > maxAvaliableWidth) {
            params.width = (int)maxAvaliableWidth;
        } else {
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        tagText.setLayoutParams(params);
        tagText.setText(photoTag.getTagName());
    }

    @Override
    public void onRecycle() {
        super.onRecycle();
        // Only ImageLoaderImageView instances are cleared; a plain ImageView keeps its drawable.
        if (tagImage != null && tagImage instanceof ImageLoaderImageView) {
            ((ImageLoaderImageView) tagImage).clearImage();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

}
