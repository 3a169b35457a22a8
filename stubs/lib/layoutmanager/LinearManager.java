/*
 * Stand-in for the app's "layoutmanager" library module (its source is not in the tree): a
 * vertical list, laid out by the support LinearLayoutManager.
 */
package layoutmanager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class LinearManager extends LinearLayoutManager {

    public LinearManager(Context context) {
        super(context);
    }
}
