/*
 * An emoji-capable edit text that lets the user insert mentions, draws each mention as an inline
 * bitmap, and turns them back into encoded text. Typing an @ or ＠ passes through AtInputFilter,
 * which starts a selector screen with request code 99 for modes 1 and 2. The caller later hands
 * the result intent to insertFromIntent. insertAt records the tag in entities, keyed by group id,
 * inserts its temporary tag text at the cursor, and calls updateSpans to redraw the whole text.
 * getEncodedText replaces every pattern match with the stored tag's toTag(true) form.
 */
package com.obdarex.withu.views;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.util.LongSparseArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;

import com.obdarex.withu.R;
import com.obdarex.withu.activity.AtSelecterActivity;
import com.obdarex.withu.activity.entity.MentionTag;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.MentionUtils;

import java.util.regex.Matcher;

public class JyAtEditText extends JyCustomEditText {
    /**
     * The tag most recently added by insertAt.
     */
    private MentionTag currentEntity;
    /**
     * Mention tags keyed by group id. insertAt and setTextWithSpans fill it, and only clearAt
     * empties it. updateSpans and getEncodedText read it.
     */
    private LongSparseArray<MentionTag> entities = new LongSparseArray<MentionTag>();
    /**
     * Read by AtInputFilter when an @ is typed: 2 opens the friend selector, 1 opens the group
     * selector, and any other value opens nothing. Only setMode can set 2.
     */
    private int mode;
    private long atId;
    private Context context;
    /**
     * Kept so setTextWithSpans can put the filter back after removing it.
     */
    private InputFilter[] filters;

    public JyAtEditText(Context context) {
        super(context);
        init(context);
    }

    public JyAtEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public JyAtEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor calls this. setFilters replaces the whole filter array, so any filters set
     * in XML are dropped in favour of AtInputFilter.
     */
    public void init(Context context) {
        this.context = context;
        filters = new InputFilter[]{new AtInputFilter()};
        setFilters(filters);
        setEmojiconSize(AppUtils.getDimensionOrZero(R.dimen.tt5));
        setLineSpacing(AppUtils.getDimensionOrZero(R.dimen.feedcomment_text_spacing), 1.0f);
    }

    public void setAtId(long atId) {
        this.atId = atId;
        // mode 1 opens the selector for this id, mode 0 opens nothing
        if (atId > 0) {
            setMode(1);
        } else {
            setMode(0);
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Expects a serializable MentionTag under "entity". If the extra is missing, nothing happens;
     * otherwise the @ that opened the selector is removed.
     */
    public void insertFromIntent(Intent intent) {
        MentionTag s = (MentionTag) intent.getSerializableExtra("entity");
        if (s != null) {
            insertAt(s.getUserId(), s.getGroupId(), s.getName(), true);
        }
    }

    /**
     * userId may be null. A non-positive groupId or an empty name makes the call do nothing.
     */
    public void insertAt(Long userId, long groupId, String name, boolean removeTrigger) {

        if (groupId <= 0 || TextUtils.isEmpty(name)) return;

        // 如果列表里面已经存在
        Matcher m = MentionUtils.MENTION_PATTERN.matcher(getEditable());
        // Each group id appears at most once: if any mention already in the text parses to this
        // group id, the call returns before anything changes.
        while (m.find()) {
            String mention = m.group();
            MentionTag mentionTag = MentionUtils.parseMention(mention);
            if (mentionTag.getGroupId() == groupId) {
                return;
            }
        }


        currentEntity = new MentionTag(userId, groupId, name);
        // A later tag with the same group id replaces the earlier entry.
        entities.put(groupId, currentEntity);
        int atIndex = getSelectionStart();
        getEditable().insert(atIndex, currentEntity.toTempTag(false) + " ");
        if (removeTrigger) {
            // Removes whichever character sits just before the insertion point, expected to be the
            // triggering @. For example, with "hi @" and the cursor at 4, the tag and a space go
            // in at 4 and index 3 is then deleted. The length check always passes after an insert.
            if (atIndex >= 1 && getEditable().length() > atIndex) {
                getEditable().replace(atIndex - 1, atIndex, "");
            }
        }
        updateSpans();
    }

    /**
     * The text is rebuilt from the plain string, so earlier spans are not carried over; only
     * mention spans are added back. Each entity's bitmap is drawn at text size minus 1 and covers
     * the first occurrence of its temporary tag. setTextKeepState keeps the cursor position.
     */
    private void updateSpans() {
        String content = String.valueOf(getEditable());
        // A trailing @ or ＠ is dropped from the rebuilt text.
        if (content.endsWith("@") || content.endsWith("＠")) {
            content = content.substring(0, content.length() - 1);
        }
        SpannableString spannableString = new SpannableString(content);
        if (entities.size() > 0) {
            for (int i = 0; i < entities.size(); i++) {
                long key = entities.keyAt(i);
                MentionTag t = entities.get(key);
                String tempTag = t.toTempTag(false);
                if (tempTag == null || tempTag.trim().length() <= 0) {
                    continue;
                }
                Bitmap bitmap = MentionUtils.createMentionBitmap(context, t.getName(), getTextSize() - 1);
                // Entities whose tag is no longer in the text are skipped, for example after the
                // user deleted the mention.
                if (content.indexOf(tempTag) < 0 || content.indexOf(tempTag) + tempTag.length() > content.length()) {
                    continue;
                }
                InlineEmojiSpan drawable = new InlineEmojiSpan(this, ImageSpan.ALIGN_BASELINE, bitmap);
                spannableString.setSpan(drawable, content.indexOf(tempTag), content.indexOf(tempTag) + tempTag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        setTextKeepState(spannableString);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        ClipboardManager clipboard = (ClipboardManager) context.getApplicationContext().getSystemService(
                Context.CLIPBOARD_SERVICE);
        switch (id) {
            case android.R.id.copy:
                super.onTextContextMenuItem(id);
                // rewrite the clip the default action has just stored
                clipboard.setPrimaryClip(ClipData.newPlainText("data",
                        MentionUtils.getClipboardText(context.getApplicationContext(), clipboard)));
                return false;
            // Cut works the same way as copy: the default action stores the clip, it is rewritten
            // as plain text labelled "data", and the method returns false.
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
     * Marked deprecated; it returns the same object as getEditable.
     */
    @Override
    @Deprecated
    public Editable getText() {
        return super.getText();
    }

    /**
     * Builds the result with appendReplacement/appendTail. Text between mentions is kept, and each
     * match becomes the toTag(true) form of the entity looked up by its parsed group id.
     */
    public String getEncodedText() {
        String content = getEditable().toString();
        Matcher m = MentionUtils.MENTION_PATTERN.matcher(content);
        StringBuffer buffer = new StringBuffer();
        while (m.find()) {
            String mention = m.group();
            MentionTag mentionTag = MentionUtils.parseMention(mention);
            MentionTag e = entities.get(mentionTag.getGroupId());
            m.appendReplacement(buffer, e.toTag(true));
        }
        m.appendTail(buffer);
        return buffer.toString();
    }

    public Editable getEditable() {
        return super.getText();
    }

    /**
     * Raw text that still contains the temporary tag strings. AtInputFilter uses it to collect the
     * ids already mentioned.
     */
    public String getPlainText() {
        return getEditable().toString();
    }

    public void setTextWithSpans(String content2) {
        // Filters are cleared while setting the text so that an @ inside the content does not
        // launch the selector, then restored after setTextKeepState.
        setFilters(new InputFilter[]{});
        SpannableString spannableString = new SpannableString(content2);
        Matcher m = MentionUtils.MENTION_PATTERN.matcher(content2);


        while (m.find()) {
            String mention = m.group();
            MentionTag entity = MentionUtils.parseMention(mention);

            // Each parsed mention is registered, so getEncodedText and updateSpans can find it
            // later.
            entities.put(entity.getGroupId(), entity);

            String tag = mention;
            if (tag == null || tag.trim().length() <= 0) {
                continue;
            }
            Bitmap bitmap = MentionUtils.createMentionBitmap(context, entity.getName(), getTextSize() - 1);
            InlineEmojiDrawable drawable = new InlineEmojiDrawable(this, ImageSpan.ALIGN_BASELINE, bitmap);
            // The span is placed at the first occurrence of the matched text. If the same mention
            // appears twice, both passes span the first copy.
            spannableString.setSpan(drawable, content2.indexOf(tag), content2.indexOf(tag) + tag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        setTextKeepState(spannableString);
        setFilters(filters);

    }

    /**
     * Clears the map and the text together, so no stale tags remain for getEncodedText.
     */
    public void clearAt() {
        entities.clear();
        getEditable().clear();
    }

    /**
     * Runs before each edit is applied, so getPlainText here returns the text without the incoming
     * @. Only a source that is exactly one @ or ＠ triggers the selector. The source is always
     * returned unchanged, so the @ stays in the text until insertAt removes it.
     */
    private class AtInputFilter implements InputFilter {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (source.toString().equalsIgnoreCase("@") || source.toString().equalsIgnoreCase("＠")) {
                switch (mode) {
                    case 2:
                        AtSelecterActivity.startForFriendAt(context, 99, MentionUtils.getMentionIdArray(getPlainText()));
                        break;
                    case 1:
                        if (atId > 0) {
                            AtSelecterActivity.startForGroupAt(context, 99, atId, MentionUtils.getMentionIdArray(getPlainText()));
                        }
                        break;
                    default:
                        break;
                }
            }
            return source;
        }

    }

}
