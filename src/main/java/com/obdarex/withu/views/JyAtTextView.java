/*
 * A display text view that builds its spannable text with SpanBuilder on a shared pool of three
 * threads and hands the result to the UI thread through SpanUpdateHandler. bindEntity reuses a
 * spannable cached on the FeedItem when one exists; otherwise LoadTask builds one, caches it on
 * the item, and sends it in a message whose arg1 is the source text's hash. Clicks and long clicks
 * on the view are passed to the nearest FeedFlowBaseItemLayout ancestor. Copy and cut rewrite the
 * clipboard through MentionUtils.
 */
package com.obdarex.withu.views;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LongSparseArray;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;

import com.obdarex.core.process.db.entity.FeedItem;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.entity.MentionTag;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.MentionUtils;
import com.obdarex.withu.util.SpanBuilder;
import com.obdarex.withu.views.feed.flow.FeedFlowBaseItemLayout;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class JyAtTextView extends JyCustomTextView implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Static, so every instance shares it, and at most three spannables are built at the same
     * time.
     */
    private static ExecutorService executor = Executors.newFixedThreadPool(3);
    public Context context;
    SpanListener spanListener;
    String text;
    /**
     * Null after setContent, so setContent's results are never cached.
     */
    private FeedItem entity;
    private Handler handler = new SpanUpdateHandler(this);
    private boolean clickEnabled = true;
    private boolean longClickEnabled = true;
    LoadedCallback loadedCallback;

    public JyAtTextView(Context context) {
        super(context);
        init(context);
    }

    public JyAtTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public JyAtTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context ctx) {
        this.context = ctx;
        setIncludeFontPadding(false);
        setGravity(Gravity.CENTER_VERTICAL);
        setLineSpacing(AppUtils.getDimensionOrZero(R.dimen.feedcomment_text_spacing), 1.0f);
    }

    /**
     * Always builds on the pool. clickEnabled is read here, so setClickEnabled must come first.
     * Unlike bindEntity, no long-click listener is set.
     */
    public void setContent(String content) {
        entity = null;
        this.text = content;
        LoadTask loadTask = new LoadTask(entity, content);
        executor.execute(loadTask);
        if (clickEnabled) {
            setOnClickListener(this);
            setupTouchListener();
        }
    }

    /**
     * entity must be non-null. In the cached branch the text is set at once, with spanListener
     * told before setText and loadedCallback after it. No click listeners are attached in that
     * branch.
     */
    public void bindEntity(final FeedItem entity, String content) {
        this.entity = entity;
        this.text = content;

        SpannableString spannable = entity.getSpannable();
        if (TextUtils.isEmpty(spannable)) {
            LoadTask loadTask = new LoadTask(this.entity, content);
            executor.execute(loadTask);
            if (clickEnabled) {
                setOnClickListener(this);
                setOnLongClickListener(this);
                setupTouchListener();
            }
        } else {
            if (spanListener != null) {
                spanListener.onSpanChanged(spannable, getText());
            }
            setText(spannable);

            if (loadedCallback != null) {
                loadedCallback.onLoaded();
            }
        }
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        ClipboardManager clipboard = (ClipboardManager) context.getApplicationContext().getSystemService(
                Context.CLIPBOARD_SERVICE);
        switch (id) {
            case android.R.id.copy:
                // Copy and cut let the default action store the clip, replace it with
                // MentionUtils.getClipboardText as plain text labelled "data", and return false.
                super.onTextContextMenuItem(id);
                // rewrite the clip the default action has just stored
                clipboard.setPrimaryClip(ClipData.newPlainText("data",
                        MentionUtils.getClipboardText(context.getApplicationContext(), clipboard)));
                return false;
            case android.R.id.cut:
                super.onTextContextMenuItem(id);
                clipboard.setPrimaryClip(ClipData.newPlainText("data",
                        MentionUtils.getClipboardText(context.getApplicationContext(), clipboard)));
                return false;
            default:
                return super.onTextContextMenuItem(id);
        }
    }

    /**
     * LoadTask reads this when it runs, so it must be set before setContent or bindEntity.
     */
    public void setLongClickEnabled(boolean enabled) {
        this.longClickEnabled = enabled;
    }

    public void setClickEnabled(boolean enabled) {
        this.clickEnabled = enabled;
    }

    public void setLoadedCallback(LoadedCallback callback) {
        this.loadedCallback = callback;
    }

    public void setSpanListener(SpanListener listener) {
        this.spanListener = listener;
    }

    /**
     * Walks up from v's parent and performs a click on the first FeedFlowBaseItemLayout found. If
     * there is no such ancestor, nothing happens.
     */
    @Override
    public void onClick(View v) {
        ViewParent parent = v.getParent();
        while (parent != null) {
            if (parent instanceof FeedFlowBaseItemLayout) {
                ((FeedFlowBaseItemLayout) parent).performClick();
                break;
            }
            parent = parent.getParent();
        }
    }

    @Override
    public boolean onLongClick(View v) {
        ViewParent parent = v.getParent();
        while (parent != null) {
            if (parent instanceof FeedFlowBaseItemLayout) {
                ((FeedFlowBaseItemLayout) parent).performLongClick();
                break;
            }
            parent = parent.getParent();
        }
        // Returns false after forwarding, so the event is not reported as consumed.
        return false;
    }

    public interface LoadedCallback {
        public void onLoaded();
    }

    public interface SpanListener {
        void onSpanChanged(SpannableString spannable, CharSequence text);
    }

    /**
     * Takes the entity and text at construction, so a later setContent or bindEntity does not
     * change a task that is already queued.
     */
    private class LoadTask implements Runnable {

        public LongSparseArray<MentionTag> mentions = new LongSparseArray<MentionTag>();

        private final FeedItem entity;

        private final String text;

        public LoadTask(FeedItem entity, String content) {
            this.entity = entity;
            this.text = content;
        }

        @Override
        public void run() {
            // Runs on a pool thread; the built spannable reaches the view only through the handler
            // message.
            SpannableString spannableString = new SpanBuilder(context).setLongClickEnabled(longClickEnabled).build(text);
            if (entity != null) {
                // Caches the result on the item, so the next bindEntity with the same item skips
                // building.
                entity.setSpannable(spannableString);
            }

            Message message = handler.obtainMessage();
            message.obj = spannableString;
            // A null text is sent as hash 0.
            if (this.text == null) {
                message.arg1 = 0;
            } else {
                message.arg1 = this.text.hashCode();
            }
            handler.sendMessage(message);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupTouchListener() {
        setOnTouchListener(new ClickableSpanTouchListener(this));
    }

}
