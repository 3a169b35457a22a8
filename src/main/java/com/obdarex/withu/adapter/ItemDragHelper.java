package com.obdarex.withu.adapter;

import android.support.v7.widget.RecyclerView;

/**
 * What a list needs to have its items dragged into another order (touchhelper.DragTouchCallback):
 * the adapter moves its data, the dragged item's holder hears when it is picked up and put down.
 */
public final class ItemDragHelper {

    private ItemDragHelper() {
    }

    public interface ItemTouchAdapter {
        void onItemMove(int fromPosition, int toPosition);

        void onItemDismiss(int position);

        void onItemBound(RecyclerView.ViewHolder holder, int position);
    }

    public interface ItemTouchViewHolder {
        void onItemSelected();

        void onItemClear();
    }
}
