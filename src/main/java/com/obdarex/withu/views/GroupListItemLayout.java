package com.obdarex.withu.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.GroupItem;
import com.obdarex.withu.R;
import com.obdarex.withu.imageloader.util.ImageLoaderHelper;
import com.obdarex.withu.imageloader.util.RoundLoadParam;
import com.obdarex.withu.util.AppUtils;

/**
 * A row of the group list, built in code: the group's round avatar (the placeholder until it
 * loads), its name and member count, and the count of unread feed news.
 */
public class GroupListItemLayout extends LinearLayout {
    private final RoundedImageView avatarView;
    private final TextView nameView;
    private final TextView sizeView;
    private final TextView newsView;
    private Bitmap placeholder;

    public GroupListItemLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = AppUtils.dpToPx(context, 12);
        setPadding(padding, padding / 2, padding, padding / 2);
        int size = AppUtils.dpToPx(context, 48);
        avatarView = new RoundedImageView(context);
        avatarView.setOval(true);
        avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(avatarView, new LayoutParams(size, size));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setPadding(padding, 0, padding, 0);
        nameView = new TextView(context);
        nameView.setSingleLine(true);
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        texts.addView(nameView);
        sizeView = new TextView(context);
        texts.addView(sizeView);
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        newsView = new TextView(context);
        newsView.setGravity(Gravity.CENTER);
        newsView.setBackgroundResource(R.drawable.img_qinjianmain_unread_newmsg_bg);
        newsView.setVisibility(GONE);
        addView(newsView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** Shown as the avatar until the group's own loads. */
    public void setPlaceholder(Bitmap placeholder) {
        this.placeholder = placeholder;
    }

    public void bind(GroupItem group) {
        nameView.setText(group.getName());
        sizeView.setText(getResources().getString(R.string.views_group_member_count, group.getSize()));
        if (group.getNewsCount() > 0) {
            newsView.setText(group.getNewsCount() > 99 ? "99+" : String.valueOf(group.getNewsCount()));
            newsView.setVisibility(VISIBLE);
        } else {
            newsView.setVisibility(GONE);
        }
        if (placeholder != null) {
            avatarView.setImageBitmap(placeholder);
        }
        if (!TextUtils.isEmpty(group.getAvatar())) {
            RoundLoadParam param = new RoundLoadParam();
            param.sourceBitmap = placeholder;
            ImageLoaderHelper.displayImage(group.getAvatar(), avatarView, param);
        }
    }
}
