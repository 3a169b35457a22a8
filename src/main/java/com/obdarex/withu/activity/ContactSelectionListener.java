/*
 * Receives selection changes from InviteContactAdapter, stores the selected phones and names on
 * ContactActivity, and refreshes the confirm label and the selected-names line.
 */
package com.obdarex.withu.activity;

import com.obdarex.withu.R;
import com.obdarex.withu.adapter.InviteContactAdapter;
import com.obdarex.withu.contact.PhoneContact;

import java.util.List;

/**
 * Selection listener for the invite contact adapter.
 * Updates the confirm button and selected names display when selection changes.
 */
class ContactSelectionListener implements InviteContactAdapter.SelectionListener {

    private final ContactActivity activity;

    ContactSelectionListener(ContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelectionChanged(List<PhoneContact> selectedList, List<String> phoneList, List<String> nameList) {
        // Phone numbers go into selectedPhones, which ContactConfirmClickListener sends when
        // confirm is pressed.
        activity.selectedPhones = phoneList;
        activity.selectedNames = nameList;
        // A null or empty phone list disables the confirm label and clears the names line.
        if (activity.selectedPhones == null || activity.selectedPhones.size() == 0) {
            String confirmText = activity.getString(R.string.contact_confirm);
            activity.titleLayout.getRightText().setText(confirmText);
            activity.titleLayout.getRightText().setEnabled(false);
            activity.namesText.setText("");
        } else {
            activity.titleLayout.getRightText().setEnabled(true);
            String confirmText = activity.getString(R.string.contact_confirm);
            // The count in the label comes from phoneList, while the names shown below come from
            // selectedList.
            activity.titleLayout.getRightText().setText(confirmText + "(" + activity.selectedPhones.size() + ")");
            StringBuffer namesBuf = new StringBuffer();
            // Each name gets a trailing space: contacts A and B give "A B " and a label of the
            // confirm text followed by (2).
            for (PhoneContact contact : selectedList) {
                namesBuf.append(contact.getName());
                namesBuf.append(" ");
            }
            activity.namesText.setText(namesBuf.toString());
        }
    }
}
