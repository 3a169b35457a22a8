/*
 * Stand-in for the horizontal list library's HListView (the library is served by no registry): a
 * horizontal list of a ListAdapter's views, recycled by RecyclerView; each cell holds the view
 * that the adapter's getView returns, handed back to getView as convertView when recycled.
 */
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

public class HListView extends AbsHListView {

    private ListAdapter listAdapter;

    public HListView(Context context) {
        super(context);
    }

    public HListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAdapter(ListAdapter adapter) {
        listAdapter = adapter;
        setAdapter(adapter == null ? null : new CellAdapter(adapter));
    }

    public ListAdapter getListAdapter() {
        return listAdapter;
    }

    private static class CellHolder extends RecyclerView.ViewHolder {
        CellHolder(FrameLayout cell) {
            super(cell);
        }
    }

    private static class CellAdapter extends RecyclerView.Adapter<CellHolder> {
        private final ListAdapter adapter;

        CellAdapter(ListAdapter adapter) {
            this.adapter = adapter;
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return adapter.getCount();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public CellHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            FrameLayout cell = new FrameLayout(parent.getContext());
            cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return new CellHolder(cell);
        }

        @Override
        public void onBindViewHolder(CellHolder holder, int position) {
            FrameLayout cell = (FrameLayout) holder.itemView;
            View convertView = cell.getChildCount() > 0 ? cell.getChildAt(0) : null;
            // The parent handed to getView is the item's FrameLayout cell, not the list itself as
            // in the library, so an adapter that inflates against the parent gets FrameLayout
            // layout params.
            View view = adapter.getView(position, convertView, cell);
            if (view != convertView) {
                cell.removeAllViews();
                cell.addView(view);
            }
        }
    }
}
