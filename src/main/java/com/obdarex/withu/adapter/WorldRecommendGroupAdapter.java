/*
 * Lists recommended groups under a header image, with one footer row closing the list. The
 * constructor decodes a shared placeholder bitmap that each group row passes as the source for its
 * rounded avatar, and releaseBitmap frees it. setHeaderImage supplies both the header URL and the
 * group list. Binding shows either the header image or a spacer and fills each group row. It also
 * tags each row with its group so the adapter's own onClick can open that group's feed. Row kinds
 * are told apart by type number: -1000 for the header, 1000 and up for the footer, and 10 for each
 * group row.
 */
package com.obdarex.withu.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.RecommendGroupItem;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.FeedFlowActivity;
import com.obdarex.withu.imageloader.util.ImageLoaderHelper;
import com.obdarex.withu.imageloader.util.LoadParam;
import com.obdarex.withu.imageloader.util.RoundLoadParam;
import com.obdarex.withu.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class WorldRecommendGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    protected Context context;
    //占位图前面头部
    protected int headerCount = 1;
    //占位图后面尾部
    protected int footerCount = 1;
    //群组列表数据
    private List<RecommendGroupItem> groups = new ArrayList<>();
    //群组头像
    private Bitmap placeholderBitmap = null;
    private long feedId;
    //feed流类型
    private int flowType;
    //头部图片url
    private String headerImageUrl;
    private RecyclerView recyclerView;

    /**
     * Keeps the context so onClick can launch group feeds from it.
     */
    public WorldRecommendGroupAdapter(Context context, long feedId, int flowType, RecyclerView rv) {
        this.context = context;
        this.feedId = feedId;
        this.flowType = flowType;
        this.recyclerView = rv;
        // Decoded once per adapter and shared by all rows. After releaseBitmap the field is null,
        // and rows are then bound with no source bitmap.
        placeholderBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.button_qunmengban130_n_m);
    }

    public void setHeaderImage(String url, List<RecommendGroupItem> groups) {
        headerImageUrl = url;
        // Example: with a null or empty list and an empty URL, the call returns early. The new
        // empty URL is kept, the old groups stay, and nothing is notified. With a URL but no
        // groups, the list is emptied and only the header and footer rows remain.
        if ((groups == null || groups.isEmpty()) && TextUtils.isEmpty(headerImageUrl)) {
            return ;
        }
        // Copies the given list so later changes by the caller do not alter the rows.
        this.groups = groups == null ? new ArrayList<RecommendGroupItem>() : new ArrayList<>(groups);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final RecyclerView.ViewHolder holder;
        // Any header type goes to the header holder and any footer type to the footer holder, so
        // the group type 10 must stay between the two ranges.
        if (viewType <= -1000) {
            holder = createHeaderViewHolder(parent);
        } else if (viewType >= 1000) {
            holder = createFooterViewHolder(parent);
        } else {
            holder = createItemViewHolder(parent);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        int groupCount = getGroupCount();
        // Example with 2 groups: position 0 gives -1000, positions 1 and 2 give 10, and position 3
        // gives 1000.
        if (headerCount != 0 && position < headerCount) {
            return -1000 - position;
        } else if (footerCount != 0 && position >= headerCount + groupCount) {
            return 1000 + position - (headerCount + groupCount);
        } else {
            return 10;
        }
    }

    @Override
    public int getItemCount() {
        // Header and footer are always counted, so an empty group list still shows 2 rows.
        int contentCount = getGroupCount();
        return headerCount + contentCount + footerCount;
    }

    //获取item的总个数
    public int getGroupCount() {
        return groups.size();
    }

    public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View view = inflater.inflate(R.layout.listitem_worldrecommend_group_header, parent, false);
        return new GroupHeaderViewHolder(view);
    }

    //item布局
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View view = inflater.inflate(R.layout.listitem_worldrecommend_group_item, parent, false);
        return new GroupItemViewHolder(view);
    }

    public RecyclerView.ViewHolder createFooterViewHolder(ViewGroup parent) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View view = inflater.inflate(R.layout.listitem_worldrecommend_group_footer, parent, false);
        return new GroupFooterViewHolder(view);
    }

    //给布局中控件附值
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on holder class; the footer holder matches neither branch and gets nothing
        // bound.
        if (holder instanceof GroupHeaderViewHolder) {
            GroupHeaderViewHolder headerHolder = (GroupHeaderViewHolder) holder;
            // Exactly one of image and spacer is visible, depending on whether a URL was set.
            if (!TextUtils.isEmpty(headerImageUrl)) {
                headerHolder.headImage.setVisibility(View.VISIBLE);
                headerHolder.headSpace.setVisibility(View.GONE);
                // Loads the header with default LoadParam settings.
                LoadParam loadParam = new LoadParam();
                ImageLoaderHelper.displayImage(headerImageUrl, headerHolder.headImage, loadParam);
            } else {
                headerHolder.headImage.setVisibility(View.GONE);
                headerHolder.headSpace.setVisibility(View.VISIBLE);
            }

        } else if (holder instanceof GroupItemViewHolder) {
            // Subtracts the header row to index the group list.
            int realPosition = position - headerCount;
            RecommendGroupItem groupItem2 = groups.get(realPosition);
            GroupItemViewHolder groupItemViewHolder = (GroupItemViewHolder)holder;
            // loadingResId names the default avatar drawable, and sourceBitmap receives the
            // placeholder decoded in the constructor.
            RoundLoadParam loadParam = new RoundLoadParam();
            loadParam.loadingResId = R.drawable.n_i_morenyuantouxiang_200;
            loadParam.sourceBitmap = placeholderBitmap;
            ImageLoaderHelper.displayImage(groupItem2.getAvatar(), groupItemViewHolder.avatar, loadParam);
            groupItemViewHolder.nameView.setText(String.valueOf(groupItem2.getName()));
            // TextUtils.isEmpty also covers null, so a missing description hides the line.
            if (!TextUtils.isEmpty(groupItem2.getDescription())) {
                groupItemViewHolder.descView.setVisibility(View.VISIBLE);
                groupItemViewHolder.descView.setText(String.valueOf(groupItem2.getDescription()));
            } else {
                groupItemViewHolder.descView.setVisibility(View.GONE);
            }
            // Both resource strings are format patterns; one takes the news total and the other
            // the member size as its argument.
            String followers = String.format(AppUtils.getStringRes(R.string.worldrecommend_group_follow_tips), groupItem2.getNewsTotal());
            groupItemViewHolder.followView.setText(followers);
            String members = String.format(AppUtils.getStringRes(R.string.worldrecommend_group_count_tips), groupItem2.getSize());
            groupItemViewHolder.countView.setText(members);
            // Hides the divider under the last group only. Example with 3 groups: realPosition 2
            // hides it, while 0 and 1 show it.
            if (realPosition == groups.size() - 1) {
                groupItemViewHolder.divider.setVisibility(View.GONE);
            } else {
                groupItemViewHolder.divider.setVisibility(View.VISIBLE);
            }
            // All rows share this adapter as click listener, and onClick reads the tag set next to
            // find the group.
            groupItemViewHolder.itemView.setOnClickListener(this);
            groupItemViewHolder.itemView.setTag(groupItem2);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        super.onViewRecycled(viewHolder);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onClick(View v) {
        Object object = v.getTag();
        // Views without a RecommendGroupItem tag are ignored.
        if (object instanceof RecommendGroupItem) {
            RecommendGroupItem groupItem2 = (RecommendGroupItem) object;
            // Opens the group's feed screen by group id with type 3.
            FeedFlowActivity.startWithType(context, groupItem2.getGid(), 3);
        }
    }

    public static class GroupItemViewHolder extends RecyclerView.ViewHolder {
        //群头像
        private ImageView avatar;
        //群名称
        private TextView nameView;
        //群描述
        private TextView descView;
        //群关注总数
        private TextView followView;
        //群成员总数
        private TextView countView;
        //水平分割线
        private View divider;

        /**
         * Looks up the child views once per holder so binding only sets their content.
         */
        public GroupItemViewHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.worldrecommend_groupitem_image);
            nameView = (TextView) itemView.findViewById(R.id.worldrecommend_groupitem_name);
            descView = (TextView) itemView.findViewById(R.id.worldrecommend_groupitem_desc);
            followView = (TextView) itemView.findViewById(R.id.worldrecommend_groupitem_follow);
            countView = (TextView) itemView.findViewById(R.id.worldrecommend_groupitem_count);
            divider = itemView.findViewById(R.id.worldrecommend_groupitem_line);
        }
    }

    public static class GroupFooterViewHolder extends RecyclerView.ViewHolder {
        public GroupFooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class GroupHeaderViewHolder extends RecyclerView.ViewHolder {
        //群头部图片
        private ImageView headImage;
        //头部图片隐藏
        private View headSpace;

        public GroupHeaderViewHolder(View itemView) {
            super(itemView);
            headImage = (ImageView) itemView.findViewById(R.id.worldrecommend_group_head_image);
            headSpace = itemView.findViewById(R.id.worldrecommend_group_head_space);
        }
    }

    /**
     * A second call sees null and does nothing. Group rows bound after release get a null source
     * bitmap.
     */
    public void releaseBitmap() {
        if (null != placeholderBitmap && !placeholderBitmap.isRecycled()) {
            placeholderBitmap.recycle();
            placeholderBitmap = null;
        }
    }
}
