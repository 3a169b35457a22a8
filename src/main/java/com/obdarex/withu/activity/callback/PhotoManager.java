package com.obdarex.withu.activity.callback;

import com.obdarex.withu.activity.entity.JyPhoto;

import java.util.ArrayList;
import java.util.List;

/**
 * Ordered list of JyPhoto entries addressed by position. getPhotosPage reads up to pageSize
 * entries starting at offset.
 */
public interface PhotoManager {

    int getPhotoType(int position);

    boolean isSinglePick();

    void insertPhoto(JyPhoto photo);

    void addPhoto(JyPhoto photo, int position);

    boolean containsPhoto(JyPhoto photo);

    boolean isDeleted(final JyPhoto photo);

    void sync();

    JyPhoto getPhoto(int position);

    void refresh();

    List<JyPhoto> getPhotosPage(int offset, int pageSize);

    boolean isLocal(JyPhoto photo);

    void load();

    boolean removePhoto(JyPhoto photo);

    ArrayList<JyPhoto> getPhotos();

    void clearSelection();
}
