package com.obdarex.withu.adapter;

/**
 * Base of the feed list adapters that lay out header rows, data rows and footer rows on one
 * RecyclerView; the subclasses supply the rows, the base tracks the attached ones.
 */
public abstract class BaseRecyclerAdapter extends ViewHolderTrackingAdapter {
}
