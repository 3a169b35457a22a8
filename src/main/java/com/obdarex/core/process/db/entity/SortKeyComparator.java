/*
 * Orders contacts by sort key: empty keys first, then "@", then plain string order, with "#" last.
 */
package com.obdarex.core.process.db.entity;

import android.text.TextUtils;

import java.util.Comparator;

final class SortKeyComparator implements Comparator {

    @Override
    public int compare(final Object contact1, final Object contact2) {
        return compareContacts((Contact) contact1, (Contact) contact2);
    }

    public int compareContacts(final Contact contact1, final Contact contact2) {
        // Empty keys sort first: empty against "A" gives -1, "A" against empty gives 1, and two
        // empty keys tie with 0.
        if (!TextUtils.isEmpty(contact1.getSortKey())) {
            if (TextUtils.isEmpty(contact2.getSortKey())) {
                return 1;
            }
        } else {
            return TextUtils.isEmpty(contact2.getSortKey()) ? 0 : -1;
        }

        if (TextUtils.equals(contact1.getSortKey(), contact2.getSortKey())) {
            return 0;
        } else if (TextUtils.equals(contact1.getSortKey(), "@") || TextUtils.equals(contact2.getSortKey(), "#")) {
            return -1;
        } else if (TextUtils.equals(contact1.getSortKey(), "#") || TextUtils.equals(contact2.getSortKey(), "@")) {
            return 1;
        } else {
            return contact1.getSortKey().compareTo(contact2.getSortKey());
        }
    }

}
