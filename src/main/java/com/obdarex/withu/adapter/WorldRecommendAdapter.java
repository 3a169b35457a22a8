/*
 * Feeds a RecyclerView of recommendation results framed by one placeholder header row and one
 * spacer footer row. getItemViewType encodes the row kind in the type number. Header types count
 * down from -1000 and footer types count up from 1000. Content rows use each result's own result
 * code, which ItemLayoutFactory turns into a layout. Binding passes each result and the shared
 * refresh layout into the item layout and gives the new and hot layouts a placeholder cover. It
 * also remembers the last bound activity layout so recycleActivityItem can release it.
 */
package com.obdarex.withu.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdarex.core.process.db.entity.BaseResult;
import com.obdarex.withu.R;
import com.obdarex.withu.views.GroupSearchPlaceholderLayout;
import com.obdarex.withu.views.feed.flow.WorldRecommendBaseItemLayout;
import com.obdarex.withu.views.feed.world.WorldRecommendActivityItemLayout;
import com.obdarex.withu.views.feed.world.WorldRecommendHotItemLayout;
import com.obdarex.withu.views.feed.world.WorldRecommendNewItemLayout;

import java.util.ArrayList;
import java.util.List;

import swiperefreshload.SwipeRefreshLoadLayout;

public class WorldRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    //封面图片
    private Bitmap placeholderBitmap = null;
    private List<BaseResult> items = new ArrayList<>();
    protected Context context;
    /**
     * Number of rows before the content; getItemViewType and the binding offset both subtract it.
     */
    protected int headerCount;
    protected int footerCount;
    private SwipeRefreshLoadLayout refreshLayout;
    /**
     * Only the most recently bound activity layout is kept here.
     */
    private WorldRecommendActivityItemLayout activityItemView;

    public WorldRecommendAdapter(Context context) {
        this.context = context;
        this.headerCount = 1;
        this.footerCount = 1;
    }

    public void setPlaceholderBitmap(Bitmap placeholderBitmap) {
        this.placeholderBitmap = placeholderBitmap;
    }

    //设置数据
    public void setItems(List<BaseResult> items) {
        // Copies the list so the caller may reuse its own; a null list throws.
        this.items = new ArrayList<>(items);
        notifyDataSetChanged();
    }

    //设置下拉刷新与加载更多控件
    public void setRefreshLayout(SwipeRefreshLoadLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final RecyclerView.ViewHolder holder;
        // Range routing relies on content result codes lying strictly between -1000 and 1000. A
        // code outside that range would be taken for a header or footer.
        if (viewType <= -1000) {
            holder = createPlaceholderViewHolder(parent, viewType);
        } else if (viewType >= 1000) {
            holder = createFooterViewHolder(parent, viewType);
        } else {
            holder = createItemViewHolder(parent, viewType);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        int contentCount = getContentCount();
        // Example with 3 items: position 0 gives -1000, and positions 1 to 3 give the result codes
        // of items 0 to 2. Position 4 gives 1000 + 4 - 4 = 1000.
        if (headerCount != 0 && position < headerCount) {
            return -1000 - position;
        } else if (footerCount != 0 && position >= headerCount + contentCount) {
            return 1000 + position - (headerCount + contentCount);
        } else {
            return getContentType(position);
        }
    }

    @Override
    public int getItemCount() {
        int contentCount = getContentCount();
        // Header and footer rows are counted even when items is empty, so with the default counts
        // there are at least 2 rows.
        return headerCount + contentCount + footerCount;
    }

    //获取item的类型
    public int getContentType(int position) {
        int realPosition = position - headerCount;
        return items.get(realPosition).getResultCode();
    }

    //获取item的总个数
    public int getContentCount() {
        return items.size();
    }

    //占位图前面头部
    public RecyclerView.ViewHolder createPlaceholderViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Only type -1000, the single default header, gets a view; any other header type yields
        // null.
        if (viewType == -1000) {
            GroupSearchPlaceholderLayout placeholderLayout = new GroupSearchPlaceholderLayout(context);
            viewHolder = new SpaceViewHolder(placeholderLayout);
        }

        return viewHolder;
    }

    //item布局
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        WorldRecommendBaseItemLayout itemLayout = ItemLayoutFactory.inflateItemLayout(context, viewType, parent);
        return new ItemViewHolder(itemLayout);
    }

    public RecyclerView.ViewHolder createFooterViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Only type 1000, the single default footer, gets the spacer view; any other footer type
        // yields null.
        if (viewType == 1000) {
            final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            final View view = inflater.inflate(R.layout.listitem_feedflow_space_footer, parent, false);
            viewHolder = new SpaceViewHolder(view);
        }

        return viewHolder;
    }

    //给布局中控件附值
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseResult item;
        // Header and footer holders have nothing to bind.
        if (!(holder instanceof ItemViewHolder)) {
            return;
        }

        // Skips positions that fall in the header or footer range.
        if (position - headerCount < 0 || position - headerCount >= items.size()) {
            return;
        }

        int realPosition = position - headerCount;
        item = items.get(realPosition);
        // Covers are set before bindItem, so the layout already holds its placeholder when it
        // binds the result.
        if (holder.itemView instanceof WorldRecommendNewItemLayout) {
            ((WorldRecommendNewItemLayout) holder.itemView).setCover(placeholderBitmap);
        } else if (holder.itemView instanceof WorldRecommendHotItemLayout) {
            ((WorldRecommendHotItemLayout) holder.itemView).setCover(placeholderBitmap);
        } else if (holder.itemView instanceof WorldRecommendActivityItemLayout) {
            activityItemView = (WorldRecommendActivityItemLayout) holder.itemView;
        }
        ((ItemViewHolder) holder).bindItem(item);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        super.onViewRecycled(viewHolder);
        // Gives item layouts their onRecycle call when RecyclerView recycles the holder; header
        // and footer holders need none.
        if (viewHolder instanceof ItemViewHolder) {
            ((ItemViewHolder) viewHolder).recycle();
        }
    }

    public void recycleActivityItem() {
        if (activityItemView != null) {
            activityItemView.onRecycle();
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        private WorldRecommendBaseItemLayout itemLayout;

        public ItemViewHolder(WorldRecommendBaseItemLayout itemLayout) {
            super(itemLayout);
            this.itemLayout = itemLayout;
        }

        /**
         * Sets the refresh layout before binding so bindItem can use it, then tags the view with
         * the bound result.
         */
        public void bindItem(BaseResult object) {
            itemLayout.setRefreshLayout(refreshLayout);
            itemLayout.bindItem(object);
            itemLayout.setTag(object);
        }

        public void recycle() {
            itemLayout.onRecycle();
        }
    }

    public static class SpaceViewHolder extends RecyclerView.ViewHolder {
        public SpaceViewHolder(View itemView) {
            super(itemView);
        }
    }
}
