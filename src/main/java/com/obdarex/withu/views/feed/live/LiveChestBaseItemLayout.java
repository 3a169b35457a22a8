package com.obdarex.withu.views.feed.live;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.LiveInfo;
import com.obdarex.withu.imageloader.util.ImageLoaderHelper;
import com.obdarex.withu.imageloader.util.LoadParam;
import com.obdarex.withu.util.AppUtils;

/**
 * A row of the live chest, built in code: the live's cover, its title and a line about it (what
 * the kind of row says). Its cover is dropped when the row is recycled and loaded again when the
 * row comes back.
 */
public abstract class LiveChestBaseItemLayout extends LinearLayout {
    protected final ImageView coverView;
    protected final TextView titleView;
    protected final TextView infoView;
    protected LiveInfo item;

    public LiveChestBaseItemLayout(Context context) {
        this(context, null);
    }

    public LiveChestBaseItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = AppUtils.dpToPx(context, 10);
        setPadding(padding, padding / 2, padding, padding / 2);
        coverView = new ImageView(context);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int width = AppUtils.dpToPx(context, 96);
        addView(coverView, new LayoutParams(width, width * 9 / 16));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setPadding(padding, 0, 0, 0);
        titleView = new TextView(context);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        texts.addView(titleView);
        infoView = new TextView(context);
        texts.addView(infoView);
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    /** Shows item; next is the entry after it in the list, or null. */
    public void bindData(LiveInfo item, LiveInfo next) {
        this.item = item;
        titleView.setText(item.getTitle());
        infoView.setText(infoText(item));
        loadCover();
    }

    /** The line under the title. */
    protected abstract String infoText(LiveInfo item);

    private void loadCover() {
        if (item != null && !TextUtils.isEmpty(item.getCover())) {
            ImageLoaderHelper.displayImage(item.getCover(), coverView, new LoadParam());
        }
    }

    public void onItemRecycled() {
        coverView.setImageDrawable(null);
    }

    public void onItemAttached() {
        if (coverView.getDrawable() == null) {
            loadCover();
        }
    }
}
