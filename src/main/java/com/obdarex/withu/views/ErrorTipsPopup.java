/*
 * Shows a full-width error tip, 44dp tall, under an anchor view and hides it after three seconds.
 * The popup is itself the Runnable posted to a handler on the main looper. showBelow restarts the
 * timer on each call, and dismissTips cancels the timer and closes the popup at once. Both close
 * paths cast the context to Activity and skip dismiss while that activity is finishing.
 */
package com.obdarex.withu.views;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdarex.withu.R;
import com.obdarex.withu.util.AppUtils;

public class ErrorTipsPopup extends PopupWindow implements Runnable {

    private Handler handler;

    private Context context;

    private TextView tipsView;

    private String tipText = "";

    public ErrorTipsPopup(Context cont, String text) {
        super();
        context = cont;
        tipText = text;

        // Uses the main looper so the delayed run, and its dismiss, happen on the UI thread.
        handler = new Handler(context.getMainLooper());

        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(AppUtils.dpToPxApp(44.0F));
        setContentView(LayoutInflater.from(context).inflate(R.layout.view_input_errortips_pop, null));

        bindViews();
    }

    private void bindViews() {
        tipsView = (TextView) getContentView().findViewById(R.id.input_error_tips);
        // A null or empty text keeps whatever the layout defines for the tip.
        if (!TextUtils.isEmpty(tipText)) {
            tipsView.setText(tipText);
        }
    }

    public void showBelow(View view) {

        this.showAsDropDown(view);

        // Removing the pending callback first means a repeated show restarts the three-second
        // window. An earlier timer therefore cannot close a tip shown later.
        handler.removeCallbacks(this);
        handler.postDelayed(this, 3 * 1000);

    }

    @Override
    public void run() {

        if (isShowing() && (!((Activity) context).isFinishing())) {
            dismiss();
        }

    }

    public void dismissTips() {


        // Cancels the timer so a later run cannot act on a popup that has already been closed
        // here.
        handler.removeCallbacks(this);

        if (isShowing() && (!((Activity) context).isFinishing())) {
            dismiss();
        }
    }

}
