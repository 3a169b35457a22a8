/*
 * Stand-in for the app's "layoutmanager" library module (its source is not in the tree): a grid of
 * spanCount columns, laid out by the support GridLayoutManager.
 */
package layoutmanager;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

public class SpanGridLayoutManager extends GridLayoutManager {

    public SpanGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
