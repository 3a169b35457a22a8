/*
 * Toggles a contact's checked state when its row is tapped in ContactActivity's list.
 */
package com.obdarex.withu.activity;

import android.view.View;
import android.widget.AdapterView;

import com.obdarex.withu.adapter.InviteContactAdapter;

/**
 * Click listener for contact list items.
 */
class ContactItemClickListener implements AdapterView.OnItemClickListener {

    private final ContactActivity activity;

    ContactItemClickListener(ContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        InviteContactAdapter.ContactViewHolder holder = (InviteContactAdapter.ContactViewHolder) view.getTag();
        // Only the contact's first phone number keys the selection, so each contact must have at
        // least one phone; position indexes the adapter's current contact list.
        String phone = activity.adapter.getContacts().get(position).getPhones().get(0);
        activity.adapter.updateCheckState(phone, position, holder);
    }
}
