/*
 * Shows friend contacts through GroupUserAdapter and refreshes the list whenever the page becomes
 * visible to the user. A refresh asks ContactSyncManager for contacts and redraws the list. The
 * fragment subscribes to event types 8206 and 3, and every processed event is passed to a
 * ContactFriendUpdateTask that runs on the UI thread.
 */
package com.obdarex.withu.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.withu.R;
import com.obdarex.withu.adapter.GroupUserAdapter;
import com.obdarex.withu.util.ContactHelper;
import com.obdarex.core.util.Logger;

import java.util.List;

public class ContactFriendFragment extends QinJianBaseFragment {
    ListView listView;
    GroupUserAdapter contactAdapter;
    List<Contact> contacts;

    ContactHelper friendManager;

    TextView emptyText;

    public static ContactFriendFragment newInstance() {
        return new ContactFriendFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_contact_friendlist, container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    private void initViews(View rootView) {
        emptyText = (TextView) rootView.findViewById(R.id.view_empty_tv);
        emptyText.setText(getResources().getString(R.string.contactlist_friend_member_empty));
        emptyText.setVisibility(View.GONE);
        listView = (ListView) rootView.findViewById(R.id.contact_friendlist_list);
        contactAdapter = new GroupUserAdapter();
        listView.setAdapter(contactAdapter);
        listView.setOnItemClickListener(new ContactItemClickListener(this));

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Logger.d(tag, "setUserVisibleHint isVisibleToUser:" + isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            refreshList();
        } else {
            // 不可见时
            onInvisible();
        }
    }

    @Override
    public void onResume() {
        Logger.d(tag, "onResume :" + getUserVisibleHint());
        super.onResume();
        // Refreshes on resume only when this page is the visible one, so a page kept alive
        // offscreen does not refresh.
        if (getUserVisibleHint()) {
            refreshList();
        }
    }

    @Override
    public void onStop() {
        Logger.d(tag, "onStop :" + getUserVisibleHint());
        super.onStop();
        if (getUserVisibleHint()) {
            // 不可见时
            onInvisible();
        }

    }

    private void refreshList() {
        friendManager = ContactHelper.get();
        // The stored contacts are requested again on every refresh.
        com.obdarex.core.process.command.ContactSyncManager.requestContacts();
        // Skipped when onCreateView has not built the adapter yet.
        if (contactAdapter != null) {
            contactAdapter.notifyDataSetChanged();
        }
    }

    private void onInvisible() {
    }

    public void onPageShown() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void registerEvents() {
        super.registerEvents();
        subscribedTypes.add(8206);
        subscribedTypes.add(3);
    }

    @Override
    public void onProcessEvent(ResponseEntity entity) {
        super.onProcessEvent(entity);
        // The update runs through runOnUiThread, so the list is only touched on the UI thread,
        // whatever thread delivered the event.
        activity.runOnUiThread(new ContactFriendUpdateTask(this, entity));
    }
}
