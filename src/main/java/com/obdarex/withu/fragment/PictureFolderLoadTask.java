/*
 * Fills fragment.folders, adds videos for resource types 2 and 3, and puts a summary entry at the
 * front. It then always sends message 1 so that PictureFolderHandler shows the list.
 */
package com.obdarex.withu.fragment;

import com.obdarex.withu.R;
import com.obdarex.withu.activity.entity.PictureInfo;
import com.obdarex.withu.util.AppUtils;

/**
 * Loads the folders, prepends an "all" entry summarising them and notifies the handler.
 */
class PictureFolderLoadTask implements Runnable {
    final PictureFolderFragment fragment;

    PictureFolderLoadTask(PictureFolderFragment f) {
        this.fragment = f;
    }

    @Override
    public void run() {
        fragment.queryImageFolders();
        fragment.folders = fragment.sortFolders();

        // queryVideos runs after sortFolders, so anything it adds is not reordered here.
        if (fragment.resourceType == 2 || fragment.resourceType == 3) {
            fragment.queryVideos();
        }

        // If the list is empty or null, no summary entry is added, but the handler is still
        // notified.
        if (fragment.folders != null && !fragment.folders.isEmpty()) {
            int totalSize = 0;
            // Sizes are summed with int arithmetic. For example, folders of sizes 12 and 30 give a
            // summary size of 42.
            for (int i = 0; i < fragment.folders.size(); i++) {
                totalSize += fragment.folders.get(i).getSize();
            }

            PictureInfo allFolder = new PictureInfo();
            // Width 0 marks this entry. Its width is what the item click listener passes first to
            // changeBucket.
            allFolder.setWidth(0);
            if (fragment.resourceType == 2) {
                allFolder.setPosition(2);
            } else {
                allFolder.setPosition(1);
            }
            allFolder.setPath(AppUtils.getStringRes(R.string.locationnomap_all));
            // The height, thumbnail and orientation come from the first folder after sorting, so
            // the summary shows that folder's cover.
            allFolder.setHeight(fragment.folders.get(0).getHeight());
            allFolder.setTotal(fragment.folders.get(0).getPosition() == 3 ? 3 : 1);
            allFolder.setSize(totalSize);
            allFolder.setThumbnailPath(fragment.folders.get(0).getThumbnailPath());
            allFolder.setOrientation(fragment.folders.get(0).getOrientation());
            // The entry goes in at index 0, so it is the first row after any header views.
            fragment.folders.add(0, allFolder);
        }

        fragment.handler.sendEmptyMessage(1);
    }
}
