/*
 * Applies a prepared SpannableString to a JyAtTextView. It does so only when the message's arg1
 * equals the hash code of the view's current text, so results built for text that has since
 * changed are dropped.
 */
package com.obdarex.withu.views;

import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;

/**
 * 属性变更
 */
class SpanUpdateHandler extends Handler {

    final JyAtTextView textView;

    SpanUpdateHandler(JyAtTextView view) {
        textView = view;
    }

    @Override
    public void handleMessage(Message message) {

        SpannableString spannableString = (SpannableString) message.obj;
        int key = message.arg1;

        if (textView.text != null && textView.text.hashCode() == key) {
            if (textView.spanListener != null) {
                // The span listener receives the new spannable and the text still shown before it
                // is replaced. loadedCallback runs after the new text is set.
                textView.spanListener.onSpanChanged(spannableString, textView.getText());
            }
            textView.setText(spannableString);
            if (textView.loadedCallback != null) {
                textView.loadedCallback.onLoaded();
            }

        }
    }
}
