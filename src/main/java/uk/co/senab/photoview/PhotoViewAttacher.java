package uk.co.senab.photoview;

import android.view.View;

/**
 * Holds the tap callback of a PhotoView; the zooming itself lives in PhotoView.
 */
public class PhotoViewAttacher {

    /**
     * A single tap anywhere on the view, with the tap's position in the view.
     */
    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }
}
