package com.obdarex.withu.contact;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * A contact of the phone's address book: its name, its phone numbers and the index letter it is
 * listed under ("A".."Z", or "#" for names that don't start with a letter in pinyin).
 */
public class PhoneContact {

    /**
     * By index letter with "#" last, then by name.
     */
    public static final Comparator<PhoneContact> nameComparator = new Comparator<PhoneContact>() {
        @Override
        public int compare(PhoneContact a, PhoneContact b) {
            boolean aOther = "#".equals(a.sortKey);
            boolean bOther = "#".equals(b.sortKey);
            if (aOther != bOther) {
                return aOther ? 1 : -1;
            }
            int result = a.sortKey.compareTo(b.sortKey);
            if (result == 0) {
                result = a.pinyin.compareTo(b.pinyin);
            }
            return result;
        }
    };

    private final String name;
    private final String pinyin;
    private final String sortKey;
    private final List<String> phones = new ArrayList<>();

    public PhoneContact(String name, String pinyin) {
        this.name = name;
        this.pinyin = pinyin;
        String first = TextUtils.isEmpty(pinyin) ? "" : pinyin.substring(0, 1).toUpperCase();
        this.sortKey = first.matches("[A-Z]") ? first : "#";
    }

    public String getName() {
        return name;
    }

    public List<String> getPhones() {
        return phones;
    }

    public String getSortKey() {
        return sortKey;
    }
}
