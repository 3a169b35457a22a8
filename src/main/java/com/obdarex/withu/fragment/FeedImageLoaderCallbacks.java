/*
 * Supplies the MediaStore image cursor for the feed photo picker. onCreateLoader queries external
 * images with a known width and height, leaves out the IDs in pendingPaths and orders them newest
 * first. When loading finishes, the cursor is stored on the fragment and given to the thumbnail
 * and large-image adapters. A loader reset leaves the fragment's cursor and the adapters
 * unchanged.
 */
package com.obdarex.withu.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

class FeedImageLoaderCallbacks implements android.support.v4.app.LoaderManager.LoaderCallbacks<Cursor> {
    final FeedDetailModeImageFragment fragment;

    FeedImageLoaderCallbacks(FeedDetailModeImageFragment fragment) {
        this.fragment = fragment;
    }

    public void onLoadFinished(android.support.v4.content.Loader<Cursor> cursorLoader, Cursor cursor) {
        onCursorLoaded(cursorLoader, cursor);
    }

    public void onLoaderReset (android.support.v4.content.Loader<Cursor> cursorLoader) {
    }

    /**
     * id and args are ignored, so the same query is built for any loader id.
     */
    public CursorLoader onCreateLoader(int id, Bundle args) {
        StringBuilder selection = new StringBuilder();
        // In SQL, a NULL compared with ">0" is not true, so rows with a zero or NULL width or
        // height are excluded too.
        selection.append(MediaStore.MediaColumns.WIDTH).append(">0 ");

        //skip images without a known size
        selection.append(" AND ").append(MediaStore.MediaColumns.HEIGHT).append(">0 ");

        CursorLoader loader = null;
        try {
            // An empty list takes the other branch, because "NOT IN()" would be an invalid clause.
            // Entries are added as raw text, so each must be a numeric id. For example, [12, 15]
            // gives "_id NOT IN(12,15)".
            if (!this.fragment.pendingPaths.isEmpty()) {
                selection.append(" AND ").append(MediaStore.Images.ImageColumns._ID).append(" NOT IN(");
                for (int i = 0; i < this.fragment.pendingPaths.size(); i++) {
                    // Only the first id is written without a leading comma.
                    if (i == 0) {
                        selection.append(fragment.pendingPaths.get(i));
                    } else {
                        selection.append(",").append(this.fragment.pendingPaths.get(i));
                    }
                }
                selection.append(")");

                // Both branches use this same projection and DATE_ADDED DESC order. They differ
                // only in the selection string.
                String[] PROJECTION = new String[] { MediaStore.Images.ImageColumns._ID
                        , MediaStore.Images.ImageColumns.DATA
                        , MediaStore.Images.ImageColumns.BUCKET_ID
                        , MediaStore.Images.ImageColumns.LATITUDE
                        , MediaStore.Images.ImageColumns.LONGITUDE
                        , MediaStore.Images.ImageColumns.ORIENTATION
                        , MediaStore.Images.ImageColumns.MIME_TYPE
                        , MediaStore.Images.ImageColumns.WIDTH
                        , MediaStore.Images.ImageColumns.HEIGHT };

                // No selection arguments are passed, since every value is already written into the
                // selection string.
                loader = new CursorLoader(fragment.getActivity(),
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        PROJECTION,
                        selection.toString(),
                        null,
                        MediaStore.Images.ImageColumns.DATE_ADDED + " DESC");

            } else {
                String[] PROJECTION = new String[] { MediaStore.Images.ImageColumns._ID
                        , MediaStore.Images.ImageColumns.DATA
                        , MediaStore.Images.ImageColumns.BUCKET_ID
                        , MediaStore.Images.ImageColumns.LATITUDE
                        , MediaStore.Images.ImageColumns.LONGITUDE
                        , MediaStore.Images.ImageColumns.ORIENTATION
                        , MediaStore.Images.ImageColumns.MIME_TYPE
                        , MediaStore.Images.ImageColumns.WIDTH
                        , MediaStore.Images.ImageColumns.HEIGHT };

                loader = new CursorLoader(fragment.getActivity(),
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        PROJECTION,
                        selection.toString(),
                        null,
                        MediaStore.Images.ImageColumns.DATE_ADDED + " DESC");
            }

        } catch (Exception e) {
        }

        // The result is null if building the loader threw, because the catch leaves loader unset.
        return loader;
    }

    /**
     * onLoadFinished forwards here. The cursor is saved on the fragment before it is handed to the
     * adapters.
     */
    public void onCursorLoaded (Loader<Cursor> loader, Cursor cursor) {
        this.fragment.cursor = cursor;
        // Each adapter is null-checked, so a load that finishes before the adapters exist only
        // stores the cursor on the fragment.
        if (this.fragment.smallImageAdapter != null) {
            this.fragment.smallImageAdapter.swapCursor(cursor);
        }

        if (this.fragment.bigImageAdapter != null) {
            this.fragment.bigImageAdapter.setCursor(cursor);
        }
    }
}
