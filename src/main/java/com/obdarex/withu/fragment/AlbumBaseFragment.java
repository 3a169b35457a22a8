/*
 * Base for album pages, with tag-layer visibility and tag-adding hooks that do nothing until a
 * subclass overrides them.
 */
package com.obdarex.withu.fragment;

public class AlbumBaseFragment extends QinJianBaseFragment {

    public void setTagLayerVisible(boolean visible) {

    }

    public void addTag() {
    }
}
