/*
 * Stands for an @-mention of a user in a group and renders it as a tag string holding the user id,
 * group id and name.
 */
package com.obdarex.withu.activity.entity;

import java.io.Serializable;
import java.util.regex.Matcher;

public class MentionTag implements Serializable {

    private long userId;
    private long groupId;
    private String name;

    public MentionTag(long userId, long groupId, String name) {
        this.userId = userId;
        this.groupId = groupId;
        this.name = name;
    }


    public long getUserId() {
        return this.userId;
    }

    public long getGroupId() {
        return this.groupId;
    }

    public String getName() {
        return this.name;
    }

    /**
     * For example, user 12, group 34 and name "Ann" give "@${12:34:Ann}". With quote set,
     * Matcher.quoteReplacement escapes "$" and backslashes, so the tag can serve as a regex
     * replacement string.
     */
    public String toTag(boolean quote) {
        String tag = String.format("@${%1$s:%2$s:%3$s}", new Object[]{Long.valueOf(this.userId), Long.valueOf(this.groupId), this.name});

        if (quote) {
            tag = Matcher.quoteReplacement(tag);
        }
        return tag;
    }

    /**
     * Same format, with the literal "temp" in place of the name.
     */
    public String toTempTag(boolean quote) {
        String tag = String.format("@${%1$s:%2$s:%3$s}", new Object[]{Long.valueOf(this.userId), Long.valueOf(this.groupId), "temp"});

        if (quote) {
            tag = Matcher.quoteReplacement(tag);
        }
        return tag;
    }
}
