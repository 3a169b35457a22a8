/*
 * Lets a group album view ask which photos are selected and change that selection.
 */
package com.obdarex.withu.activity.callback;

import com.obdarex.core.process.db.entity.JyGroupAlbumPhoto;

public interface GroupAlbumCallback {

    boolean isSelected(JyGroupAlbumPhoto photo);

    void select(JyGroupAlbumPhoto photo);

    void deselect(JyGroupAlbumPhoto photo);
}
