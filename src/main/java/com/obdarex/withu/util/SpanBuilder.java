/*
 * Walks the text with the mention pattern, copying the plain text between matches unchanged and
 * putting "@name" where each tag was, with a colour span over it and, while the flag is on, a
 * clickable span. The flag is read during build, so it must be set (setters chain) before calling
 * build. One builder can build many texts; each call starts from the text alone.
 */
package com.obdarex.withu.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.obdarex.withu.R;
import com.obdarex.withu.activity.FeedUserFlowActivity;
import com.obdarex.withu.activity.entity.MentionTag;

import java.util.regex.Matcher;

/**
 * Builds the shown text of a feed or comment: each mention tag "@${id:id:name}" becomes "@name" in
 * the mention colour. While mentions are enabled (setLongClickEnabled, the views' "at enabled")
 * a tap on one opens that member's feeds.
 */
public class SpanBuilder {
    private final Context context;
    /**
     * On by default, so mentions are tappable unless a caller turns them off.
     */
    private boolean longClickEnabled = true;

    public SpanBuilder(Context context) {
        this.context = context;
    }

    /**
     * Affects only later build calls; spans already made keep their click handlers.
     */
    public SpanBuilder setLongClickEnabled(boolean enabled) {
        this.longClickEnabled = enabled;
        return this;
    }

    public SpannableString build(String text) {
        // Null text gives an empty string rather than failing.
        if (text == null) {
            return new SpannableString("");
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        Matcher matcher = MentionUtils.MENTION_PATTERN.matcher(text);
        // End of the previous match in the source text; the next copy of plain text starts here.
        int last = 0;
        int color = context.getResources().getColor(R.color.cc2);
        while (matcher.find()) {
            builder.append(text, last, matcher.start());
            MentionTag tag = MentionUtils.parseMention(matcher.group());
            // Positions are taken in the builder, not the source, because each tag shrinks to its
            // name: a tag at 3 to 16 in the text becomes "@Ann" at 3 to 7 in the output.
            int start = builder.length();
            builder.append("@").append(tag.getName());
            builder.setSpan(new ForegroundColorSpan(color), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (longClickEnabled) {
                // Shares the colour of the foreground span, so the mention looks the same whether
                // tappable or not.
                builder.setSpan(new MentionSpan(tag, color), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            last = matcher.end();
        }
        // Appends the tail after the last tag; with no tags this copies the whole text.
        builder.append(text, last, text.length());
        return new SpannableString(builder);
    }

    /**
     * The tag's first id is the group, the second the member (MentionUtils' format).
     */
    private static class MentionSpan extends ClickableSpan {
        private final MentionTag tag;
        private final int color;

        MentionSpan(MentionTag tag, int color) {
            this.tag = tag;
            this.color = color;
        }

        @Override
        public void onClick(View widget) {
            // Uses the tapped view's context, so the builder's own context isn't needed here.
            FeedUserFlowActivity.start(widget.getContext(), tag.getUserId(), tag.getGroupId(), tag.getName());
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(color);
            // Keeps the mention plain coloured instead of the default underlined link look.
            ds.setUnderlineText(false);
        }
    }
}
