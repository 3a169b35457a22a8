/*
 * Handles a tap on the camera cell of PictureSmallAdapter: unless CallGuard.blockIfInCall(true)
 * returns true, it calls CameraSystemActivity.startClipForResult with the adapter's context,
 * selectMode and crop bounds.
 */
package com.obdarex.withu.adapter;

import android.view.View;

import com.obdarex.withu.activity.CameraSystemActivity;
import com.obdarex.withu.util.CallGuard;

class CameraClickListener implements View.OnClickListener {

    CameraClickListener(PictureSmallAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(View v) {
        if (CallGuard.blockIfInCall(true))
            return;

        CameraSystemActivity.startClipForResult(adapter.context, 2, adapter.selectMode, adapter.cropX, adapter.cropY, adapter.cropWidth, adapter.cropHeight);
    }

    final PictureSmallAdapter adapter;
}
