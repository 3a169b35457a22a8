/*
 * Builds the matching attachment view for a feed item and keeps the container's children sorted by
 * view type. Given an ImageMessage whose id is 0, addLayout removes the last local-video view.
 * Otherwise it creates a view, fills it, and inserts, reuses or replaces a view at the sorted
 * position, then asks the publish activity to refresh its send state. A new local-video view is
 * wired to the last image view so both share the chosen video.
 */
package com.obdarex.withu.views.feed.publish;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obdarex.core.process.db.entity.AlbumEntity;
import com.obdarex.core.process.db.entity.FeedItem;
import com.obdarex.core.process.db.entity.ImageMessage;
import com.obdarex.core.process.db.entity.ImageMessage2;
import com.obdarex.core.process.db.entity.LocationMessage;
import com.obdarex.core.process.db.entity.SongListMessage;
import com.obdarex.withu.activity.FeedPublishActivity;

public class FeedLayoutFactory {

    /**
     * Returns null when no branch matches, as for a LocationMessage. ImageMessage2 is tested
     * before ImageMessage, so an item matching both gets the video layout.
     */
    private static FeedBaseLayout createLayout(Context context, FeedItem data) {
        FeedBaseLayout layout = null;
        try {
            if (data instanceof LocationMessage) {
                // location items get no layout of their own
            } else if (data instanceof AlbumEntity) {
                return new FeedImageLayout(context);
            } else if (data instanceof SongListMessage) {
                return new FeedMusicLayout(context);
            } else if (data instanceof ImageMessage2) {
                return new FeedVideoLayout(context);
            } else if (data instanceof ImageMessage) {
                return new FeedLocalVideoLayout(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return layout;
    }

    /**
     * Returns the index of the first child whose view type is at least viewType, or the child
     * count when there is none. With child types [0, 3, 4], type 2 gets index 1 and type 5 gets
     * index 3.
     */
    private static int findInsertIndex(ViewGroup layout, int viewType) {
        int childCount = layout.getChildCount();
        int i = 0;
        for (i = 0; i < childCount; i++) {
            View v = layout.getChildAt(i);
            if (v instanceof FeedBaseLayout
                    && viewType <= ((FeedBaseLayout) v).getViewType()) {
                break;
            }
        }
        return Math.max(i, 0);
    }

    public static void addLayout(Context context, ViewGroup layout, FeedItem data) {
        if (layout == null) {
            return;
        }
        if (data == null) {
            return;
        }

        // An ImageMessage with id 0 clears the local video: the last local-video view is removed
        // and no view is created.
        if (data instanceof ImageMessage && ((ImageMessage) data).getId() == 0) {
            FeedLocalVideoLayout lastLayout = findLastLocalVideoLayout(layout);
            if (lastLayout != null) {
                lastLayout.removeFromParent();
            }
        } else {
            FeedBaseLayout newLayout = createLayout(context, data);
            if (newLayout instanceof FeedLocalVideoLayout) {
                // May be null when the container has no image view; setListener then stores null
                // and the video view notifies no one.
                FeedImageLayout lastImageLayout = findLastImageLayout(layout);
                ((FeedLocalVideoLayout) newLayout).setListener(lastImageLayout);
            }
            // The view is filled before insertion, so a local-video view already reports its video
            // to the image view at this point.
            newLayout.setData(data);

            int index = findInsertIndex(layout, newLayout.getViewType());
            // getChildAt returns null when index equals the child count, and that case appends at
            // the end.
            View v = layout.getChildAt(index);
            if (v == null) {
                layout.addView(newLayout, index);
            } else {
                if (v instanceof FeedBaseLayout) {
                    FeedBaseLayout sameTypeLayout = (FeedBaseLayout) layout.getChildAt(index);
                    if (sameTypeLayout.getViewType() == newLayout.getViewType()) {
                        FeedItem item = sameTypeLayout.getData();
                        // Only a same-type view holding an ImageMessage2 is swapped for the new
                        // one. Any other same-type view is kept and given the new data, and the
                        // new view is dropped.
                        if (item instanceof ImageMessage2) {
                            layout.removeViewAt(index);
                            layout.addView(newLayout, index);
                        } else {
                            sameTypeLayout.setData(data);
                        }
                    } else {
                        layout.addView(newLayout, index);
                    }
                } else {
                    layout.addView(newLayout, index);
                }
            }

            if (context instanceof FeedPublishActivity) {
                ((FeedPublishActivity) context).updateSendState();
            }
        }
    }

    private static FeedImageLayout findLastImageLayout(ViewGroup group) {
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            View v = group.getChildAt(i);
            if (v instanceof FeedImageLayout) {
                return (FeedImageLayout) v;
            }
        }
        return null;
    }

    private static FeedLocalVideoLayout findLastLocalVideoLayout(ViewGroup group) {
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            View v = group.getChildAt(i);
            if (v instanceof FeedLocalVideoLayout) {
                return (FeedLocalVideoLayout) v;
            }
        }
        return null;
    }

}
