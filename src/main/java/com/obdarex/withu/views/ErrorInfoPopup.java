/*
 * Shows a full-width, 44 dp tall, non-focusable popup with an error message under an anchor view,
 * and hides it after three seconds. showAt and run share a handler on the main looper. Each show
 * cancels any pending hide and schedules a fresh one, and dismissPopup also cancels it.
 */
package com.obdarex.withu.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdarex.withu.R;
import com.obdarex.withu.util.AppUtils;

public class ErrorInfoPopup extends PopupWindow implements Runnable {
    private Context context;
    private TextView errorText;
    private Handler handler;

    /**
     * The context must be an Activity, because showAt and dismissPopup cast it to check
     * isFinishing. The handler is bound to the context's main looper.
     */
    public ErrorInfoPopup(Context context) {
        this.context = context;
        this.handler = new Handler(context.getMainLooper());
        setFocusable(false);
        setTouchable(true);
        setOutsideTouchable(true);
        // Full width and 44dp high.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setHeight(AppUtils.dpToPxApp(44.0f));
        setContentView(LayoutInflater.from(this.context).inflate(R.layout.view_errorinfo_pop, null));
        findErrorText();
    }

    private void findErrorText() {
        this.errorText = (TextView) getContentView().findViewById(R.id.errorinfo_pop_tv);
    }

    public void showAt(View v, String error) {
        // Nothing is shown or scheduled once the activity is finishing.
        if (!((Activity) this.context).isFinishing()) {
            // The popup drops below the anchor, shifted 2 px up.
            showAsDropDown(v, 0, -2);
            // Removing the pending callback first means repeated calls restart the 3000 ms timer.
            // The popup therefore stays for three seconds after the last call, not the first.
            this.handler.removeCallbacks(this);
            this.handler.postDelayed(this, 3000);
            this.errorText.setText(error);
        }
    }

    @Override
    public void run() {
        dismissPopup();
    }

    public void dismissPopup() {
        this.handler.removeCallbacks(this);
        // The pending auto-hide is cancelled either way. dismiss itself is skipped when the popup
        // is already hidden or the activity is finishing.
        if (isShowing() && !((Activity) this.context).isFinishing()) {
            dismiss();
        }
    }
}
