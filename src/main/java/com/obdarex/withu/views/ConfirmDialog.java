/*
 * Builds a two-button confirmation dialog from a Builder's title, message, button labels and
 * DialogInterface listeners. create inflates the layout and hides each title, message or button
 * whose text is empty. It also hides the split line when either button is missing. Button taps go
 * through LeftButtonClickListener and RightButtonClickListener, which read the builder's listener
 * and latest dialog at click time. Nothing shown here dismisses the dialog on a button tap, so a
 * listener must do that itself.
 */
package com.obdarex.withu.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.obdarex.withu.R;

public class ConfirmDialog extends Dialog {
    public ConfirmDialog(Context context, int themeResId) {

        super(context, themeResId);

    }

    /**
     * Fields without private access are read by the button listener classes in this package.
     */
    public static class Builder {
        private String message;
        private String title;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        private Context context;
        DialogInterface.OnClickListener leftListener;
        DialogInterface.OnClickListener rightListener;
        ConfirmDialog dialog;
        private String leftButtonText;
        private String rightButtonText;
        /**
         * A color of 0 means none chosen; create then keeps the layout's own text color.
         */
        private int leftButtonColor;
        private int rightButtonColor;
        View view;
        private TextView titleView;
        private TextView messageView;
        private TextView leftButton;
        private TextView rightButton;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        /**
         * A null listener leaves the button visible with no click handler, as long as its text is
         * not empty.
         */
        public Builder setLeftButton(String leftButtonText, DialogInterface.OnClickListener listener) {
            this.leftButtonText = leftButtonText;
            this.leftListener = listener;
            return this;
        }

        public Builder setRightButton(String rightButtonText, DialogInterface.OnClickListener listener) {
            this.rightButtonText = rightButtonText;
            this.rightListener = listener;
            return this;
        }

        /**
         * Each call makes a new dialog and stores it in dialog, which the button listeners pass to
         * their callbacks.
         */
        public ConfirmDialog create() {
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            dialog = new ConfirmDialog(context, R.style.dialogstyle);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            view = inflater.inflate(R.layout.dialog_custom_popwindow, null);
            titleView = (TextView)view.findViewById(R.id.dialog_custompop_title);
            messageView = (TextView)view.findViewById(R.id.dialog_custompop_message);
            leftButton = (TextView)view.findViewById(R.id.dialog_custompop_leftbutton);
            rightButton = (TextView)view.findViewById(R.id.dialog_custompop_rightbutton);
            View splitLine = view.findViewById(R.id.dialog_custompop_split_line);

            dialog.setContentView(view);
            if (!TextUtils.isEmpty(title)) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(title);
            } else {
                titleView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(message)) {
                messageView.setVisibility(View.VISIBLE);
                messageView.setText(message);
            } else {
                messageView.setVisibility(View.GONE);
            }
            // A button with empty text is hidden together with the split line, so a single-button
            // dialog has no divider.
            if (!TextUtils.isEmpty(leftButtonText)) {
                leftButton.setText(leftButtonText);
                // The click listener reads leftListener from this builder at click time, not the
                // value seen here.
                if (leftListener != null) {
                    leftButton.setOnClickListener(new LeftButtonClickListener(this));
                }
            } else {
                leftButton.setVisibility(View.GONE);
                splitLine.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(rightButtonText)) {
                rightButton.setText(rightButtonText);
                if (rightListener != null) {
                    rightButton.setOnClickListener(new RightButtonClickListener(this));
                }
            } else {
                rightButton.setVisibility(View.GONE);
                splitLine.setVisibility(View.GONE);
            }

            // Color 0 is skipped so the layout's color stays.
            if (leftButtonColor != 0) {
                leftButton.setTextColor(leftButtonColor);
            }
            if (rightButtonColor != 0) {
                rightButton.setTextColor(rightButtonColor);
            }
            return dialog;
        }
    }
}
