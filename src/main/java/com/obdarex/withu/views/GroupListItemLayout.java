/*
 * Binds one GroupItem to three fixed cells. Own-group rows read GroupInfo slots and take unread
 * counts from the row's map; followed-group rows read GroupSummary slots. Empty slots hide their
 * cell, and the create cell is recognised by its id alone. Every cell reads the placeholder bitmap
 * from the outer class while binding. Each cell keeps the id it last bound and, on a tap, decides
 * from that id where to go.
 */
package com.obdarex.withu.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.core.process.db.entity.GroupSummary;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.CreateGroupActivity;
import com.obdarex.withu.activity.FeedFlowActivity;
import com.obdarex.withu.album.GroupListPresenter;
import com.obdarex.withu.album.GroupListPresenter.GroupItem;
import com.obdarex.withu.imageloader.util.ImageLoaderHelper;
import com.obdarex.withu.imageloader.util.RoundLoadParam;
import com.obdarex.withu.util.AppUtils;

/**
 * A row of the group list, built in code: the presenter puts up to three groups in a row (the
 * user's own, or followed ones). Each cell shows the group's round avatar (the placeholder until
 * it loads), its name and the count of its unread news; a tap opens the group. The cell of id -1
 * is the create-group cell.
 */
public class GroupListItemLayout extends LinearLayout {
    /**
     * Fixed at three to match the three slots of a GroupItem; the loops in bind go by this length.
     */
    private final Cell[] cells = new Cell[3];
    /**
     * Each cell reads this at bind time, so it must be set before bind to show.
     */
    private Bitmap placeholder;

    public GroupListItemLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        int padding = AppUtils.dpToPx(context, 8);
        setPadding(padding, padding, padding, padding);
        for (int i = 0; i < cells.length; i++) {
            cells[i] = new Cell(context);
            // Width 0 with weight 1 splits the row into equal thirds.
            addView(cells[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /** Shown as the avatar until the group's own loads. */
    public void setPlaceholder(Bitmap placeholder) {
        this.placeholder = placeholder;
    }

    public void bind(GroupItem row) {
        // Any type other than own groups is read as followed groups.
        if (row.type == GroupListPresenter.ItemType.ItemType_SelfGroup) {
            GroupInfo[] groups = {row.selfGroup1, row.selfGroup2, row.selfGroup3};
            for (int i = 0; i < cells.length; i++) {
                GroupInfo group = groups[i];
                if (group == null) {
                    cells[i].clear();
                } else if (group.getId() == -1L) {
                    cells[i].bindCreate();
                } else {
                    // A group missing from the map counts as 0 unread and shows no badge.
                    Long unread = row.unreadCounts.get(group.getId());
                    cells[i].bind(group.getId(), group.getName(), group.getAvatar(), unread == null ? 0 : unread);
                }
            }
        } else {
            GroupSummary[] groups = {row.followGroup1, row.followGroup2, row.followGroup3};
            for (int i = 0; i < cells.length; i++) {
                GroupSummary group = groups[i];
                if (group == null) {
                    cells[i].clear();
                } else {
                    // Followed groups are always bound with 0 unread, so they never show a badge.
                    cells[i].bind(group.getGid(), group.getName(), group.getAvatar(), 0);
                }
            }
        }
    }

    private final class Cell extends LinearLayout implements View.OnClickListener {
        final RoundedImageView avatarView;
        final TextView nameView;
        final TextView newsView;
        /**
         * The id last bound, or -1 for the create cell; onClick picks its target from this. clear
         * leaves it unchanged.
         */
        long groupId;

        Cell(Context context) {
            super(context);
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER_HORIZONTAL);
            int size = AppUtils.dpToPx(context, 56);
            avatarView = new RoundedImageView(context);
            avatarView.setOval(true);
            avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(avatarView, new LayoutParams(size, size));
            nameView = new TextView(context);
            nameView.setSingleLine(true);
            nameView.setEllipsize(TextUtils.TruncateAt.END);
            nameView.setGravity(Gravity.CENTER);
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            addView(nameView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            newsView = new TextView(context);
            newsView.setGravity(Gravity.CENTER);
            newsView.setBackgroundResource(R.drawable.img_qinjianmain_unread_newmsg_bg);
            newsView.setVisibility(GONE);
            addView(newsView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            setOnClickListener(this);
        }

        void clear() {
            // INVISIBLE rather than GONE, so the cell keeps its third of the row and the cells
            // beside it stay lined up with other rows.
            setVisibility(INVISIBLE);
        }

        void bindCreate() {
            groupId = -1L;
            setVisibility(VISIBLE);
            nameView.setText(R.string.grouplist_create_tips);
            newsView.setVisibility(GONE);
            avatarView.setImageResource(R.drawable.button_jiaqinyou_n_m);
        }

        void bind(long id, String name, String avatar, long unread) {
            groupId = id;
            setVisibility(VISIBLE);
            nameView.setText(name);
            if (unread > 0) {
                // Capped for display: 5 shows "5" and 120 shows "99+".
                newsView.setText(unread > 99 ? "99+" : String.valueOf(unread));
                newsView.setVisibility(VISIBLE);
            } else {
                newsView.setVisibility(GONE);
            }
            if (placeholder != null) {
                // The placeholder goes up first so a cell bound again does not keep the previous
                // group's avatar while the new one loads.
                avatarView.setImageBitmap(placeholder);
            }
            if (!TextUtils.isEmpty(avatar)) {
                RoundLoadParam param = new RoundLoadParam();
                // The placeholder is passed to the loader as the source bitmap; an empty avatar
                // skips the load entirely.
                param.sourceBitmap = placeholder;
                ImageLoaderHelper.displayImage(avatar, avatarView, param);
            }
        }

        @Override
        public void onClick(View v) {
            if (groupId == -1L) {
                // -1 opens group creation with -1; any other id opens that group's feed with type
                // 0.
                CreateGroupActivity.start(getContext(), -1);
            } else {
                FeedFlowActivity.startWithType(getContext(), groupId, 0);
            }
        }
    }
}
