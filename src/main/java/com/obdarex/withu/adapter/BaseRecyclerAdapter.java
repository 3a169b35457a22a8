package com.obdarex.withu.adapter;

import android.support.v7.widget.RecyclerView;

/**
 * Base of the feed list adapters that lay out header rows, data rows and footer rows on one
 * RecyclerView; the subclasses supply the rows.
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
}
