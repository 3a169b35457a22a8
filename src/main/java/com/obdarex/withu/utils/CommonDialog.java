package com.obdarex.withu.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.obdarex.withu.R;

/**
 * Message dialog with a negative (left) and a positive (right) button, on the layout of
 * ConfirmDialog. create() (or builder()) makes the dialog; the setters then fill it. A button
 * shows only once it is set; clicks don't dismiss the dialog, the listener does.
 */
public class CommonDialog {
    private final Context context;
    private Dialog dialog;
    private TextView titleView;
    private TextView messageView;
    private TextView negativeButton;
    private TextView positiveButton;
    private View splitLine;

    public CommonDialog(Context context) {
        this.context = context;
    }

    public CommonDialog create() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_custom_popwindow, null);
        titleView = (TextView) view.findViewById(R.id.dialog_custompop_title);
        messageView = (TextView) view.findViewById(R.id.dialog_custompop_message);
        negativeButton = (TextView) view.findViewById(R.id.dialog_custompop_leftbutton);
        positiveButton = (TextView) view.findViewById(R.id.dialog_custompop_rightbutton);
        splitLine = view.findViewById(R.id.dialog_custompop_split_line);
        titleView.setVisibility(View.GONE);
        negativeButton.setVisibility(View.GONE);
        positiveButton.setVisibility(View.GONE);
        splitLine.setVisibility(View.GONE);
        dialog = new Dialog(context, R.style.dialogstyle);
        dialog.setContentView(view);
        return this;
    }

    public CommonDialog builder() {
        return create();
    }

    public TextView getMessageView() {
        return messageView;
    }

    public CommonDialog setMessage(String message) {
        messageView.setText(message);
        return this;
    }

    public CommonDialog setMessageRes(int resId) {
        messageView.setText(resId);
        return this;
    }

    /**
     * backgroundRes and textColor of 0 keep those of the layout.
     */
    public CommonDialog setPositiveButton(String text, int backgroundRes, int textColor, View.OnClickListener listener) {
        setButton(positiveButton, text, backgroundRes, textColor, listener);
        return this;
    }

    public CommonDialog setNegativeButton(String text, int backgroundRes, int textColor, View.OnClickListener listener) {
        setButton(negativeButton, text, backgroundRes, textColor, listener);
        return this;
    }

    public CommonDialog setPositiveButtonRes(int textRes, View.OnClickListener listener) {
        return setPositiveButton(context.getString(textRes), 0, 0, listener);
    }

    public CommonDialog setNegativeButtonRes(int textRes, View.OnClickListener listener) {
        return setNegativeButton(context.getString(textRes), 0, 0, listener);
    }

    private void setButton(TextView button, String text, int backgroundRes, int textColor,
            View.OnClickListener listener) {
        button.setVisibility(View.VISIBLE);
        button.setText(text);
        if (backgroundRes != 0) {
            button.setBackgroundResource(backgroundRes);
        }
        if (textColor != 0) {
            button.setTextColor(textColor);
        }
        button.setOnClickListener(listener);
        boolean both = negativeButton.getVisibility() == View.VISIBLE && positiveButton.getVisibility() == View.VISIBLE;
        splitLine.setVisibility(both ? View.VISIBLE : View.GONE);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
