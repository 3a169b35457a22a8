package com.obdarex.withu.util;

import android.icu.text.Transliterator;
import android.text.TextUtils;

/**
 * Turns names into lower-case pinyin without tones or spaces ("张三" gives "zhangsan"), as used for
 * the index letter of a contact and for matching a typed search key. Other characters are kept,
 * letters lower-cased and accents dropped. Uses Android's ICU transliterator.
 */
public class ContactHelper {
    private static ContactHelper instance;

    private final Transliterator transliterator;

    private ContactHelper() {
        transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
    }

    public static synchronized ContactHelper getInstance() {
        if (instance == null) {
            instance = new ContactHelper();
        }
        return instance;
    }

    public static ContactHelper get() {
        return getInstance();
    }

    /**
     * "" for null or empty text.
     */
    public String toPinyin(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        String latin;
        synchronized (transliterator) {
            latin = transliterator.transliterate(text);
        }
        return latin.replaceAll("\\s+", "");
    }

    public String toSearchText(String text) {
        return toPinyin(text);
    }

    public String getSearchText(String text) {
        return toPinyin(text);
    }

    public String getSearchKeys(String text) {
        return toPinyin(text);
    }
}
