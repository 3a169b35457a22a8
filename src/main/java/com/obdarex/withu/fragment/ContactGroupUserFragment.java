/*
 * Shows the user's groups as an expandable list, each group opening to its members, with groups
 * that have no members left out. While the page is visible to the user, it listens to the album
 * manager's member list cache. It also acts as callback for a chat cache loader. Both callbacks
 * hand their data to sort tasks run on the UI thread. showGroups takes a group list and a map of
 * users keyed by group id and fills the list or the empty text. The listener is added when the
 * page becomes visible, or resumes while visible, and removed when it is hidden or stops while
 * visible.
 */
package com.obdarex.withu.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.withu.R;
import com.obdarex.withu.adapter.ContactGroupExpandableAdapter;
import com.obdarex.withu.album.AlbumManager;
import com.obdarex.withu.album.ChatCacheLoader;
import com.obdarex.withu.album.MemberListCache;
import com.obdarex.withu.util.ContactHelper;
import com.obdarex.core.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class ContactGroupUserFragment extends QinJianBaseFragment implements MemberListCache.Listener, ChatCacheLoader.CacheCallback {

    public static ContactGroupUserFragment newInstance() {
        return new ContactGroupUserFragment();
    }

    /**
     * Created in initViews and filled by showGroups through setData. registerDataListener
     * refreshes it only when it already exists, because a visibility hint can arrive before
     * onCreateView has built the views.
     */
    ContactGroupExpandableAdapter adapter;
    private ExpandableListView groupListView;
    private ChatCacheLoader dataLoader;
    private TextView emptyView;

    ContactHelper cacheManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact_groupuserlist, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ;
    }

    private void initViews(View superView) {
        emptyView  = (TextView) superView.findViewById(R.id.view_empty_tv);
        emptyView.setText(getResources().getString(R.string.grouplist_remember_empty));
        emptyView.setVisibility(View.GONE);
        groupListView = (ExpandableListView) superView.findViewById(R.id.contact_groupuserlist_list);
        // A null indicator removes the platform's default expand arrow from group rows.
        groupListView.setGroupIndicator(null);
        adapter = new ContactGroupExpandableAdapter(groupListView);
        groupListView.setAdapter(adapter);
        groupListView.setOnGroupClickListener(new ContactGroupClickListener(this));
        groupListView.setOnChildClickListener(new GroupUserChildClickListener(this));
    }

    /**
     * The pager changes this hint as the page comes on or off screen, so cache updates reach this
     * fragment only while it is the page in view.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Logger.d(tag, "setUserVisibleHint isVisibleToUser:" + isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            registerDataListener();
        } else {
            unregisterDataListener();
        }
    }

    @Override
    public void onResume() {
        Logger.d(tag, "onResume :" + getUserVisibleHint());
        super.onResume();
        if (getUserVisibleHint()) {
            registerDataListener();
        }
    }

    @Override
    public void onStop() {
        Logger.d(tag, "onStop :" + getUserVisibleHint());
        super.onStop();
        if (getUserVisibleHint()) {
            unregisterDataListener();
        }
    }

    /**
     * Can run several times across visibility and resume changes. The loader is created only once,
     * while the listener is added on every call. The adapter refresh redraws rows with the data it
     * already holds.
     */
    private void registerDataListener() {
        cacheManager = ContactHelper.getInstance();
        if(dataLoader == null){
            dataLoader = new ChatCacheLoader(this);
        }
        AlbumManager.getInstance().getMemberListCache().addListener(this);
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
    }

    private void unregisterDataListener() {
        AlbumManager.getInstance().getMemberListCache().removeListener(this);
    }


    public void onPageShown() {
        ;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onCacheLoaded(LongSparseArray<ArrayList<UserInfo>> data) {
        // Each callback becomes a sort task on the UI thread, because views may only be changed
        // there.
        activity.runOnUiThread(new GroupUserSortTask(this, data));
    }

    @Override
    public void onSelfGroupsChanged(List<GroupInfo> groups) {
        activity.runOnUiThread(new ContactSortTask(this, groups));
    }

    List<GroupInfo> groups;
    LongSparseArray<ArrayList<UserInfo>> usersByGroup;

    /**
     * Returns early before onCreateView has built the list. Null or empty input on either side
     * shows the empty text instead of the list. Otherwise a copy of groups is filtered, so the
     * caller's list stays unchanged. The loop runs backwards so that removing an entry never
     * shifts one not yet visited. Example: groups with ids 1, 2, 3 and the map {1: [u], 2: []}
     * keep only group 1, since group 2 has no users and id 3 has no key.
     */
    final void showGroups(List<GroupInfo> groups, LongSparseArray<ArrayList<UserInfo>> usersByGroup) {
        if(groupListView == null){
            return;
        }
        if (groups == null || groups.isEmpty() || usersByGroup==null||usersByGroup.size()<=0){
            emptyView.setVisibility(View.VISIBLE);
            groupListView.setVisibility(View.GONE);
            return;
        }
        // drop groups that have no users
        List<GroupInfo> filterGroups = new ArrayList<>(groups);
        for (int i = filterGroups.size() - 1; i >= 0; i--) {
            GroupInfo g = filterGroups.get(i);
            long key = g.getId();
            int index = usersByGroup.indexOfKey(key);
            if (index > -1){
                if(usersByGroup.get(key).isEmpty()){
                    filterGroups.remove(i);
                }
            }
            else {
                filterGroups.remove(i);
            }
        }
        // The adapter receives the whole user map, including entries for groups that were filtered
        // out.
        adapter.setData(filterGroups, usersByGroup);
        emptyView.setVisibility(View.GONE);
        groupListView.setVisibility(View.VISIBLE);
    }
}
