/*
 * Touch listener for a JyAtTextView that finds the character under the finger on down and up
 * events. When a ClickableSpan covers that character, it consumes the event and fires the span's
 * click on release. Touches that miss every span, and all other actions, return false, so the
 * view's normal handling goes on.
 */
package com.obdarex.withu.views;

import android.text.Layout;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

class ClickableSpanTouchListener implements View.OnTouchListener {

    final JyAtTextView textView;

    ClickableSpanTouchListener(JyAtTextView view){
        textView=view;

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        CharSequence text = ((TextView) v).getText();
        Spannable stext = Spannable.Factory.getInstance().newSpannable(text);
        TextView widget = (TextView) v;
        int action = event.getAction();

        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Turns the touch point into layout coordinates: subtract the padding, then add the
            // scroll offset, so the line and offset lookups match what is drawn.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // The zero-width range returns the spans that cover that one offset. Only the first
            // one found is clicked.
            ClickableSpan[] link = stext.getSpans(off, off, ClickableSpan.class);

            if (link.length == 0) {
                return false;
            }

            // Down is consumed without acting so that the matching up reaches this listener and
            // triggers the click.
            if (action == MotionEvent.ACTION_UP) {
                link[0].onClick(widget);
            }
            return true;
        }

        return false;
    }

}
