/*
 * Renders a text chat message bubble, with links that open in the in-app browser and an optional
 * countdown for received messages. bindContentByType sets the content and swaps http URL spans for
 * UrlSpan. It then measures the text and calls refresh, which picks the wrapped or single-line
 * layout by comparing that width with maxWidth. For received messages whose send state is not 0,
 * it registers this view with the shared callback under the server sequence, shows the remaining
 * count, and lets onTick update it; onRecycle unregisters. setMaxWidth has to be called before
 * binding, because refresh compares against it.
 */
package com.obdarex.withu.views.chat;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarex.withu.R;
import com.obdarex.withu.activity.BrowserActivity;
import com.obdarex.withu.messages.CountdownCallback;
import com.obdarex.withu.util.AppUtils;
import com.rockerhieu.emojicon.EmojiconTextView;

public class ChatListBaseTextLayout extends ChatListBaseItemLayout implements
        CountdownCallback {
    private View mainLayout;
    private ImageView burnReadImage;
    private TextView unreadText;
    private EmojiconTextView textView;
    /**
     * Width of the raw message content measured at the tt4 text size; chooseLayout compares it
     * with maxWidth.
     */
    private float measuredWidth;
    private float maxWidth;


    /**
     * Keeps the full URL and opens it in BrowserActivity on click, using the context inherited
     * from the base layout.
     */
    private class UrlSpan extends ClickableSpan {
        private String url;

        UrlSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View view) {
            BrowserActivity.start(context, url, 0, true);
        }
    }

    public ChatListBaseTextLayout(Context context) {
        super(context);
    }

    public ChatListBaseTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatListBaseTextLayout(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMaxWidth(float maxWidth) {
        this.maxWidth = maxWidth;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mainLayout = findViewById(R.id.chat_text_mainlayout);
        textView = (EmojiconTextView) findViewById(R.id.chat_text);
        burnReadImage = (ImageView) findViewById(R.id.chat_burnread_timetext);
        contentView = mainLayout;
        unreadText = (TextView) findViewById(R.id.listitem_chat_unread_text);
    }

    @Override
    protected void bindContentByType() {
        textView.setEmojiconSize(AppUtils.getDimensionOrZero(R.dimen.tt5));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setText(message.getMsgContent());
        // Without LinkMovementMethod the TextView would not pass touches to ClickableSpan, and
        // UrlSpan.onClick would never fire.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = textView.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) textView.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            // The copy keeps the characters, but clearSpans removes every span, so only the http
            // links re-added below stay clickable and links with any other scheme lose their span.
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            style.clearSpans();
            for (URLSpan url : urls) {
                String urlNow = url.getURL();
                if (!TextUtils.isEmpty(urlNow)) {
                    urlNow = urlNow.substring(0,urlNow.indexOf(":"));
                    if (urlNow.contains("http")) {
                        UrlSpan myURLSpan = new UrlSpan(url.getURL());
                        style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
            textView.setText(style);
        }

        // Measured from the message content, not the rebuilt spannable, so the span changes do not
        // affect the layout choice.
        measuredWidth = AppUtils.measureTextWidth(message.getMsgContent(),R.dimen.tt4);
        refresh();
        textView.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });

        // Hidden first so a recycled view that last showed a received message does not keep a
        // stale counter.
        if (unreadText != null) {
            unreadText.setVisibility(View.GONE);
        }
        // Every branch hides burnReadImage; only the last one (a received message with nonzero
        // send state) shows the counter.
        if (message.getSendState() == 0) {
            burnReadImage.setVisibility(View.GONE);
        } else if (isSelf) {
            burnReadImage.setVisibility(View.GONE);
        } else {
            burnReadImage.setVisibility(View.GONE);
            unreadText.setVisibility(View.VISIBLE);
            if (callback != null) {
                // Registering before reading the state means later onTick calls for this sequence
                // reach this view.
                callback.registerCallback(message.getMsgSeqServer(),this);
                // On the first bind the counter starts at 10 and the task is scheduled; on a later
                // bind, such as after scrolling back, it shows the remaining value, so the
                // countdown does not restart.
                if (!callback.isScheduled(message.getMsgSeqServer())) {
                    unreadText.setText(10+"");
                    callback.scheduleTask(message.getMsgSeqServer());
                } else {
                    unreadText.setText(callback.getRemaining(message.getMsgSeqServer())+"");
                }
            }
        }
    }


    /**
     * A newline always forces the wrapped layout, whatever the measured width.
     */
    private void refresh() {
        if (containsNewline()) {
            applyWrappedLayout();
        } else {
            chooseLayout();
        }
    }

    /**
     * Sets the width to maxWidth plus the horizontal padding, so the text area itself is exactly
     * maxWidth wide and long lines wrap inside it.
     */
    private void applyWrappedLayout() {
        textView.setSingleLine(false);
        textView.setLineSpacing(AppUtils.getDimensionOrZero(R.dimen.chat_text_line_spacing), 1);

        ViewGroup.MarginLayoutParams textViewParams = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
        if (isSelf) {
            // Own messages with send state 3 get a different bubble background; this choice is
            // repeated in applySingleLineLayout.
            if (message.getSendState() == 3) {
                contentView.setBackgroundResource(R.drawable.cc8);
            }else {
                contentView.setBackgroundResource(R.drawable.cc4);
            }
        } else {
            contentView.setBackgroundResource(R.drawable.cc17);
        }
        textViewParams.width = (int) maxWidth + textView.getPaddingLeft() + textView.getPaddingRight();
        textView.setLayoutParams(textViewParams);
    }

    private void applySingleLineLayout() {
        textView.setSingleLine(true);
        textView.setLineSpacing(0f, 1);

        ViewGroup.MarginLayoutParams textViewParams = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
        if (isSelf) {
            if (message.getSendState() == 3) {
                contentView.setBackgroundResource(R.drawable.cc8);
            } else {
                contentView.setBackgroundResource(R.drawable.cc4);
            }
        } else {
            contentView.setBackgroundResource(R.drawable.cc17);
        }
        // WRAP_CONTENT lets a short message get a narrow bubble instead of the full maxWidth.
        textViewParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        textView.setLayoutParams(textViewParams);

    }

    private boolean containsNewline() {
        return message.getMsgContent().indexOf("\n") >= 0;
    }

    /**
     * For example, measuredWidth 300 with maxWidth 250 gives the wrapped layout, and 200 gives
     * single line; if maxWidth was never set it is 0, so any text with positive measured width
     * wraps.
     */
    private void chooseLayout() {
        if (measuredWidth > maxWidth) {
            applyWrappedLayout();
        } else {
            applySingleLineLayout();
        }

    }

    @Override
    public void onRecycle() {
        super.onRecycle();
        if (callback != null) {
            // Unregisters with the same sequence used in bindContentByType, so ticks stop reaching
            // this view once it is reused for another message.
            callback.unregisterCallback(message.getMsgSeqServer(),this);
        }
    }

    @Override
    public void onTick(long msgSeq, int time) {
            // The sequence check drops ticks meant for a message this view no longer shows;
            // negative times and own messages are ignored.
            if (time >= 0 && unreadText != null && !isSelf && msgSeq == message.getMsgSeqServer()) {
                unreadText.setText(String.valueOf(time));
            }

    }

}
