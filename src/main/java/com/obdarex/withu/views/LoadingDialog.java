/*
 * Creates a spinner dialog: Builder inflates a layout and starts a rotation animation on its
 * image, using a linear interpolator so it turns at a steady speed. The caller must show the
 * returned dialog.
 */
package com.obdarex.withu.views;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.obdarex.withu.R;

public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context, int themeResId) {

        super(context, themeResId);
    }

    public static class Builder {
        private boolean cancelable = true;
        LoadingDialog dialog;
        View view;

        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Each call makes a new dialog and animation; dialog and view keep only the latest.
         */
        public LoadingDialog create() {
            LayoutInflater inflater = (LayoutInflater)context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            dialog = new LoadingDialog(context, R.style.dialog);
            dialog.setCancelable(cancelable);
            // One flag controls both back-key cancel and touch-outside cancel.
            dialog.setCanceledOnTouchOutside(cancelable);
            view = inflater.inflate(R.layout.dialog_custom_loading, null);
            dialog.setContentView(view);
            ImageView imageView = (ImageView)view.findViewById(R.id.loading_img);

            Animation operatingAnim = AnimationUtils.loadAnimation(context,
                    R.anim.rotate_animation);
            operatingAnim.setInterpolator(new LinearInterpolator());
            imageView.startAnimation(operatingAnim);
            return dialog;
        }
    }
}
