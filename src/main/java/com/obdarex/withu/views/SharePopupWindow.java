/*
 * Shows a full-width, 44 dp tall, non-focusable tip popup below an anchor view and hides it after
 * three seconds, through a main-looper handler that runs this object. showAt restarts that delay
 * on every call, and dismissPopup cancels any pending hide. A later showAt is therefore never cut
 * short by an earlier timer.
 */
package com.obdarex.withu.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdarex.withu.R;
import com.obdarex.withu.util.AppUtils;

public class SharePopupWindow extends PopupWindow implements Runnable {
    private Context context;
    private Handler handler;
    private TextView tipText;

    /**
     * The context must be an Activity, since showAt and dismissPopup both cast it to check
     * isFinishing.
     */
    public SharePopupWindow(Context context) {
        this.context = context;
        this.handler = new Handler(context.getMainLooper());
        setFocusable(false);
        setTouchable(true);
        setOutsideTouchable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(AppUtils.getColorOrDefault(R.color.transparent)));
        setHeight(AppUtils.dpToPxApp(44.0f));
        setContentView(LayoutInflater.from(this.context).inflate(R.layout.view_feedpublish_sharemoment_pop, null));
        findTipText();
    }

    private void findTipText() {
        // The tip text is found under the errorinfo_pop_tv id inside this popup's own inflated
        // layout.
        this.tipText = (TextView) getContentView().findViewById(R.id.errorinfo_pop_tv);
    }

    public void showAt(View v, String tipStr) {
        // While the activity is finishing, nothing is shown and no hide is scheduled.
        if (!((Activity) this.context).isFinishing()) {
            // The popup drops below the anchor, shifted 2 px up. The text is set after showing and
            // scheduling, on the already visible popup.
            showAsDropDown(v, 0, -2);
            this.handler.removeCallbacks(this);
            this.handler.postDelayed(this, 3000);
            this.tipText.setText(tipStr);
        }
    }

    @Override
    public void run() {
        dismissPopup();
    }

    public void dismissPopup() {
        this.handler.removeCallbacks(this);
        // dismiss is skipped when the popup is hidden or the activity is finishing, but the
        // pending hide was already removed above.
        if (isShowing() && !((Activity) this.context).isFinishing()) {
            dismiss();
        }
    }
}
