package com.obdarex.withu.activity.callback;

/**
 * Told when a photo is picked: the picker screen sends its selection on, and the preview page
 * flips the photo's check box.
 */
public interface PhotoPickListener {

    void onPhotoPicked();
}
