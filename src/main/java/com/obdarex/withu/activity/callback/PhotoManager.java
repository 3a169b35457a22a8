package com.obdarex.withu.activity.callback;

import com.obdarex.withu.activity.entity.JyPhoto;

import java.util.ArrayList;
import java.util.List;

/**
 * The photo and video picker as its fragments see it: the media queried from the device, the
 * current selection and its limits, and the steps to the preview pages and back. queryMedia
 * reads the whole device when bucketId is 0 and the current folder otherwise.
 */
public interface PhotoManager {

    int getMaxCount(int type);

    boolean isSinglePick();

    void openSelectedPreviewAt(JyPhoto photo);

    void openPreviewAt(JyPhoto photo, int position);

    boolean toggleSelection(JyPhoto photo);

    boolean isSelected(final JyPhoto photo);

    void sync();

    JyPhoto getPhoto(int position);

    void openSelectionPreview();

    List<JyPhoto> queryMedia(int bucketId, int mediaMode);

    boolean exceedsVideoLimit(JyPhoto photo);

    void handleBack();

    boolean checkLimitReached(JyPhoto photo);

    ArrayList<JyPhoto> getSelectedPhotos();

    void clearSelection();
}
