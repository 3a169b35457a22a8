/*
 * Loads the area tree from the bundled area.json asset and stores it as selectedArea. It sorts the
 * tree's top-level categories into provinceItems, then sends message 1 to the activity's handler
 * so the list is shown on that handler's thread.
 */
package com.obdarex.withu.activity;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

import com.obdarex.withu.activity.entity.ContactIndex;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.core.util.Logger;

class UserAreaLoadRunnable implements Runnable {

    final UserAreaSelectActivity activity;

    UserAreaLoadRunnable(UserAreaSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            InputStream inputStream = activity.activity.getAssets().open("area.json");
            byte[] areaBytes;
            try {
                areaBytes = AppUtils.readStreamToBytes(inputStream);
            } finally {
                inputStream.close();
            }
            // The bytes are decoded with the platform default charset.
            String areaJson = new String(areaBytes);
            activity.selectedArea = new ContactIndex(new JSONObject(areaJson));
            List categories = activity.selectedArea.getCategories();
            // A missing or empty category list sends no message, so the handler never builds the
            // first fragment.
            if (categories != null && categories.size() > 0) {
                activity.provinceItems = new ArrayList<>(categories);
                Collections.sort(activity.provinceItems, ContactIndex.categoryComparator);
                activity.handler.sendEmptyMessage(1);
            }
        } catch (Exception e) {
            // Any failure, including malformed JSON, is only logged.
            Logger.error("WithU", "", e);
        }
    }
}
