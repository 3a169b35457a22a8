/*
 * Renders a link card bubble from the message's CardMessage: a cover image, a title and a brief.
 * The bubble carries a click target taken from the first content entry. bindContentByType stores
 * that target in linkUrl, and onClick opens it in BrowserActivity. Relative paths are resolved
 * against the configured download URL. onRecycle clears the cover image so a reused view does not
 * briefly show the old picture.
 */
package com.obdarex.withu.views.chat;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.obdarex.core.config.HttpConfigManager;
import com.obdarex.core.process.db.entity.CardMessage;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.BrowserActivity;
import com.obdarex.withu.imageloader.util.ImageLoaderHelper;
import com.obdarex.withu.imageloader.util.ImageLoaderImageView;
import com.obdarex.withu.imageloader.util.LoadParam;
import com.obdarex.withu.imageloader.util.ThumbLoadParam;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.views.JyCustomTextView;

public class ChatListBaseWordCardLayout extends ChatListBaseItemLayout implements View.OnClickListener,
        LoadParam.LoadCallback {

	private ImageView coverImage;
    private JyCustomTextView briefText;
    private JyCustomTextView titleText;

	
    public ChatListBaseWordCardLayout(Context context) {
        super(context);
    }

    public ChatListBaseWordCardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatListBaseWordCardLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		coverImage = (ImageView) findViewById(R.id.chat_wordcard_img);
        contentView = findViewById(R.id.chat_wordcard_mainlayout);
		titleText = (JyCustomTextView) findViewById(R.id.chat_wordcard_title);
		briefText = (JyCustomTextView) findViewById(R.id.chat_wordcard_brief);
        // The listener is attached once at inflation; each click reads whatever linkUrl the latest
        // bind left behind.
        contentView.setOnClickListener(this);
	}

    /**
     * URL of the first content entry, or null when the card has no contents.
     */
    private String linkUrl;

	@Override
	protected void bindContentByType() {
		CardMessage cardMessage = message.getCardMessage();
        if (cardMessage != null) {
            updateBackground();
            // With no cover URL the image view is hidden, so the card shrinks to title and brief.
            if (!TextUtils.isEmpty(cardMessage.getUrl())) {
                coverImage.setVisibility(View.VISIBLE);
                ThumbLoadParam loadParam = new ThumbLoadParam();
                loadParam.autoRotate = true;
                loadParam.scale = message.getToType();
                loadParam.sourceTime = message.getMsgSeqLocal();
                loadParam.sourceId = message.getToId();
                // The load parameters carry message fields (toType, local sequence, toId) to the
                // image loader along with the cover URL.
                ImageLoaderHelper.displayImage(cardMessage.getUrl(), coverImage, loadParam);
            } else {
                coverImage.setVisibility(View.GONE);
            }
            titleText.setText(cardMessage.getTitle());
            briefText.setText(cardMessage.getBrief());
            // Cleared before the check so a card without contents does not keep the link of an
            // earlier card bound to this view.
            linkUrl = null;
            if (cardMessage.getContents() != null && cardMessage.getContents().size() > 0) {
                linkUrl = cardMessage.getContents().get(0).getUrl();
            }
        }
	}

	public void updateBackground() {
		if (isSelf) {
			contentView.setBackgroundResource(R.drawable.cc4);
		} else {
			contentView.setBackgroundResource(R.drawable.cc17);
		}
        // Padding is set after the background because setBackgroundResource can replace the
        // padding with the drawable's own.
        contentView.setPadding(AppUtils.dpToPxApp(18.0F), AppUtils.dpToPxApp(10.0F), AppUtils.dpToPxApp(15.0F), AppUtils.dpToPxApp(10.0F));
	}

	@Override
    public void onRecycle() {
        super.onRecycle();
        // Only ImageLoaderImageView instances can be cleared; a plain ImageView keeps its image.
        if (coverImage != null  && coverImage instanceof ImageLoaderImageView) {
            ((ImageLoaderImageView)coverImage).clearImage();
        }
    }

    /**
     * The loader callbacks are empty, so load progress and failures change nothing in this view.
     */
    @Override
    public void onDone() {
    }

    @Override
    public void onDiskCacheReady(String filePath) {
    }

    @Override
    public void onLoadStarted() {
    }

    @Override
    public void onLoadFailed() {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.chat_wordcard_mainlayout:
                if (!TextUtils.isEmpty(linkUrl)) {
                    // A path starting with "/" is appended to the download URL, e.g. "/card/1"
                    // becomes downloadUrl + "/card/1"; anything else opens as given.
                    if (linkUrl.startsWith("/")) {
                        BrowserActivity.start(context, HttpConfigManager.getInstance().getDownloadUrl() + linkUrl, 0, true);
                    } else {
                        BrowserActivity.start(context, linkUrl, 0, true);
                    }
                }
                break;
            default:
                break;
        }
    }
}
