/*
 * Loads gallery images from MediaStore for both photo adapters of ChatModeImageFragment.
 */
package com.obdarex.withu.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

class ImageLoaderCallbacks implements LoaderManager.LoaderCallbacks {
    final ChatModeImageFragment fragment;

    ImageLoaderCallbacks(ChatModeImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        applyCursor(loader, (Cursor) data);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle extraArgs) {
        StringBuilder sb = new StringBuilder();
        // Only rows with a positive width and height are selected, and results are sorted newest
        // first by DATE_ADDED.
        sb.append(MediaStore.Images.Media.WIDTH + ">0 ");
        sb.append(" AND ");
        sb.append(MediaStore.Images.Media.HEIGHT + ">0 ");

        CursorLoader loader = null;

        try {
            // Entries of fragment.paths are joined as the _ID exclusion list: [12, 40] adds " AND
            // _id NOT IN(12,40)". With no entries, no exclusion clause is added and both branches
            // use the same columns and order.
            if (!fragment.paths.isEmpty()) {
                // 排除已有的图片
                sb.append(" AND ");
                sb.append(MediaStore.Images.Media._ID).append(" NOT IN(");
                for (int i = 0; i < fragment.paths.size(); i++) {
                    if (i == 0) {
                        sb.append(fragment.paths.get(i));
                    } else {
                        sb.append(",").append(fragment.paths.get(i));
                    }
                }

                sb.append(")");

                String columns[] =
                        {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID,
                        MediaStore.Images.Media.LATITUDE, MediaStore.Images.Media.LONGITUDE, MediaStore.Images.Media.ORIENTATION,
                        MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT};

                String sortOrder = MediaStore.Images.Media.DATE_ADDED + " DESC";
                loader = new CursorLoader(fragment.getActivity(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, sb.toString(),
                        null, sortOrder);
            } else {
                String columns[] =
                        {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID,
                        MediaStore.Images.Media.LATITUDE, MediaStore.Images.Media.LONGITUDE, MediaStore.Images.Media.ORIENTATION,
                        MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT};

                String sortOrder = MediaStore.Images.Media.DATE_ADDED + " DESC";
                loader = new CursorLoader(fragment.getActivity(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, sb.toString(),
                        null, sortOrder);
            }
        } catch (Exception e) {
        }
        // If anything in the try throws, the exception is dropped and null is returned as the
        // loader.
        return loader;
    }

    /**
     * Nothing is released on reset, so both adapters keep the last cursor they were given.
     */
    @Override
    public void onLoaderReset(Loader loader) {
    }


    /**
     * Stores the cursor on the fragment and passes it to each adapter that exists. smallAdapter
     * swaps it in, and bigAdapter receives it through setCursor.
     */
    public void applyCursor(Loader<Cursor> loader, Cursor cursor) {
        fragment.cursor = cursor;
        if (fragment.smallAdapter != null) {
            fragment.smallAdapter.swapCursor(cursor);
        }

        if (fragment.bigAdapter != null) {
            fragment.bigAdapter.setCursor(cursor);
        }
    }
}
