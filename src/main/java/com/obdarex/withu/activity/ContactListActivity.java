/*
 * Hosts a ContactListFragment in the feedflow_content container and has no logic of its own.
 */
package com.obdarex.withu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obdarex.withu.R;
import com.obdarex.withu.fragment.ContactListFragment;

public class ContactListActivity extends QinJianBaseActivity {

    private ContactListFragment contactListFragment;

    public static void start(Context context) {

        Intent intent = new Intent(context, ContactListActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedflow);
        showContactListFragment();
    }

    private void showContactListFragment() {
        // Each onCreate, recreation included, makes a new fragment. replace swaps out any restored
        // one, tagged by class name, and commitAllowingStateLoss lets the commit go through even
        // after state was saved.
        contactListFragment = ContactListFragment.newInstance();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.feedflow_content, contactListFragment,
                        contactListFragment.getClass().getSimpleName()).commitAllowingStateLoss();
    }

}
