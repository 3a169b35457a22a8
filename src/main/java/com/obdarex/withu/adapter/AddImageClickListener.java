/*
 * Handles a tap on the publish grid's add tile by counting the images already chosen, without the
 * trailing placeholder, and opening the picker for only as many more as fit under nine.
 */
package com.obdarex.withu.adapter;

import android.view.View;

import com.obdarex.core.process.db.entity.ImageEntity;
import com.obdarex.withu.activity.PictureActivity;
import com.obdarex.withu.activity.entity.JyPhoto;

import java.util.ArrayList;

class AddImageClickListener implements View.OnClickListener {
    final FeedPublishImageAdapter adapter;

    AddImageClickListener(FeedPublishImageAdapter adapter){
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        ArrayList<ImageEntity> copy = new ArrayList<>();
        copy.addAll(adapter.images);
        copy.remove(copy.size() - 1);
        ArrayList<JyPhoto> selectedList = JyPhoto.fromRecords(copy);

        // 最多9个图片
        int num = 9 - selectedList.size();
        // With four images chosen, num is 9 - 4 = 5, so the picker accepts up to five more.
        PictureActivity.launchWithList(adapter.context, 2, 2, num, adapter.selectedPhotos, 2);
    }
}
