/*
 * Parses and converts mention codes of the form @${groupId:userUid:userNickName} inside message
 * text. MENTION_PATTERN finds each code, and parseMention splits one code into a MentionTag. The
 * other helpers reuse these two to replace codes with "@name", to read clipboard text, and to
 * collect group ids as a list, an array or a comma-separated string.
 */
package com.obdarex.withu.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;

import com.obdarex.withu.R;
import com.obdarex.withu.activity.entity.MentionTag;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MentionUtils {
    // @格式 = @${groupId:userUid:userNickName}
    public static final Pattern MENTION_PATTERN = Pattern.compile("@\\$\\{\\d+:\\d+:.+?\\}");

    /**
     * The input must begin with the "@${" prefix, because the group id is read from index 3;
     * find() alone only checks that a code appears somewhere. For example, "@${12:34:Ann}" has
     * colons at 5 and 8, so it gives group 12, uid 34 and name "Ann". Only the first two colons
     * split the code, so a name can contain colons.
     */
    public static MentionTag parseMention(String mention) {
        MentionTag tag = null;
        if (!TextUtils.isEmpty(mention) && MENTION_PATTERN.matcher(mention).find()) {
            int firstDiv = mention.indexOf(":");
            int sencondDiv = mention.indexOf(":", firstDiv + 1);
            long groupId = Long.valueOf(mention.substring(3, firstDiv));
            long uid = Long.valueOf(mention.substring(firstDiv + 1, sencondDiv));
            String name = mention.substring(sencondDiv + 1, mention.length() - 1);
            tag = new MentionTag(groupId, uid, name);
        }

        return tag;
    }

    /**
     * Draws "@" plus the name into a bitmap sized to the measured width and the text-bounds
     * height. The text is drawn with its baseline at height minus bounds.bottom, so any part below
     * the baseline still fits.
     */
    public static Bitmap createMentionBitmap(Context context, String userName, float textSize) {
        userName = "@" + userName;
        Paint textPaint = new Paint();
        textPaint.setColor(context.getApplicationContext().getResources().getColor(R.color.cc2));
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        Rect textBound = new Rect();
        textPaint.getTextBounds(userName, 0, userName.length(), textBound);
        int width = (int) textPaint.measureText(userName);
        int height = textBound.height();
        Bitmap textBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(textBitmap);
        canvas.drawText(userName, textBound.left, (textBound.height() - textBound.bottom), textPaint);

        return textBitmap;
    }

    public static String mentionsToNames(String coded) {
        StringBuffer buffer = new StringBuffer();
        Matcher matcher = MENTION_PATTERN.matcher(coded);
        while (matcher.find()) {
            MentionTag tag = parseMention(matcher.group());
            // quoteReplacement keeps any "$" or "\" in a name as literal text.
            matcher.appendReplacement(buffer, Matcher.quoteReplacement("@" + tag.getName()));
        }
        matcher.appendTail(buffer);
        return buffer.toString();
    }

    public static String getClipboardText(Context ctx, ClipboardManager cmb) {
        StringBuilder ret = new StringBuilder("");
        if (cmb.hasPrimaryClip()) {
            ClipData clipData = cmb.getPrimaryClip();
            for (int i = 0, itemCount = clipData.getItemCount(); i < itemCount; i++) {
                ClipData.Item item = clipData.getItemAt(i);
                CharSequence str = item.coerceToText(ctx);
                ret.append(str);
            }
        }
        return mentionsToNames(ret.toString());
    }

    public static long[] getMentionIdArray(String coded) {
        List<Long> mentionIds = getMentionIds(coded);
        long ids[] = new long[mentionIds.size()];
        for (int i = 0; i < mentionIds.size(); i++) {
            ids[i] = mentionIds.get(i);
        }
        return ids;
    }

    /**
     * Collects the group id of each mention, in order and keeping duplicates.
     */
    public static List<Long> getMentionIds(String coded) {
        List<Long> mentionIds = new ArrayList<Long>();
        Matcher matcher = MENTION_PATTERN.matcher(coded);
        while (matcher.find()) {
            MentionTag tag = parseMention(matcher.group());
            mentionIds.add(tag.getGroupId());
        }

        return mentionIds;
    }

    /**
     * For example, "@${12:34:A} hi @${56:78:B}" gives "12,56"; text with no mentions gives an
     * empty string.
     */
    public static String getMentionIdsString(String coded) {
        StringBuilder mentionIdBuilder = new StringBuilder();
        List<Long> mentionIds = getMentionIds(coded);
        for (int i = 0; i < mentionIds.size(); i++) {
            mentionIdBuilder.append(mentionIds.get(i));
            if (i < mentionIds.size() - 1) {
                mentionIdBuilder.append(",");
            }
        }

        return mentionIdBuilder.toString();
    }

    public static Boolean hasMention(String text) {
        if (!TextUtils.isEmpty(text))
            return MENTION_PATTERN.matcher(text).find();
        else
            return false;
    }

}
