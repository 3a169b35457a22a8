/*
 * Shows the user's groups in a sticky-header list, with a search placeholder row and a
 * group-creation header above the group rows. A GroupListPresenter is created in onCreate, gets
 * this fragment as its ViewCallback, and hands built rows back through onItemsBuilt; the rows go
 * to the adapter and the creation header is re-evaluated. The presenter's listeners are registered
 * in onCreate and unregistered in onDestroy, and the list is reloaded on every onResume. Taps on
 * the title icon and the header buttons open other activities or ask the presenter to rebuild.
 */
package com.obdarex.withu.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdarex.withu.QinJianApplication;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.CreateGroupActivity;
import com.obdarex.withu.activity.GroupNoticActivity;
import com.obdarex.withu.activity.callback.InviteCodeHost;
import com.obdarex.withu.adapter.GroupListAdapter;
import com.obdarex.withu.album.GroupListPresenter;
import com.obdarex.withu.views.GroupSearchPlaceholderLayout;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class GroupListFragment extends QinJianBaseFragment implements View.OnClickListener, GroupListPresenter.ViewCallback {

    private Bitmap defaultAvatar = null;

    private GroupListPresenter presenter;

    private StickyListHeadersListView listView;

    private GroupListAdapter adapter;

    private View headerView;

    private InviteCodeHost host;

    public static GroupListFragment newInstance() {
        return new GroupListFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // If the host activity does not implement InviteCodeHost, the failed cast is caught and
            // host stays null.
            host = (InviteCodeHost) activity;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter and the adapter are both built here, before onCreateView, because
        // initViews hands the adapter straight to the list and updateCreateHeader needs a non-null
        // presenter.
        presenter = new GroupListPresenter();
        presenter.setCallback(this);
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootViews = inflater.inflate(R.layout.fragment_grouplist, container, false);
        initViews(rootViews);
        return rootViews;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume refreshes the list whenever the fragment comes back to the
        // foreground, for example after an activity started from onClick is closed.
        presenter.reload();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void initViews(View rootViews) {
        listView = (StickyListHeadersListView) rootViews.findViewById(R.id.grouplist_listview);
        rootViews.findViewById(R.id.title_left_icon).setOnClickListener(this);
        // initHeader runs before setAdapter, so both header rows are already in the list when the
        // adapter is attached.
        initHeader();
        defaultAvatar = BitmapFactory.decodeResource(getResources(), R.drawable.n_b_quntouxiang_200_n);
        adapter.setPlaceholder(defaultAvatar);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void initData() {
        // registerListeners pairs with unregisterListeners in onDestroy, so the presenter listens
        // for the whole fragment lifetime, not only while its view exists.
        presenter.registerListeners();
        adapter = new GroupListAdapter(activity);
    }

    private void initHeader() {
        // The list gets two headers in this order: the search placeholder first, then the creation
        // header, which starts GONE until updateCreateHeader sets its state.
        GroupSearchPlaceholderLayout searchLayout = new GroupSearchPlaceholderLayout(activity);
        listView.addHeaderView(searchLayout);

        headerView = LayoutInflater.from(QinJianApplication.getInstance()).inflate(R.layout.listitem_grouplist_header, null, false);
        headerView.findViewById(R.id.grouplist_create_tongxue).setOnClickListener(this);
        headerView.findViewById(R.id.grouplist_create_pengyou).setOnClickListener(this);
        headerView.findViewById(R.id.grouplist_create_tongshi).setOnClickListener(this);
        headerView.findViewById(R.id.grouplist_create_custom).setOnClickListener(this);
        headerView.findViewById(R.id.grouplist_close).setOnClickListener(this);
        headerView.setVisibility(View.GONE);
        listView.addHeaderView(headerView);
        updateCreateHeader();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.unregisterListeners();
    }

    @Override
    public void onItemsBuilt(List<GroupListPresenter.GroupItem> viewItems) {
        // 判断fragment是否已经加入了 activity
        if (!isAdded()) return;
        // Once the adapter has the new rows, the creation header is checked again, since the
        // header state reported by the presenter may differ after this build.
        adapter.setGroups(viewItems);
        updateCreateHeader();
    }

    @Override
    public void onSelfCountChanged(int count) {
        // 判断fragment是否已经加入了 activity
        if (!isAdded() || count <= 0) {
        }
    }

    @Override
    public void onFollowCountChanged(int status) {
        // 判断fragment是否已经加入了 activity
        if (!isAdded()) {
        }
    }


    /**
     * Invoked when a view is clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {
        if (isDoubleClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.title_left_icon:
                GroupNoticActivity.start(activity);
                break;
            case R.id.grouplist_create_tongxue:
                /**
                 * 创建同学群
                 */
                CreateGroupActivity.start(activity, 1);
                break;
            case R.id.grouplist_create_pengyou:
                /**
                 * 创建朋友群
                 */
                CreateGroupActivity.start(activity, 2);
                break;
            case R.id.grouplist_create_tongshi:
                /**
                 * 创建同事群
                 */
                CreateGroupActivity.start(activity, 3);
                break;
            case R.id.grouplist_create_custom:
                /**
                 * 创建自定义群
                 */
                CreateGroupActivity.start(activity, -1);
                break;
            case R.id.grouplist_close:
                // The header is not touched here; its visibility is only ever set by
                // updateCreateHeader, which onItemsBuilt calls after the presenter builds rows.
                presenter.resetAndBuild();
                break;
        }
    }

    public void updateCreateHeader() {

        // Calls made before onCreate has created the presenter, or before initHeader has built the
        // header, return here and do nothing.
        if (presenter == null || headerView == null) {
            return;
        }
        // The header is shown only while GroupListPresenter.isCreateHeaderClosed() returns true;
        // otherwise it is GONE.
        if (GroupListPresenter.isCreateHeaderClosed()) {
            headerView.setVisibility(View.VISIBLE);
            headerView.setPadding(0, 0, 0, 0);
        } else {
            headerView.setVisibility(View.GONE);
            // GONE is paired with an Integer.MAX_VALUE top padding that pushes the content out of
            // the header's bounds, which is why the VISIBLE branch resets all padding to zero.
            headerView.setPadding(0, Integer.MAX_VALUE, 0, 0);
        }
    }

}
