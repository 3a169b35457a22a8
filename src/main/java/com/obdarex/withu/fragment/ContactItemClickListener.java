/*
 * Opens the user-info screen for the tapped row of the contact list.
 */
package com.obdarex.withu.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.withu.activity.GroupUserInfoActivity;

class ContactItemClickListener implements AdapterView.OnItemClickListener {
    final ContactFriendFragment fragment;

    ContactItemClickListener(ContactFriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes fragment.contacts directly, and a click outside 0..size-1 is
        // ignored rather than throwing. The uid goes to showUserInfo with 0L as its third
        // argument.
        if (position >= 0 && position < fragment.contacts.size()) {
            Contact contact = fragment.contacts.get(position);
            GroupUserInfoActivity.showUserInfo(fragment.activity, contact.getUid(), 0L);
        }
    }
}
