/*
 * Lists all of the user's groups so one can be picked. Arguments from newInstance carry a group id
 * and a flag that decides whether one is subtracted from each shown member count. onCreateView
 * builds the list, registers this fragment with ProcessManager under type 4097 and requests all
 * groups through GroupCommands. GroupList responses arrive in onProcessEvent and are applied on
 * the UI thread by GroupListUpdateRunnable, and the listener is removed in onDestroyView. Each row
 * shows name, adjusted member count and avatar, and its clicks go to a GroupListItemClickListener.
 */
package com.obdarex.withu.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdarex.core.process.ProcessManager;
import com.obdarex.core.process.command.GroupCommands;
import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.core.process.event.GroupList;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.listener.ProcessListener;
import com.obdarex.withu.QinJianApplication;
import com.obdarex.withu.R;
import com.obdarex.withu.avatar.AvatarLoader;

import java.util.ArrayList;
import java.util.List;

public class GroupListSingleSelectionFragment extends QinJianBaseFragment implements ProcessListener {

    /**
     * Both values travel in the arguments Bundle, so they are still there when the fragment is
     * re-created; onCreate reads them back with -1 and false as defaults.
     */
    public static GroupListSingleSelectionFragment newInstance(Long groupId, Boolean isWrapSelf) {
        final GroupListSingleSelectionFragment fragment = new GroupListSingleSelectionFragment();
        final Bundle arguments = new Bundle();
        arguments.putLong("key_gid", groupId);
        arguments.putBoolean("key_iswrapself", isWrapSelf);
        fragment.setArguments(arguments);
        return fragment;
    }

    private boolean wrapSelf = false;

    /**
     * Subtracted from each group's size when a row shows its member count: 1 by default, 0 when
     * wrapSelf is set.
     */
    private int memberOffset = 1;

    long groupId;

    /**
     * Set from the host activity in onAttach; stays null when the activity does not implement
     * OnGroupSelectedListener, because the failed cast is caught.
     */
    OnGroupSelectedListener listener;

    ListView listView;

    List<GroupInfo> groups;

    TextView emptyView;

    GroupAdapter adapter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (OnGroupSelectedListener) activity;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groupId = getArguments().getLong("key_gid", -1);
        wrapSelf = getArguments().getBoolean("key_iswrapself", false);
        // With wrapSelf false, a group of size 5 shows "4人"; with wrapSelf true the same group
        // shows "5人".
        if (wrapSelf) {
            memberOffset = 0;
        } else {
            memberOffset = 1;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootViews = inflater.inflate(R.layout.fragment_invitegrouplist, container, false);
        initViews(rootViews);
        initGroupList();
        return rootViews;
    }

    private void initGroupList() {
        groups = new ArrayList<GroupInfo>();
        // The adapter starts without data, so getCount returns 0 and the list is empty until
        // setData is called.
        adapter = new GroupAdapter();
        listView.setAdapter(adapter);
        // The listener is added before the request is sent, so it is already registered when the
        // reply to requestAllGroups is delivered; onDestroyView removes it, tying it to this
        // view's lifetime.
        ProcessManager.getInstance().addListener(4097, this);
        GroupCommands.requestAllGroups();
    }

    private void initViews(View rootViews) {
        emptyView = (TextView) rootViews.findViewById(R.id.view_empty_tv);
        emptyView.setText(getResources().getString(R.string.grouplist_empty));
        emptyView.setVisibility(View.GONE);
        listView = (ListView)rootViews.findViewById(R.id.invitegroup_list);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ProcessManager.getInstance().removeListener(4097, this);
    }

    @Override
    public void onProcessEvent(ResponseEntity response) {
        // A response can arrive after the fragment has left its activity; getActivity() then
        // returns null and the event is dropped.
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (response instanceof GroupList) {
            final GroupList albums = (GroupList) response;
            // Only GroupList responses are handled, and the list update is posted to the UI
            // thread.
            activity.runOnUiThread(new GroupListUpdateRunnable(this, albums));
        }
    }

    public interface OnGroupSelectedListener {
        /**
         * 群被点击了
         */
        public void onGroupSelected(long selectedId, long cacheId, GroupInfo group);
    }

    class GroupAdapter extends BaseAdapter {

        final GroupListSingleSelectionFragment fragment = GroupListSingleSelectionFragment.this;

        List<GroupInfo> groups;

        public void setData(List<GroupInfo> groups) {
            // setData copies the given list, so later changes to the caller's list do not alter
            // the rows until setData is called again.
            this.groups = new ArrayList<GroupInfo>(groups);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Before the first setData call the list is null and counts as zero rows, so the
            // ListView renders empty instead of failing.
            return groups == null ? 0 : groups.size();
        }

        @Override
        public Object getItem(int position) {
            return groups.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is simply the position, not the group id.
            return position;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final GroupInfo group = groups.get(position);
            ViewHolder holder;
            // A new view and ViewHolder are made only when convertView is null; a recycled row
            // reuses the holder stored in its tag, which skips the findViewById lookups.
            if (convertView == null) {
                holder = new ViewHolder();
                final Context context = QinJianApplication.getInstance();
                // Inflated with the application context and a null parent, which is why the
                // InflateParams lint warning is suppressed above.
                convertView = LayoutInflater.from(context).inflate(R.layout.listitem_invitegroup_item, null, false);
                holder.layout = convertView.findViewById(R.id.listitem_invitegroup_layout);
                holder.avatarView = (ImageView)convertView.findViewById(R.id.listitem_invitegroup_avatar);
                holder.nameView = (TextView)convertView.findViewById(R.id.listitem_invitegroup_name);
                holder.memberCount = (TextView) convertView.findViewById(R.id.listitem_invitegroup_membersize);
                convertView.setTag(holder);
            } else {
                holder  = (ViewHolder) convertView.getTag();
            }

            // A fresh listener is bound on every call because a recycled row may now show a
            // different group at a different position.
            holder.layout.setOnClickListener(new GroupListItemClickListener(this, group, position));

            holder.nameView.setText(group.getName());
            holder.memberCount.setText((group.getSize() - memberOffset) + "人");
            AvatarLoader.loadAvatarEntity(group, R.drawable.n_i_morenyuantouxiang_200, holder.avatarView);
            return convertView;
        }

        public class ViewHolder {
            public View layout;
            public ImageView avatarView;
            public TextView nameView;
            public TextView memberCount;
        }
    }
}
