/*
 * Holds a display name with its pinyin spelling and index letter. Equality and hashing use the
 * name alone, so a set or map treats two items with the same name as one, whatever their pinyin or
 * letter. indexComparator orders items by letter instead.
 */
package com.obdarex.withu.activity.entity;

import android.text.TextUtils;

import java.util.Comparator;

public class IndexItem {

    public static Comparator<IndexItem> indexComparator = new IndexItemComparator();
    private String name;
    private String pinyin;
    private String letter;

    public boolean equals(Object o) {
        boolean result = true;
        if (this != o) {
            if (o == null) {
                result = false;
            } else if (getClass() != o.getClass()) {
                result = false;
            } else {
                IndexItem other = (IndexItem) o;
                if (getName() == null || other.getName() == null || !TextUtils.equals(getName(), other.getName())) {
                    result = false;
                }
            }
        }
        return result;
    }

    /**
     * A null name falls back to identity hashing, which fits equals, since two distinct items with
     * null names are never equal.
     */
    public int hashCode() {
        String name = getName();
        return name == null ? super.hashCode() : name.hashCode();
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinyin() {
        return this.pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getIndexLetter() {
        return this.letter;
    }

    public void setIndexLetter(String letter) {
        this.letter = letter;
    }
}
