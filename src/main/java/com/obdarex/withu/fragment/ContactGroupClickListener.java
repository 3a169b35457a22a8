/*
 * Lets the group list keep its default group-click handling.
 */
package com.obdarex.withu.fragment;

import android.view.View;
import android.widget.ExpandableListView;

class ContactGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final ContactGroupUserFragment fragment;

    ContactGroupClickListener(ContactGroupUserFragment contactGroupUserFragment) {
        this.fragment = contactGroupUserFragment;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
        // Returning false leaves the click unconsumed, so ExpandableListView expands or collapses
        // the group as usual.
        return false;
    }
}
