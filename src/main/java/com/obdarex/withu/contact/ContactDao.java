/*
 * Builds the phone contact list with one query over the Phone data rows, each row holding one
 * number. Rows are grouped by CONTACT_ID in a LinkedHashMap, so contacts keep the order their
 * first row came in. Within a contact, numbers keep row order with duplicates dropped.
 */
package com.obdarex.withu.contact;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.obdarex.withu.util.ContactHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the phone's address book: one PhoneContact per contact that has a phone number, with all
 * of its numbers (spaces and dashes removed).
 */
public class ContactDao {
    private static ContactDao instance;

    private final Context context;

    /**
     * Keeps the application context, so the shared instance holds on to no screen it was created
     * from.
     */
    private ContactDao(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ContactDao getInstance(Context context) {
        if (instance == null) {
            instance = new ContactDao(context);
        }
        return instance;
    }

    public List<PhoneContact> getAll() {
        Map<Long, PhoneContact> contacts = new LinkedHashMap<>();
        Cursor cursor = null;
        try {
            // No selection and no sort order, so all rows come in the provider's order; the
            // indexes 0, 1 and 2 below follow this projection.
            cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.Phone.NUMBER},
                    null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                long id = cursor.getLong(0);
                String name = cursor.getString(1);
                String number = cursor.getString(2);
                // Rows without a number are skipped, so a contact with no number never appears.
                if (TextUtils.isEmpty(number)) {
                    continue;
                }
                // Spaces and dashes are removed, so "138 0013-8000" becomes "13800138000".
                number = number.replaceAll("[\\s-]", "");
                PhoneContact contact = contacts.get(id);
                if (contact == null) {
                    // A contact without a name takes its first number as its name, which then also
                    // feeds toPinyin.
                    if (TextUtils.isEmpty(name)) {
                        name = number;
                    }
                    contact = new PhoneContact(name, ContactHelper.getInstance().toPinyin(name));
                    contacts.put(id, contact);
                }
                // Numbers equal after cleaning are kept once, so "138-0013" and "138 0013" count
                // as one.
                if (!contact.getPhones().contains(number)) {
                    contact.getPhones().add(number);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // The list is empty when the query returns no rows or no cursor.
        return new ArrayList<>(contacts.values());
    }
}
