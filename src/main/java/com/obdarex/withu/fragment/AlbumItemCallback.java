/*
 * A callback with one clear-area notification and one onEntity overload for each ContactIndex
 * level, each taking an int type.
 */
package com.obdarex.withu.fragment;

import com.obdarex.withu.activity.entity.ContactIndex;

public interface AlbumItemCallback {
    void onClearArea();

    void onEntity(ContactIndex.Category category, int type);

    void onEntity(ContactIndex.Group group, int type);

    void onEntity(ContactIndex.Item item, int type);

    void onEntity(ContactIndex.Person person, int type);
}
