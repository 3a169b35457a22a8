/*
 * Lists interest groups in a RecyclerView after one fixed header row, and opens a group's feed
 * when its image or name is tapped. setData swaps in the GroupInfo2 list and refreshes.
 * getItemViewType marks positions below headerCount as the header, and onCreateViewHolder inflates
 * the matching layout. onBindViewHolder loads the group picture through ImageLoaderHelper with a
 * round load parameter, sets the name, and stores the adapter position as the tag of both views.
 * The adapter itself is the click listener for those views, and onClick turns the tag back into a
 * list index.
 */
package com.obdarex.withu.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.GroupInfo2;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.FeedFlowActivity;
import com.obdarex.withu.imageloader.util.ImageLoaderHelper;
import com.obdarex.withu.imageloader.util.RoundLoadParam;

import java.util.ArrayList;
import java.util.List;

public class FeedFlowInterestAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * Set to 1 in the constructor, so adapter position 0 is the header and position p shows
     * interests.get(p - 1).
     */
    protected int headerCount;

    private List<GroupInfo2> interests = new ArrayList<GroupInfo2>();

    private Context context;

    /**
     * Passed to every image load as its source bitmap; it is null until setPlaceholder is called,
     * and a new value affects only rows bound afterwards.
     */
    private Bitmap placeholderBitmap = null;

    public FeedFlowInterestAdapter(Context context) {
        this.context = context;
        this.headerCount = 1;
    }

    /**
     * The list is kept by reference and read again in onClick, so it must still hold the tapped
     * row when a tap arrives; it must be non-null because getItemCount reads its size.
     */
    public void setData(List<GroupInfo2> interests) {
        this.interests = interests;
        this.notifyDataSetChanged();
    }

    public void setPlaceholder(Bitmap placeholder) {
        placeholderBitmap = placeholder;
    }

    public enum FeedFlowInterestItemType {
        ITEM_TYPE_HEADER, ITEM_TYPE_CONTENT
    }

    public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
        return inflateHeaderViewHolder(parent);
    }

    public RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent) {
        return inflateInterestViewHolder(parent);
    }

    private RecyclerView.ViewHolder inflateInterestViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.listitem_feedflow_interest, parent, false);
        return new FeedFlowInterestViewHolder(itemView);
    }

    private RecyclerView.ViewHolder inflateHeaderViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.listitem_feedflow_interest_header, parent, false);
        return new FeedFlowInterestHeaderViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FeedFlowInterestBottomViewHolder) {

        } else if (holder instanceof FeedFlowInterestViewHolder) {
            // Shifts by headerCount to index the list; positions past the end leave the holder
            // unchanged.
            if (interests != null && position - headerCount < interests.size()) {
                FeedFlowInterestViewHolder viewHolder = (FeedFlowInterestViewHolder) holder;

                GroupInfo2 info = interests.get(position - headerCount);
                RoundLoadParam roundParam = new RoundLoadParam();
                roundParam.sourceBitmap = placeholderBitmap;
                roundParam.loadingResId = R.drawable.n_i_morenyuantouxiang_200;
                ImageLoaderHelper.displayImage(info.getUrl(), viewHolder.image, roundParam);

                viewHolder.name.setText(info.getGname());

                // Tags carry the adapter position, not the list index; onClick subtracts
                // headerCount to get the index back, and rebinding refreshes the tag when a
                // recycled holder moves.
                viewHolder.image.setTag(position);
                viewHolder.name.setTag(position);
            }
        }
    }

    public int getContentCount() {
        return interests.size();
    }

    @Override
    public int getItemViewType(int position) {
        int itemViewType = FeedFlowInterestItemType.ITEM_TYPE_CONTENT.ordinal();

        // With headerCount at 1, only position 0 is the header.
        if (headerCount != 0 && position < headerCount) {
            itemViewType = FeedFlowInterestItemType.ITEM_TYPE_HEADER.ordinal();
        } else {
            itemViewType = FeedFlowInterestItemType.ITEM_TYPE_CONTENT.ordinal();
        }
        return itemViewType;
    }

    @Override
    public int getItemCount() {
        return headerCount + getContentCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the two ordinals are handled; any other type returns null.
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == FeedFlowInterestItemType.ITEM_TYPE_HEADER.ordinal()) {
            viewHolder = createHeaderViewHolder(parent);
        } else if (viewType == FeedFlowInterestItemType.ITEM_TYPE_CONTENT.ordinal()) {
            viewHolder = createContentViewHolder(parent);
        }
        return viewHolder;
    }

    /**
     * Inner rather than static because it registers the enclosing adapter as the click listener
     * for the image and name views, once per inflated holder.
     */
    class FeedFlowInterestViewHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final TextView name;

        public FeedFlowInterestViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.feedflow_interest_item_img);
            name = (TextView) itemView.findViewById(R.id.feedflow_interest_item_name);

            image.setOnClickListener(FeedFlowInterestAdapter.this);
            name.setOnClickListener(FeedFlowInterestAdapter.this);
        }
    }

    public static class FeedFlowInterestHeaderViewHolder extends RecyclerView.ViewHolder {
        public FeedFlowInterestHeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class FeedFlowInterestBottomViewHolder extends RecyclerView.ViewHolder {
        protected FeedFlowInterestBottomViewHolder() {
            super(null);
        }
    }

    @Override
    public void onClick(View view) {
        // Both ids lead to the same action, so tapping a group's image or its name opens the same
        // group.
        switch (view.getId()) {
            case R.id.feedflow_interest_item_img:
            case R.id.feedflow_interest_item_name:
                Object objTag = view.getTag();
                if (objTag != null) {
                    // The tag holds an Integer, which goes through String.valueOf and parseInt
                    // back to an int. For example, a tap on the name at adapter position 3 gives
                    // index 3 - 1 = 2.
                    String strTag = String.valueOf(objTag);
                    int position = Integer.parseInt(strTag) - headerCount;

                    // Opens the group's feed by its gid, with 0 as the second argument.
                    FeedFlowActivity.startWithType(this.context, interests.get(position).getGid(), 0);

                }
                break;
        }
    }
}
